/*
 * Loads topic pages for either a TopicView or a TopicJumpView, chosen by the constructor. Browsing
 * (loadTopics, loadMoreTopics and their aliases refresh and loadMore) and keyword search
 * (searchTopics, loadMoreSearchTopics) keep separate cursors, so paging one leaves the other
 * alone. Every request goes through requestTopics. It stops at the last page, sends the keyword
 * only for searches, and on success stores the cursor and routes the result. A TopicJumpView
 * always gets the whole response; a TopicView gets rows that either replace or extend its list.
 */
package com.app.jokes.presenter;

import android.content.Intent;

import com.app.controller.DataCallback;
import com.app.iview.BaseView2;
import com.app.jokes.controller.JokeService;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.view.TopicJumpView;
import com.app.jokes.view.TopicView;
import com.app.mvp.BasePresenter;

/**
 * Pages of topics, all of them or those matching a keyword; picking one hands it back to the view.
 */
public class TopicPresenter extends BasePresenter {
    private BaseView2 view;
    private TopicView topicView;
    private TopicJumpView jumpView;
    /**
     * Set with setKeyword before searchTopics; it is read each time a search request is sent.
     */
    private String keyword;
    private TopicInfoP lastTopics;
    private TopicInfoP lastSearch;

    public TopicPresenter(TopicView view) {
        this.view = view;
        this.topicView = view;
    }

    public TopicPresenter(TopicJumpView view) {
        this.view = view;
        this.jumpView = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void loadTopics() {
        requestTopics(null, false);
    }

    public void loadMoreTopics() {
        requestTopics(lastTopics, false);
    }

    public void searchTopics() {
        requestTopics(null, true);
    }

    public void loadMoreSearchTopics() {
        requestTopics(lastSearch, true);
    }

    public void refresh() {
        loadTopics();
    }

    public void loadMore() {
        loadMoreTopics();
    }

    public void openTopic(Intent intent) {
        // jumpView is set only by the TopicJumpView constructor.
        jumpView.jumpToTopic(intent);
    }

    private void requestTopics(final TopicInfoP last, final boolean search) {
        // The last-page check runs before any request, so nothing is sent once the server has
        // marked a page as the last one.
        if (last != null && last.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        JokeService.getInstance().getTopics(search ? keyword : null, last, new DataCallback<TopicInfoP>() {
            @Override
            public void dataCallback(TopicInfoP obj) {
                view.requestDataFinish();
                if (!checkCallbackData(obj, true))
                    return;
                if (!obj.isErrorNone()) {
                    view.requestDataFail(obj.getError_reason());
                    return;
                }
                if (search)
                    lastSearch = obj;
                else
                    lastTopics = obj;
                if (jumpView != null) {
                    jumpView.showTopic(obj);
                } else if (search) {
                    // A null cursor means a new search, whose rows replace the list; otherwise
                    // they are appended. Search results go to the view as the whole TopicInfoP,
                    // and browsing results as the feed_topics list only.
                    if (last == null)
                        topicView.showTopicInfo(obj);
                    else
                        topicView.appendTopicInfo(obj);
                } else {
                    if (last == null)
                        topicView.showTopics(obj.getFeed_topics());
                    else
                        topicView.appendTopics(obj.getFeed_topics());
                }
            }
        });
    }
}
