package com.app.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * Marks a chat message (by id) with a new status, kept in its "status" attribute.
 */
public class MessageSender {

    public void updateStatus(String status, String msgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        if (message == null)
            return;
        message.setAttribute("status", status);
        EMClient.getInstance().chatManager().updateMessage(message);
    }
}
