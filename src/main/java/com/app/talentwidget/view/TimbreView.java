package com.app.talentwidget.view;

import com.app.iview.BaseView;
import com.app.model.protocol.TimbreP;

public interface TimbreView extends BaseView {

    void showTimbres(TimbreP timbre);

    /**
     * Called only when a timbre save returns no error.
     */
    void onTimbreSaved();
}
