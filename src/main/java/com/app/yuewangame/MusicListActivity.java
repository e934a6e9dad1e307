/*
 * Shows a list of Music in a ListView. On creation the screen asks MusicListPresenter for the
 * local musics, and the presenter answers through showMusicList.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.bean.Music;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.adapter.MusicAdapter;
import com.app.yuewangame.iview.UserRecommendView;
import com.app.yuewangame.presenter.MusicListPresenter;
import com.yuewan.main.R;

import java.util.List;

/**
 * The music list of MusicListPresenter: the server's songs (each row downloads its song) and then the
 * user's downloaded ones.
 */
public class MusicListActivity extends YWBaseActivity implements UserRecommendView {

    private MusicListPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MusicListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_music_list);
        super.onCreateContent(savedInstanceState);
        // The presenter field is set by getPresenter and must be non-null by this point.
        presenter.loadLocalMusics();
    }

    /**
     * Each call builds a fresh MusicAdapter, so the newest list replaces whatever was shown.
     */
    @Override
    public void showMusicList(List<Music> musics) {
        ((ListView) findViewById(R.id.list_yw_music)).setAdapter(new MusicAdapter(musics));
    }
}
