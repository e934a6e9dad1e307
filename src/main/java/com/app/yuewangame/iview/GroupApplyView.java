/*
 * Group application screen, told when the group's chat data has loaded.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.GroupChatP;

public interface GroupApplyView extends BaseView2 {

    void onGroupChatLoaded(GroupChatP p);
}
