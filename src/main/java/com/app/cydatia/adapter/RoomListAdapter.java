/*
 * Lists rooms in a RecyclerView; each row is built from item_room_list and filled by bindRoomItem
 * in one of two layouts, picked from the presenter's current location. The paired layout (marked
 * cp) shows two avatars, the name, lock and red-packet icons, and the user count. The single
 * layout shows one avatar plus either the online count with the last-active time, or tag chips
 * with the user count. Tapping an avatar logs an analytics event and opens DetailsActivity for
 * that user; tapping the room area asks HomeRoomPresenter to open the room. setRooms adds batches
 * of rooms to the list the constructor was given.
 */
package com.app.cydatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.ImageLoader;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.views.FlowLayout;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.HomeRoomPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy; setRooms clears and appends to this same object.
     */
    private List<RoomListB> rooms;
    private Context context;
    private HomeRoomPresenter roomPresenter;
    private ImageLoader imageLoader = null;
    /**
     * Text colors for tag chips, loaded from arrays_color_game. They are read with the same random
     * index as backgrounds, so this array needs an entry for every index fillTags can draw.
     */
    private int[] colors = null;
    /**
     * Chip background shapes. Index i here pairs with colors[i], so a chip's text color and
     * background always come from the same slot.
     */
    private int[] backgrounds = {
            R.drawable.shape_game_1,
            R.drawable.shape_game_2,
            R.drawable.shape_game_3,
            R.drawable.shape_game_4,
            R.drawable.shape_game_5
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindRoomItem((RoomViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createRoomHolder(parent, viewType);
    }

    public RoomListAdapter(Context context, HomeRoomPresenter roomPresenter, List<RoomListB> roomList) {
        this.context = context;
        this.roomPresenter = roomPresenter;
        this.rooms = roomList;
        // Default placeholder; each load call in bindRoomItem also passes this same drawable
        // explicitly.
        imageLoader = new ImageLoader(com.yuewan.main.R.drawable.img_load_default);
        colors = context.getResources().getIntArray((R.array.arrays_color_game));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public List<RoomListB> getRooms() {
        return rooms;
    }

    /**
     * Adds a batch to the current list. When the presenter reports it is loading more and the list
     * already holds rooms, the old rooms are cleared first, so the list then holds only the new
     * batch. Otherwise the batch is appended after the existing rooms. Either way, the whole list
     * is redrawn.
     */
    public void setRooms(List<RoomListB> rooms) {
        if ((roomPresenter.isLoadingMore() && this.rooms.size() > 0)) {
            this.rooms.clear();
        }
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }


    public RoomViewHolder createRoomHolder(ViewGroup parent, int viewType) {
        RoomViewHolder holder = new RoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.yuewan.main.R.layout.item_room_list, parent, false));
        return holder;
    }

    /**
     * Fills one row. Listeners are reattached on each bind, so a recycled holder always acts on
     * the room now at this position, captured as the final room.
     */
    public void bindRoomItem(final RoomViewHolder holder, final int position) {

        if (rooms != null) {
            final RoomListB room = rooms.get(position);
            // Reset to the launcher icon first, so a recycled row does not keep the previous
            // room's avatar when this room has no avatar URL.
            holder.avatar.setImageResource(com.yuewan.main.R.mipmap.ic_launcher);
            // Paired branch: hides the single-room layout and fills both avatars. The second
            // avatar comes from the room's other user, only when one is present.
            if (roomPresenter.getCurrentLocation().equals("")) {//cp
                holder.onceLayout.setVisibility(View.GONE);
                holder.onceCpLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(room.getAvatar_100x100_url())) {
                    imageLoader.load(room.getAvatar_100x100_url(), holder.leftAvatar, com.yuewan.main.R.drawable.img_load_default);
                }
                if (room.getOther_user() != null && !TextUtils.isEmpty(room.getOther_user().getAvatar_100x100_url())) {
                    imageLoader.load(room.getOther_user().getAvatar_100x100_url(), holder.rightAvatar, com.yuewan.main.R.drawable.img_load_default);
                }
                // A null or empty name becomes an empty string, which clears any text left from a
                // recycled row.
                holder.roomNameCp.setText(!TextUtils.isEmpty(room.getName()) ? room.getName() : "");
                if (room.isLock()) {
                    holder.lockIconCp.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIconCp.setVisibility(View.GONE);
                }
                // has_red_packet is an int flag. Only the value 1 shows the icon; 0 or any other
                // value hides it.
                if (room.getHas_red_packet() == 1) {
                    holder.redPacketIconCp.setVisibility(View.VISIBLE);
                } else {
                    holder.redPacketIconCp.setVisibility(View.GONE);
                }
                holder.roomNumCp.setText(room.getUser_num() + "");
            } else {

                // Single-room branch. Its lower half then depends on whether the location is
                // "new".
                holder.onceLayout.setVisibility(View.VISIBLE);
                holder.onceCpLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(room.getAvatar_100x100_url())) {
                    imageLoader.load(room.getAvatar_100x100_url(), holder.avatar, com.yuewan.main.R.drawable.img_load_default);
                }
                holder.roomName.setText(!TextUtils.isEmpty(room.getName()) ? room.getName() : "");
                if (room.isLock()) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.GONE);
                }

                if (room.getHas_red_packet() == 1) {
                    holder.redPacketIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.redPacketIcon.setVisibility(View.GONE);
                }

                // In this case, the online count and last-active time take the place of the tag
                // chips and room count.
                if (roomPresenter.getCurrentLocation().equals("new") || roomPresenter.getCurrentLocation().equals("")) {
                    holder.typeTags.setVisibility(View.GONE);
                    holder.onlineCount.setVisibility(View.VISIBLE);
                    holder.createTime.setVisibility(View.VISIBLE);
                    holder.gameRoomsLayout.setVisibility(View.GONE);
                    // A zero or negative user count leaves the text empty. For 12 users, the
                    // string "12" is passed to AppUtils.highlight in the color_online_usersnums
                    // color.
                    holder.onlineCount.setText(room.getUser_num() > 0 ?
                            AppUtils.highlight(context.getResources().getColor((com.yuewan.main.R.color.color_online_usersnums)), room.getUser_num() + "" + "", room.getUser_num() + "" + "") : "");
                    // last_at is cast to long before it is formatted as a time.
                    holder.createTime.setText(AppUtils.formatTime((long) room.getLast_at()));
                } else {
                    holder.typeTags.setVisibility(View.VISIBLE);
                    holder.onlineCount.setVisibility(View.GONE);
                    holder.createTime.setVisibility(View.GONE);
                    holder.gameRoomsLayout.setVisibility(View.VISIBLE);
                    // When tags are present they are rebuilt as chips; otherwise old chips from a
                    // recycled row are removed.
                    if (room.getRoom_tag_names() != null && room.getRoom_tag_names().length > 0) {
                        fillTags(holder.typeTags, room.getRoom_tag_names());
                    } else {
                        holder.typeTags.removeAllViews();
                    }
                    holder.roomNum.setText(room.getUser_num() + "");
                }
            }


            // Each avatar tap logs an analytics event through MobclickAgent, then opens the user's
            // details page with a UserForm carrying the user id.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Map<String, String> labels = new HashMap<String, String>();
                    labels.put("src", "");
                    MobclickAgent.onEvent(context, "", labels);

                    UserForm form = new UserForm();
                    form.user_id = room.getUser_id();
                    roomPresenter.getController().openPage(DetailsActivity.class, form);
                }
            });
            // In the paired layout, the left avatar opens the room owner, the same user id as the
            // single-layout avatar.
            holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, String> labels = new HashMap<String, String>();
                    labels.put("src", "");
                    MobclickAgent.onEvent(context, "", labels);

                    UserForm form = new UserForm();
                    form.user_id = room.getUser_id();
                    roomPresenter.getController().openPage(DetailsActivity.class, form);
                }
            });
            // The right avatar opens the other user. With no other user, the event is still logged
            // but no page opens.
            holder.rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, String> labels = new HashMap<String, String>();
                    labels.put("src", "");
                    MobclickAgent.onEvent(context, "", labels);

                    UserForm form = new UserForm();

                    if (room.getOther_user() != null) {
                        form.user_id = room.getOther_user().getOther_user_id();
                        roomPresenter.getController().openPage(DetailsActivity.class, form);
                    }

                }
            });

            // Opens the room through the presenter with the room id, owner id and channel name,
            // passing a blank value where confirmAndJoin passes the dialog input.
            holder.goRoomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomPresenter.openRoom(room.getId(), room.getUser_id(), "",room.getChannel_name());
                }
            });
        }

    }

    /**
     * Holds the views of both layouts. bindRoomItem toggles onceLayout and onceCpLayout so only
     * one of them shows.
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView roomName;
        TextView onlineCount;
        TextView createTime;
        TextView roomNum;
        ImageView lockIcon;
        ImageView redPacketIcon;
        ImageView lockIconCp;
        ImageView redPacketIconCp;
        View goRoomLayout;
        View gameRoomsLayout;
        FlowLayout typeTags;
        RelativeLayout onceLayout, onceCpLayout;
        CircleImageView rightAvatar, leftAvatar;
        TextView roomNameCp, roomNumCp;

        public RoomViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(com.yuewan.main.R.id.iv_user_avatar);
            roomName = (TextView) view.findViewById(com.yuewan.main.R.id.txt_room_name);
            onlineCount = (TextView) view.findViewById(com.yuewan.main.R.id.txt_online_nums);
            createTime = (TextView) view.findViewById(com.yuewan.main.R.id.txt_create_room_timer);
            roomNum = (TextView) view.findViewById(com.yuewan.main.R.id.txt_room_nums);
            lockIcon = (ImageView) view.findViewById(com.yuewan.main.R.id.icon_room_lock);
            redPacketIcon = (ImageView) view.findViewById(com.yuewan.main.R.id.icon_room_redpacket);
            goRoomLayout = view.findViewById(com.yuewan.main.R.id.layout_go_room);
            gameRoomsLayout = view.findViewById(com.yuewan.main.R.id.ll_rooms_game);
            typeTags = (FlowLayout) view.findViewById(com.yuewan.main.R.id.flow_layout_type);



            onceLayout = (RelativeLayout) view.findViewById(com.yuewan.main.R.id.rl_item_room_once);
            onceCpLayout = (RelativeLayout) view.findViewById(com.yuewan.main.R.id.rl_item_room_once_cp);
            lockIconCp = (ImageView) view.findViewById(com.yuewan.main.R.id.icon_room_lock_cp);
            redPacketIconCp = (ImageView) view.findViewById(com.yuewan.main.R.id.icon_room_redpacket_cp);
            rightAvatar = (CircleImageView) view.findViewById(com.yuewan.main.R.id.iv_user_avatar_right);
            leftAvatar = (CircleImageView) view.findViewById(com.yuewan.main.R.id.iv_user_avatar_left);
            roomNameCp = (TextView) view.findViewById(com.yuewan.main.R.id.txt_room_name_cp);
            roomNumCp = (TextView) view.findViewById(com.yuewan.main.R.id.txt_room_nums_cp);
        }
    }


    private void fillTags(FlowLayout flowLayout, String[] tags) {
        flowLayout.removeAllViews();
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                ViewGroup.MarginLayoutParams tagParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) ScreenUtil.dipToPx(context, 20.0F));
                tagParams.setMargins(0, 0, 10, 0);
                TextView textView = new TextView(context);
                textView.setPadding(15, 0, 15, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setText(tags[i]);
                textView.setId(i);
                textView.setGravity(Gravity.CENTER);
                textView.setLines(1);
                // One random index picks both the text color and the background, keeping the pair
                // from the same slot. As a result, a tag's look can change every time the row is
                // rebound.
                int index = ScreenUtil.randomInt(0, 4);
                textView.setTextColor(colors[index]);
                textView.setBackgroundResource(backgrounds[index]);
                flowLayout.addView(textView, tagParams);
            }

        }
    }


    /**
     * Shows a DialogHelper dialog. When it returns input, the room is opened with that input as
     * the third openRoom argument; null input makes the presenter show an error instead. Confirm
     * and cancel do nothing.
     */
    private void confirmAndJoin(final int roomId, final int userId, final String channelName) {
        DialogHelper.getInstance().showDialog(context, "", "", "", 0, "", "", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onInput(Object data) {
                if (data != null) {
                    roomPresenter.openRoom(roomId, userId, (String) data,channelName);
                } else {
                    roomPresenter.showError("");
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }
}
