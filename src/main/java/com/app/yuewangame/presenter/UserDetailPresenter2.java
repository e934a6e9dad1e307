/*
 * Fetches one user's detail by id for a SafetyView. requestUserDetail() sends parameters holding
 * only user_id, shows the detail on success, and shows a non-empty error reason on failure.
 * Loading ends after every response.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.UserRequestParms;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.SafetyView;

public class UserDetailPresenter2 extends BasePresenter {

    private SafetyView view;
    private GroupChatController controller;

    public UserDetailPresenter2(SafetyView view) {
        this.view = view;
        controller = AppController.getController();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 获取用户信息详情
     */
    public void requestUserDetail(int userId) {
        view.startRequestData();
        UserRequestParms parms = new UserRequestParms();
        // Only user_id is set; every other parameter keeps the UserRequestParms default.
        parms.user_id = userId;
        controller.getUserDetail(parms, new DataCallback() {

            @Override
            public void dataCallback(Object obj) {

                handleUserDetail((UserDetailP) obj);
            }

            public void handleUserDetail(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        if (p != null) {
                            view.onUserDetailLoaded(p);
                        }
                    } else {
                        // An empty error reason is not shown, but loading still ends below.
                        if (!TextUtils.isEmpty(p.getError_reason()))
                            view.requestDataFail(p.getError_reason());
                    }
                }
                // Sits outside the check, so loading ends even when checkCallbackData rejects the
                // response.
                view.requestDataFinish();
            }
        });
    }

}
