/*
 * Shows the app settings by placing a SettingFragment in the window's root content container right
 * after setting the layout; commitAllowingStateLoss commits even if state was already saved.
 */
package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.SettingFragment;
import com.yuewan.main.R;

/**
 * @ClassName: SettingActivity
 * @PackageName: com.app.yuewangame
 * @Description: 应用设置
 */
public class SettingActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingFragment()).commitAllowingStateLoss();
        super.onCreateContent(savedInstanceState);
    }
}
