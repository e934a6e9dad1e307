package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.iview.MusicView;
import com.app.chatRoom.presenter.MusicPresenter;
import com.app.model.protocol.bean.Music;
import com.app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's music library: lists the music; a tap plays it in the room.
 */
public class MusicLibraryActivity extends YWBaseActivity implements MusicView {

    private MusicPresenter presenter;
    private ArrayAdapter<String> names;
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
        ListView list = new ListView(this);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        setContentView(list);
        getPresenter();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        presenter.refreshMusic();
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
