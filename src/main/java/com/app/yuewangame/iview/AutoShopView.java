package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

public interface AutoShopView extends BaseView2 {

    void onGiftInfoLoaded(GiftInfoP giftInfo);

    void onGiftSelected(GiftB gift);

    void onSendSuccess();

    /** Balance too low to send (error -2); screens write onNeedPay or showRecharge. */
    default void onNeedPay() {
        showRecharge();
    }

    default void showRecharge() {
    }
}
