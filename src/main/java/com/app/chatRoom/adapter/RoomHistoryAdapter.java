/*
 * Shows each visited room as a row inflated from item_room_list, with its avatar, name and user
 * count. RoomHistoryPresenter drives it twice over: isFirstPage decides whether setRooms replaces
 * or appends, and openRoom handles a tap. The list passed in is edited in place, so getRooms and
 * the caller see the same rows.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.RoomHistoryPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.ImageLoader;

import java.util.List;

/**
 * Rows of the visited rooms; a tap enters the room.
 */
public class RoomHistoryAdapter extends RecyclerView.Adapter<RoomHistoryAdapter.RoomHolder> {

    private final Context context;
    private final RoomHistoryPresenter presenter;
    private final List<RoomListB> rooms;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_load_default);

    public RoomHistoryAdapter(Context context, RoomHistoryPresenter presenter, List<RoomListB> rooms) {
        this.context = context;
        this.presenter = presenter;
        this.rooms = rooms;
    }

    public List<RoomListB> getRooms() {
        return rooms;
    }

    /**
     * On the first page the rows are replaced, later pages are appended.
     */
    public void setRooms(List<RoomListB> list) {
        // The page is asked of the presenter at call time, so the presenter must already reflect
        // the page just loaded. For example, a first page of 20 rooms leaves 20 rows, and a later
        // page of 20 then makes 40.
        if (presenter.isFirstPage()) {
            rooms.clear();
        }
        rooms.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.item_room_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        final RoomListB room = rooms.get(position);
        imageLoader.displayImage(room.getAvatar_small_url(), holder.avatar);
        holder.name.setText(room.getName());
        // String.valueOf turns the count into text. A bare int passed to setText would be read as
        // a string resource id.
        holder.online.setText(String.valueOf(room.getUser_num()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openRoom(room);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView online;

        RoomHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            name = (TextView) itemView.findViewById(R.id.txt_room_name);
            online = (TextView) itemView.findViewById(R.id.txt_online_nums);
        }
    }
}
