package com.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Steps an index round 0..max-1 at a fixed period and reports each step on the main thread,
 * until cancelled or the activity finishes.
 */
public class CycleTimer {

    public interface Callback {
        void onTick(int past, int max);
    }

    private final int max;
    private final Activity activity;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int past;
    private long period;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing())
                return;
            past = (past + 1) % max;
            callback.onTick(past, max);
            handler.postDelayed(this, period);
        }
    };

    public CycleTimer(int start, int max, Activity activity, Callback callback) {
        this.past = start;
        this.max = max;
        this.activity = activity;
        this.callback = callback;
    }

    /** First step after delay + period milliseconds, then one every period. */
    public void start(long delay, long period) {
        this.period = period;
        handler.removeCallbacks(tick);
        if (max > 0)
            handler.postDelayed(tick, delay + period);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
