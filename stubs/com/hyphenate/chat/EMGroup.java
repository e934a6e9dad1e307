// Stand-in for the Hyphenate (Easemob) IM SDK: a group kept in memory by EMGroupManager.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private String owner;
    private boolean memberOnly;
    final List<String> members = new ArrayList<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
        this.groupName = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isMemberOnly() {
        return memberOnly;
    }

    void setMemberOnly(boolean memberOnly) {
        this.memberOnly = memberOnly;
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }
}
