/*
 * Loads the current user's follow list page by page and follows or unfollows a room's owner,
 * reporting each outcome to a FollowView. The searchInfo field is the paging cursor. refresh
 * clears it so the next request starts over, and every successful list reply replaces it so that
 * loadMore asks for the page after it. Follow and unfollow each call startRequestData before their
 * request and requestDataFinish once the reply passes checkCallbackData. They pass the tapped View
 * and room back through onFollowChanged so the view can update that row.
 */
package com.app.yuewangame.presenter;

import android.view.View;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;
import com.app.iview.BaseView2;
import com.app.utils.AppUtils;
import com.app.yuewangame.iview.FollowView;

public class FollowPresenter extends BasePresenter {

    private GroupChatController followController;
    private FollowView view;
    private DataCallback<LiveSimpleP> roomCallback = null;
    private SearchInfoP searchInfo;


    public FollowPresenter(FollowView view) {
        this.view = view;
        followController = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return getFollowView();
    }


    public FollowView getFollowView() {
        return view;
    }

    /**
     * Drops the saved cursor before loading, so the request carries no paging state and the reply
     * is shown with refresh set to true.
     */
    public void refresh() {
        if(!AppUtils.isEmpty(searchInfo)){
            searchInfo = null;
        }
        loadList(true);
    }

    public void loadMore() {
            loadList(false);
    }

    /**
     * The refresh flag is handed to showRooms unchanged. The request always carries the current
     * searchInfo as its cursor, which is null right after refresh.
     */
    private void loadList(boolean refresh) {
        followController.requestFollowList("follow",true,searchInfo,new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP object) {
                handleResult(object);
            }

            public void handleResult(SearchInfoP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // With no cursor yet, this reply is the first page, so it becomes the
                        // cursor without a last-page check.
                        if(AppUtils.isEmpty(searchInfo)){
                            searchInfo = result;
                            getFollowView().showRooms(searchInfo.getRooms(),searchInfo.getRecommend_rooms(),refresh);
                        }else{

                            // On a later reply that reports current_page >= total_page, its rooms
                            // are shown and then the no-more notice. searchInfo takes that reply
                            // as the cursor for any further loadMore.
                            if(result.getCurrent_page()>=result.getTotal_page()){
                                searchInfo = result;
                                getFollowView().showRooms(searchInfo.getRooms(),searchInfo.getRecommend_rooms(),refresh);
                                getFollowView().showNoMore();
                            }else{
                                searchInfo = result;
                                getFollowView().showRooms(searchInfo.getRooms(),searchInfo.getRecommend_rooms(),refresh);
                            }
                        }
                    } else {
                        // A failed reply leaves searchInfo as it was, so a later loadMore asks for
                        // the same page again.
                        getFollowView().requestDataFail(result.getError_reason());
                    }
                    // Runs after both success and error replies, but not when checkCallbackData
                    // rejects the reply.
                    getFollowView().requestDataFinish();

                }
            }
        });

    }

    /**
     * 关注
     */
    public void follow(View v, RoomListB room) {
        getFollowView().startRequestData();
        followController.followUser(room.getUser_id(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                handleResult(object);
            }

            public void handleResult(GeneralResultP result) {
                if (checkCallbackData(result, false)) {
                    if (!result.isErrorNone()) {
                        getFollowView().requestDataFail(result.getError_reason());
                    }else{
                        // true marks the room's owner as now followed; unfollow passes false
                        // through the same view call.
                        getFollowView().onFollowChanged(v,room,true);
                    }
                    getFollowView().requestDataFinish();
                }

            }
        });
    }

    /**
     * 取消关注
     */
    public void unfollow(View v, RoomListB room) {
        getFollowView().startRequestData();
        followController.unfollowUser(room.getUser_id(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                handleResult(object);
            }

            public void handleResult(GeneralResultP result) {
                if (checkCallbackData(result, false)) {
                    if (!result.isErrorNone()) {
                        getFollowView().requestDataFail(result.getError_reason());
                    }else{
                        getFollowView().onFollowChanged(v,room,false);
                    }
                    getFollowView().requestDataFinish();
                }

            }
        });
    }

}
