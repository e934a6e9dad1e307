/*
 * Shows a pull-to-refresh list of topics and hands a chosen topic back to the calling activity as
 * its result. The TopicAdapter, given the presenter and the list view, is asked to refresh on
 * pull-down and at start, and to load more on pull-up. The presenter reports back through the
 * TopicJumpView callbacks: showTopic fills the adapter, the two request callbacks end the refresh
 * indicator, and jumpToTopic closes the screen with the result.
 */
package com.app.jokes.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.jokes.adapter.TopicAdapter;
import com.app.jokes.presenter.TopicPresenter;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.view.TopicJumpView;
import com.app.mvp.BasePresenter;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MoreTopicActivity extends YWBaseActivity implements TopicJumpView {
    
    private PullToRefreshListView refreshView;
    
    private TopicAdapter adapter;
    
    private TopicPresenter presenter;
    
    
    @Override
    protected BasePresenter getPresenter() {
        // Created lazily so repeated calls return the same presenter, which the adapter also
        // receives.
        if (presenter == null) {
            presenter = new TopicPresenter(this);
        }
        return presenter;
    }
    
    
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moretopic);
        super.onCreateContent(savedInstanceState);
        setTitle("话题集");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView = findViewById(R.id.prl_view_more_topic);
        // BOTH allows pull-down and pull-up, which the listener maps to refresh and load more.
        refreshView.setMode(PullToRefreshBase.b_2.BOTH);
        adapter = new TopicAdapter(this, presenter, (ListView) refreshView.getRefreshableView());
        refreshView.setAdapter(adapter);
        setupRefresh();
        // Loads the first page right away instead of waiting for a pull.
        adapter.refresh();
    }
    
    private void setupRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.f<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                adapter.refresh();
            }
            
            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                adapter.loadMore();
            }
        });
    }
    
    
    @Override
    public void requestDataFail(String error) {
        // An empty message shows no toast, but the refresh indicator is still ended below.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
        requestDataFinish();
    }
    
    @Override
    public void requestDataFinish() {
        refreshView.f();
    }
    
    @Override
    public void jumpToTopic(Intent intent) {
        // A null intent leaves the screen open with no result set.
        if (intent != null) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
    
    @Override
    public void showTopic(TopicInfoP topicInfoP) {
        adapter.setTopics(topicInfoP);
    }
}
