/*
 * Runs two requests in order. sendCode asks the controller for a "bind" verify code and keeps the
 * returned sms token. bindPhone then sends the mobile, the code and that token to bindMobile. If
 * no code was sent, or the send failed, the token goes as an empty string. Each request shows
 * loading on the view, clears it in the callback, and then reports success or the server's error
 * reason.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.BindPhoneView;

/**
 * 绑定手机: sends a verify code to the number, then binds it with that code.
 */
public class BindPhonePresenter extends BasePresenter {

    private BindPhoneView view;
    private UserController controller;
    /**
     * Set by a successful sendCode and kept for later binds; each new successful send replaces it.
     */
    private String smsToken;

    public BindPhonePresenter(BindPhoneView view) {
        this.view = view;
        controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void sendCode(String mobile) {
        view.startRequestData();
        controller.getVerifyCode(mobile, "bind", new DataCallback<MobileVerifyCodeP>() {
            @Override
            public void dataCallback(MobileVerifyCodeP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        smsToken = p.getSms_token();
                        view.onCodeSent();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void bindPhone(String code, String mobile) {
        view.startRequestData();
        // bindPhone takes the code first, while bindMobile takes the mobile first, so the two
        // arguments are swapped here.
        controller.bindMobile(mobile, code, TextUtils.isEmpty(smsToken) ? "" : smsToken, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onBindSuccess();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }
}
