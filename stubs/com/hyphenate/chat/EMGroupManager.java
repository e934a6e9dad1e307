// Stand-in for the Hyphenate (Easemob) IM SDK's group manager: groups and their members kept in memory
// by EMClient; changes are told to the registered EMGroupChangeListeners.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final EMClient client;
    private final Map<String, EMGroup> groups = new HashMap<>();
    private final Map<String, List<String>> applications = new HashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The app's server creates the groups: an id first seen here is taken as an open group whose owner is the first user to reach it. */
    private synchronized EMGroup groupOrNew(String groupId) throws HyphenateException {
        if (groupId == null || groupId.isEmpty()) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "invalid group id");
        }
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            String me = client.getCurrentUser();
            if (me != null) {
                group.setOwner(me);
                group.members.add(me);
            }
            groups.put(groupId, group);
        }
        return group;
    }

    private String me() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return me;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        me();
        return groupOrNew(groupId);
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        me();
        EMGroup group = groupOrNew(groupId);
        List<String> added = new ArrayList<>();
        synchronized (this) {
            for (String member : newMembers) {
                if (member != null && !group.members.contains(member)) {
                    group.members.add(member);
                    added.add(member);
                }
            }
        }
        for (String member : added) {
            for (EMGroupChangeListener listener : listeners) {
                listener.onMemberJoined(groupId, member);
            }
        }
    }

    public EMCursorResult<List<String>> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        me();
        List<String> members = groupOrNew(groupId).getMembers();
        int start = 0;
        if (cursor != null && !cursor.isEmpty()) {
            try {
                start = Integer.parseInt(cursor);
            } catch (NumberFormatException e) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "invalid cursor");
            }
        }
        start = Math.min(start, members.size());
        int end = Math.min(members.size(), start + pageSize);
        String next = end < members.size() ? String.valueOf(end) : "";
        return new EMCursorResult<>(new ArrayList<>(members.subList(start, end)), next);
    }

    public void joinGroup(String groupId) throws HyphenateException {
        String me = me();
        EMGroup group = groupOrNew(groupId);
        synchronized (this) {
            if (group.isMemberOnly() && !group.members.contains(me)) {
                throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "group needs approval");
            }
            if (group.members.contains(me)) {
                return;
            }
            group.members.add(me);
        }
        for (EMGroupChangeListener listener : listeners) {
            listener.onMemberJoined(groupId, me);
        }
    }

    /**
     * The application is only recorded. No listener hears of it and nothing here approves it, so
     * the caller never becomes a member through it, whereas the SDK sends the request to the
     * group's owner.
     */
    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        String me = me();
        groupOrNew(groupId);
        synchronized (this) {
            List<String> list = applications.get(groupId);
            if (list == null) {
                list = new ArrayList<>();
                applications.put(groupId, list);
            }
            if (!list.contains(me)) {
                list.add(me);
            }
        }
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        String me = me();
        EMGroup group = groupOrNew(groupId);
        synchronized (this) {
            if (!group.members.remove(me)) {
                throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not a member");
            }
        }
        for (EMGroupChangeListener listener : listeners) {
            listener.onMemberExited(groupId, me);
        }
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        String me = me();
        // An id never seen before is created here with the caller as owner, so destroying it
        // succeeds and fires onGroupDestroyed, whereas the SDK's server refuses an unknown group.
        EMGroup group = groupOrNew(groupId);
        synchronized (this) {
            if (group.getOwner() != null && !group.getOwner().equals(me)) {
                throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner can destroy the group");
            }
            groups.remove(groupId);
            applications.remove(groupId);
        }
        for (EMGroupChangeListener listener : listeners) {
            listener.onGroupDestroyed(groupId, group.getGroupName());
        }
    }
}
