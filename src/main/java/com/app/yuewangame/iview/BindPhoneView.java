/*
 * Phone-binding screen, told when the verification code has been sent and when the bind succeeds.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;

public interface BindPhoneView extends BaseView2 {

    void onCodeSent();

    void onBindSuccess();
}
