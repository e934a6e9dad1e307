/*
 * Loads pages of topics from JokeService and turns a chosen topic into an Intent for the screen.
 * The last page received serves as the cursor for the next request: refresh() drops it to start
 * over, loadMore() reuses it, and each error-free response replaces it.
 */
package com.app.kotlinModule.presenter;

import android.content.Intent;

import com.app.controller.DataCallback;
import com.app.iview.BaseView2;
import com.app.jokes.controller.JokeService;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.kotlinModule.iview.ITopicCollectionView;
import com.app.mvp.BasePresenter;

/**
 * 话题合集: pages of all topics; picking one hands its id and name back to the caller.
 */
public class TopicPresenter extends BasePresenter {

    private ITopicCollectionView view;
    /**
     * The last page received, passed to getTopics as the paging position. Null means the next load
     * starts from the first page.
     */
    private TopicInfoP lastPage;

    public TopicPresenter(ITopicCollectionView view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void refresh() {
        lastPage = null;
        loadTopics();
    }

    public void loadMore() {
        // Skips the request once the last page reports that it is the final one, but still ends
        // the screen's loading state. Before any page has arrived (null) it always loads.
        if (lastPage != null && lastPage.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        loadTopics();
    }

    private void loadTopics() {
        JokeService.getInstance().getTopics(null, lastPage, new DataCallback<TopicInfoP>() {
            @Override
            public void dataCallback(TopicInfoP p) {
                // Loading ends on every response, before the response is checked, so the screen's
                // indicator stops even when the load fails.
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // Only an error-free page becomes the new cursor, so a failed load more
                        // can be retried from the same place.
                        lastPage = p;
                        view.dataSuccess(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void selectTopic(TopicInfoB topic) {
        Intent intent = new Intent();
        // The id is sent as a String under "feedid" and the name under "feedname"; the screen
        // decides what to do with the Intent.
        intent.putExtra("feedid", String.valueOf(topic.getId()));
        intent.putExtra("feedname", topic.getName());
        view.toViewItemFeed(intent);
    }
}
