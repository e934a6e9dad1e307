package com.app.jokes.adapter;

import android.content.Context;

import com.app.jokes.presenter.FriendPresenter;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/**
 * Friends to share a feed with.
 */
public class FriendAdapter extends ShareTargetAdapter<UserSimpleB> {

    public FriendAdapter(Context context, List<UserSimpleB> data, FriendPresenter presenter) {
        super(context, data);
    }

    /** Shows these rows (all pages loaded so far) in place of the current ones. */
    public void updateData(List<UserSimpleB> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected String name(UserSimpleB item) {
        return item.getNickname();
    }

    @Override
    protected String avatarUrl(UserSimpleB item) {
        return item.getAvatar_small_url();
    }

    @Override
    protected boolean isSelected(UserSimpleB item) {
        return item.isSeletor();
    }
}
