// Stand-in for the Hyphenate (Easemob) IM SDK's client: a small in-memory IM service inside the app's
// process. Accounts, conversations, groups and contacts of every user are kept here; a message sent to
// a user is stored in that user's conversation and handed to the registered listeners when that user
// is the one signed in.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMClient {
    private static EMClient instance;

    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private Handler mainHandler;
    private Context context;
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * Unlike the SDK's init(Context, EMOptions), this takes no options and connects to no server.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        if (password == null || password.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_PASSWORD, "invalid password");
        }
        if (accounts.containsKey(username)) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
        }
        accounts.put(username, password);
    }

    /** Signs in; an unknown user name is registered with the given password on first sign-in (the app's server owns the accounts). */
    public void login(String username, String password, EMCallBack callback) {
        // This login finishes and calls back on the caller's thread before returning, whereas the
        // SDK's login is asynchronous; the SDK also fails an unknown user with USER_NOT_FOUND
        // rather than registering it.
        int error = EMError.EM_NO_ERROR;
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                error = EMError.INVALID_USER_NAME;
            } else if (password == null || password.isEmpty()) {
                error = EMError.INVALID_PASSWORD;
            } else if (accounts.containsKey(username) && !accounts.get(username).equals(password)) {
                error = EMError.USER_AUTHENTICATION_FAILED;
            } else {
                accounts.put(username, password);
                currentUser = username;
                for (EMConversation c : conversationsOf(username).values()) {
                    c.unload();
                }
            }
        }
        if (error == EMError.EM_NO_ERROR) {
            contactManager.deliverRequests();
        }
        if (callback != null) {
            if (error == EMError.EM_NO_ERROR) {
                callback.onSuccess();
            } else {
                callback.onError(error, "login failed");
            }
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        return EMError.EM_NO_ERROR;
    }

    /**
     * The sign-in is kept only in memory, so this is false after a process restart, unlike the
     * SDK, which remembers a previous login.
     */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    synchronized Map<String, EMConversation> conversationsOf(String username) {
        Map<String, EMConversation> map = conversations.get(username);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(username, map);
        }
        return map;
    }

    void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
