package com.app.hx.helper;

import com.hyphenate.chat.EMMessage;

import java.io.Serializable;
import java.util.List;

/**
 * Received IM messages handed on in one event; type 1 is a group message.
 */
public class ChatEventHxMsg implements Serializable {
    private int type;
    private transient List<EMMessage> messages;

    public ChatEventHxMsg(int type, List<EMMessage> messages) {
        this.type = type;
        this.messages = messages;
    }

    public int getType() {
        return type;
    }

    public List<EMMessage> getMessages() {
        return messages;
    }
}
