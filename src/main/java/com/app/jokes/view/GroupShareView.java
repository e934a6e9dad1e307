/*
 * Screen contract, on top of BaseView2, that receives two lists from its presenter: friends as
 * UserSimpleB and group chats as GroupChatB.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public interface GroupShareView extends BaseView2 {
    void setFriends(List<UserSimpleB> users);

    void setGroupChats(List<GroupChatB> groupChats);
}
