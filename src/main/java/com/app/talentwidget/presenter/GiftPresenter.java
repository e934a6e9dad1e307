/*
 * Sends a gift to a user through UserController and reports the outcome to a GiftSendView, opening
 * the loading state before the request and closing it after every reply. getCurrentUser reads the
 * current user straight from the controller.
 */
package com.app.talentwidget.presenter;

import android.content.Context;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.BasePresenter;
import com.app.talentwidget.view.GiftSendView;

public class GiftPresenter extends BasePresenter {
    private GroupChatController controller7;
    @Override
    public BaseView2 getView() {
        return getView3();
    }

    private GiftSendView view;

    public GiftPresenter(GiftSendView view) {
        this.view = view;
        controller7 = UserController.getInstance();
    }

    public GiftSendView getView3() {
        return view;
    }

    public void sendGift(Context context, String userId, String count, GiftB vo) {
        getView3().startRequestData();
        // The gift is identified by its numeric id turned into a string; count is passed through
        // as given.
        controller7.sendGift(userId, count, String.valueOf(vo.getId()), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onSendResult(object);
            }

            public void onSendResult(GeneralResultP result) {
                // A failed server result goes to requestDataFail, and requestDataFinish follows in
                // every case.
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        getView3().onGiftSent();
                    } else {
                        getView3().requestDataFail(result.getError_reason());
                    }
                }
                getView3().requestDataFinish();
            }
        });
    }

    public UserDetailP getCurrentUser() {
        return controller7.getCurrentUser();
    }
}
