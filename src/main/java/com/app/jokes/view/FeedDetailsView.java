/*
 * Callbacks a feed-details screen implements for its presenter, covering the feed, its comments
 * and count, refresh state and sent comments. It also exposes its FeedAdapter. showLikeAnimation
 * and onFeedDeleted have empty default bodies, so implementers override them only to react.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;

public interface FeedDetailsView extends BaseView2 {

    void showFeed(FeedsP data);

    void showFeedDetail(FeedsB feed);

    void showComments(FeedCommentP fdata);

    void showCommentCount(int count);

    void setRefreshing(boolean b);

    void onCommentSent();

    FeedAdapter getAdapter();

    void showNewComment(FeedCommentB comment);

    void onRefreshDone();

    default void showLikeAnimation(boolean isShare) {
    }

    default void onFeedDeleted(int id) {
    }

}
