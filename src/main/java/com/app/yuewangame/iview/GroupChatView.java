/*
 * Group chat screen: adds member info and a typed sent-message confirmation to IChatView.
 */
package com.app.yuewangame.iview;

import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.GroupChatP;

public interface GroupChatView extends IChatView {

    void showMemberInfo(GroupChatP groupChatP);

    void sendSuccess(String type, ChatMessageP message);
}
