/*
 * Invite screen: shows the group members and is told when an invitation succeeds.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.GroupChatP;

public interface GroupInviteView extends BaseView2 {

    void inviteSuccess();

    void showMembers(GroupChatP groupChatP);
}
