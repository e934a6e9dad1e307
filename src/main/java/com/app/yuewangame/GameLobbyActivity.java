/*
 * Screen that lists games in a three-column grid with pull-to-refresh and user-triggered
 * load-more. GameLobbyPresenter fetches the data and calls back refreshData to redraw the adapter
 * and requestDataFinish to stop both loading indicators. Refresh reloads from the start through
 * loadGames, while load-more asks for the next batch through loadMoreGames.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.adapter.GameLobbyAdapter;
import com.app.yuewangame.iview.GameLobbyView;
import com.app.yuewangame.presenter.GameLobbyPresenter;
import com.app.yuewangame.widget.recycler.LFRecyclerView;
import com.yuewan.main.R;

public class GameLobbyActivity extends YWBaseActivity implements GameLobbyView {

    private GameLobbyPresenter presenter;
    private LFRecyclerView recyclerView;
    private GameLobbyAdapter adapter;

    //Presenter
    @Override
    protected BasePresenter getPresenter() {
        // Created lazily; presenter is assigned only here, so this must have run before
        // onCreateContent uses it.
        if (presenter == null) {
            presenter = new GameLobbyPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setTransparentStatusbar();
        setContentView(R.layout.activity_game_lobby);
        super.onCreateContent(savedInstanceState);

        initRecyclerView();
        initListeners();
        presenter.loadGames();
    }

    private void initRecyclerView() {
        recyclerView = (LFRecyclerView) findViewById(R.id.recy_game_lobby);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);

        //Layout
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        // Load-more fires only from an explicit user action, not when scrolling reaches the end.
        recyclerView.setAutoLoadMore(false);
        // The empty-state view is shown before any data has loaded.
        recyclerView.showNoDataView();

        //Adapter
        adapter = new GameLobbyAdapter(this, presenter, this);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {

        setTitle("一起玩游戏");

        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLFRecyclerViewListener(new LFRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                presenter.loadGames();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreGames();
            }
        });
    }

    //Callback
    @Override
    public void refreshData() {
        adapter.refreshData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        recyclerView.stopLoadMore();
        // Called after both refresh and load-more requests, so both indicators are stopped no
        // matter which one ran.
        recyclerView.stopRefresh(true);
    }
}
