/*
 * Backs the registration screen. requestVerifyCode() asks for an SMS code for the "register"
 * purpose and keeps the sms_token it returns. register() sends the mobile, password, code and that
 * token, then on success notifies the view and asks the controller to clear the session. The token
 * is shared state between the two requests, so the code request must succeed before register() for
 * a token to be sent. Mobile numbers can be checked locally against a fixed prefix pattern, and
 * the Agora callback sets the app id and signaling key on AgoraHelper when a successful config
 * arrives.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.bean.RegisterB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.RegisterView;
import com.io.agoralib.AgoraHelper;

import java.util.regex.Pattern;

public class RegisterPresenter extends BasePresenter {

    RegisterView view;
    UserController controller;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
        controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void requestVerifyCode(String mobile) {
        view.startRequestData();
        // "register" tells the server which flow the code is for.
        controller.getVerifyCode(mobile, "register", new DataCallback() {

            @Override
            public void dataCallback(Object obj) {
                // The raw callback's Object is cast to MobileVerifyCodeP.
                handleVerifyCode((MobileVerifyCodeP) obj);
            }

            public void handleVerifyCode(MobileVerifyCodeP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onVerifyCodeSent();
                        // The token is replaced only on success, so a failed resend keeps the
                        // earlier token.
                        smsToken = p.getSms_token();
                    }
                    view.requestDataFail(p.getError_reason());
                }
                view.requestDataFinish();
            }
        });
    }

    /**
     * Null until a verify code has been sent successfully.
     */
    public String smsToken;

    public String getSmsToken() {
        // Returns "" for a null or empty token, so callers never receive null.
        return TextUtils.isEmpty(smsToken) ? "" : smsToken;
    }

    public void register(String mobile, String password, String auth_code) {
        RegisterB registerB = new RegisterB();
        registerB.setMobile(mobile);
        registerB.setPassword(password);
        registerB.setAuth_code(auth_code);
        if (!TextUtils.isEmpty(getSmsToken()))
            registerB.setSms_token(getSmsToken());
        else
            registerB.setSms_token("");
        view.startRequestData();
        // Sent without any local check; mobile format and code are left to the caller and the
        // server.
        controller.register(registerB, new DataCallback<LoginRegistP>() {
            @Override
            public void dataCallback(LoginRegistP obj) {
                handleRegister(obj);
            }

            public void handleRegister(LoginRegistP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.requestDataFail("注册成功");
                        view.onRegisterSuccess(p);
                        // Runs only after a successful registration, so a failed attempt keeps the
                        // session.
                        clearSession();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });

    }

    /**
     * 清理会话
     */
    private void clearSession() {
        controller.clearSession(new DataCallback() {

            @Override
            public void dataCallback(Object obj) {

                handleClearSession((GeneralResultP) obj);
            }

            public void handleClearSession(GeneralResultP p) {
                // A null result still reaches the view, with an empty message.
                if (p != null) {
                    view.requestDataFail(p.getError_reason());
                } else {
                    view.requestDataFail("");
                }
                view.requestDataFinish();
            }
        });
    }

    public boolean isValidMobile(String mobile) {
        // Matches 11-digit numbers starting with 13x, 14x, 15x except 154, 180, 185–189 or 17x,
        // followed by 8 more digits. For example "13812345678" and "15012345678" match, while
        // "15412345678" and "18112345678" do not. The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0,5-9])|(17[0-9]))\\d{8}$");
        return pattern.matcher(mobile).matches();
    }

    Handler handler = new Handler();

    private void loadAgoraConfig() {
        controller.getAgoraConfig(agoraCallback);
    }

    private DataCallback<AgoraConfigP> agoraCallback;

    private void initAgoraCallback() {
        // Creates the callback only once.
        if (agoraCallback == null) {
            agoraCallback = new DataCallback<AgoraConfigP>() {
                @Override
                public void dataCallback(AgoraConfigP obj) {
                    handleAgoraConfig(obj);
                }

                public void handleAgoraConfig(AgoraConfigP p) {
                    // The Agora settings change only on a successful config, so a failed response
                    // keeps the earlier values.
                    if (p != null && p.isErrorNone()) {
                        AgoraHelper.getInstance().setAppId(p.getApp_id());
                        AgoraHelper.getInstance().setSignalingKey(p.getSignaling_key());
                    }
                }
            };
        }
    }

}
