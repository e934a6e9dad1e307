/*
 * Callbacks from the decoration mall presenter: the fetched user, a finished purchase, and a
 * recharge prompt.
 */
package com.app.yuewangame.decorationmall.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserP;

public interface DecorationMallView extends BaseView2 {

    void onUserLoaded(UserP user);

    void onBuySuccess();

    void showRecharge(String message, String payUrl);
}
