package com.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs onStart now and onFinish after the delay, on the main thread; if the activity has
 * finished by then, onCancel instead.
 */
public class DelayTask {

    public interface DelayCallback {
        void onStart();

        void onCancel();

        void onFinish();
    }

    public static void start(final Activity activity, long delayMillis, final DelayCallback callback) {
        callback.onStart();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing())
                    callback.onCancel();
                else
                    callback.onFinish();
            }
        }, delayMillis);
    }
}
