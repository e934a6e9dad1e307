/*
 * Earning page view: receives sign-in results and gold amounts, reward success for a list
 * position, share requests with a d_2 share type, and treasure box show, open and close texts.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.umeng.socialize.c.d_2;

public interface IMakeMoneyView extends BaseView2 {

    void onSignInResult(SignInResultP p);

    void share(ShareDetailsP p, d_2 shareType);

    void onGoldRewardSuccess(int position);

    void onSignInSuccess(int gold);

    void showTreasureBox(String content);

    void openTreasureBox(String result);

    void closeTreasureBox(String message);
}
