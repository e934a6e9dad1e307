// Stand-in for RangeSeekBar (com.jaygoo.widget): a bar with a left and a right thumb over the range
// 0..100; dragging the nearer thumb changes that end and reports both values to the listener.
// a(float, float) is the obfuscated setValue(left, right).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left = MIN;
    private float right = MAX;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        super(context);
    }

    /**
     * The AttributeSet goes only to View and none of the library's own XML settings are read, so
     * the range stays 0..100 and the colors stay fixed, unlike the library, which takes its range
     * and colors from the layout.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float leftValue, float rightValue) {
        left = Math.max(MIN, Math.min(leftValue, MAX));
        right = Math.max(left, Math.min(rightValue, MAX));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    public void a(float leftValue, float rightValue) {
        setValue(leftValue, rightValue);
    }

    private float valueAt(float x) {
        float usable = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        return MIN + (MAX - MIN) * Math.max(0, Math.min(1, (x - getPaddingLeft()) / usable));
    }

    private float xOf(float value) {
        float usable = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + usable * (value - MIN) / (MAX - MIN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - left) < Math.abs(value - right);
                if (listener != null) {
                    listener.a(this, draggingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    left = Math.min(value, right);
                } else {
                    right = Math.max(value, left);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, left, right, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.b(this, draggingLeft);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), cy, getWidth() - getPaddingRight(), cy, paint);
        paint.setColor(Color.parseColor("#FF3D80"));
        canvas.drawLine(xOf(left), cy, xOf(right), cy, paint);
        float r = Math.min(getHeight() / 2f, 24);
        canvas.drawCircle(xOf(left), cy, r, paint);
        canvas.drawCircle(xOf(right), cy, r, paint);
    }
}
