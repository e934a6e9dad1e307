/*
 * Feeds a RecyclerView with room rows built from RoomListB objects kept in an internal list.
 * Callers push pages in through addRooms, and the clearOnUpdate flag set just before decides
 * whether a page replaces or extends the rows. Each bind copies the name, avatar, online count,
 * one colored tag, red-packet and lock markers onto a RoomViewHolder. It shows or hides the timer
 * by the type given at construction and makes a tap open that room's chat.
 */
package com.app.mainTab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.foundwidget.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.ImageLoader;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.views.FlowLayout;
import com.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotRoomAdapter extends RecyclerView.Adapter {

    public static final String TYPE_HOT = "hot";// 热门
    public static final String TYPE_NEW = "new";// 新上荐
    /**
     * Backing list for getItemCount and every bind; only addRooms changes it.
     */
    private List<RoomListB> rooms = new ArrayList<>();
    private ImageLoader imageLoader = new ImageLoader(0);
    private Context context;
    /**
     * Tag text colors are loaded from a resource array in the constructor; the five background
     * shapes are cycled by row position alongside them.
     */
    private int[] colors = null, bgDrawables = {R.drawable.shape_game_1, R.drawable.shape_game_2,
            R.drawable.shape_game_3, R.drawable.shape_game_4, R.drawable.shape_game_5};
    /**
     * Compared against TYPE_HOT and TYPE_NEW in bindRoomHolder; any other value leaves the timer
     * view as the recycled row last had it.
     */
    private String type;
    private boolean clearOnUpdate = false;

    public HotRoomAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        colors = context.getResources().getIntArray(R.array.arrays_color_game);
    }

    /**
     * With clearOnUpdate true the old rows are dropped before the new page is appended, so a
     * refresh replaces the list. With it false, a page of 10 added to 20 rows gives 30. The whole
     * list is redrawn either way.
     */
    public void addRooms(List<RoomListB> rooms) {
        if (clearOnUpdate && this.rooms.size() > 0) {
            this.rooms.clear();
        }
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    /**
     * Only addRooms reads this flag, so it must be set before the matching addRooms call.
     */
    public void setClearOnUpdate(boolean clearOnUpdate) {
        this.clearOnUpdate = clearOnUpdate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoomHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRoomHolder((RoomViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.rooms.size();
    }

    public RoomViewHolder createRoomHolder(ViewGroup parent, int viewType) {
        RoomViewHolder recyclerViewHolder = new RoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false));
        return recyclerViewHolder;
    }

    /**
     * Each field is written in both branches (text or empty, image or null, visible or hidden)
     * because holders are recycled and would otherwise keep the previous room's values.
     */
    public void bindRoomHolder(RoomViewHolder holder, int position) {
        if (rooms == null || rooms.size() <= 0) {
            return;
        }
        final RoomListB room = rooms.get(position);
        if (!TextUtils.isEmpty(room.getName())) {
            holder.nameText.setText(room.getName());
        } else {
            holder.nameText.setText("");
        }
        if (!TextUtils.isEmpty(room.getAvatar_100x100_url())) {
            holder.avatar.setRadius(5, 5);
            imageLoader.load(room.getAvatar_100x100_url(), holder.avatar);
        } else {
            holder.avatar.setImageDrawable(null);
        }
        if (room.getUser_num() > 0) {
            holder.numsText.setText(room.getUser_num() + "人在线");
        } else {
            holder.numsText.setText("");
        }
        if (room.getRoom_tag_names() != null && room.getRoom_tag_names().length > 0) {
            holder.tagLayout.setVisibility(View.VISIBLE);
            addTags(holder.tagLayout, room.getRoom_tag_names(), position);
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }
        if (room.getHas_red_packet() > 0) {
            holder.redPacketIcon.setVisibility(View.VISIBLE);
        } else {
            holder.redPacketIcon.setVisibility(View.GONE);
        }
        if (room.isLock()) {
            holder.lockView.setVisibility(View.VISIBLE);
        } else {
            holder.lockView.setVisibility(View.INVISIBLE);
        }
        // New rooms show last_at formatted by AppUtils.formatTime; hot rooms hide the timer.
        if (type.equals(TYPE_HOT)) {
            holder.timerText.setVisibility(View.GONE);
        } else if (type.equals(TYPE_NEW)) {
            holder.timerText.setVisibility(View.VISIBLE);
            holder.timerText.setText(AppUtils.formatTime((long) room.getLast_at()));
        }
        // The final room is captured, so the listener opens the room bound at this moment, through
        // whatever activity RuntimeData reports as current, cast to CoreActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm userForm = new UserForm();
                userForm.room_id = room.getId();
                userForm.user_id = room.getUser_id();
                AppController.getInstance().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity(), userForm);
            }
        });
    }

    /**
     * Only the first label is drawn, whatever the array length, and old tags are removed first
     * because the FlowLayout belongs to a recycled holder. Height is converted from 18 dp, while
     * padding and margin are raw pixels. Color and background are picked by position modulo each
     * array length, so row 7 gets shape_game_3 (7 % 5 = 2).
     */
    private void addTags(FlowLayout flowLayout, String[] labels, int position) {
        flowLayout.removeAllViews();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) ScreenUtil.dip2px(context, 18.0F));
        layoutParams.setMargins(0, 0, 10, 0);
        TextView tagView = new TextView(context);
        tagView.setPadding(15, 0, 15, 0);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tagView.setText(labels[0]);
        tagView.setGravity(Gravity.CENTER);
        tagView.setLines(1);
        tagView.setTextColor(colors[position % colors.length]);
        tagView.setBackgroundResource(bgDrawables[position % bgDrawables.length]);
        flowLayout.addView(tagView, layoutParams);
    }

    /**
     * Looks up the row's child views once per inflated item_list layout, so binds avoid repeated
     * findViewById calls.
     */
    class RoomViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nameText;
        private TextView numsText;
        private FlowLayout tagLayout;
        private View lockView;
        private ImageView redPacketIcon;
        private TextView timerText;

        public RoomViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            numsText = (TextView) itemView.findViewById(R.id.txt_nums);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout_type);
            lockView = itemView.findViewById(R.id.layout_lock);
            redPacketIcon = (ImageView) itemView.findViewById(R.id.img_red_pack);
            timerText = (TextView) itemView.findViewById(R.id.tv_create_room_timer);
        }
    }

}
