/*
 * Signals a saved setting and delivers a description string.
 */
package com.app.talentwidget.view;

import com.app.iview.BaseView2;

public interface TalentSettingView extends BaseView2{

    void onSettingSaved();

    void onDescriptionSaved(String description);
}
