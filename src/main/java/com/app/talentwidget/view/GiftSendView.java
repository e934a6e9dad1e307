/*
 * Callback for a finished gift send, on top of BaseView2.
 */
package com.app.talentwidget.view;

import com.app.iview.BaseView2;

/**
 * 送礼 视图
 */
public interface GiftSendView extends BaseView2 {
    void onGiftSent();
}
