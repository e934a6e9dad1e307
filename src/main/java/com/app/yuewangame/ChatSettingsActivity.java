package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.GroupChatP;
import com.yuewan.main.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天设置: opened from the chat's menu with the chat's info; the tree holds no more of its content.
 * The chat it was opened from hears when it closes (ChatActivity then resets its unread count).
 */
public class ChatSettingsActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_blank);
        super.onCreateContent(savedInstanceState);
        GroupChatP chat = (GroupChatP) getParam();
        if (chat != null && chat.getUser() != null) {
            setTitle(chat.getUser().getNickname());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(this);
        super.onDestroy();
    }
}
