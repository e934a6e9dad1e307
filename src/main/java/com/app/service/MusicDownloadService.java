package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.model.dao.MusicDao;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.Music;
import com.app.utils.AppUtils;
import com.google.gson.Gson;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

/**
 * The music download service that the room's music library (chatRoom.adapter.MusicAdapter) starts
 * with a song as JSON under "music" and a command under "type": 110 download, 111 pause, 112 go on.
 * The stored record (MusicDao) follows the download, and MusicDao tells the screens.
 */
public class MusicDownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Music music = new Gson().fromJson(intent.getStringExtra("music"), Music.class);
        int type = intent.getIntExtra("type", 0);
        if (type == 111) {
            MusicDao.getInstance().pauseDownload(music);
        } else if (type == 110 || type == 112) {
            download(music);
        }
        return START_NOT_STICKY;
    }

    private void download(final Music music) {
        MusicDao.getInstance().startDown(music);
        HTTPCaller.Instance().downloadFile(music.getFile_url(), AppUtils.getLocalUrl(music.getFile_url()), new ProgressUIListener() {
            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                Music stored = MusicDao.getInstance().getMusic(music.getId());
                // a paused download goes on only when it is started again
                if (stored == null || stored.getState() != Music.STATE_DOWNLOAD_PROGRESS) {
                    return;
                }
                if (numBytes == totalBytes) {
                    MusicDao.getInstance().downloadFinish(music);
                } else {
                    MusicDao.getInstance().updateProgress(music, numBytes, percent, true);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
