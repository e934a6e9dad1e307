/*
 * Shows past sign-in prize entries and exposes the Activity hosting the screen.
 */
package com.app.chatRoom.iview;

import android.app.Activity;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.SignInPrizeB;

import java.util.List;

public interface TreasureView extends BaseView2 {

    Activity getHostView();

    void showHistories(List<SignInPrizeB> histories);
}
