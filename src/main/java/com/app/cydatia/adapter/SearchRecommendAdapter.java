/*
 * Backs a list of recommended rooms through a BaseAdapter; each row has a square cover image, the
 * name, lock and red-packet icons, the user count and a follow button. getView binds a row from
 * the rooms list, and tapping the cover enters the room through SearchPresenter. Tapping the
 * follow button of an unfollowed room stores its position and asks the presenter to follow.
 * markFollowed, called after that, flags the stored room as followed and redraws. setRooms
 * replaces the list contents.
 */
package com.app.cydatia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.ImageLoader;
import com.app.util.ScreenUtil;
import com.app.widget.CircleImageView;
import com.app.yuewangame.presenter.SearchPresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendAdapter extends BaseAdapter {

    /**
     * Owned by the adapter. setRooms copies entries into it, so the caller's list is not kept.
     */
    private List<RoomListB> rooms = new ArrayList<>();
    private SearchPresenter userPresenter;
    private Context context;
    /**
     * Position of the last follow tap. It starts at 0 and is read by markFollowed.
     */
    private int selectedPosition = 0;
    private ImageLoader imageLoader;


    public SearchRecommendAdapter(Context context, SearchPresenter userPresenter) {
        this.userPresenter = userPresenter;
        this.context = context;
        imageLoader = new ImageLoader(0);
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; otherwise the old row is refilled in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_recommend, parent, false);
        }
        CircleImageView avatar = ViewHolder.get(convertView, R.id.icon_avatar);
        TextView roomName = ViewHolder.get(convertView, R.id.txt_user_name);
        ImageView lockIcon = ViewHolder.get(convertView, R.id.icon_room_lock);
        ImageView rpIcon = ViewHolder.get(convertView, R.id.icon_room_redpacket);
        TextView roomNum = ViewHolder.get(convertView, R.id.txt_count);
        final ImageView addFollowIcon = ViewHolder.get(convertView, R.id.img_add_follow);
        avatar.setRoundRadius(5, 5);
        // Each side of the square is a third of the screen width; a 1080px-wide screen gives 360
        // by 360.
        avatar.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(context) / 3, ScreenUtil.getScreenWidth(context) / 3));
        final RoomListB room = rooms.get(position);
        if (!TextUtils.isEmpty(room.getAvatar_small_url())) {
            imageLoader.load(room.getAvatar_small_url(), avatar, com.app.hx.R.drawable.icon_hotroom_defalut);

        }


        if (!TextUtils.isEmpty(room.getName())) {
            roomName.setText(room.getName());
        }
        if (room.isLock()) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }

        if (room.getHas_red_packet() == 1) {
            rpIcon.setVisibility(View.VISIBLE);
        } else {
            rpIcon.setVisibility(View.GONE);
        }
        roomNum.setText(room.getUser_num() + "");

        // Followed rooms show img_follow_add; unfollowed ones show img_follow_add_normal.
        if (room.isIs_follow()) {
            addFollowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_follow_add));
        } else {
            addFollowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_follow_add_normal));
        }

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userPresenter.enterRoom(room.getId(), room.getUser_id(), "");

            }
        });

        // Only unfollowed rooms react. The position is stored before the request, so if two rows
        // are tapped before markFollowed runs, only the last one is marked.
        addFollowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!room.isIs_follow()) {
                    selectedPosition = position;
                    userPresenter.submitRoomAction(room.getUser_id());
                }
            }
        });

        return convertView;
    }

    /**
     * Expects selectedPosition to still point at the tapped room, so the list should not be
     * replaced between the follow tap and this call. On an empty list, get throws.
     */
    public void markFollowed() {
        rooms.get(selectedPosition).setIs_follow(true);
        this.notifyDataSetChanged();
    }

    /**
     * Clears and refills in place, so the adapter keeps its own list object, then redraws.
     */
    public void setRooms(List<RoomListB> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        notifyDataSetChanged();

    }
}
