/*
 * Loads and saves the logged-in user's profile for an EditProfileView through the shared
 * AppController. Each call shows the loading state and ends it as soon as the answer comes back.
 * It then sends either the result or the server's reason to the view.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.EditProfileView;

/**
 * 编辑资料: loads the current user's profile and saves the edited one.
 */
public class EditProfilePresenter extends BasePresenter {

    private EditProfileView view;
    private GroupChatController controller;

    public EditProfilePresenter(EditProfileView view) {
        this.view = view;
        controller = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 保存资料
     */
    public void saveProfile(UserDetailP profile) {
        view.startRequestData();
        // Sends the whole edited UserDetailP; the UserDetailP that comes back is only checked, and
        // the view gets onSaveSuccess with no data.
        controller.updateUserDetail(profile, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onSaveSuccess();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 加载当前用户资料
     */
    public void loadProfile() {
        view.startRequestData();
        // Uses the getUserDetail overload that takes no id, unlike DetailsPresenter, and the
        // result goes to showUserInfo.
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
