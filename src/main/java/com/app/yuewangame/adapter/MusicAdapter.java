/*
 * Lists music tracks, each with a play button or a download control and progress ring. Each row's
 * state is worked out at bind time from the track type (type 0 plays directly), the track
 * MusicPlayer reports as current, and the record MusicDao holds for the track's id. A play tap
 * passes the adapter position to MusicPlayer.playAt. A download tap records the start in MusicDao,
 * downloads the file over HTTP, updates the progress ring as bytes arrive, and marks the record
 * finished once all bytes are in.
 */
package com.app.yuewangame.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.chatRoom.views.CircleProgressBar;
import com.app.model.ViewHolder;
import com.app.model.dao.MusicDao;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.Music;
import com.app.utils.AppUtils;
import com.io.agoralib.MusicPlayer;
import com.yuewan.main.R;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.util.List;

public class MusicAdapter extends BaseAdapter {
    /**
     * Held by reference. getCount and getItem read it directly.
     */
    private List<Music> musics;
    private MusicDao musicDao;

    public MusicAdapter(List<Music> musics) {
        this.musics = musics;
        musicDao = MusicDao.getInstance();
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Object getItem(int position) {
        return musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Music music = (Music) getItem(position);
        Music currentMusic = MusicPlayer.getInstance().getCurrentMusic();
        // Read again on every bind. Null means no stored record, which shows the download icon for
        // tracks that are not type 0.
        final Music downloadMusic = musicDao.getMusic(music.getId());
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_music_list, null);
        }
        final ImageView playPause = (ImageView) ViewHolder.get(convertView, R.id.img_play_pause);
        final CircleProgressBar downloadProgress = (CircleProgressBar) ViewHolder.get(convertView, R.id.cb_music_down);
        final TextView musicName = (TextView) ViewHolder.get(convertView, R.id.tv_music_name);
        final TextView singerName = (TextView) ViewHolder.get(convertView, R.id.tv_music_singger);
        final TextView fromUser = (TextView) ViewHolder.get(convertView, R.id.tv_music_user);
        final ProgressBar soundAnim = (ProgressBar) ViewHolder.get(convertView, R.id.pgb_sound_anim);
        // Hidden first so that only the row matching the current track shows the playing animation
        // after recycling.
        soundAnim.setVisibility(View.GONE);
        soundAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().playAt(position);
            }
        });
        // Type 0 tracks never consult the download record. They show either the playing animation
        // or the play icon.
        if (music.getType() == 0) {
            if (music.equals(currentMusic)) {
                soundAnim.setVisibility(View.VISIBLE);
                playPause.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
            } else {
                playPause.setImageResource(R.drawable.icon_music_play);
                playPause.setVisibility(View.VISIBLE);
                soundAnim.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
            }
        } else {
            if (downloadMusic == null) {
                updateDownloadState(false, playPause, downloadProgress);
            } else {
                // Idle and in-progress records both show the progress ring in place of the button.
                // A completed record shows the play icon.
                if (downloadMusic.getState() == Music.STATE_DOWNLOAD_IDLE) {
                    playPause.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.VISIBLE);

                } else if (downloadMusic.getState() == Music.STATE_DOWNLOAD_PROGRESS) {
                    playPause.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.VISIBLE);
                } else if (downloadMusic.getState() == Music.STATE_DOWNLOAD_COMPLETE) {
                    updateDownloadState(true, playPause, downloadProgress);
                }
            }
        }
        // Resets this list item's state to idle and brings back the download icon. It changes the
        // Music in the list, not the record loaded from MusicDao.
        downloadProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                music.setState(Music.STATE_DOWNLOAD_IDLE);
                updateDownloadState(false, playPause, downloadProgress);
            }
        });
        playPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (music.getType() == 0) {
                    soundAnim.setVisibility(View.VISIBLE);
                    MusicPlayer.getInstance().playAt(position);
                    playPause.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.GONE);
                } else {
                    // A non-type-0 track with no stored record offers the download.
                    if (downloadMusic == null) {
                        downloadMusic(music, downloadProgress);
                    } else {
                        // Only a completed download plays. An idle record starts the download
                        // again, and an in-progress record ignores the tap.
                        if (downloadMusic.getState() == Music.STATE_DOWNLOAD_COMPLETE) {
                            soundAnim.setVisibility(View.VISIBLE);
                            MusicPlayer.getInstance().playAt(position);
                            playPause.setVisibility(View.GONE);
                            downloadProgress.setVisibility(View.GONE);
                        } else if (downloadMusic.getState() == Music.STATE_DOWNLOAD_IDLE) {
                            downloadMusic(music, downloadProgress);
                        }

                    }
                }
            }
        });
        return convertView;
    }

    /**
     * True shows the play icon and false shows the download icon. In both cases the button becomes
     * visible and the progress ring is hidden.
     */
    private void updateDownloadState(boolean isDownLoad, ImageView imageView, CircleProgressBar progressBar) {
        if (isDownLoad) {
            imageView.setImageResource(R.drawable.icon_music_play);
        } else {
            imageView.setImageResource(R.drawable.icon_music_download);
        }
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    class MusicViewHolder{
    }

    /**
     * Runs the download for one track, reporting progress to the given ring; that ring may belong
     * to a recycled row by the time progress arrives.
     */
    private void downloadMusic(final Music music, final CircleProgressBar progressBar) {
        // The file goes where the stored record says a finished download is (MusicDao.downloadFinish).
        String fileName = AppUtils.getLocalUrl(music.getFile_url());
        musicDao.startDown(music);
        HTTPCaller.Instance().downloadFile(music.getFile_url(), fileName, new ProgressUIListener() {
            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                // percent is multiplied by 100 and truncated, so 0.375 becomes 37.
                progressBar.setProgress((int) (percent * 100));
                // The record is marked finished only when the received byte count equals the
                // total.
                if (numBytes == totalBytes) {
                    musicDao.downloadFinish(music);
                }
            }
        });
    }
}
