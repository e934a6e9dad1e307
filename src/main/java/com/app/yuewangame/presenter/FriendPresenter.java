/*
 * Drives the friend list screen through the user controller: paged loading, deleting a friend,
 * sending a friend request and loading incoming requests. A successful list response is kept in
 * friendData. loadMore reads it to stop at the last page and passes it back as the form for the
 * next page, and loadFriends starts from a null form. Error responses go to requestDataFail.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserP;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.iview.BaseView2;
import com.app.yuewangame.view.FriendView;

public class FriendPresenter extends BasePresenter {

    FriendView view;
    UserController dataManager;
    private UserP friendData;

    public FriendPresenter(FriendView v) {
        view = v;
        dataManager = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void requestFriends(UserP form){

        dataManager.getFriends(1,form,new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP object) {

                handleFriends(object);
            }

            public void handleFriends(UserP object) {
                // Loading is ended before validation, so a rejected response still clears the
                // loading state, and the log then records whether the object was null.
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    LogUtil.log("sz",  "========getFriendData======" + (object == null));
                    return;
                }
                if (object.isErrorNone()) {
                    friendData = object;
                    view.showFriends(object);
                } else {
                    view.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    public void loadFriends(){
        requestFriends(null);
    }

    /**
     * On the last page only this handler runs, ending the loading state without any message to the
     * view; it is posted to the looper of the thread that created the presenter.
     */
    private Handler finishHandler = new Handler()	{
        @Override
        public void handleMessage(Message msg) {
            view.requestDataFinish();
        }
    };

    public void loadMore() {
        //最后一页
        if (friendData != null && friendData.getCurrent_page() >= friendData.getTotal_page()) {
            // Example: at current_page 5 of total_page 5 nothing is requested; at page 4 of 5 the
            // stored response is sent as the form.
            finishHandler.sendEmptyMessage(0);
        } else {
            requestFriends(friendData);
        }
    }

    /**
     * id and position are final so the callback can hand both to removeFriend, and the view drops
     * that row only after the server confirms.
     */
    public void deleteFriend(final int id,final int position){
        dataManager.deleteFriend(id,new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                handleResult(object);
            }


            public void handleResult(GeneralResultP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.removeFriend(id,position);
                } else {
                    view.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    /**
     * 加好友
     */
    public void addFriend(int id, int position) {
        dataManager.sendFriendRequests(String.valueOf(id), "", new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                // Success is silent; only a response that passes the check but carries an error
                // reaches the view.
                if (checkCallbackData(object, false) && !object.isErrorNone()) {
                    view.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    public void loadFriendRequests(){

        dataManager.getFriendRequests(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                handleResult(object);
            }


            public void handleResult(GeneralResultP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    // The response data is not passed on; the view is only told to show friend
                    // requests.
                    view.showFriendRequests();
                } else {
                    view.requestDataFail(object.getError_reason());
                }
            }
        });
    }


}
