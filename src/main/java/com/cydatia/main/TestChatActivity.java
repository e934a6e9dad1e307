/*
 * Test screen for sending a plain text chat message and logging every message event from the chat
 * manager. The listener is added in onCreate and removed in onDestroy, so events are logged for
 * the whole life of the activity. Sending builds a text message from the two input fields and
 * hands it to the chat manager.
 */
package com.cydatia.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.util.SharedPrefsHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.yuewan.main.R;

import java.util.List;

public class TestChatActivity extends FragmentActivity {

    private EditText userNameEdit;
    private EditText messageEdit;
    private Button sendButton;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EMClient.getInstance().chatManager().addMessageListener(chatListener);
        setContentView(R.layout.activity_testchat);
        initViews();
        // Prefills the recipient with the "name" value that TestLoginActivity stores after a
        // successful login, which is the last logged-in account.
        restoreSavedLogin();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChatMessage();
            }
        });

    }


    @SuppressLint("WrongConstant")
    private void initViews() {
        userNameEdit = findView(R.id.user_name);
        messageEdit = findView(R.id.edt_txtmessage);
        sendButton = findView(R.id.btn_send);
    }

    /**
     * Generic lookup that casts to whatever type the caller assigns it to; a view of a different
     * type fails with ClassCastException at that assignment.
     */
    private <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }



    private void restoreSavedLogin() {
        String name = SharedPrefsHelper.getInstance().getString("name");
        if (!TextUtils.isEmpty(name)) {
            userNameEdit.setText(name);
        }
    }

    private void sendChatMessage() {
        // Neither field is checked, so an empty recipient or body is passed to
        // createTxtSendMessage unchanged.
        String toChatUsername = userNameEdit.getText().toString();//对方账号
        //创建一条文本消息，content ：消息体
        EMMessage message = EMMessage.createTxtSendMessage(messageEdit.getText().toString(), toChatUsername);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * All log lines go to the "sz" tag at info level.
     */
    private void logMessage(String message) {
        Log.i("sz", message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();//需要调用以下方法
        // Removing the listener here pairs with the add in onCreate and stops callbacks into a
        // destroyed activity.
        EMClient.getInstance().chatManager().removeMessageListener(chatListener);
    }

    /**
     * Each callback writes one log line per message: the event name, then getUserName, then the
     * message's toString. onMessageChanged also appends the change object.
     */
    private EMMessageListener chatListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            for (EMMessage item : list) {
                logMessage("onMessageReceived " + item.getUserName() + "==" + item.toString());
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            for (EMMessage item : list) {
                logMessage("onCmdMessageReceived " + item.getUserName() + "==" + item.toString());
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
            for (EMMessage item : list) {
                logMessage("onMessageRead " + item.getUserName() + "==" + item.toString());
            }
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
            for (EMMessage item : list) {
                logMessage("onMessageDelivered " + item.getUserName() + "==" + item.toString());
            }
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            for (EMMessage item : list) {
                logMessage("onMessageRecalled " + item.getUserName() + "==" + item.toString());
            }
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
            logMessage("onMessageChanged " + emMessage.getUserName() + "==" + emMessage.toString() + "==" + o.toString());
        }
    };

}
