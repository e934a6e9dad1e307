/*
 * Screen contract that receives a CpHistoriesP to display, beyond BaseView2.
 */
package com.app.yuewangame.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.CpHistoriesP;

public interface CpHistoryView extends BaseView2 {

    void showCpHistories(CpHistoriesP histories);
}
