/*
 * Receives a loaded talent list and a saved description string.
 */
package com.app.talentwidget.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.TalentListP;

public interface TalentListView extends BaseView2 {

    void showTalentList(TalentListP talentList);

    void onDescriptionSaved(String description);
}
