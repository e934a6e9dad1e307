/*
 * Hosts MessageFragment in the window's content container, and the commit goes through even if
 * state was already saved.
 */
package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.MessageFragment;
import com.yuewan.main.R;

public class MessageInfoActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MessageFragment()).commitAllowingStateLoss();
        super.onCreateContent(savedInstanceState);
    }
}
