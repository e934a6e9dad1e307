/*
 * Hosts a ConversationFragment under a 消息 title, with a back icon that finishes the activity, and
 * listens for incoming chat messages while it is in the foreground. Each received message goes to
 * ChatHelper's message handler, and then the fragment's list is refreshed on the UI thread. The
 * listener is registered in onResume and removed in onStop, so messages that arrive while the
 * activity is stopped do not trigger a refresh here.
 */
package com.cydatia.main;

import android.os.Bundle;
import android.view.View;

import com.app.activity.SimpleCoreActivity;
import com.app.hx.R;
import com.app.hx.helper.ChatHelper;
import com.app.yuewangame.fragment.ConversationFragment;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class ConversationActivity extends SimpleCoreActivity {



    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle("消息");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reuses a fragment restored by the fragment manager; only a missing one is created and
        // added.
        conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(com.yuewan.main.R.id.fragment_container);
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
            getSupportFragmentManager().beginTransaction().add(com.yuewan.main.R.id.fragment_container, conversationFragment).commit();
        }
    }


    ConversationFragment conversationFragment;



    @Override
    protected void onResume() {
        super.onResume();
        // Registration repeats on every resume, and the listener object already exists because it
        // is built in a field initializer.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }


    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            //收到消息
            for (EMMessage message : messages) {
                ChatHelper.getInstance().getMessageHandler().handleMessage(message);
            }
            // The toast and the fragment refresh touch views, so they are posted with
            // runOnUiThread, which runs them at once when already on the UI thread and queues them
            // there otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the batch size, e.g. "3" when three messages arrive together.
                    showToast(""+messages.size());
                    // The refresh is skipped when the fragment is detached or hidden, so only a
                    // visible list reloads.
                    if (conversationFragment.isAdded() && !conversationFragment.isHidden()) {
                        conversationFragment.refreshData();

                    }
                }
            });

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

}
