/*
 * Lists a room's managers as padded TextViews reading the nickname, two spaces, then the user_id.
 * It reuses a handed-back row when that row is a TextView. Drawing reads only the managers list,
 * so the list's owner changes it and then calls reset or a notify.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.chatRoom.presenter.RoomManagerPresenter;
import com.app.model.protocol.bean.RManagerB;

import java.util.List;

/**
 * Rows of a room's managers: name and id.
 */
public class RoomManagerAdapter extends BaseAdapter {

    private final List<RManagerB> managers;
    private final Context context;
    private final RoomManagerPresenter presenter;
    private final int roomId;

    public RoomManagerAdapter(List<RManagerB> managers, Context context, RoomManagerPresenter presenter, int roomId) {
        this.managers = managers;
        this.context = context;
        this.presenter = presenter;
        this.roomId = roomId;
    }

    /**
     * Drops the rows drawn so far; they are drawn again from the list on the next change.
     */
    public void reset() {
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return managers.size();
    }

    @Override
    public Object getItem(int position) {
        return managers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with a manager when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row here is a TextView, so any handed-back row is reused. Padding and text are set
        // on every call, so nothing stale from its last use remains.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(40, 40, 40, 40);
        RManagerB manager = managers.get(position);
        row.setText(manager.getNickname() + "  " + manager.getUser_id());
        return row;
    }
}
