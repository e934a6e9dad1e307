/*
 * Shows the game lobby as a three-column grid, together with the user's diamond balance and a
 * broadcast carousel. The list is refreshed through the presenter on every resume and on
 * pull-to-refresh. The presenter answers with showGameList, which sets the balance and the
 * recharge action and then refreshes the adapter. Broadcast titles from the launch form are copied
 * into broadcastList, which getTitles hands to the presenter side. Load-more does not fetch
 * anything; it only ends the loading state.
 */
package com.app.yuewangame.game;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.GameHallP;
import com.app.utils.AppUtils;
import com.app.utils.CycleTimer;
import com.app.views.AutoTextView;
import com.app.widget.DialogHelper;
import com.app.cydatia.game.adapter.GameLobbyAdapter;
import com.app.cydatia.game.presenter.GameListPresenter;
import com.app.cydatia.game.view.GameListView;
import com.app.yuewangame.widget.recycler.LFRecyclerView;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

public class GameLobbyActivity extends YWBaseActivity implements View.OnClickListener, GameListView {

    /**
     * 广播
     */
    private View broadcastLayout;

    /**
     * 数量
     */
    private TextView countText;

    /**
     * 底部布局
     */
    private View bottomLayout;

    /**
     * 充值
     */
    private View inputView;

    /**
     * 广播文字
     */
    private AutoTextView broadcastText;

    /**
     * 轮播
     */
    private CycleTimer broadcastTimer;

    /**
     * presenter
     */
    private GameListPresenter presenter;

    /**
     * 支付类型
     */
    private String payType = "diamond";

    /**
     * 游戏列表
     */
    private LFRecyclerView recyclerView;

    /**
     * 广播列表
     */
    private List<String> broadcastList = new ArrayList<>();

    /**
     * 游戏适配器
     */
    private GameLobbyAdapter adapter;

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is created lazily on the first call and reused after that.
        if (presenter == null) {
            presenter = new GameListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent and before initViews, so that the views
        // looked up later exist.
        setContentView(R.layout.activity_game_lobby);
        super.onCreateContent(savedInstanceState);
        initViews();
        initListeners();
    }

    private void initViews() {
        recyclerView = (LFRecyclerView) findViewById(R.id.recy_game_lobby);
        countText = (TextView) findViewById(R.id.tv_count);
        bottomLayout = findViewById(R.id.ll_bottom);
        bottomLayout = findViewById(R.id.ll_bottom);

        broadcastText = (AutoTextView) findViewById(R.id.tv_broadcast);
        broadcastLayout = findViewById(R.id.ll_broadcast);
        inputView = findViewById(R.id.v_input);

        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // A vertical grid with 3 columns; 7 games fill two full rows and one game on a third.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 3);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh and load-more are both enabled, but load-more only runs when the user
        // triggers it, not automatically.
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.setAutoLoadMore(false);
        recyclerView.initState();
        // The adapter takes the presenter field as it is at this moment, so getPresenter must
        // already have run for the adapter to receive a presenter.
        adapter = new GameLobbyAdapter(this, presenter, this);
        recyclerView.setAdapter(adapter);

        UserForm userForm = (UserForm) getParam();
        if (!AppUtils.isNull(userForm)) {
            final List<String> titles = userForm.broadcast;
            if (!AppUtils.isEmpty(titles)) {
                // Any previous carousel timer is cancelled before the new one is created.
                if (!AppUtils.isNull(broadcastTimer)) {
                    broadcastTimer.cancel();
                    broadcastTimer = null;
                }
                // The first title shows immediately; each later tick shows the title at index
                // past.
                broadcastText.setText(titles.get(0));
                broadcastTimer = new CycleTimer(0, titles.size(), getActivity(), new CycleTimer.Callback() {
                    @Override
                    public void onTick(int past, int max) {
                        broadcastText.setText(titles.get(past));
                    }
                });
                broadcastTimer.start(0, 3000);
                broadcastText.requestFocus();
            } else {
                broadcastLayout.setVisibility(View.GONE);
            }
            // Titles are kept in broadcastList even when the list is empty. Without a form, the
            // list stays empty and the broadcast strip is hidden.
            if (titles != null) {
                broadcastList.addAll(titles);
            }
        } else {
            broadcastLayout.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        setTitle("选择游戏");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightPic(R.drawable.img_diamond_game_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right icon opens the bills page as a relative url.
                AppUtils.openUrl("m/games/bills", true);
            }
        });

        findViewById(R.id.iv_prompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt icon opens the history page instead of a local dialog.
                AppUtils.openUrl("m/games/histories_v2", true);
            }
        });

        recyclerView.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests no data; it only closes the refresh and load-more indicators.
                requestDataFinish();
            }
        });
    }

    @Override
    public void showGameList(final GameHallP gameLobby) {
        // With an account present, the diamond count is shown and the recharge click is bound to
        // the account's pay url. Without one, the whole bottom bar is hidden.
        if (!AppUtils.isNull(gameLobby.getUser_account())) {
            countText.setText(String.valueOf(gameLobby.getUser_account().getDiamond()));
            inputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // payType stays at "diamond" here, so lobby recharges are always for diamonds.
                    DialogHelper.getInstance().showPayDialog(getActivity(), "您选择了充值钻石~", payType, gameLobby.getUser_account().getPay_url());
                }
            });
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // The adapter is refreshed after the balance has been handled.
        adapter.refresh();
    }

    @Override
    public List<String> getTitles() {
        // Returns the activity's own list rather than a copy.
        return broadcastList;
    }

    @Override
    public void requestDataFinish() {
        // Ends both the refresh and the load-more indicators, so either gesture's spinner stops.
        super.requestDataFinish();
        recyclerView.finishRefresh();
        recyclerView.finishLoadMore(true);
    }

    @Override
    public void onResume() {
        broadcastText.requestFocus();
        // The list and balance reload on every resume, which picks up changes made after a
        // recharge or a game.
        presenter.refresh();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling the carousel timer stops its ticks from touching views after destroy.
        if (!AppUtils.isNull(broadcastTimer)) {
            broadcastTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


}
