/*
 * Receives loaded gift settings, fetched gift info and a signal that a gift action completed, on
 * top of BaseView2.
 */
package com.app.talentwidget.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.TalentSettingP;

/**
 * 视图
 */
public interface TalentGiftView extends BaseView2 {

    void showGiftSettings(TalentSettingP talentSetting);

    void showGiftInfo(GiftInfoP giftInfoP);

    void onGiftSent();
}
