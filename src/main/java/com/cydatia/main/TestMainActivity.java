/*
 * Launcher screen for the test flows: each button starts one activity, covering registration,
 * login, the contact test screen, text chat, conversations, contacts, a direct chat and voice call
 * requests. Two buttons apply logic before starting: the chat button checks for an existing login
 * session, and the direct-chat button supplies a default user id.
 */
package com.cydatia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.yuewan.main.R;

public class TestMainActivity extends Activity{

    private Button registButton;
    private Button loginButton;
    private Button chatButton;
    private Button sendMessageButton;
    private Button toChatButton;
    private Button conversationButton;
    private Button contactButton;
    private Button callVoiceButton;
    private EditText chatUserNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testmain);
        // Every view is looked up before any listener is set; an id missing from activity_testmain
        // would yield null and fail at its setOnClickListener call.
        registButton = (Button) findViewById(R.id.btn_regist);
        loginButton = (Button) findViewById(R.id.btn_login);
        chatButton = (Button) findViewById(R.id.btn_chat);
        sendMessageButton = (Button) findViewById(R.id.btn_senmessage);
        conversationButton = (Button) findViewById(R.id.btn_conversation);
        contactButton = (Button) findViewById(R.id.btn_contact);
        toChatButton = (Button) findViewById(R.id.btn_tochat);
        callVoiceButton = (Button) findViewById(R.id.btn_callvoice);
        chatUserNameEdit = (EditText) findViewById(R.id.chat_user_name);
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TestRegistActivity is in the same package, so no import is needed.
                startActivity(new Intent(TestMainActivity.this, TestRegistActivity.class));

            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TestMainActivity.this, TestLoginActivity.class));

            }
        });

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a stored session the user goes straight to TestEasaChatActivity. Otherwise
                // TestLoginActivity opens first, and its success path opens that same screen.
                if(EMClient.getInstance().isLoggedInBefore())
                    startActivity(new Intent(TestMainActivity.this, TestEasaChatActivity.class));
                 else
                    startActivity(new Intent(TestMainActivity.this, TestLoginActivity.class));

            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TestMainActivity.this, TestChatActivity.class));

            }
        });
        conversationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TestMainActivity.this, ConversationActivity.class));

            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TestMainActivity.this, ContactActivity.class));

            }
        });

        toChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field falls back to the fixed id 456456456; any typed text, e.g. "abc",
                // is passed unchanged.
                String userName = chatUserNameEdit.getText().toString();
                userName = TextUtils.isEmpty(userName)?"456456456":userName;
                // ChatActivity receives the chosen name under the "userId" extra key.
                startActivity(new Intent(TestMainActivity.this, ChatActivity.class).putExtra("userId",userName));

            }
        });
        callVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TestMainActivity.this, RequestCallActivity.class));

            }
        });
    }

    /**
     * Returning true makes the inflated main menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
