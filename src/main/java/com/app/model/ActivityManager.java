package com.app.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities registered here are all finished together by finishAllActivity().
 */
public class ActivityManager {
	private static ActivityManager instance = null;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
