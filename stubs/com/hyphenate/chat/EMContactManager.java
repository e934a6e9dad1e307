// Stand-in for the Hyphenate (Easemob) IM SDK's contact manager: friend requests kept in memory by
// EMClient; the listener hears of requests to the signed-in user (those waiting for them once they
// sign in and a listener is set).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMContactManager {
    private final EMClient client;
    private final Map<String, Map<String, String>> requests = new HashMap<>(); // to -> (from -> reason)
    private EMContactListener listener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
        deliverRequests();
    }

    /** Hands the requests waiting for the signed-in user to the listener, once. */
    void deliverRequests() {
        Map<String, String> waiting;
        synchronized (this) {
            waiting = listener == null || client.getCurrentUser() == null ? null : requests.remove(client.getCurrentUser());
        }
        if (waiting != null) {
            for (Map.Entry<String, String> request : waiting.entrySet()) {
                listener.onContactInvited(request.getKey(), request.getValue());
            }
        }
    }

    /** Sends a friend request to username; it waits in memory for that user. */
    public void addContact(String username, String reason) throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        synchronized (this) {
            Map<String, String> list = requests.get(username);
            if (list == null) {
                list = new LinkedHashMap<>();
                requests.put(username, list);
            }
            list.put(me, reason);
        }
        if (username.equals(me)) {
            deliverRequests();
        }
    }
}
