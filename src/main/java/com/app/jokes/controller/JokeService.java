/*
 * One shared instance turns each feeds-module request into a HttpHelper.post call: action name,
 * the protocol class to parse the answer into, the callback, then alternating parameter names and
 * values. Paged lists pass the previous page's result to HttpHelper.nextPage to get the next page
 * number; share details are forwarded to UserController.
 */
package com.app.jokes.controller;

import com.app.controller.DataCallback;
import com.app.controller.HttpHelper;
import com.app.controller.impl.UserController;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsMessageP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;

/**
 * Server calls of the jokes (feeds) module.
 */
public class JokeService {
    private static JokeService instance;

    public static JokeService getInstance() {
        // Created lazily on first use and reused afterwards.
        if (instance == null)
            instance = new JokeService();
        return instance;
    }

    public void requestShareDetails(int id, String code, String shareType, int platform, DataCallback<ShareDetailsP> callback) {
        // Delegates unchanged to UserController instead of posting here.
        UserController.getInstance().getShareDetails(id, code, shareType, platform, callback);
    }

    /** Finds the topic with this name, creating it when there is none. */
    public void requestTopic(String name, DataCallback<TopicInfoP> callback) {
        HttpHelper.post("addFeedTopic", TopicInfoP.class, callback, "name", name);
    }

    /** One page of feeds; type is "new", "essence" or "follow", narrowed by topic or author when given. */
    public void getFeeds(String type, String topicId, int userId, FeedsP last, DataCallback<FeedsP> callback) {
        // A userId of 0 or less is sent as null instead of a user id; topicId is passed through as
        // given, and the page comes from the previous FeedsP via nextPage.
        HttpHelper.post("getFeeds", FeedsP.class, callback, "type", type, "topic_id", topicId,
                "user_id", userId > 0 ? userId : null, "page", HttpHelper.nextPage(last));
    }

    /** The feed with this id, as the only item of feeds. */
    public void getFeedDetails(String feedId, DataCallback<FeedsP> callback) {
        HttpHelper.post("getFeedDetails", FeedsP.class, callback, "id", feedId);
    }

    public void getFeedComments(String feedId, DataCallback<FeedCommentP> callback) {
        HttpHelper.post("getFeedComments", FeedCommentP.class, callback, "feed_id", feedId);
    }

    /** Answers the new comment as the only item of feed_comments. */
    public void addFeedComment(String feedId, String content, DataCallback<FeedCommentP> callback) {
        HttpHelper.post("addFeedComment", FeedCommentP.class, callback, "feed_id", feedId, "content", content);
    }

    public void likeFeedComment(int commentId, DataCallback<GeneralResultP> callback) {
        // Comment likes take the numeric comment id, while the feed actions below take the feed id
        // as a string.
        HttpHelper.post("likeFeedComment", GeneralResultP.class, callback, "id", commentId);
    }

    public void likeFeed(String feedId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("likeFeed", GeneralResultP.class, callback, "id", feedId);
    }

    public void stepFeed(String feedId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("stepFeed", GeneralResultP.class, callback, "id", feedId);
    }

    public void deleteFeed(String feedId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("deleteFeed", GeneralResultP.class, callback, "id", feedId);
    }

    public void publishFeed(FeedsB feed, DataCallback<GeneralResultP> callback) {
        // The whole FeedsB object is passed as the single "feed" value; its encoding is left to
        // HttpHelper.
        HttpHelper.post("publishFeed", GeneralResultP.class, callback, "feed", feed);
    }

    public void getFeedMessages(int page, DataCallback<FeedsMessageP> callback) {
        // Unlike getFeeds and getTopics, the caller supplies the page number directly.
        HttpHelper.post("getFeedMessages", FeedsMessageP.class, callback, "page", page);
    }

    public void clearFeedMessages(DataCallback<GeneralResultP> callback) {
        // Posts no parameters beyond the action itself.
        HttpHelper.post("clearFeedMessages", GeneralResultP.class, callback);
    }

    /** One page of topics; a keyword narrows them to the matching names. */
    public void getTopics(String keyword, TopicInfoP last, DataCallback<TopicInfoP> callback) {
        // The keyword is sent as given, and the page again comes from the previous TopicInfoP.
        HttpHelper.post("getFeedTopics", TopicInfoP.class, callback, "keyword", keyword, "page", HttpHelper.nextPage(last));
    }
}
