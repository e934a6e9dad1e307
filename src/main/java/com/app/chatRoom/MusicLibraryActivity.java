package com.app.chatRoom;

import android.os.Bundle;

import com.app.chatRoom.iview.MusicView;
import com.app.chatRoom.presenter.MusicPresenter;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.app.mvp.BasePresenter;
import com.io.agoralib.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's music library: lists the music; a tap plays a downloaded song in the room.
 */
public class MusicLibraryActivity extends NameListActivity implements MusicView {

    private MusicPresenter presenter;
    private final List<Music> musics = new ArrayList<>();

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MusicPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        getPresenter();
        presenter.refreshMusic();
    }

    @Override
    protected void onNameClick(int position) {
        presenter.playMusic(musics.get(position).getId());
    }

    @Override
    public void showMusics(List<Music> list) {
        musics.clear();
        musics.addAll(list);
        names.clear();
        for (Music music : list) {
            names.add(music.getName());
        }
    }

    @Override
    public void search(String keyword) {
        presenter.searchMusic(keyword);
    }

    @Override
    public void play(int musicId) {
        // the stored record of a downloaded song carries its local file, which the room's mixing plays
        Music music = MusicDao.getInstance().getMusic(musicId);
        if (music != null) {
            MusicPlayer.getInstance().playMusic(music);
        }
    }

    @Override
    public void showEmptyView() {
        names.clear();
    }
}
