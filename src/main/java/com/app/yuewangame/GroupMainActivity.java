package com.app.yuewangame;

import android.os.Bundle;

import com.app.form.MessageChatForm;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.util.LogUtil;
import com.app.yuewangame.iview.GroupChatView;
import com.app.yuewangame.presenter.ChatPresenter;
import com.app.yuewangame.presenter.GroupChatPresenter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 群聊: the chat screen in group mode. The router opens it with the group it joined on the server;
 * messages go to the server through GroupChatPresenter, then to the members through the chat SDK.
 */
public class GroupMainActivity extends ChatActivity implements GroupChatView {

    private GroupChatPresenter groupPresenter;

    @Override
    protected boolean isGroupMode() {
        return true;
    }

    @Override
    protected ChatPresenter getChatPresenter() {
        if (groupPresenter == null) {
            groupPresenter = new GroupChatPresenter(this);
        }
        return groupPresenter;
    }

    /** The chat's target is the group's chat id, shown under the group's name. */
    @Override
    public Object getParam() {
        MessageChatForm form = (MessageChatForm) super.getParam();
        GroupChatB group = form.getGroupChat();
        form.toUserId = group.getGroup_id();
        form.toNickName = group.getName();
        form.toUserAvatar = group.getAvatar_file_small_url();
        return form;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        final GroupChatB group = getChatForm().getGroupChat();
        groupPresenter.setGroup(group);
        groupPresenter.loadMemberInfo(group.getId());
        // the chat SDK's side of the join the router made on the server
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().joinGroup(group.getGroup_id());
                } catch (HyphenateException e) {
                    LogUtil.debug("XX", "群聊:" + e.toString());
                }
            }
        }).start();
    }

    @Override
    public void showMemberInfo(GroupChatP groupChatP) {
        if (groupChatP.getGroup_chat() != null) {
            setTitle(groupChatP.getGroup_chat().getName());
        }
    }

    @Override
    public void sendSuccess(String type, ChatMessageP message) {
        sendMessage(type, message);
    }
}
