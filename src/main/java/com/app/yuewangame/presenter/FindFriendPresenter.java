/*
 * Looks a user up through the controller's searchExact and hands only the first match's id to the
 * FindFriendView. Loading starts before the request and ends when any answer arrives.
 * getCurrentUser lets the screen read the logged-in user from the same controller.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.FindFriendView;

/**
 * 查找好友: looks a user up by the exact id typed in.
 */
public class FindFriendPresenter extends BasePresenter {

    private FindFriendView view;
    private GroupChatController controller;

    public FindFriendPresenter(FindFriendView view) {
        this.view = view;
        controller = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 按输入精确查找用户
     */
    public void findUser(String input) {
        view.startRequestData();
        controller.searchExact(input, new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                view.requestDataFinish();
                if (checkCallbackData(result, false)) {
                    // A match needs an accepted answer with at least one user; any further matches
                    // are ignored. An empty result or an error without reason text shows nothing.
                    if (result.isErrorNone() && result.getUsers() != null && result.getUsers().size() > 0) {
                        view.onFriendFound(result.getUsers().get(0).getId());
                    } else if (!TextUtils.isEmpty(result.getError_reason())) {
                        view.showMessage(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 当前用户
     */
    public UserDetailP getCurrentUser() {
        return controller.getCurrentUser();
    }
}
