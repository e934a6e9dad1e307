/*
 * Reads every IM conversation from the EMClient chat manager and drops those without a last
 * message. It sorts the rest by last message time and hands them to the view, together with
 * whether any has unread messages. Deleting a conversation goes through the same chat manager and
 * then reloads the whole list. Notices come from two independent controller requests, the system
 * notices and the commons config, and each is shown only on success.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.ConversationView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表: the IM conversations, newest first, and the notices shown above them.
 */
public class ConversationPresenter extends BasePresenter {

    private ConversationView view;
    private GroupChatController controller;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        controller = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void loadConversations() {
        List<EMConversation> conversations = new ArrayList<>();
        boolean hasUnread = false;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Skipping conversations with no last message also keeps the comparator below from
            // reading a null message.
            if (conversation.getLastMessage() == null) {
                continue;
            }
            conversations.add(conversation);
            if (conversation.getUnreadMsgCount() > 0) {
                hasUnread = true;
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // Returns -1 when a is newer, so the newest conversation comes first; equal times
                // compare as 0.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        view.showConversations(conversations);
        // True if any listed conversation has an unread count above 0; set after the list is
        // shown.
        view.setHasUnread(hasUnread);
    }

    /** Deletes a conversation with its messages, then shows the list again. */
    public void deleteConversation(String id) {
        EMClient.getInstance().chatManager().deleteConversation(id, true);
        loadConversations();
    }

    public void loadNotices() {
        controller.getSysNotify(null, 1, new DataCallback<SysnotifyChatP>() {
            @Override
            public void dataCallback(SysnotifyChatP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.showSysNotify(p);
                }
            }
        });
        // Sent right after the notice request without waiting for it, so the two answers can
        // arrive in either order.
        controller.getCommonsConfig(new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.showCommonsResult(p);
                }
            }
        });
    }
}
