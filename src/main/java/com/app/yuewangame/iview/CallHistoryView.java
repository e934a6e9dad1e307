/*
 * Call history screen that receives the loaded history as one CallHistoriesP to display.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.CallHistoriesP;

public interface CallHistoryView extends BaseView2 {

    void showCallHistories(CallHistoriesP callHistoriesP);
}
