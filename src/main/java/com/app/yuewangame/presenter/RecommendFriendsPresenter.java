/*
 * Loads the people-you-may-know list page by page and sends friend requests in bulk. The last
 * accepted page is kept in recommendFriends and passed to the controller as the paging anchor.
 * refreshFriends() drops that page so the next request starts over, while loadMoreFriends() keeps
 * it. The isClear flag goes with each request so the view knows whether to replace or append its
 * list. sendFriendsRequest() joins the chosen users' ids and hands the joined string back to the
 * view on success.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.bean.RecommendFriendsB;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.app.yuewangame.iview.RecommendFriendsView;

import java.util.List;

/**
 * 文件描述：可能认识的人的presenter
 */
public class RecommendFriendsPresenter extends BasePresenter {

    private RecommendFriendsView view;

    private GroupChatController controller;

    /**
     * Null until a page has been accepted. Every response is compared against this stored page.
     */
    private RecommendFriendsP recommendFriends;

    public RecommendFriendsPresenter(RecommendFriendsView view) {
        this.view = view;
        controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 刷新好友
     */
    public void refreshFriends() {
        // Clearing the stored page makes the next request send no anchor, so it starts from the
        // beginning.
        if (!AppUtils.isEmpty(recommendFriends))
            recommendFriends = null;
        requestFriends(true);
    }

    /**
     * 加载更多好友
     */
    public void loadMoreFriends() {
        // Keeps the stored page as the anchor and asks the view to append.
        requestFriends(false);
    }

    /**
     * 获取好友列表
     */
    private void requestFriends(final boolean isClear) {
        view.startRequestData();
        // The anchor is read when the request is sent, not when the response arrives.
        controller.getRecommendFriends(recommendFriends, new DataCallback<RecommendFriendsP>() {

            @Override
            public void dataCallback(RecommendFriendsP object) {
                handleRecommendFriends(object);
            }

            public void handleRecommendFriends(RecommendFriendsP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // A first response is always shown and stored. A later response is shown
                        // only while current_page < total_page. A new last page, for example page
                        // 4 of 4, is shown and stored once, and then onNoMoreData is called.
                        if (AppUtils.isEmpty(recommendFriends)) {
                            recommendFriends = p;
                            view.onRecommendLoaded(p, isClear);
                        } else {
                            if (p.getCurrent_page() >= p.getTotal_page()) {
                                // Example: with page 4 of 4 already stored, a second page 4
                                // response is not shown again; only onNoMoreData is called.
                                if (p.getCurrent_page() > recommendFriends.getCurrent_page()) {
                                    recommendFriends = p;
                                    view.onRecommendLoaded(p, isClear);
                                }
                                view.onNoMoreData();
                            } else {
                                recommendFriends = p;
                                view.onRecommendLoaded(p, isClear);
                            }
                        }
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                    // Reached only when checkCallbackData accepts the response, whether it
                    // succeeded or failed.
                    view.requestDataFinish();
                }
            }
        });
    }

    /**
     * 批量发送好友邀请
     */
    public void sendFriendsRequest(String greeting, List<RecommendFriendsB> users) {
        view.startRequestData();
        StringBuilder ids = new StringBuilder();
        // Example: users with ids 12 and 34 build "12,34,", and the trailing comma is cut below to
        // give "12,34".
        for (RecommendFriendsB fr : users) {
            ids.append(fr.getId()).append(",");
        }
        String userIds = ids.toString();
        // An empty user list gives "", which has no comma to cut and is sent as is.
        if (userIds.endsWith(",")) userIds = userIds.substring(0, userIds.length() - 1);
        // A final copy so the callback can report exactly the ids that were sent.
        final String requestIds = userIds;

        controller.sendFriendRequests(userIds, greeting, new DataCallback<GeneralResultP>() {

            @Override
            public void dataCallback(GeneralResultP object) {
                handleFriendsRequest(object);
            }

            public void handleFriendsRequest(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onAddSuccess(requestIds);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                    view.requestDataFinish();
                }
            }
        });
    }

}
