// Stand-in for the Hyphenate (Easemob) IM SDK's chat manager: sends messages between the users kept by
// EMClient and delivers each to the listeners when its recipient is signed in.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(final EMMessage message) {
        String me = client.getCurrentUser();
        EMCallBack callback = message.getMessageStatusCallback();
        if (me == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            }
            return;
        }
        // the sender is the signed-in user, unless the IM service sends for another account (the app's server does)
        if (message.getFrom() == null) {
            message.setFrom(me);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        saveMessage(message);
        List<String> recipients = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            recipients.add(message.getTo());
        } else {
            EMGroup group = client.groupManager().getGroup(message.getTo());
            if (group != null) {
                recipients.addAll(group.getMembers());
            }
            recipients.remove(me);
        }
        for (String recipient : recipients) {
            if (recipient == null) {
                continue;
            }
            EMMessage copy = message.copyForReceiver();
            if (copy.getType() != EMMessage.Type.CMD) {
                String conversationId = copy.getChatType() == EMMessage.ChatType.Chat ? copy.getFrom() : copy.getTo();
                // A message to oneself is already in the conversation (same id): it is not stored twice.
                conversationFor(recipient, conversationId, typeOf(copy.getChatType())).insertMessage(copy);
            }
            if (recipient.equals(client.getCurrentUser())) {
                deliver(copy);
            }
        }
        // as in the SDK, the outcome arrives after sendMessage returns (a callback set just after sending hears it)
        client.post(new Runnable() {
            @Override
            public void run() {
                EMCallBack sent = message.getMessageStatusCallback();
                if (sent != null) {
                    sent.onSuccess();
                }
            }
        });
    }

    /** Hands a received message to the listeners on the main thread. */
    private void deliver(final EMMessage message) {
        final List<EMMessage> list = Collections.singletonList(message);
        client.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    if (message.getType() == EMMessage.Type.CMD) {
                        listener.onCmdMessageReceived(list);
                    } else {
                        listener.onMessageReceived(list);
                    }
                }
            }
        });
    }

    /** Stores a message in the signed-in user's conversation with its other side. */
    public void saveMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null || message.getType() == EMMessage.Type.CMD) {
            return;
        }
        conversationFor(me, message.getUserName(), typeOf(message.getChatType())).insertMessage(message);
    }

    /** A stored message of the signed-in user, by id. */
    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Messages are kept as objects, so a changed message is already stored; false when it is not stored. */
    public boolean updateMessage(EMMessage message) {
        return message != null && getMessage(message.getMsgId()) != null;
    }

    public EMConversation getConversation(String id) {
        String me = client.getCurrentUser();
        return me == null ? null : client.conversationsOf(me).get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String me = client.getCurrentUser();
        if (me == null) {
            return null;
        }
        EMConversation conversation = client.conversationsOf(me).get(id);
        if (conversation == null && createIfNotExists) {
            conversation = conversationFor(me, id, type);
        }
        return conversation;
    }

    public Map<String, EMConversation> getAllConversations() {
        String me = client.getCurrentUser();
        if (me == null) {
            return new java.util.LinkedHashMap<>();
        }
        return new java.util.LinkedHashMap<>(client.conversationsOf(me));
    }

    /** Removes a conversation of the signed-in user (its messages with it); false when there is none. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        String me = client.getCurrentUser();
        synchronized (client) {
            return me != null && client.conversationsOf(me).remove(id) != null;
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    private EMConversation conversationFor(String user, String id, EMConversation.EMConversationType type) {
        synchronized (client) {
            Map<String, EMConversation> map = client.conversationsOf(user);
            EMConversation conversation = map.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
                map.put(id, conversation);
            }
            return conversation;
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }
}
