/*
 * Shows room themes and whether buying one went through or was refused.
 */
package com.app.chatRoom.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.ThemeP;

public interface ThemeView extends BaseView2 {

    void showThemes(ThemeP themes);

    void onThemeBought(ThemeP result);

    void onBuyRefused(ThemeP result);
}
