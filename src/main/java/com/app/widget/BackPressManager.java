package com.app.widget;

import android.app.Activity;

/**
 * Answers whether the exit confirmation (request code 200) came back for a screen that is still
 * open, so the room may close.
 */
public class BackPressManager {
    private static BackPressManager instance;

    public static synchronized BackPressManager getInstance() {
        if (instance == null) {
            instance = new BackPressManager();
        }
        return instance;
    }

    public boolean check(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
