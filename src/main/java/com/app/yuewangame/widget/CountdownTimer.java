/*
 * Wraps Android's CountDownTimer and forwards each tick and the finish to the given callback,
 * which must not be null; the timer starts inside the constructor, so cancel is the only control
 * left to the owner.
 */
package com.app.yuewangame.widget;

import android.os.CountDownTimer;

/**
 * A seat's game-effect countdown; it starts as soon as it is created.
 */
public class CountdownTimer {

    public interface SeatTimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CountDownTimer timer;

    public CountdownTimer(int seatId, long millisInFuture, long countDownInterval, final SeatTimerCallback callback) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
