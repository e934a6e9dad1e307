/*
 * Wraps the IM client in one app-wide instance. init binds the application context, starts the
 * client and registers the shared listener; after that, login and logout go straight to the
 * client. The listener ignores incoming messages while ChatSettings says a chat screen is open,
 * and otherwise passes each one to MessageHandler. Like ConversationManager.refresh,
 * MessageHandler sends the local "unread_message_notice" broadcast, which needs the context that
 * init sets.
 */
package com.app.hx.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The app's entry to the IM service: sign-in, sign-out and the handling of messages that arrive
 * while no chat screen is open. Start it with init(context) at app start.
 */
public class ChatHelper {
    /**
     * Created lazily under the class lock by getInstance; init is a separate step that must be
     * given a context.
     */
    private static ChatHelper instance;

    private Context context;
    private final ChatSettings settings = new ChatSettings();
    private final ChatListener listener = new ChatListener();
    private final ConversationManager conversationManager = new ConversationManager();
    private final MessageHandler messageHandler = new MessageHandler();

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is stored so that the singleton holds no activity.
        this.context = context.getApplicationContext();
        EMClient.getInstance().init(this.context);
        // Registered only after the client is initialised, because the chat manager comes from the
        // initialised client.
        listener.activate();
    }

    public void login(String userName, String password, EMCallBack callback) {
        EMClient.getInstance().login(userName, password, callback);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void logout() {
        // Unbinds the device token and passes no callback, so the result is not reported.
        logout(true, null);
    }

    public ChatSettings getSettings() {
        return settings;
    }

    public ChatListener getListener() {
        return listener;
    }

    public ConversationManager getConversationManager() {
        return conversationManager;
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    private void notifyUnread() {
        // Before init the context is null and the broadcast is skipped.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("unread_message_notice"));
        }
    }

    /** Whether a chat screen is open (then it shows arriving messages itself). */
    public static class ChatSettings {
        private boolean inChat;

        public boolean isInChat() {
            return inChat;
        }

        public void setInChat(boolean inChat) {
            this.inChat = inChat;
        }
    }

    /** The app-wide message listener; activate() (re)registers it with the chat manager. */
    public class ChatListener implements EMMessageListener {
        public void activate() {
            // Removing first keeps repeated activate calls from registering the same listener
            // twice.
            EMClient.getInstance().chatManager().removeMessageListener(this);
            EMClient.getInstance().chatManager().addMessageListener(this);
        }

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // While a chat screen is open the whole batch is skipped here.
            if (settings.isInChat()) {
                return;
            }
            // Sends one broadcast per unread message, so a batch with three unread messages sends
            // three.
            for (EMMessage message : messages) {
                messageHandler.handleMessage(message);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    }

    /** Tells the screens that unread messages wait. */
    public class ConversationManager {
        public void refresh() {
            // Sends only when a user has signed in before and the total unread count is above
            // zero.
            if (EMClient.getInstance().isLoggedInBefore()
                    && EMClient.getInstance().chatManager().getUnreadMessageCount() > 0) {
                notifyUnread();
            }
        }
    }

    /** Handles one message that arrived outside a chat screen. */
    public class MessageHandler {
        public void handleMessage(EMMessage message) {
            if (message.isUnread()) {
                notifyUnread();
            }
        }
    }
}
