/*
 * Shows the voice room's chat lines, each a LiveSeatB carrying a nickname and message text, and
 * passes a tapped line to RoomView.onSeatClicked. The message list is the caller's own list:
 * addMessage, addMessages and clear change it in place and then redraw.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.ImageLoader;
import com.app.yuewangame.iview.RoomView;
import com.yuewan.main.R;

import java.util.List;

/**
 * Chat lines of the voice room; tapping a line opens that user's seat menu.
 */
public class MessageAdapter extends BaseAdapter {

    private List<LiveSeatB> messages;
    private RoomView roomView;
    private ImageLoader imageLoader;
    private Context context;

    public MessageAdapter(List<LiveSeatB> messages, RoomView roomView, ImageLoader imageLoader, Context context) {
        this.messages = messages;
        this.roomView = roomView;
        this.imageLoader = imageLoader;
        this.context = context;
    }

    public void addMessage(LiveSeatB message) {
        // Each change is followed by notifyDataSetChanged, which the list view needs in order to
        // show new lines. A list changed without such a call is not redrawn until the next one.
        messages.add(message);
        notifyDataSetChanged();
    }

    public void addMessages(List<LiveSeatB> list) {
        // The incoming list must not be null, since addAll is called on it directly.
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveSeatB message = messages.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_topic_msg, parent, false);
        }
        TextView username = (TextView) convertView.findViewById(R.id.tv_username);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        username.setText(message.getNickname());
        content.setText(message.getLiveMsg());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lines whose user id is above 0 open the seat menu; other lines ignore the
                // tap.
                if (message.getUser_id() > 0) {
                    roomView.onSeatClicked(message);
                }
            }
        });
        return convertView;
    }
}
