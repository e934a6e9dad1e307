/*
 * Keeps its own list of LiveUserB and shows each nickname in a padded TextView. Paging requests go
 * to LiveRoomPresenter2, and the pages come back through setData. What a tap does is fixed on each
 * row when it is drawn, from roomSrc and the manager flag. A setManager call therefore reaches
 * only rows drawn after it, for example after the next notify.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.presenter.LiveRoomPresenter2;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.bean.LiveUserB;

import java.util.ArrayList;
import java.util.List;

/**
 * The users in a room, page by page, by nickname; a manager can remove a user with a tap, and in
 * the list opened for a seat (room_src 1) a tap places the user on it.
 */
public class UserListAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private final LiveRoomPresenter2 presenter;
    private final int roomSrc;
    private final List<LiveUserB> users = new ArrayList<>();
    private boolean manager;

    public UserListAdapter(Context context, ListView listView, LiveRoomPresenter2 presenter, int roomSrc) {
        this.context = context;
        this.listView = listView;
        this.presenter = presenter;
        this.roomSrc = roomSrc;
    }

    public void loadFirstPage() {
        presenter.requestLiveUsers();
    }

    public void loadNextPage() {
        presenter.loadMoreLiveUsers();
    }

    public void clearData() {
        users.clear();
        notifyDataSetChanged();
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    /**
     * A search result replaces the rows; otherwise the first page replaces them and later pages
     * are appended.
     */
    public void setData(LiveUserP page, boolean searching) {
        // For example, page 1 with 20 users gives 20 rows and page 2 with 20 more gives 40. A
        // search result of 3 users gives 3 rows, whatever its page number.
        if (searching || page.getCurrent_page() <= 1) {
            users.clear();
        }
        // A page without users still clears the rows when it is page 1 or a search, leaving the
        // list empty.
        if (page.getUsers() != null) {
            users.addAll(page.getUsers());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(40, 40, 40, 40);
        final LiveUserB user = users.get(position);
        row.setText(user.getNickname());
        // roomSrc 1 takes precedence over the manager flag, so there a tap always seats the user.
        // Otherwise managers get removal and everyone else gets a null listener, which also drops
        // any listener the reused row had.
        row.setOnClickListener(roomSrc == 1 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.upSeat(user.getId());
            }
        } : manager ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.kickUser(user.getId(), roomSrc);
            }
        } : null);
        return row;
    }
}
