/*
 * Adapter for the follow page's room rows. Each row shows the avatar, name and user count of a
 * RoomListB. In recommend mode a follow button is also shown, and its background reflects
 * is_follow. Tapping a row calls RoomClickListener with channel type 0 and the room's channel
 * name, a long press calls onShareClick, and the follow button calls onFollowClick with the
 * position, the room and the row view. addData appends to the list the adapter was given and
 * redraws.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

import java.util.List;

/**
 * 关注页的房间格子: the followed rooms, or the recommended ones (which show a follow button).
 */
public class RoomListAdapter extends BaseAdapter {

    public interface FollowActionListener {
        void onFollowClick(int pos, RoomListB roomItem, View view);

        void onShareClick(RoomListB roomItem);
    }

    public interface RoomClickListener {
        void onRoomClick(int room_id, int l_channel_type, String channel_name);
    }

    private Context context;
    private boolean isRecommend;
    /**
     * The caller's list is used as is, not copied; addData appends to it, so it must be non-null
     * whenever addData receives rooms.
     */
    private List<RoomListB> rooms;
    private FollowActionListener followActionListener;
    private RoomClickListener roomClickListener;
    private ImageLoader imageLoader = new ImageLoader(0);

    public RoomListAdapter(Context context, boolean isRecommend, List<RoomListB> rooms,
                           FollowActionListener followActionListener, RoomClickListener roomClickListener) {
        this.context = context;
        this.isRecommend = isRecommend;
        this.rooms = rooms;
        this.followActionListener = followActionListener;
        this.roomClickListener = roomClickListener;
    }

    /**
     * A null list adds nothing, but notifyDataSetChanged runs either way.
     */
    public void addData(List<RoomListB> list) {
        if (list != null) {
            rooms.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the room when
        // rooms shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled and only a missing view is inflated, so every field and listener below
        // must be set on each call or a reused row would keep the previous room's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_follow_room, parent, false);
        }
        // Final copies let the click listeners capture this row's view and room.
        final View itemView = convertView;
        final RoomListB room = rooms.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.img_yw_follow_room_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.txt_yw_follow_room_name);
        TextView userNum = (TextView) convertView.findViewById(R.id.txt_yw_follow_room_num);
        View followButton = convertView.findViewById(R.id.ll_follow_btn);
        imageLoader.display(room.getAvatar_small_url(), avatar);
        name.setText(room.getName());
        userNum.setText(String.valueOf(room.getUser_num()));
        // Visibility is set in both branches so a recycled row never carries over a stale button
        // state.
        if (isRecommend) {
            followButton.setVisibility(View.VISIBLE);
            // Followed rooms get img_follow_add and unfollowed rooms get img_follow_add_normal.
            followButton.setBackgroundResource(room.isIs_follow() ? R.drawable.img_follow_add : R.drawable.img_follow_add_normal);
            // The listener is replaced on each bind so that position and room refer to the row's
            // current data.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followActionListener.onFollowClick(position, room, itemView);
                }
            });
        } else {
            followButton.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This adapter always passes 0 as the channel type.
                roomClickListener.onRoomClick(room.getId(), 0, room.getChannel_name());
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                followActionListener.onShareClick(room);
                // Returning true consumes the long press, so the ordinary row click does not fire
                // as well.
                return true;
            }
        });
        return convertView;
    }
}
