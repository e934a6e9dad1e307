/*
 * Provides two calls for the current user. requestUserDetail() submits an edited UserDetailP
 * through updateUserDetail and tells the view, from the response's flag, whether recommendations
 * are needed. requestRecommendUsers() fetches user detail with a feed number and shows it. Only
 * requestUserDetail() starts the loading state, but both end it after each response.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.UserRequestParms;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.MusicView;

public class UserRecommendPresenter extends BasePresenter {
    MusicView view;

    UserController controller;

    public UserRecommendPresenter(MusicView view) {
        this.view = view;
        controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 提交用户信息，回调是否需要推荐
     */
    public void requestUserDetail(final UserDetailP p) {
        view.startRequestData();
        // The handler's parameter p shadows the submitted one, so the branches below read the
        // server's response, not the object that was sent.
        controller.updateUserDetail(p, new DataCallback() {

            @Override
            public void dataCallback(Object obj) {
                handleUserDetail((UserDetailP) obj);
            }

            public void handleUserDetail(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // The view decides what to show from the response's need-recommend flag.
                        view.showNeedRecommend(p.isNeedRecommend());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    /**
     * 获取当前用户信息，feed_num 为 3
     */
    public void requestRecommendUsers() {
        UserRequestParms parms = null;

        // No user_id is set here, unlike UserDetailPresenter2, so only feed_num goes with the
        // request.
        parms = new UserRequestParms();
        parms.feed_num = 3;
        controller.getUserDetail(parms, new DataCallback() {

            @Override
            public void dataCallback(Object obj) {
                handleRecommendUsers((UserDetailP) obj);
            }

            public void handleRecommendUsers(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        if (p != null) {
                            view.showUserDetail(p);
                        }
                    } else {
                        // An empty error reason is suppressed; loading still ends on the next
                        // line.
                        if (!TextUtils.isEmpty(p.getError_reason()))
                            view.requestDataFail(p.getError_reason());
                    }
                }
                // Ends loading even though this request never started it.
                view.requestDataFinish();
            }
        });
    }
}
