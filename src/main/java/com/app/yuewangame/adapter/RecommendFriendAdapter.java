/*
 * Renders a ListView of recommended friends, each row showing an avatar, city, name, age, sex
 * badge and check mark. The list passed in is kept and extended in place by appendFriends. The
 * adapter only reads the check state: each tap on a check view goes to OnCheckClickListener with
 * the view, position and item. The listener must change isChecked and trigger a redraw for the
 * mark to flip.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hx.R;
import com.app.model.protocol.bean.RecommendFriendsB;
import com.app.mvp.ImageLoader;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;

import java.util.List;

public class RecommendFriendAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private List<RecommendFriendsB> recommendList;
    private Context context;
    private OnCheckClickListener checkListener;

    public RecommendFriendAdapter(final Context context, final List<RecommendFriendsB> recommendList, OnCheckClickListener checkListener) {
        this.context = context;
        this.recommendList = recommendList;
        this.imageLoader =
                new ImageLoader(R.drawable.avatar_default_round);
        this.checkListener = checkListener;
    }

    public void appendFriends(List<RecommendFriendsB> recommendFriends) {
        recommendList.addAll(recommendFriends);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Lists that AppUtils.isEmpty reports as empty count as zero rows, so getView is not asked
        // for missing items.
        return AppUtils.isEmpty(recommendList) ? 0 : recommendList.size();
    }


    @Override
    public Object getItem(final int position) {
        return getFriend(position);
    }

    public RecommendFriendsB getFriend(int position) {
        return recommendList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row id is simply the position, so ids follow positions if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        RecommendViewHolder holder;
        // The holder inflates its own root view. That view becomes the row and carries the holder
        // as its tag for reuse.
        if (AppUtils.isNull(convertView)) {
            holder = new RecommendViewHolder();
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(final int position, final RecommendViewHolder holder) {
        final RecommendFriendsB recommendFriendsB = getFriend(position);
        imageLoader.displayImage(recommendFriendsB.getAvatar_url(), holder.avatarView, com.yuewan.main.R.drawable.img_default_photo);
        holder.positionView.setText(recommendFriendsB.getCity_name());
        holder.nameView.setText(recommendFriendsB.getNickname());
        // An age of 0 renders as blank text rather than "0".
        if (recommendFriendsB.getAge() == 0) {
            holder.ageView.setText("");
        } else {
            holder.ageView.setText(String.valueOf(recommendFriendsB.getAge()));
        }


        // isMan true gives the men background and icon; false gives the women set.
        if (recommendFriendsB.isMan()) {
            holder.sexBackground.setBackgroundResource(com.yuewan.main.R.drawable.bg_sex_men);
            holder.sexIcon.setBackgroundResource(com.yuewan.main.R.drawable.img_recommend_friend_men);
        } else {
            holder.sexBackground.setBackgroundResource(com.yuewan.main.R.drawable.bg_sex_women);
            holder.sexIcon.setBackgroundResource(com.yuewan.main.R.drawable.img_recommend_friend_women);
        }

        if (recommendFriendsB.isChecked()) {
            holder.checkView.setBackgroundResource(com.yuewan.main.R.drawable.img_recommend_friend_checked);
        } else {
            holder.checkView.setBackgroundResource(com.yuewan.main.R.drawable.img_recommend_friend_uncheck);
        }

        // A new listener is set on every bind so it captures this row's position and item,
        // replacing the one left from the holder's previous row.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                checkListener.onCheckClick(holder.checkView, position, recommendFriendsB);
            }
        });
    }

    class RecommendViewHolder {
        /**
         * The field initializer runs before the constructor body, so rootView already exists when
         * the lookups run. Inflating with a null parent means the layout params on the XML root
         * are not applied.
         */
        private final View rootView = LayoutInflater.from(context).inflate(com.yuewan.main.R.layout.item_recommend_friends_list, null);
        private final CircleImageView avatarView;
        private final View checkView;
        private final TextView nameView;
        private final TextView positionView;
        private final View sexBackground;
        private final View sexIcon;
        private final TextView ageView;


        public RecommendViewHolder() {
            avatarView = (CircleImageView) rootView.findViewById(com.yuewan.main.R.id.iv_user_avator);
            // The border is set once per holder because it does not vary by item.
            avatarView.setBorder(5, 5);
            checkView = rootView.findViewById(com.yuewan.main.R.id.v_check);
            nameView = (TextView) rootView.findViewById(com.yuewan.main.R.id.tv_username);
            positionView = (TextView) rootView.findViewById(com.yuewan.main.R.id.tv_position);
            sexBackground = rootView.findViewById(com.yuewan.main.R.id.v_sex_bg);
            sexIcon = rootView.findViewById(com.yuewan.main.R.id.v_user_sex);
            ageView = (TextView) rootView.findViewById(com.yuewan.main.R.id.v_user_age);
        }
    }

    /**
     * The host implements this. It is called on each check tap with the tapped view, its position
     * and its item.
     */
    public interface OnCheckClickListener {
        void onCheckClick(final View view, final int checkPosition, final RecommendFriendsB recommendFriendsB);
    }
}
