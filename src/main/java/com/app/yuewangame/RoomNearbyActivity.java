/*
 * Hosts NearbyRoomFragment inside layout_nearby_content.
 */
package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.NearbyRoomFragment;
import com.yuewan.main.R;

/**
 * 附近: the host of NearbyRoomFragment (the users near the device, by distance).
 */
public class RoomNearbyActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_nearby);
        super.onCreateContent(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_nearby_content, new NearbyRoomFragment()).commit();
        }
    }
}
