/*
 * Gift screen contract: shows gift info, a pay URL or a car gift, and is told about sent gifts,
 * car gift refreshes and gift notices.
 */
package com.app.yuewangame.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;

public interface GiftView extends BaseView2 {

    void showGiftInfo(GiftInfoP giftInfo);

    void showPayUrl(String payUrl);

    void showCarGift(UserCarGift gift);

    void onGiftSent();

    void refreshCarGifts();

    void showGiftNotify();
}
