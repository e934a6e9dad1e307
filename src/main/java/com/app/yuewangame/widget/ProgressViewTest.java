/*
 * Custom view that draws a light gray rounded bar across its full size and, over it, a dark gray
 * bar whose width is the clamped share currentCount / maxCount. Each setter triggers a redraw.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 经验进度条: a rounded bar filled to currentCount / maxCount.
 */
public class ProgressViewTest extends View {

    private int maxCount;
    private int currentCount;
    private Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public ProgressViewTest(Context context) {
        this(context, null);
    }

    public ProgressViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.LTGRAY);
        frontPaint.setColor(Color.DKGRAY);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        // With maxCount 0 or below only the background is drawn, which also avoids dividing by
        // zero.
        if (maxCount > 0) {
            // The ratio is held to 0..1: 30 of 120 fills a quarter of the width, and 150 of 120
            // fills all of it.
            float ratio = Math.min(1f, Math.max(0f, currentCount * 1f / maxCount));
            rect.set(0, 0, getWidth() * ratio, getHeight());
            canvas.drawRoundRect(rect, radius, radius, frontPaint);
        }
    }
}
