/*
 * Drives a WaveView's shift ratio from 0 to 1 once a second, forever, at a linear pace. A shift of
 * 1 draws the same wave as 0, so the loop shows no jump.
 */
package com.app.cydatia.widget.rocket;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Keeps a WaveView's waves moving between start() and stop().
 */
public class WaveController {
    private final WaveView waveView;
    private ObjectAnimator shiftAnimator;

    public WaveController(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        if (shiftAnimator == null) {
            // The property name reaches setWaveShiftRatio by reflection, so renaming that setter
            // breaks the animation.
            shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
            shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shiftAnimator.setDuration(1000);
            shiftAnimator.setInterpolator(new LinearInterpolator());
        }
        // The animator is built once and reused. Calling start() again while it runs leaves it
        // alone, and after stop() it starts again from 0.
        if (!shiftAnimator.isStarted())
            shiftAnimator.start();
    }

    public void stop() {
        if (shiftAnimator != null)
            shiftAnimator.cancel();
    }
}
