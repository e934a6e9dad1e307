/*
 * Adds nothing to CountdownTimer but its own listener type; a seat countdown is built from a seat
 * id, duration and tick interval.
 */
package com.app.chatRoom.theme;

import com.app.yuewangame.widget.CountdownTimer;

/**
 * The CP room's seat game-effect countdown.
 */
public class SeatAnimator extends CountdownTimer {

    /**
     * Empty: all callbacks come from SeatTimerCallback; it only narrows what the constructor
     * accepts.
     */
    public interface OnCountdownTickListener extends SeatTimerCallback {
    }

    public SeatAnimator(int seatId, long millisInFuture, long countDownInterval, OnCountdownTickListener listener) {
        super(seatId, millisInFuture, countDownInterval, listener);
    }
}
