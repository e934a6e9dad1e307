// Stand-in for the Hyphenate (Easemob) IM SDK: one conversation of the signed-in user, kept in memory.
// All its messages are "stored"; getAllMessages() is the part loaded so far (the latest one at first,
// older ones through loadMoreMsgFromDB), as in the SDK.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> stored = new ArrayList<>();
    private final List<EMMessage> loaded = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    synchronized void insertMessage(EMMessage message) {
        for (EMMessage m : stored) {
            if (m.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        stored.add(message);
        loaded.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(loaded);
    }

    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        for (EMMessage m : stored) {
            if (m.getMsgId().equals(messageId)) {
                if (markAsRead) {
                    m.setUnread(false);
                }
                return m;
            }
        }
        return null;
    }

    /** Loads up to pageSize stored messages older than startMsgId (or than the oldest loaded one when it is empty or null). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = stored.size();
        String anchor = (startMsgId == null || startMsgId.isEmpty()) && !loaded.isEmpty() ? loaded.get(0).getMsgId() : startMsgId;
        if (anchor != null && !anchor.isEmpty()) {
            for (int i = 0; i < stored.size(); i++) {
                if (stored.get(i).getMsgId().equals(anchor)) {
                    end = i;
                    break;
                }
            }
        }
        int start = Math.max(0, end - pageSize);
        List<EMMessage> page = new ArrayList<>(stored.subList(start, end));
        List<EMMessage> older = new ArrayList<>(page);
        for (EMMessage m : loaded) {
            if (!older.contains(m)) {
                older.add(m);
            }
        }
        loaded.clear();
        loaded.addAll(older);
        return page;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : stored) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : stored) {
            m.setUnread(false);
        }
    }

    /** Back to the SDK's state after a new sign-in: only the latest message is loaded. */
    synchronized void unload() {
        loaded.clear();
        if (!stored.isEmpty()) {
            loaded.add(stored.get(stored.size() - 1));
        }
    }
}
