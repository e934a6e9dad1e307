/*
 * Loads and saves the user's profile through the user controller. Each request starts the loading
 * state, and its handler ends it whatever the result, a failed check included.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.iview.BaseView2;
import com.app.yuewangame.view.UserDetailView;

public class UserDetailPresenter extends BasePresenter {

    private UserDetailView view;
    private UserController dataManager;

    public UserDetailPresenter(UserDetailView v) {
        view = v;
        dataManager = UserController.getInstance();
    }

    public void updateUserDetail(UserDetailP form){
        view.startRequestData();
        // The form is sent as given; on success only onSaveSuccess is called, and the returned
        // detail is not passed on.
        dataManager.updateUserDetail(form, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {

                handleUserDetail(object);
            }

            public void handleUserDetail(UserDetailP object) {
                if (checkCallbackData(object, false)) {
                    // A failed save shows its reason as a toast, while a failed load in
                    // loadUserDetail goes through requestDataFail.
                    if (object.isErrorNone()) {
                        view.onSaveSuccess();
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    public void loadUserDetail(){
        view.startRequestData();
        dataManager.getUserDetail(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {

                handleUserDetail(object);
            }

            public void handleUserDetail(UserDetailP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        // On success the whole response goes to the view.
                        view.showUserDetail(object);
                    } else {
                        view.requestDataFail(object.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    @Override
    public BaseView2 getView() {
        return view;
    }
}
