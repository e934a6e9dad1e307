/*
 * Shows hot rooms two to a row: each list item is a RoomGroupUIB, and getView binds its rooms into
 * a pair of side-by-side room cards. The onRefresh and onLoadMore hooks hand off to
 * RoomListPresenter's loadRooms and loadMore. dataChanged then copies the presenter's
 * getRoomGroups() into the adapter, and a tap on a card enters that room through the presenter.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.protocol.RoomGroupUIB;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.ImageLoader;
import com.app.widget.BaseListAdapter;
import com.app.yuewangame.presenter.RoomListPresenter;
import com.yuewan.main.R;

/**
 * 热门房间列表: one row holds the two rooms of a RoomGroupUIB (the presenter's getRoomGroups()).
 */
public class HotRoomAdapter extends BaseListAdapter<RoomGroupUIB> {

    private Context context;
    private RoomListPresenter presenter;
    private ImageLoader imageLoader = new ImageLoader(R.drawable.img_load_default);

    public HotRoomAdapter(Context context, ListView listView, RoomListPresenter presenter) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected void onRefresh() {
        presenter.loadRooms();
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
    }

    /** Shows the presenter's current rows. */
    public void dataChanged() {
        // Clearing first makes the adapter hold exactly the presenter's current groups, with
        // nothing left from the earlier set.
        clearData();
        addData(presenter.getRoomGroups());
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            // The row is built in code as a horizontal LinearLayout holding two inflated room
            // cards. Each card is 0 wide with weight 1, so the two split the row's width evenly.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            holder = new RowHolder();
            for (int i = 0; i < 2; i++) {
                View item = LayoutInflater.from(context).inflate(R.layout.item_room_list, row, false);
                row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                holder.items[i] = new RoomHolder(item);
            }
            // The holder is kept in the row's tag, so a recycled row finds its two cards without
            // calling findViewById again.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        RoomListB[] rooms = getItemData(position).getTwos();
        for (int i = 0; i < 2; i++) {
            // A group may carry null, one or two rooms, and a missing slot is bound with null. For
            // example, getTwos() of length 1 fills slot 0 and hides slot 1.
            bindRoom(holder.items[i], rooms != null && rooms.length > i ? rooms[i] : null);
        }
        return convertView;
    }

    private void bindRoom(RoomHolder holder, final RoomListB room) {
        if (room == null) {
            // INVISIBLE rather than GONE keeps the empty half's space, so a lone room stays half
            // width. The listener is cleared so a hidden card in a recycled row can't enter its
            // old room.
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(room.getAvatar_100x100_url())) {
            imageLoader.load(room.getAvatar_100x100_url(), holder.avatar, R.drawable.img_load_default);
        } else {
            // An empty URL sets the default image directly; otherwise a recycled card would keep
            // the previous room's avatar.
            holder.avatar.setImageResource(R.drawable.img_load_default);
        }
        holder.name.setText(!TextUtils.isEmpty(room.getName()) ? room.getName() : "");
        holder.userNum.setText(String.valueOf(room.getUser_num()));
        holder.lockIcon.setVisibility(room.isLock() ? View.VISIBLE : View.GONE);
        // The red packet mark shows only when the flag equals 1.
        holder.redPacketIcon.setVisibility(room.getHas_red_packet() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enterRoom(room.getId(), room.getUser_id(), "", room.getChannel_name());
            }
        });
    }

    private static class RowHolder {
        RoomHolder[] items = new RoomHolder[2];
    }

    private static class RoomHolder {
        View itemView;
        ImageView avatar;
        TextView name;
        TextView userNum;
        ImageView lockIcon;
        ImageView redPacketIcon;

        RoomHolder(View itemView) {
            this.itemView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            name = (TextView) itemView.findViewById(R.id.txt_room_name);
            userNum = (TextView) itemView.findViewById(R.id.txt_room_nums);
            lockIcon = (ImageView) itemView.findViewById(R.id.icon_room_lock);
            redPacketIcon = (ImageView) itemView.findViewById(R.id.icon_room_redpacket);
        }
    }
}
