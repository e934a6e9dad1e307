package com.app.chatRoom;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.app.activity.YWBaseActivity;

/**
 * Opened from the rooms; nothing in the tree says what it shows, so it opens empty.
 */
public class RoomGiftActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
