/*
 * Group detail screen: receives the group's data and is told when a setting change or leaving the
 * group succeeds.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.GroupChatP;

public interface GroupDetailView extends BaseView2 {

    void onGroupDetailLoaded(GroupChatP groupChatP);

    void onSettingSuccess();

    void onQuitSuccess();
}
