/*
 * Declares an empty subclass, so all behavior comes from SimpleCoreActivity.
 */
package com.app.yuewangame;

import com.app.activity.SimpleCoreActivity;

public class LiveRoomActivity extends SimpleCoreActivity {

	
	
}
