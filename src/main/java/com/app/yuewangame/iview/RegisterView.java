/*
 * Callbacks for a sent verify code and a successful registration result.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.LoginRegistP;

public interface RegisterView extends BaseView2 {

    void onVerifyCodeSent();

    void onRegisterSuccess(LoginRegistP p);
}
