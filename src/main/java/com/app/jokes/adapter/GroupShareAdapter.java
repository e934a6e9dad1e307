/*
 * Share-target adapter for group chats, taking the name, small avatar and selection from each
 * GroupChatB.
 */
package com.app.jokes.adapter;

import android.content.Context;

import com.app.jokes.presenter.FriendPresenter;
import com.app.model.protocol.bean.GroupChatB;

import java.util.List;

/**
 * Group chats to share a feed with.
 */
public class GroupShareAdapter extends ShareTargetAdapter<GroupChatB> {

    public GroupShareAdapter(Context context, List<GroupChatB> data, FriendPresenter presenter) {
        super(context, data);
    }

    /**
     * Appends a further page to the shared data list instead of replacing it, then redraws.
     */
    public void addData(List<GroupChatB> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected String name(GroupChatB item) {
        return item.getName();
    }

    @Override
    protected String avatarUrl(GroupChatB item) {
        return item.getAvatar_file_small_url();
    }

    /**
     * Selection lives on the GroupChatB itself, so it survives rebinding.
     */
    @Override
    protected boolean isSelected(GroupChatB item) {
        return item.isSeletor();
    }
}
