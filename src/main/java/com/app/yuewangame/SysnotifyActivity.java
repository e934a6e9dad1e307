/*
 * Shows system notification chats in a pull-to-refresh list whose SysnotifyAdapter does the
 * paging. The activity only passes gestures on: listener method a calls adapter.refresh and method
 * b calls adapter.loadMore, and onAfterCreate loads the first page. SysNotifyPresenter sends each
 * page back through showNotifyChat, which appends the page to the adapter and sets the title from
 * the nickname. requestDataFinish calls f() on the list. The presenter is created lazily and
 * shared by the adapter and the link to the play explanation web page.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.SysnotifyChatP;
import com.app.yuewangame.adapter.SysnotifyAdapter;
import com.app.yuewangame.iview.SysnotifyCallback;
import com.app.yuewangame.presenter.SysNotifyPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.d_2;
import com.yuewan.main.R;

import java.util.HashMap;

public class SysnotifyActivity extends YWBaseActivity implements SysnotifyCallback {

    private PullToRefreshListView pullRefreshList;
    private SysnotifyAdapter adapter;
    /**
     * Set only by createPresenter. onCreateContent hands this field to the adapter and reads it in
     * a click handler, so it must already exist when that method runs.
     */
    private SysNotifyPresenter presenter;
    private TextView playExplainView;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sysnotify);
        super.onCreateContent(savedInstanceState);
        setTitle("");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //玩法说明
        playExplainView = (TextView) findViewById(R.id.tv_play_explain);
        playExplainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics call goes first, before the router opens the strategies page.
                d_2.a(getActivity(), "", new HashMap());
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/strategies", true);
            }
        });
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.prl_notify_list);
        // BOTH allows both listener methods registered in addViewAction to fire.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the presenter as it stands at this point and the inner ListView, not
        // the pull-to-refresh wrapper.
        adapter = new SysnotifyAdapter(this, this, presenter, pullRefreshList.getRefreshableView());
        pullRefreshList.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                refreshNotifyData();
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                loadNotifyData();
            }
        });
    }

    /**
     * Lazy creation: repeated calls return the same instance, so getPresenter and the presenter
     * field always agree.
     */
    protected SysNotifyPresenter createPresenter() {
        if (null == presenter) {
            presenter = new SysNotifyPresenter(this);
        }
        return this.presenter;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The first page is fetched through loadMore, the same path used for later pages, not
        // through refresh.
        loadNotifyData();
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
    }

    /**
     * 加载下一页的聊天记录
     */
    private void loadNotifyData() {
        adapter.loadMore();
    }

    /**
     * 加载最新的聊天记录
     */
    private void refreshNotifyData() {
        adapter.refresh();
    }

    @Override
    public void showNotifyChat(SysnotifyChatP param) {
        // Pages are appended, not swapped in, and the title is set again on every page.
        adapter.appendChats(param);
        setTitle(param.getNickname() + "");
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // f() on the list runs after the base handling each time this callback is invoked.
        pullRefreshList.f();
    }
}
