package com.app.yuewangame;

import android.os.Bundle;
import android.widget.GridView;

import com.app.activity.YWBaseActivity;
import com.app.cydatia.game.adapter.GameGridAdapter;
import com.app.cydatia.game.presenter.GameHallPresenter;
import com.app.cydatia.game.view.GameHallView;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.bean.GamesB;
import com.app.mvp.BasePresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The game hall: the server's games in a grid; a cell opens the game's details.
 */
public class GameActivity extends YWBaseActivity implements GameHallView {

    private GameHallPresenter presenter;
    private GameGridAdapter adapter;
    private final List<GamesB> games = new ArrayList<GamesB>();
    private final List<String> hallTitles = new ArrayList<String>();

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GameHallPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_game_hall);
        super.onCreateContent(savedInstanceState);
        adapter = new GameGridAdapter(this, games, this, presenter);
        ((GridView) findViewById(R.id.grid_game_hall)).setAdapter(adapter);
        presenter.loadHall(true);
    }

    @Override
    public void showGameHall(GameHallP gameHallP) {
        adapter.updateGames(gameHallP.getGames());
    }

    @Override
    public List<String> getHallTitles() {
        return hallTitles;
    }
}
