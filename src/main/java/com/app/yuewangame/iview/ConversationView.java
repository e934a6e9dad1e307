/*
 * Conversation list screen: receives the Hyphenate EMConversation list, a CommomsResultP, system
 * notice data and a flag saying whether anything is unread.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.hyphenate.chat.EMConversation;

import java.util.List;

public interface ConversationView extends BaseView2 {

    void showConversations(List<EMConversation> conversations);

    void showCommonsResult(CommomsResultP p);

    void setHasUnread(boolean hasUnread);

    void showSysNotify(SysnotifyChatP p);
}
