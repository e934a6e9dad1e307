package com.app.utils;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * A count-down on the main thread: onStart now, onTick each second, onFinish at the end (only
 * while the activity is still there).
 */
public class TimerUtils {

    public interface TimerCallback {
        void onStart();

        void onTick();

        void onFinish();
    }

    public static void start(final Activity activity, long millis, final TimerCallback callback) {
        callback.onStart();
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!activity.isFinishing())
                    callback.onTick();
            }

            @Override
            public void onFinish() {
                if (!activity.isFinishing())
                    callback.onFinish();
            }
        }.start();
    }

    public static void schedule(Activity activity, long millis, TimerCallback callback) {
        start(activity, millis, callback);
    }
}
