// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer): an ImageView that plays an animation of
// a fixed number of frames (SVGA files are not decoded here): it steps through the frames on the main
// looper, repeats setLoops() times (0 = endlessly) and reports each step, repeat and the end to its
// SVGACallback, as the library's view does. What it shows is the image set on it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final int FRAMES = 40;
    private static final long FRAME_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private int loops;
    private int frame;
    private int loopCount;
    private boolean animating;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) FRAMES);
            }
            if (!animating) {
                return;
            }
            frame++;
            if (frame >= FRAMES) {
                frame = 0;
                loopCount++;
                if (loops > 0 && loopCount >= loops) {
                    animating = false;
                    if (callback != null) {
                        callback.onFinished();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onRepeat();
                }
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        handler.removeCallbacks(tick);
        frame = 0;
        loopCount = 0;
        animating = true;
        handler.post(tick);
    }

    public void stopAnimation() {
        boolean wasAnimating = animating;
        animating = false;
        handler.removeCallbacks(tick);
        if (wasAnimating && callback != null) {
            callback.onPause();
        }
    }

    public void stepToFrame(int frame, boolean andPlay) {
        this.frame = Math.max(0, Math.min(FRAMES - 1, frame));
        handler.removeCallbacks(tick);
        animating = andPlay;
        if (andPlay) {
            handler.postDelayed(tick, FRAME_MS);
        }
    }
}
