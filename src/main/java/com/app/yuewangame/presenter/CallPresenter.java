/*
 * Reports a call's state to the server through the controller's updateCallStatus, keyed by call
 * number, without involving the view.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.CallView;

/**
 * 语音通话: reports the call's state changes to the server.
 */
public class CallPresenter extends BasePresenter {

    private CallView view;
    private GroupChatController controller;

    public CallPresenter(CallView view) {
        this.view = view;
        controller = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void reportState(String callNo, int state) {
        // The bare DataCallback doesn't pass the result to the view, so the caller learns nothing
        // of the outcome.
        controller.updateCallStatus(callNo, state, new DataCallback<GeneralResultP>());
    }
}
