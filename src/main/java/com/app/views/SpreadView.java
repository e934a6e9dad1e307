/*
 * Draws three fading rings that grow from the centre and redraws itself about every 40 ms, taking
 * each frame's position from the time since the view was created.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "searching" animation of the match screen: rings spread out from the centre and fade.
 */
public class SpreadView extends View {
    private static final long PERIOD_MS = 2000;
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long start = System.currentTimeMillis();

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float phase = ((System.currentTimeMillis() - start) % PERIOD_MS) / (float) PERIOD_MS;
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of a cycle apart: at phase 0.25, t is 0.25, 0.58 and 0.92, and the
            // first ring has alpha 160 × 0.75 = 120.
            float t = (phase + i / (float) RINGS) % 1f;
            paint.setAlpha((int) (160 * (1f - t)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * t, paint);
        }
        postInvalidateDelayed(40);
    }
}
