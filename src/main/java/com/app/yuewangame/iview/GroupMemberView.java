/*
 * Member list screen: receives the members, is told when a deletion succeeds, and can be asked to
 * reload the list or the group.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.GroupChatP;

public interface GroupMemberView extends BaseView2 {

    void refreshList();

    void refreshGroup();

    void showMembers(GroupChatP groupChatP);

    void deleteSuccess();
}
