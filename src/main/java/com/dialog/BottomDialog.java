package com.dialog;

import com.app.chatRoom.pk.ChatInputDialog;

/**
 * The room's bottom chat input; hands the typed text to its action listener.
 */
public class BottomDialog extends ChatInputDialog {

    public interface ActionListener {
        void sendChatMessage(String message);
    }

    public void setActionListener(final ActionListener listener) {
        setListener(new ChatSendListener() {
            @Override
            public void onSend(String message) {
                listener.sendChatMessage(message);
            }
        });
    }
}
