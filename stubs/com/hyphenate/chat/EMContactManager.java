// Stand-in for the Hyphenate (Easemob) IM SDK's contact manager: friend requests kept in memory by
// EMClient; the listener hears of requests to and answers for the signed-in user.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private final EMClient client;
    private final Map<String, List<String>> requests = new HashMap<>();
    private EMContactListener listener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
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
            List<String> list = requests.get(username);
            if (list == null) {
                list = new ArrayList<>();
                requests.put(username, list);
            }
            if (!list.contains(me)) {
                list.add(me);
            }
        }
        if (username.equals(me) && listener != null) {
            listener.onContactInvited(me, reason);
        }
    }
}
