/*
 * Lists IM conversations, one row per EMConversation, copied in through setConversations. Each row
 * reads the conversation's last message for the peer's name, avatar, preview and time. For a
 * received message these are the sender's attributes, and for a sent one the receiver's. A tap
 * builds a MessageChatForm and routes to the chat through AppController's function router. A long
 * press asks for confirmation, then has ConversationPresenter delete the conversation by id.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.dialog.ConfirmDialog;
import com.app.form.MessageChatForm;
import com.app.mvp.ImageLoader;
import com.app.utils.AppUtils;
import com.app.yuewangame.iview.ConversationView;
import com.app.yuewangame.presenter.ConversationPresenter;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会话列表: one row per IM conversation; a tap opens the chat, a long press offers to delete it.
 */
public class ConversationAdapter extends BaseAdapter {

    private Context context;
    private ConversationView view;
    private ConversationPresenter presenter;
    private List<EMConversation> conversations = new ArrayList<>();
    private ImageLoader imageLoader = new ImageLoader(0);

    public ConversationAdapter(Context context, ConversationView view, ConversationPresenter presenter) {
        this.context = context;
        this.view = view;
        this.presenter = presenter;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show. A
     * null argument empties the adapter.
     */
    public void setConversations(List<EMConversation> conversations) {
        this.conversations.clear();
        if (conversations != null) {
            this.conversations.addAll(conversations);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_conversation, parent, false);
        }
        final EMConversation conversation = conversations.get(position);
        // Every value shown in the row is taken from this last message.
        EMMessage last = conversation.getLastMessage();
        boolean received = last.direct() == EMMessage.Direct.RECEIVE;
        // A received message reads chat_from_nick_name and a sent one reads chat_to_nick_name.
        // When the attribute is missing, the conversation id is used as the name.
        final String nickname = last.getStringAttribute(received ? "chat_from_nick_name" : "chat_to_nick_name", conversation.conversationId());
        final String avatar = last.getStringAttribute(received ? "chat_from_avatar" : "chat_to_avatar", "");
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.img_yw_conversation_avatar);
        TextView nameText = (TextView) convertView.findViewById(R.id.txt_yw_conversation_name);
        TextView messageText = (TextView) convertView.findViewById(R.id.txt_yw_conversation_message);
        TextView timeText = (TextView) convertView.findViewById(R.id.txt_yw_conversation_time);
        TextView unreadText = (TextView) convertView.findViewById(R.id.txt_yw_conversation_unread);
        imageLoader.display(avatar, avatarView);
        nameText.setText(nickname);
        // Only text messages get a preview. Every other type shows an empty line.
        messageText.setText(last.getType() == EMMessage.Type.TXT ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
        timeText.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
        int unread = conversation.getUnreadMsgCount();
        // The count text is set even when hidden, so a recycled row never keeps a stale number.
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText(String.valueOf(unread));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageChatForm form = new MessageChatForm();
                // The conversation id serves as the peer's user id for the chat screen.
                form.toUserId = conversation.conversationId();
                form.toNickName = nickname;
                form.toUserAvatar = avatar;
                AppController.getInstance().getFunctionRouter().goChatMessage(form);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion happens only in onConfirm. Dismissing the dialog leaves the
                // conversation in place.
                AppUtils.showConfirm(context, nickname, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        presenter.deleteConversation(conversation.conversationId());
                    }
                });
                // Returning true consumes the long press, so the row's click does not also open
                // the chat.
                return true;
            }
        });
        return convertView;
    }
}
