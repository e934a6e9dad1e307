/*
 * Shows the user's call history in a list that can be pulled both ways. Pulling down reloads
 * through the adapter's refresh, pulling up appends through loadMore, and one refresh runs as soon
 * as the list is built. A CallHistoryCallback presenter, created once and reused, hands results
 * back through showCallHistories, which passes them to the adapter. Both showCallHistories and
 * requestDataFinish end the pull spinner.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.adapter.CallHistoryAdapter;
import com.app.yuewangame.iview.CallHistoryView;
import com.app.yuewangame.presenter.CallHistoryCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.yuewan.main.R;

/**
 *  通话记录界面
 */
public class CallHistoryActivity extends YWBaseActivity implements CallHistoryView {

    private CallHistoryCallback presenter;
    private PullToRefreshListView listView;
    private CallHistoryAdapter adapter;
    @Override
    protected BasePresenter getPresenter() {
        return obtainPresenter();
    }
    /**
     * Creates the presenter on first use; later calls return the same instance.
     */
    protected CallHistoryCallback obtainPresenter() {
        if (presenter == null) {
            presenter = new CallHistoryCallback(this);
        }
        return presenter;
    }
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call_history);
        super.onCreateContent(savedInstanceState);
        // The same "phone_list" event is sent here and again in onDestroy, so each visit to the
        // screen logs it twice.
        MobclickAgent.onEvent(CallHistoryActivity.this, "phone_list");
        setTitle("通话记录");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.listview_call_history);
        // BOTH turns on the pull-down and pull-up gestures, which addViewAction maps to refresh
        // and loadMore respectively.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CallHistoryAdapter(this, presenter, listView.getRefreshableView());
        listView.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(CallHistoryActivity.this, "phone_list");
    }

    @Override
    protected void addViewAction() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refresh();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.loadMore();
            }
        });
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ending the refresh here as well stops the spinner on any path where a request finishes
        // but showCallHistories is not called.
        listView.onRefreshComplete();
    }

    @Override
    public void showCallHistories(CallHistoriesP callHistoriesP) {
        adapter.setData(callHistoriesP);
        listView.onRefreshComplete();
    }

}
