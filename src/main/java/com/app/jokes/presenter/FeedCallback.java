/*
 * Drives either a feed list or a single-feed detail screen through FeedDetailsView. In list mode
 * refresh() and loadMore() page through JokeService.getFeeds with feedType, topicId and userId,
 * using lastPage as the cursor. In detail mode refresh() loads the comments of feedId and
 * loadMore() only ends the loading state. The setters should run before the first refresh, because
 * each request reads the fields when it is sent. Follows, likes, steps and comment likes share
 * resultCallback, which passes only failures to the view.
 */
package com.app.jokes.presenter;

import android.content.Context;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.BaseRouter;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.jokes.controller.JokeService;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.view.FeedDetailsView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;

/**
 * Feeds of one list (type, topic or author) or, in detail mode, one feed and its comments.
 */
public class FeedCallback extends BasePresenter {
    private FeedDetailsView view;
    private String pageType = "";
    private String feedType = "";
    private String topicId;
    private int userId;
    private String feedId;
    private boolean detailMode;
    private FeedsP lastPage;

    public FeedCallback(FeedDetailsView view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    public boolean isDetailMode() {
        return detailMode;
    }

    public UserDetailP getCurrentUser() {
        return UserController.getInstance().getCurrentUser();
    }

    public BaseRouter getPresenter() {
        return AppController.getFunctionRouter();
    }

    public void refresh() {
        if (detailMode)
            loadComments();
        else
            loadFeeds(null);
    }

    /**
     * Comments are not paged here, so in detail mode loadMore only stops the indicator; list mode
     * also stops once the last response was marked as the final page.
     */
    public void loadMore() {
        if (detailMode)
            view.requestDataFinish();
        else if (lastPage != null && lastPage.isLastPaged())
            view.requestDataFinish();
        else
            loadFeeds(lastPage);
    }

    private void loadFeeds(final FeedsP last) {
        JokeService.getInstance().getFeeds(feedType, topicId, userId, last, new DataCallback<FeedsP>() {
            @Override
            public void dataCallback(FeedsP obj) {
                // The loading state ends first, so the indicator stops even when the response is
                // rejected.
                view.requestDataFinish();
                if (!checkCallbackData(obj, true))
                    return;
                if (!obj.isErrorNone()) {
                    view.requestDataFail(obj.getError_reason());
                    return;
                }
                // The cursor is stored before display, so the next loadMore continues from this
                // page; a failed response leaves it where it was.
                lastPage = obj;
                // A null cursor marks a refresh. Old rows are cleared only then, and only after a
                // successful response, so a failed refresh keeps the old list on screen.
                if (last == null && view.getAdapter() != null)
                    view.getAdapter().clearData();
                // An empty first page goes to onRefreshDone instead of showFeed, while an empty
                // later page is still passed to showFeed.
                if (last == null && (obj.getFeeds() == null || obj.getFeeds().isEmpty()))
                    view.onRefreshDone();
                else
                    view.showFeed(obj);
            }
        });
    }

    public void loadFeedDetails(final String id) {
        // The id is kept so that a later refresh in detail mode loads the comments of this same
        // feed.
        this.feedId = id;
        JokeService.getInstance().getFeedDetails(id, new DataCallback<FeedsP>() {
            @Override
            public void dataCallback(FeedsP obj) {
                if (!checkCallbackData(obj, true))
                    return;
                if (!obj.isErrorNone()) {
                    view.requestDataFail(obj.getError_reason());
                    return;
                }
                // Only the first feed of the response is shown; an empty or null list shows
                // nothing and reports no error.
                if (obj.getFeeds() != null && !obj.getFeeds().isEmpty())
                    view.showFeedDetail(obj.getFeeds().get(0));
            }
        });
    }

    private void loadComments() {
        JokeService.getInstance().getFeedComments(feedId, new DataCallback<FeedCommentP>() {
            @Override
            public void dataCallback(FeedCommentP obj) {
                view.requestDataFinish();
                if (!checkCallbackData(obj, true))
                    return;
                if (obj.isErrorNone())
                    view.showComments(obj);
                else
                    view.requestDataFail(obj.getError_reason());
            }
        });
    }

    public void sendComment(String id, String content) {
        JokeService.getInstance().addFeedComment(id, content, new DataCallback<FeedCommentP>() {
            @Override
            public void dataCallback(FeedCommentP obj) {
                if (!checkCallbackData(obj, true))
                    return;
                if (!obj.isErrorNone()) {
                    view.requestDataFail(obj.getError_reason());
                    return;
                }
                view.onCommentSent();
                // The view gets the first comment in the response, or null when the response holds
                // none.
                view.showNewComment(obj.getFeed_comments() != null && !obj.getFeed_comments().isEmpty()
                        ? obj.getFeed_comments().get(0) : null);
            }
        });
    }

    public void likeComment(int commentId) {
        JokeService.getInstance().likeFeedComment(commentId, resultCallback);
    }

    /** A row's action: "followUser" (id = user id), "likeUser" or "stepUp" (id = feed id). */
    public void handleAction(Context context, String action, String id) {
        // For "followUser" the id goes through Integer.parseInt, so it must be a decimal integer;
        // any other action string does nothing.
        if ("followUser".equals(action))
            UserController.getInstance().followUser(Integer.parseInt(id), resultCallback);
        else if ("likeUser".equals(action))
            JokeService.getInstance().likeFeed(id, resultCallback);
        else if ("stepUp".equals(action))
            JokeService.getInstance().stepFeed(id, resultCallback);
    }

    public void deleteFeed(final String id, int position) {
        JokeService.getInstance().deleteFeed(id, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (!checkCallbackData(obj, true))
                    return;
                // The view receives the id parsed as an int, so a feed id that is not a decimal
                // integer throws NumberFormatException here.
                if (obj.isErrorNone())
                    view.onFeedDeleted(Integer.parseInt(id));
                else
                    view.requestDataFail(obj.getError_reason());
            }
        });
    }

    public void onLiked(boolean liked) {
        view.showLikeAnimation(liked);
    }

    /**
     * Shared by the one-shot actions. It calls checkCallbackData with false, unlike the list
     * loads, and on success it does nothing.
     */
    private DataCallback<GeneralResultP> resultCallback = new DataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP obj) {
            if (checkCallbackData(obj, false) && !obj.isErrorNone())
                view.requestDataFail(obj.getError_reason());
        }
    };
}
