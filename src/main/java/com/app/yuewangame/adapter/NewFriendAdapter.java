/*
 * Backs a ListView of users that each carry a friend status, relying on BaseListAdapter for item
 * storage and load hooks. The load hooks forward to FriendPresenter, and setUsers feeds the
 * returned pages back in. getView renders each row from its friend_status. Tapping the action
 * button sends addFriend and marks the row as added at once, without waiting for a reply;
 * updateFriendStatus can later apply the same change by id. Row taps open DetailsActivity through
 * UserActionHandler.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.ImageLoader;
import com.app.widget.BaseListAdapter;
import com.app.widget.CircleImageView;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.FriendPresenter;
import com.app.yuewangame.views.UserActionHandler;

public class NewFriendAdapter extends BaseListAdapter<UserSimpleB> implements
        View.OnClickListener {
    private UserActionHandler userActions;
    private FriendPresenter friendController;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private ListView listView;
    private Context context;

    public NewFriendAdapter(Context context, UserActionHandler userActions,
                            FriendPresenter friendController, ListView listView) {
        super(listView);
        this.context = context;
        this.userActions = userActions;
        this.friendController = friendController;
        this.listView = listView;
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder = null;
        // A new row builds its FriendViewHolder once and keeps it as the view's tag. Reused rows
        // fetch the holder back, so findViewById runs only at inflation.
        if (convertView == null) {
            holder = new FriendViewHolder();

            convertView = inflater.inflate(com.yuewan.main.R.layout.item_newfriend_list, parent,
                    false);
            holder.avatar = (CircleImageView) convertView
                    .findViewById(com.yuewan.main.R.id.friend_user_avatar);
            holder.nameView = (TextView) convertView
                    .findViewById(com.yuewan.main.R.id.friend_user_name);
            holder.introView = (TextView) convertView
                    .findViewById(com.yuewan.main.R.id.friend_user_introduce);
            holder.stateView = (TextView) convertView
                    .findViewById(com.yuewan.main.R.id.txt_friend_state1);
            holder.actionView = (TextView) convertView
                    .findViewById(com.yuewan.main.R.id.txt_friend_state2);

            convertView.setTag(holder);

            // The holder is stored under the tag_position key so onClick can reach the row's views
            // from the button alone. The button's plain tag, set on every bind, carries the
            // current position.
            holder.actionView.setTag(com.yuewan.main.R.id.tag_position, holder);
            holder.actionView.setOnClickListener(this);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        final UserSimpleB user = getItemData(position);
        holder.nameView.setText(user.getNickname());
        if (!TextUtils.isEmpty(user.getSelf_introduce())) {
            holder.introView.setText(user.getSelf_introduce());
            holder.introView.setVisibility(View.VISIBLE);
        } else {
            holder.introView.setVisibility(View.GONE);
        }
        imageLoader.loadImage(user.getAvatar_small_url(), holder.avatar, null);
        //1：已经是好友；2：申请加为好友，正在等待对方确认 | 3：可以加好友

        holder.stateView.setVisibility(View.GONE);
        // Statuses 1 and 2 show the state label with their own string and colour. Any other status
        // hides it.
        if (user.getFriend_status() == 1) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(context.getString(com.yuewan.main.R.string.state_newfriend_added));
            holder.stateView.setTextColor(context.getResources().getColor(com.yuewan.main.R.color.color_state_newfriend_added));
        } else if (user.getFriend_status() == 2) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(context.getString(com.yuewan.main.R.string.state_newfriend_waiting));
            holder.stateView.setTextColor(context.getResources().getColor(com.yuewan.main.R.color.color_state_newfriend_waiting));
        } else {
            holder.stateView.setVisibility(View.GONE);
        }
        // Only status 3 shows the action button and its click. Otherwise the listener is removed
        // so a hidden recycled button cannot fire.
        if (user.getFriend_status() == 3) {
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setOnClickListener(this);
        } else {
            holder.actionView.setVisibility(View.GONE);
            holder.actionView.setOnClickListener(null);
        }

        // The position is rewritten on every bind because recycled buttons move to new rows.
        // onClick reads it back to find the user.
        holder.actionView.setTag(Integer.valueOf(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.user_id = user.getId();
                userActions.goTo(DetailsActivity.class, form);
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.yuewan.main.R.id.txt_friend_state2:
                Integer position = (Integer) v.getTag();
                final UserSimpleB user = this.getItemData(position);
                // The request is sent, and then the local status is set to 1 at once, so the row
                // shows as added before the presenter answers.
                friendController.addFriend(user.getId(), position);
                user.setFriend_status(1);
                FriendViewHolder holder = (FriendViewHolder) v.getTag(com.yuewan.main.R.id.tag_position);
                holder.stateView.setVisibility(View.GONE);
                // This repeats getView's status rendering on the holder. With the status now 1,
                // the label shows the added text and the action button is hidden.
                if (user.getFriend_status() == 1) {
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText(context.getString(com.yuewan.main.R.string.state_newfriend_added));
                    holder.stateView.setTextColor(context.getResources().getColor(com.yuewan.main.R.color.color_state_newfriend_added));
                } else if (user.getFriend_status() == 2) {
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText(context.getString(com.yuewan.main.R.string.state_newfriend_waiting));
                    holder.stateView.setTextColor(context.getResources().getColor(com.yuewan.main.R.color.color_state_newfriend_waiting));
                } else {
                    holder.stateView.setVisibility(View.GONE);
                }
                if (user.getFriend_status() == 3) {
                    holder.actionView.setVisibility(View.VISIBLE);
                    holder.actionView.setOnClickListener(this);
                } else {
                    holder.actionView.setVisibility(View.GONE);
                    holder.actionView.setOnClickListener(null);
                }
                break;
            // This branch reads the position from the tag_position key and opens DetailsActivity
            // for that item's user.
            case com.yuewan.main.R.id.ll_parent_id:
                Integer pos = (Integer) v.getTag(com.yuewan.main.R.id.tag_position);
                final UserSimpleB item = this.getItemData(pos.intValue());
                UserForm form = new UserForm();
                form.user_id = item.getId();
                userActions.goTo(DetailsActivity.class, form);
                break;
        }
    }

    /**
     * Marks the item as a friend only when the item still at this position has the given id, so a
     * reply for a list that has since shifted is ignored. Only the data changes; the row shows it
     * on its next bind.
     */
    public void updateFriendStatus(int id, int position) {
        UserSimpleB user = getItemData(position);
        if (user.getId() == id) {
            user.setFriend_status(1);
        }
    }

    private void refreshVisibleItem(ListView lv, int id) {
        if (lv == null) {
            return;
        }
        int firstPos = lv.getFirstVisiblePosition();
        int lastPos = lv.getLastVisiblePosition();
        // Visible positions map to child indexes by subtracting firstPos; for example, positions 5
        // to 9 are children 0 to 4. The first match is rebound in place through getView, and the
        // loop then stops.
        for (int i = firstPos; i <= lastPos; i++) {
            UserSimpleB item = getItemData(i);
            if (id == item.getId()) {
                getView(i, lv.getChildAt(i - firstPos), lv);
                break;
            }
        }
    }

    /**
     * These are BaseListAdapter hooks: the start hook reloads friends from the beginning, and the
     * end hook requests the next page.
     */
    @Override
    protected void onLoadStart() {
        friendController.loadFriends();
    }

    @Override
    protected void onLoadEnd() {
        friendController.loadMore();
    }

    public void setUsers(UserP p) {
        // A non-empty page is appended. A null or empty page clears every row shown so far and
        // redraws.
        if (p != null && p.getUsers() != null && p.getUsers().size() > 0) {
            this.addData(p.getUsers());
        } else {
            this.clearData();
            this.notifyDataSetChanged();
        }
    }

    private class FriendViewHolder {
        private CircleImageView avatar;
        private TextView nameView;
        private TextView introView;
        private TextView stateView;
        private TextView actionView;
    }

}
