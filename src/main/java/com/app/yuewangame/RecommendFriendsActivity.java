/*
 * Drives a screen that shows recommended friends in a pull-to-refresh grid, lets the user tick
 * friends and sends friend requests for the ticked ones. The presenter loads pages and calls back
 * through the RecommendFriendsView methods: startRequestData, requestDataFail, requestDataFinish,
 * onRecommendLoaded, onAddSuccess and onNoMoreData. The selectedFriends list and the add button's
 * enabled state are shared between the load callback and the check-click callback. An empty
 * result, skipping and a successful add all go to HomeActivity and close this screen.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.bean.RecommendFriendsB;
import com.app.utils.AppUtils;
import com.app.yuewangame.adapter.RecommendFriendAdapter;
import com.app.yuewangame.iview.RecommendFriendsView;
import com.app.yuewangame.presenter.RecommendFriendsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendsActivity extends CommonActivity implements
        View.OnClickListener, RecommendFriendAdapter.OnCheckClickListener, RecommendFriendsView {
    public static final String RECOMMEND_KEY = "recommend";
    public static final String ID_KEY = "ids";
    public static final String EMPTY_STRING = "";
    /**
     * 用户介绍
     */
    private String selfIntroduce;
    /**
     * 跳过
     */
    private TextView jumpView;
    /**
     * 添加好友按钮
     */
    private View addBackView;

    private PullToRefreshGridView gridView;

    private RecommendFriendAdapter adapter;

    /**
     * 被选中推荐好友
     */
    private List<RecommendFriendsB> selectedFriends;
    private RecommendFriendsPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        // Returns the same lazily built presenter the activity itself uses, so the base class and
        // this screen talk to one instance.
        return getRecommendPresenter();
    }

    protected RecommendFriendsPresenter getRecommendPresenter() {
        // The presenter field stays null until the first call here, which creates it once.
        if (AppUtils.isNull((Object) presenter)) {
            presenter = new RecommendFriendsPresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_friends;
    }

    @Override
    public void initViews() {
        this.jumpView = (TextView) findViewById(R.id.tv_jump);
        this.addBackView = findViewById(R.id.v_add_back);
        this.gridView = (PullToRefreshGridView) findViewById(R.id.gv_view_recommend_details);
        // BOTH turns on pull-down and pull-up; setListeners maps them to refresh and load-more.
        this.gridView.setMode(PullToRefreshBase.Mode.BOTH);
        // The selection list is created here, so initViews must run before any callback reads or
        // changes selectedFriends.
        this.selectedFriends = new ArrayList<RecommendFriendsB>();
    }

    @Override
    public void setListeners() {
        this.jumpView.setOnClickListener(this);
        this.addBackView.setOnClickListener(this);
        this.gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getRecommendPresenter().refreshFriends();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getRecommendPresenter().loadMoreFriends();
            }
        });
    }

    /**
     * 添加按钮变成可点击状态
     */
    public void enableAddButton() {
        // Does nothing while addBackView is still unassigned.
        if (!AppUtils.isNull((Object) this.addBackView)) {
            this.addBackView.setClickable(true);
            this.addBackView.setEnabled(true);
            this.addBackView.setBackgroundResource(R.drawable.bg_add_recommed_pressed);
        }
    }

    /**
     * 添加按钮变成不可点击状态
     */
    public void disableAddButton() {
        if (!AppUtils.isNull((Object) this.addBackView)) {
            this.addBackView.setClickable(false);
            this.addBackView.setEnabled(false);
            this.addBackView.setBackgroundResource(R.drawable.bg_add_recommed_normal);
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The first load is a refresh. The button starts disabled and is enabled by
        // onRecommendLoaded or onCheckClick.
        getRecommendPresenter().refreshFriends();
        this.disableAddButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_jump:
                goTo(HomeActivity.class);
                this.finish();
                break;
            case R.id.v_add_back:
                // Sends the current selection with the self-introduction from the last load;
                // selfIntroduce is still null if nothing has loaded.
                getRecommendPresenter().sendFriendsRequest(selfIntroduce, selectedFriends);
                break;
            default:
                break;
        }
    }

    @Override
    public void startRequestData() {
        showProgress(getString(R.string.txt_progress));
    }

    @Override
    public void requestDataFail(String error) {
        // Failure hides the progress and shows the error text as a toast.
        this.hideProgress();
        this.showToast(error);
    }

    @Override
    public void requestDataFinish() {
        this.hideProgress();
        // Ends the grid's pull indicator; without it the refresh header or footer stays visible.
        gridView.onRefreshComplete();
    }

    @Override
    public void onRecommendLoaded(RecommendFriendsP recommendFriendsP, boolean isRefresh) {
        // An empty user list leaves for HomeActivity, on a refresh and on a load-more page alike.
        if (AppUtils.isEmpty(recommendFriendsP.getUsers())) {
            this.goTo(HomeActivity.class);
            this.finish();
        } else {
            selfIntroduce = recommendFriendsP.getSelf_introduce();
            // On refresh, the selection becomes the list from getUsers(), so every friend shown
            // counts as selected and the button is enabled. The adapter is rebuilt with those
            // users.
            if (isRefresh) {
                selectedFriends.clear();
                selectedFriends = recommendFriendsP.getUsers();
                this.enableAddButton();
                adapter = new RecommendFriendAdapter(this.getActivity(), recommendFriendsP.getUsers(),
                        this);
                gridView.setAdapter(adapter);

            } else {
                // A load-more result that arrives before any refresh has built the adapter is
                // dropped.
                if (!AppUtils.isNull(adapter)) {
                    //将新数据加入到选中列表中
                    selectedFriends.addAll(recommendFriendsP.getUsers());
                    this.enableAddButton();
                    adapter.appendFriends(recommendFriendsP.getUsers());
                }
            }
        }
    }

    @Override
    public void onAddSuccess(String ids) {
        showToast("\u6dfb\u52a0\u6210\u529f,\u7b49\u5f85\u5bf9\u65b9\u786e\u8ba4!");
        goTo(HomeActivity.class);
        // Stores the returned ids under ID_KEY through the presenter's controller, after
        // HomeActivity has been started and before this screen finishes.
        presenter.getController().putData(ID_KEY, (Object) ids);
        finish();
    }

    @Override
    public void onNoMoreData() {
        // Shows a fixed toast when the presenter reports there are no more pages.
        showToast("\u6ca1\u6709\u66f4\u591a\u4e86\u54e6!");
    }

    @Override
    public void onCheckClick(View view, int position, RecommendFriendsB recommendFriendsB) {
        // Toggles the tapped friend and sets the cell's background, using the list's contains and
        // remove. Example: with two friends selected, unticking one leaves one and keeps the
        // button enabled; unticking the last leaves the list empty and disables it.
        if (selectedFriends.contains(recommendFriendsB)) {
            //取消选中状态
            view.setBackgroundResource(R.drawable.img_recommend_friend_uncheck);
            recommendFriendsB.setChecked(false);
            selectedFriends.remove(recommendFriendsB);
            if (AppUtils.isEmpty(selectedFriends)) {
                this.disableAddButton();
            } else {
                this.enableAddButton();
            }
        } else {
            //选中状态
            view.setBackgroundResource(R.drawable.img_recommend_friend_checked);
            recommendFriendsB.setChecked(true);
            selectedFriends.add(recommendFriendsB);
            if (AppUtils.isEmpty(selectedFriends)) {
                this.disableAddButton();
            } else {
                this.enableAddButton();
            }
        }
    }
}
