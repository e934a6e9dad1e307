/*
 * Test screen for contact operations: it sends a friend request to the name typed in the friend
 * field and shows a toast for each contact event the contact manager reports. The contact listener
 * is installed in onCreate and cleared in onDestroy. Every callback posts its toast through
 * runOnUiThread.
 */
package com.cydatia.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.yuewan.main.R;

public class TestEasaChatActivity extends FragmentActivity {

    private EditText usernameEdit;
    private EditText friendNameEdit;
    private Button voiceButton;
    private Button videoButton;
    private Button addFriendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testmsguser);
        usernameEdit = (EditText) findViewById(R.id.edt_username);
        friendNameEdit = (EditText) findViewById(R.id.edt_freidusername);
        voiceButton = (Button) findViewById(R.id.btn_voice);
        videoButton = (Button) findViewById(R.id.btn_video);
        addFriendButton = (Button) findViewById(R.id.btn_addfreind);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 参数为要添加的好友的username和添加理由
                try {
                    // addContact throws HyphenateException on failure; the catch prints the stack
                    // trace and shows a toast with the exception message appended to 添加好友失败. The
                    // typed name is sent as is, along with a fixed reason string.
                    EMClient.getInstance().contactManager().addContact(friendNameEdit.getText().toString(), "我喜欢你");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Toast.makeText(getBaseContext(), "添加好友失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Installed after the views are wired; onDestroy passes null here to detach it.
        EMClient.getInstance().contactManager().setContactListener(contactListener);
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener before super.onDestroy stops contact callbacks from posting toasts
        // for an activity that is being torn down.
        EMClient.getInstance().contactManager().setContactListener(null);
        super.onDestroy();
    }

    /**
     * Each callback shows only the username; onContactInvited receives a reason but does not
     * display it.
     */
    private EMContactListener contactListener = new EMContactListener() {
        @Override
        public void onContactAdded(String username) {
            //增加了联系人时回调此方法
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "username  增加了联系人时回调此方法" + username, Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onContactDeleted(String username) {
            //被删除时回调此方法
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "username  被删除时回调此方法" + username, Toast.LENGTH_SHORT).show();
                }
            });

        }


        @Override
        public void onContactInvited(String username, String reason) {
            //收到好友邀请
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "username  收到好友邀请" + username, Toast.LENGTH_SHORT).show();
                }
            });


        }


        @Override
        public void onFriendRequestAccepted(String username) {
            //好友请求被同意
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "username  好友请求被同意" + username, Toast.LENGTH_SHORT).show();
                }
            });

        }


        @Override
        public void onFriendRequestDeclined(String username) {

            //好友请求被拒绝
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "username  好友请求被拒绝" + username, Toast.LENGTH_SHORT).show();
                }
            });

        }


    };
}
