/*
 * Fills a game grid from GameHallPresenter and runs a barrage overlay fed by GameBarragePresenter
 * through DanmakuController. Loaded barrages and the echo of a sent one both go through
 * showBarrages into the controller. When the controller reports it has run out, the barrages are
 * loaded again, so the overlay keeps cycling for as long as the screen is open. onDestroy releases
 * the controller.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.app.activity.YWBaseActivity;
import com.app.cydatia.game.adapter.GameGridAdapter;
import com.app.cydatia.game.danmaku.DanmakuController;
import com.app.cydatia.game.presenter.GameBarragePresenter;
import com.app.cydatia.game.presenter.GameHallPresenter;
import com.app.cydatia.game.view.GameBarrageView;
import com.app.cydatia.game.view.GameHallView;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.GamesB;
import com.app.mvp.BasePresenter;
import com.app.widget.DialogHelper;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The game hall: the server's games in a grid; a cell opens the game's details. Above it the players'
 * barrage (GameBarragePresenter, DanmakuController): the server's barrages scroll by, and one typed
 * below is sent and joins them; once all have passed, they are loaded again.
 */
public class GameActivity extends YWBaseActivity implements GameHallView, GameBarrageView,
        DanmakuController.DanmakuEventListener {

    private GameHallPresenter presenter;
    private GameGridAdapter adapter;
    /**
     * The adapter is built on this same list instance, and updateGames is what changes its
     * contents.
     */
    private final List<GamesB> games = new ArrayList<GamesB>();
    /**
     * Stays empty; getHallTitles hands this list out to whoever asks for it.
     */
    private final List<String> hallTitles = new ArrayList<String>();
    private GameBarragePresenter barragePresenter;
    private DanmakuController danmaku;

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
        // The adapter receives the presenter, which only getPresenter assigns, so that method must
        // have run before this line.
        adapter = new GameGridAdapter(this, games, this, presenter);
        ((GridView) findViewById(R.id.grid_game_hall)).setAdapter(adapter);
        presenter.loadHall(true);
        // The controller and its view are set up before any barrages are requested, because
        // showBarrages passes results straight to the controller.
        danmaku = new DanmakuController(this, this);
        danmaku.setDanmakuView((DanmakuView) findViewById(R.id.danmaku_game_hall));
        barragePresenter = new GameBarragePresenter(this);
        barragePresenter.loadBarrages();
        findViewById(R.id.btn_game_barrage_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = (EditText) findViewById(R.id.edt_game_barrage);
                // The text is sent as typed, even when it is empty, and the field is cleared
                // straight afterwards.
                barragePresenter.sendBarrage(input.getText().toString());
                input.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the danmaku controller before the base class tears down the screen.
        danmaku.release();
        super.onDestroy();
    }

    @Override
    public void showGameHall(GameHallP gameHallP) {
        adapter.updateGames(gameHallP.getGames());
    }

    @Override
    public List<String> getHallTitles() {
        return hallTitles;
    }

    @Override
    public void showUser(UserP user) {
    }

    @Override
    public void showBarrages(BarragesP barrages) {
        // A reply with no barrage list is skipped, so addBarrages never receives null from here.
        if (barrages.getBarrages() != null)
            danmaku.addBarrages(barrages.getBarrages());
    }

    @Override
    public void showPayment(String type, String url) {
        DialogHelper.getInstance().showPayDialog(this, type, url);
    }

    @Override
    public void showSentBarrage(BarragesP barrages) {
        // The server's reply to a sent barrage goes through the same path, which is how the sent
        // text joins the scrolling ones.
        showBarrages(barrages);
    }

    @Override
    public void onDanmakuEmpty() {
        // Once every barrage has scrolled past, the list is requested again, so this callback and
        // showBarrages keep the overlay running.
        barragePresenter.loadBarrages();
    }

    /**
     * Taps on a barrage are ignored.
     */
    @Override
    public void onClick(d_2 danmaku) {
    }
}
