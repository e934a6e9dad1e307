/*
 * Receives the video upload history and a signal that a video upload finished.
 */
package com.app.talentwidget.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.TalentVideoHistoryP;

/**
 * 视图
 */
public interface TalentVideoView extends BaseView2 {
    void showVideoHistory(TalentVideoHistoryP videoHistoryP);
    void onVideoUploaded();
}
