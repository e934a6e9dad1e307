/*
 * Builds a text message whose body is the affected nickname and addresses it to the group's IM id.
 * It marks the message with the GroupReminder attribute, the reminder type and role, and the
 * group's name, avatar and chat id. It then sends the message through the chat manager with no
 * callback.
 */
package com.app.hx.helper;

import com.app.controller.AppController;
import com.app.hx.constant.ChatConstants;
import com.app.model.protocol.bean.GroupChatB;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * Sends a group notice (who joined, was invited, removed, left ...) into a group's chat as a
 * "GroupReminder" message of the given type.
 */
public class HxNoticeHelper {
    public static void sendGroupNotice(int type, GroupChatB group, String nickname, int role) {
        // getGroup_id() is the IM group the message goes to, while getId() below travels only as
        // an attribute.
        EMMessage message = EMMessage.createTxtSendMessage(nickname, group.getGroup_id());
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("GroupReminder", "GroupReminder");
        message.setAttribute("Reminder_type", type);
        message.setAttribute("chat_beOperatedname", nickname);
        message.setAttribute("Reminder_role", role);
        message.setAttribute("extra_group_name", group.getName());
        message.setAttribute("extra_group_avatar", group.getAvatar_file_small_url());
        message.setAttribute("extra_group_chat_id", group.getId());
        // Marked as a plain message, index 0 of SUPPORT_TYPES.
        message.setAttribute("Chat_SupportType", ChatConstants.SUPPORT_TYPES[0]);
        // Without a signed-in user the sender-id attribute is left out.
        if (AppController.getController().getCurrentUser() != null) {
            message.setAttribute("extra_group_from_user_id", AppController.getController().getCurrentUser().getId());
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
