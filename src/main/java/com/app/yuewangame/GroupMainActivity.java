package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.yuewan.main.R;

/**
 * Smallest screen that opens: the tree holds no logic for it.
 */
public class GroupMainActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_blank);
        super.onCreateContent(savedInstanceState);
    }
}
