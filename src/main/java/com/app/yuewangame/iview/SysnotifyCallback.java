/*
 * Delivers a loaded SysnotifyChatP to the view in one callback.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.SysnotifyChatP;

public interface SysnotifyCallback extends BaseView2 {

    void showNotifyChat(SysnotifyChatP notifyChat);
}
