/*
 * Adapter for a chat list with two sections: string notices first, then the EMMessages of one
 * conversation. Positions below notices.size() are notices, and the rest index dataList offset by
 * that size. setChatTarget loads the conversation from the Hyphenate chat manager. refresh,
 * clearUnread and refreshItem reload it whole, while addMessage and addNotice append. Message rows
 * pick the left or right bubble by direction and show text, an image or a voice length. One
 * MediaPlayer is shared by all voice rows, and release clears both lists and frees it.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mvp.ImageLoader;
import com.app.yuewangame.iview.IChatView;
import com.app.yuewangame.presenter.ChatPresenter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.yuewan.main.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天消息列表: the notices, then the messages of the conversation with the chat target, each on
 * its side (received left, sent right).
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Handed along with a game invite's answer.
     */
    public interface GameCallback {
    }

    /**
     * A message shown in the list.
     */
    public static class MessageItem {
        private String messageId;

        public MessageItem(String messageId) {
            this.messageId = messageId;
        }

        public String getMessageId() {
            return messageId;
        }
    }

    private Context context;
    private IChatView view;
    private ChatPresenter presenter;
    private ListView listView;
    private String chatTarget;
    /**
     * Selects white message text when true and black otherwise. The setter redraws the list.
     */
    private boolean cpMode;
    private GameCallback gameCallback;
    private List<String> notices = new ArrayList<>();
    private List<EMMessage> dataList = new ArrayList<>();
    /**
     * Ids of game-invite messages recorded through markGameHandled.
     */
    private Set<String> handledGames = new HashSet<>();
    private ImageLoader imageLoader = new ImageLoader(0);
    /**
     * At most one clip plays at a time, because play releases the previous player before creating
     * a new one.
     */
    private MediaPlayer player;

    public ChatAdapter(Context context, IChatView view, ChatPresenter presenter, ListView listView) {
        this.context = context;
        this.view = view;
        this.presenter = presenter;
        this.listView = listView;
    }

    /**
     * Setting the target reloads the list at once.
     */
    public void setChatTarget(String chatTarget) {
        this.chatTarget = chatTarget;
        refresh();
    }

    public void setCpMode(boolean cpMode) {
        this.cpMode = cpMode;
        notifyDataSetChanged();
    }

    public void setGameCallback(GameCallback gameCallback) {
        this.gameCallback = gameCallback;
    }

    public void markGameHandled(String messageId) {
        handledGames.add(messageId);
    }

    /**
     * Reloads the messages of the chat target's conversation.
     */
    public void refresh() {
        // Only messages are cleared here; notices stay. A null target or a missing conversation
        // leaves dataList empty.
        dataList.clear();
        if (chatTarget != null) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatTarget);
            if (conversation != null) {
                dataList.addAll(conversation.getAllMessages());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reloads and shows the newest message.
     */
    public void clearUnread() {
        refresh();
        // The last row is getCount() - 1, which counts notices as well as messages.
        listView.setSelection(getCount() - 1);
    }

    public void refreshItem(int pos) {
        refresh();
        // A negative position reloads without scrolling.
        if (pos >= 0) {
            listView.setSelection(pos);
        }
    }

    public void addMessage(EMMessage message) {
        // contains compares with equals, so a message already listed is not added twice. The list
        // is still redrawn.
        if (!dataList.contains(message)) {
            dataList.add(message);
        }
        notifyDataSetChanged();
    }

    public void addNotice(String notice) {
        notices.add(notice);
        notifyDataSetChanged();
    }

    public void clearMessages() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops data and the player, and releases the callback. No redraw is triggered here.
     */
    public void release() {
        dataList.clear();
        notices.clear();
        gameCallback = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public List<EMMessage> getDataList() {
        return dataList;
    }

    public EMMessage getLastMessage() {
        // Returns null when there are no messages. Notices are never returned.
        return dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
    }

    /**
     * A snapshot of message ids in list order. Later changes to dataList do not affect it.
     */
    public List<MessageItem> getMessageItems() {
        List<MessageItem> items = new ArrayList<>();
        for (EMMessage message : dataList) {
            items.add(new MessageItem(message.getMsgId()));
        }
        return items;
    }

    @Override
    public int getCount() {
        return notices.size() + dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Example with 2 notices: position 1 is notices[1] and position 2 is dataList[0].
        return position < notices.size() ? notices.get(position) : dataList.get(position - notices.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_chat_message, parent, false);
        }
        TextView noticeText = (TextView) convertView.findViewById(R.id.txt_yw_chat_notice);
        View leftLayout = convertView.findViewById(R.id.ll_yw_chat_left);
        View rightLayout = convertView.findViewById(R.id.ll_yw_chat_right);
        // A notice row hides both bubbles and returns early, so none of the message binding below
        // runs for it.
        if (position < notices.size()) {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(notices.get(position));
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            return convertView;
        }
        noticeText.setVisibility(View.GONE);
        final EMMessage message = dataList.get(position - notices.size());
        // Received messages use the left bubble. Every other direction uses the right one.
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        leftLayout.setVisibility(received ? View.VISIBLE : View.GONE);
        rightLayout.setVisibility(received ? View.GONE : View.VISIBLE);
        ImageView avatar = (ImageView) convertView.findViewById(received ? R.id.img_yw_chat_left_avatar : R.id.img_yw_chat_right_avatar);
        TextView content = (TextView) convertView.findViewById(received ? R.id.txt_yw_chat_left_content : R.id.txt_yw_chat_right_content);
        ImageView image = (ImageView) convertView.findViewById(received ? R.id.img_yw_chat_left_image : R.id.img_yw_chat_right_image);

        // Sender avatar and nickname come from message attributes and default to "" when absent.
        final String avatarUrl = message.getStringAttribute("chat_from_avatar", "");
        final String nickname = message.getStringAttribute("chat_from_nick_name", "");
        imageLoader.display(avatarUrl, avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.openAvatar(avatarUrl, nickname);
            }
        });
        content.setTextColor(cpMode ? Color.WHITE : Color.BLACK);
        // Image and text visibility are reset first, because a recycled row may still carry the
        // state of another message type.
        image.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        if (message.getType() == EMMessage.Type.TXT) {
            content.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            // The local file is preferred, and the remote URL is used only when no local path is
            // set.
            String url = TextUtils.isEmpty(body.getLocalUrl()) ? body.getRemoteUrl() : body.getLocalUrl();
            content.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            imageLoader.display(url, image);
        } else if (message.getType() == EMMessage.Type.VOICE) {
            final EMVoiceMessageBody voice = (EMVoiceMessageBody) message.getBody();
            // Shows the length followed by a double-quote mark, so 5 becomes 5".
            content.setText(voice.getLength() + "\"");
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(voice.getLocalUrl());
                }
            });
            // Returns early so the play listener set just above is kept. Every other type falls
            // through and clears the listener, because a recycled row may carry one from a voice
            // message.
            return convertView;
        } else {
            content.setText("");
        }
        content.setOnClickListener(null);
        return convertView;
    }

    /** Plays a voice message's clip (a tap on it), stopping the one playing. */
    private void play(String path) {
        // The previous clip is released before a new player is made, which stops it.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            view.showToast(e.getMessage());
        }
    }
}
