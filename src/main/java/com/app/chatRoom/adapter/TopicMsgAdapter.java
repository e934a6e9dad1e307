/*
 * Renders a room's chat feed of LiveSeatB messages for a list view. getView picks a style from
 * msgType, then fills the nickname, the text or game-result images, the title icon and the medals.
 * It also wires a tap that reports the sender to the RoomEventListener and a long press that
 * copies plain chat text. Messages live in one list shared with the caller, changed in place;
 * addMessage drops the oldest entries once the list grows past 500.
 */
package com.app.chatRoom.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatRoom.pk.AvatarListUtils;
import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.ImageLoader;

import java.util.List;

public class TopicMsgAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor; every method below edits this same list.
     */
    private List<LiveSeatB> messages;
    private RoomEventListener listener;
    private Context context;
    private ImageLoader imageLoader;

    public TopicMsgAdapter(List<LiveSeatB> messages, RoomEventListener listener, ImageLoader imageLoader, Context context)
    {
        this.messages = messages;
        this.listener = listener;
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void addMessage(LiveSeatB msg)
    {
        // Example: with 501 messages the first 200 are removed, leaving 301, and the new one makes
        // 302.
        if (messages.size() > 500) messages.subList(0, 200).clear();
        messages.add(msg);
        notifyDataSetChanged();
    }

    public void setMessages(List<LiveSeatB> messages)
    {
        // Clears and refills the held list, so the instance given to the constructor stays the one
        // in use.
        if (this.messages != null && this.messages.size() > 0) {
            this.messages.clear();
        }
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public List<LiveSeatB> getMessages()
    {
        return messages;
    }

    public void appendMessages(List<LiveSeatB> messages)
    {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public void clearMessages()
    {
        this.messages.clear();
    }

    @Override
    public int getCount()
    {
        return messages.size() == 0 ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final LiveSeatB message = (LiveSeatB) getItem(position);
        TopicViewHolder viewHolder;
        // Builds a holder only for a new row; recycled rows reuse the holder stored in the tag, so
        // each style must reset what it changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_topic_msg, parent, false);
            viewHolder = new TopicViewHolder();
            viewHolder.username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.resultLayout = (LinearLayout) convertView.findViewById(R.id.view_result);
            viewHolder.medalIcon = (ImageView) convertView.findViewById(R.id.img_medal);
            viewHolder.segmentIcon = (ImageView) convertView.findViewById(R.id.img_segment);
            viewHolder.medalLayout = (LinearLayout) convertView.findViewById(R.id.ll_medal);
            viewHolder.contentLayout = convertView.findViewById(R.id.layout_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) convertView.getTag();
        }
        // 消息样式控制
        if (message.getMsgType() == 2) {
            applyGameStyle(message, viewHolder);
        } else if (message.getMsgType() == 1) {
            applyEnterStyle(message, viewHolder);
        } else if (message.getMsgType() == 3) {
            applySystemStyle(message, viewHolder);
        } else if (message.getMsgType() == 4) {
            applyNoticeStyle(message, viewHolder);
        } else if (message.getMsgType() == 5) {
            applyKickStyle(message, viewHolder);
        } else if (message.getMsgType() == 6) {
            applyJoinStyle(message, viewHolder);
        } else {
            applyDefaultStyle(message, viewHolder);
        }

        // 昵称
        if (!TextUtils.isEmpty(message.getNickname())) {
            // Runs after the style step, so a non-empty nickname replaces the blank set by the
            // system and notice styles. The kick style empties the message's own nickname, so that
            // row stays blank and the stored message keeps the change.
            viewHolder.username.setText(message.getNickname());
        } else {
            viewHolder.username.setText("");
        }

        // 内容
        if (message.getLiveMsg() != null && !TextUtils.isEmpty(message.getLiveMsg()) && message.getMsgType() != 2) {
            viewHolder.content.setText(message.getLiveMsg() + "");
        } else if (message.getMsgType() != 2) {
            viewHolder.content.setText("");
        }
        // Restores text and hides results for non-game rows, since a recycled row may last have
        // shown a game result.
        if (message.getMsgType() != 2) {
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.resultLayout.setVisibility(View.GONE);
        }
        // 称号 优先显示网络图片，没有则按名称显示本地图片
        if (!TextUtils.isEmpty(message.getSegment_image_small_url())) {
            imageLoader.displayImage(message.getSegment_image_small_url(), viewHolder.segmentIcon);
            viewHolder.segmentIcon.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(message.getSegment())) {
            viewHolder.segmentIcon.setVisibility(View.VISIBLE);
            viewHolder.segmentIcon.setImageResource(getDrawableId(message.getSegment()));
        } else {
            viewHolder.segmentIcon.setVisibility(View.GONE);
        }
        // 勋章 多个勋章的话显示多个图片，只有一个勋章有值的时候显示图片。都没有则不显示
        if (message.getMedal_image_urls() != null && message.getMedal_image_urls().size() > 0) {
            viewHolder.medalLayout.setVisibility(View.VISIBLE);
            AvatarListUtils.loadAvatarsCompact(context, viewHolder.medalLayout, message.getMedal_image_urls(), imageLoader);
        } else {
            viewHolder.medalLayout.setVisibility(View.GONE);
            // Removing all children and re-adding the icon leaves exactly one child, whatever an
            // earlier bind of this row put there.
            viewHolder.medalLayout.removeAllViews();
            viewHolder.medalLayout.addView(viewHolder.medalIcon);
            if (!TextUtils.isEmpty(message.getMedal_image_url())) {
                viewHolder.medalLayout.setVisibility(View.VISIBLE);
                viewHolder.medalIcon.setVisibility(View.VISIBLE);
                imageLoader.displayImage(message.getMedal_image_url(), viewHolder.medalIcon);
            } else {
                viewHolder.medalIcon.setVisibility(View.GONE);
            }
        }

        // Senders with user id 0 or 1 get no tap handler, and the handler is cleared so a recycled
        // row does not keep an old one.
        if (message.getUser_id() > 1) {
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    listener.onSeatSelected(message);
                }
            });
        } else {
            viewHolder.contentLayout.setOnClickListener(null);
        }

        // Copies only plain chat text (type 0) from a real sender with non-null text, and confirms
        // through the listener's toast.
        viewHolder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                if (message.getMsgType() == 0 && message.getUser_id() > 0 && message.getLiveMsg() != null) {
                    ClipboardManager clip = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(message.getLiveMsg());
                    listener.showToast("复制成功");
                }
                // Returns true in every case, so the long press is consumed even when nothing was
                // copied.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Resolves a drawable field by name through reflection. A missing field gives 0 (no
     * image).
     */
    public int getDrawableId(String name)
    {
        int staticId1 = 0;
        try {
            R.drawable mImageView = new R.drawable();
            // Looks up a public static field of R.drawable by name; a missing field or bad value
            // throws and is caught below.
            staticId1 = (Integer) R.drawable.class.getField(name).get(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
            // 按名称取不到时不显示图片
            staticId1 = 0;
        }
        return staticId1;
    }

    private void applyDefaultStyle(LiveSeatB B, TopicViewHolder viewHolder)
    {
        viewHolder.content.setTextColor(Color.WHITE);
        // System senders (user id 1 or less) get the topic colour for their name; others get one
        // line in semi-transparent white (alpha 0x88).
        if (B.getUser_id() <= 1) {
            viewHolder.username.setGravity(Gravity.TOP);
            viewHolder.username.setTextColor(context.getResources().getColor(R.color.color_live_topic));
        } else {
            viewHolder.username.setGravity(Gravity.TOP);
            viewHolder.username.setMaxLines(1);
            viewHolder.username.setTextColor(0x88ffffff);
        }
    }

    private void applySystemStyle(LiveSeatB B, TopicViewHolder viewHolder)
    {
        viewHolder.content.setTextColor(0xFFF1C762);
        viewHolder.username.setText("");
    }

    private void applyKickStyle(LiveSeatB B, TopicViewHolder viewHolder)
    {
        // Blanks the message's nickname itself, so the nickname step in getView also leaves the
        // name empty.
        B.setNickname("");
        viewHolder.content.setTextColor(0xFFFF7470);
        viewHolder.username.setText("");
    }

    private void applyNoticeStyle(LiveSeatB B, TopicViewHolder viewHolder)
    {
        viewHolder.content.setTextColor(0xFFC976E2);
        viewHolder.username.setText("");
    }

    private void applyEnterStyle(LiveSeatB B, TopicViewHolder viewHolder)
    {
        viewHolder.content.setTextColor(Color.WHITE);
        viewHolder.username.setTextColor(RuntimeData.getInstance().getContext().getResources().getColor(R.color.color_enter_room_name));

    }


    private void applyJoinStyle(LiveSeatB B, TopicViewHolder viewHolder)
    {
        viewHolder.content.setTextColor(0xFFE74144);
        viewHolder.username.setTextColor(RuntimeData.getInstance().getContext().getResources().getColor(R.color.color_enter_room_name));

    }

    private void applyGameStyle(LiveSeatB B, TopicViewHolder viewHolder)
    {
        viewHolder.username.setTextColor(0xFF8D8C91);
        viewHolder.content.setVisibility(View.GONE);
        viewHolder.resultLayout.setVisibility(View.VISIBLE);

        // Hides every result child first, then shows one child per result drawable id. Example:
        // three children and two results show children 0 and 1 and keep 2 hidden. The layout needs
        // at least as many ImageView children as results.
        if (B.getGameResult() != null && B.getGameResult().length > 0) {
            for (int i = 0; i < viewHolder.resultLayout.getChildCount(); i++) {
                viewHolder.resultLayout.getChildAt(i).setVisibility(View.GONE);
            }
            int[] temp = B.getGameResult();
            for (int i = 0; i < temp.length; i++) {
                ((ImageView) viewHolder.resultLayout.getChildAt(i)).setImageResource(temp[i]);
                viewHolder.resultLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Holds the row's views so recycled rows skip view lookups; stored in the row's tag by
     * getView.
     */
    class TopicViewHolder {
        private TextView username;
        private TextView content;
        private ImageView medalIcon;
        private ImageView segmentIcon;
        private LinearLayout resultLayout;
        private LinearLayout medalLayout;
        private View contentLayout;
    }
}
