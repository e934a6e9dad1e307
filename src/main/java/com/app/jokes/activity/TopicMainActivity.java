/*
 * Shows the paged feed list of one topic, with a list header holding the topic name and its post
 * and browse counts. onCreateContent reads the topic from an optional MessageForm parameter, sets
 * up the FeedCallback presenter and a FeedAdapter over the pull-to-refresh list, then starts the
 * first load. Pull down calls adapter.refresh and pull up calls adapter.loadMore, and the
 * presenter reports back through the FeedDetailsView callbacks such as showFeed and onRefreshDone.
 * topicId and topicName are shared state: the edit button passes them to the publish screen, and a
 * result from the topic collection screen replaces them, clears the list and reloads it.
 */
package com.app.jokes.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.base.JokeBaseActivity;
import com.app.jokes.dispatcher.ActionDispatcher;
import com.app.jokes.presenter.FeedCallback;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.view.FeedDetailsView;
import com.app.kotlinModule.activity.TopicCollectionActivity;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopicMainActivity extends JokeBaseActivity implements FeedDetailsView {

    private String topicName = "";
    private String topicId = "";
    TextView topicNameView;
    private TextView statsView;
    private PullToRefreshListView refreshListView;
    private int feedNum;
    private int browseNum;
    private FeedCallback presenter;
    private List<FeedsB> feeds = new ArrayList<>();
    private FeedAdapter adapter;

    @Override
    public BasePresenter getPresenter() {
        // Delegates to ensurePresenter, so the base class and this activity share one lazily
        // created instance.
        return ensurePresenter();
    }

    public FeedCallback ensurePresenter() {
        // Created on first call only; later calls return the same FeedCallback.
        if (presenter == null) {
            presenter = new FeedCallback(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_topicmain);
        super.onCreateContent(bundle);
        // presenter is used here without a null check, so ensurePresenter must already have run by
        // this point.
        presenter.setPageType("main");
        // The parameter is optional; without it topicId and topicName stay empty, the presenter
        // gets no topic id, and the edit button does nothing.
        if (!AppUtils.isEmpty((Object) getParam())) {
            MessageForm form = (MessageForm) getParam();
            presenter.setTopicId(form.getTopicId());
            topicName = form.getTopicName();
            topicId = form.getTopicId();
        }
        setTitle("话题");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightPic(R.drawable.icon_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing opens only when both id and name are known, prefilled with the
                // current topic.
                if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
                    MessageForm form = new MessageForm();
                    form.setTopicId(topicId);
                    form.setTopicName(topicName);
                    ActionDispatcher.getInstance().openPublish(form);
                }
            }
        });
        refreshListView = (PullToRefreshListView) findViewById(R.id.prl_view_topic_main);
        // The header is added before setAdapter, which older ListView versions require for
        // addHeaderView; it also needs topicName, already read above, for its title.
        addTopicHeader();
        // BOTH enables pull-down refresh and pull-up load more, handled in bindListeners.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Card actions go to presenter.handleAction or ActionDispatcher; opening a topic and
        // deleting a feed do nothing on this screen.
        adapter = new FeedAdapter(this, presenter, ((ListView) refreshListView.getRefreshableView())) {
            @Override
            public void openTopic(MessageForm messageForm) {
            }

            @Override
            public void sendAction(String feedId, String topicId) {
                TopicMainActivity.this.presenter.handleAction(TopicMainActivity.this, feedId, topicId);
            }

            @Override
            public void openFeedDetail(FeedsB feedsB) {
                // Empty or null feeds are ignored instead of opening a detail screen.
                if (!AppUtils.isEmpty(feedsB)) {
                    ActionDispatcher.getInstance().openFeedDetail(feedsB);
                }
            }

            @Override
            public void openImagePreview(ArrayList<ImageItem> urls, int index) {
                ActionDispatcher.getInstance().openImagePreview(urls, index);
            }

            @Override
            public void deleteFeed(String feedId, int position) {

            }
        };
        refreshListView.setAdapter(adapter);
        bindListeners();
        // The first page loads right away, after the listeners are in place.
        adapter.refresh(); // 主动刷新
    }

    private void addTopicHeader() {
        View topicView = View.inflate(this, R.layout.layout_topic_main_top, null);
        topicNameView = (TextView) topicView.findViewById(R.id.txt_topic_name);
        statsView = (TextView) topicView.findViewById(R.id.txt_topic_look_nums);
        updateTitle();
        ((ListView) refreshListView.getRefreshableView()).addHeaderView(topicView);
    }

    private void bindListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.loadMore();
            }
        });
        findViewById(R.id.txt_show_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult acts on any OK result carrying both extras, whatever the
                // request code.
                goToForResult(TopicCollectionActivity.class, 10010);
            }
        });
    }

    @Override
    public void showFeed(FeedsP feedsP) {
        adapter.setFeeds(feedsP.getFeeds());
        // For example, page 1 with feed_num 12 and browse_num 340 shows "帖子: 12   浏览次数: 340";
        // these values from later pages are ignored.
        if (feedsP.getCurrent_page() == 1) {//只在第一页时更新帖子数和浏览次数
            feedNum = feedsP.getFeed_num();
            browseNum = feedsP.getBrowse_num();
            statsView.setText("帖子: " + feedNum + "   " + "浏览次数: " + browseNum);
        }
    }

    @Override
    public void showCommentCount(int totalCount) {
    }

    @Override
    public void showFeedDetail(FeedsB feed) {
    }

    @Override
    public void showComments(FeedCommentP comment) {
    }

    @Override
    public void showNewComment(FeedCommentB feedComment) {
    }

    @Override
    public void onCommentSent() {

    }

    /**
     * Wraps the name in hash marks, so "cats" shows as "#cats#"; an empty name or a header not yet
     * built leaves the text unchanged.
     */
    void updateTitle() {
        if (!TextUtils.isEmpty(topicName)) {
            if (null != topicNameView) {
                topicNameView.setText("#" + topicName + "#");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result lacking either extra is neither applied nor passed to super; only non-OK or
        // null-data results reach super.
        if (data != null && resultCode == Activity.RESULT_OK) {// 切换到选中的话题
            if (!TextUtils.isEmpty(data.getStringExtra("feedid")) && !TextUtils.isEmpty(data.getStringExtra("feedname"))) {
                topicId = data.getStringExtra("feedid");
                topicName = data.getStringExtra("feedname");
                // The presenter gets the new id before the reload, so the refresh fetches the
                // newly chosen topic.
                presenter.setTopicId(topicId);
                updateTitle();
                // Clearing first keeps the old topic's feeds from staying on screen while the new
                // ones load.
                adapter.clear();//清除条目
                adapter.refresh();//重新加载
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefreshDone() {
        requestDataFinish();
        // Besides stopping the refresh indicator, empties the list and resets both counts to 0.
        adapter.clear();
        adapter.notifyDataSetChanged();
        statsView.setText("帖子: " + 0 + "   " + "浏览次数: " + 0);
    }

    @Override
    public void requestDataFinish() {
        refreshListView.onRefreshComplete();
    }

    @Override
    public FeedAdapter getAdapter() {
        return null;
    }

    @Override
    public void setRefreshing(boolean isOnLoading) {
    }
}
