package com.app.chatRoom;

import android.os.Bundle;

import com.app.chatRoom.adapter.MusicAdapter;
import com.app.chatRoom.iview.MusicView;
import com.app.chatRoom.presenter.MusicPresenter;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.app.mvp.BasePresenter;
import com.app.utils.MusicUpdateNotifier;
import com.io.agoralib.MusicPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's music library: lists the music in MusicAdapter's rows, whose download ring has the
 * song downloaded (the app's music download service); a tap plays a downloaded song in the room.
 */
public class MusicLibraryActivity extends NameListActivity implements MusicView {

    private MusicPresenter presenter;
    private final List<Music> musics = new ArrayList<>();
    private MusicAdapter adapter;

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
        adapter = new MusicAdapter(musics, presenter, this);
        list.setAdapter(adapter);
        EventBus.getDefault().register(this);
        presenter.refreshMusic();
    }

    /** A download moved on: the rows show the stored records again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicUpdate(MusicUpdateNotifier update) {
        showMusics(new ArrayList<>(musics));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNameClick(int position) {
        presenter.playMusic(musics.get(position).getId());
    }

    @Override
    public void showMusics(List<Music> list) {
        musics.clear();
        for (Music music : list) {
            // a song's stored record carries its download and its local file
            Music stored = MusicDao.getInstance().getMusic(music.getId());
            musics.add(stored != null ? stored : music);
        }
        adapter.notifyDataSetChanged();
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
        musics.clear();
        adapter.notifyDataSetChanged();
    }
}
