/*
 * Keeps a list of live activities so they can all be finished together. The first addActivity
 * registers application lifecycle callbacks, and these drop each activity from the list when it is
 * destroyed. finishAllActivity finishes every listed activity that is not already finishing and
 * then empties the list.
 */
package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities registered here are all finished together by finishAllActivity().
 */
public class ActivityManager {
	private static ActivityManager instance = null;

	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Guards the one-time registration, so later addActivity calls do not register the callbacks
	 * again.
	 */
	private boolean callbacksRegistered = false;

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!callbacksRegistered) {
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity a, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity a) {
				}

				@Override
				public void onActivityResumed(Activity a) {
				}

				@Override
				public void onActivityPaused(Activity a) {
				}

				@Override
				public void onActivityStopped(Activity a) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity a) {
					activities.remove(a);
				}
			});
			callbacksRegistered = true;
		}
		// Adding the same activity twice still keeps only one entry.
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
		// The list is emptied at once instead of waiting for each onActivityDestroyed.
		activities.clear();
	}
}
