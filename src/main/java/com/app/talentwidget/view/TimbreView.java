/*
 * Receives the loaded timbre options and a signal that a timbre was saved.
 */
package com.app.talentwidget.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.TimbreP;

public interface TimbreView extends BaseView2 {

    void showTimbres(TimbreP timbre);

    void onTimbreSaved();
}
