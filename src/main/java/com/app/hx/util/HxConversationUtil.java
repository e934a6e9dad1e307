package com.app.hx.util;

import com.hyphenate.chat.EMConversation;

public class HxConversationUtil {
    /** Chat types as ChatPresenter numbers them: 1 group, 2 one-to-one; anything else a chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.Chat;
        }
        return EMConversation.EMConversationType.ChatRoom;
    }
}
