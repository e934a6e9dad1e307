package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.UserDetailsView;

/**
 * 个人主页: loads the current user's details.
 */
public class UserDetailsPresenter extends BasePresenter {

    private UserDetailsView view;
    private GroupChatController controller;

    public UserDetailsPresenter(UserDetailsView view) {
        this.view = view;
        controller = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void loadUserDetail() {
        view.startRequestData();
        controller.getUserDetail(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.showUserInfo(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }
}
