/*
 * Draws a white download ring, inset by its stroke width so the stroke stays inside the view.
 * State 1 sweeps an arc clockwise from twelve o'clock in proportion to the progress, state 2 draws
 * the full circle, and any other state draws nothing. Each setter stores its value and calls
 * invalidate, so onDraw reads both fields on the next pass.
 */
package com.app.chatRoom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A music download state: 0 not downloaded, 1 downloading (ring shows the percentage), 2 done.
 */
public class CircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int statue;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamps into 0..100, so 150 becomes 100 and -5 becomes 0, which keeps the sweep within
        // one full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setStatue(int statue) {
        this.statue = statue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (statue == 1) {
            // The sweep is a share of 360 degrees, so progress 25 gives 360 * 25 / 100 = 90
            // degrees, a quarter ring ending at three o'clock.
            canvas.drawArc(bounds, -90, 360f * progress / 100, false, ringPaint);
        } else if (statue == 2) {
            canvas.drawOval(bounds, ringPaint);
        }
    }
}
