package com.app.chatRoom;

import android.os.Bundle;

import com.app.chatRoom.iview.MusicView;
import com.app.chatRoom.presenter.MusicPresenter;
import com.app.model.protocol.bean.Music;
import com.app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's music library: lists the music; a tap plays it in the room.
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
        play(position);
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
    public void play(int position) {
        if (position >= 0 && position < musics.size()) {
            presenter.playMusic(musics.get(position).getId());
        }
    }

    @Override
    public void showEmptyView() {
        names.clear();
    }
}
