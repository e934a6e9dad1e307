/*
 * A down event records the finger's screen position and the view's position. Once the finger
 * passes the touch slop, each move puts the view at its start plus the finger's offset, kept
 * inside the parent. An up that never became a drag is reported as a tap to the ClickListener.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A small floating image the user can drag anywhere inside its parent; a tap without dragging
 * reports to its ClickListener.
 */
public class DragView extends ImageView {

    public interface ClickListener {
        void onClick();
    }

    private ClickListener clickListener;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;
    private final int touchSlop;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Overloads View's setOnClickListener with this view's own listener type; onTouchEvent calls
     * it on a tap.
     */
    public void setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates do not shift when the view itself moves under the finger,
                // so the offset from the down point stays true.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a slop of 8 px, a move of (5, 5) is 7.1 px and is still a tap; (6, 6) is
                // 8.5 px and starts the drag, which lasts until the next down.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Keeps the right and bottom edges inside the parent: parent 1080 wide, view
                    // 120, start 900 and dx 200 give min(1100, 960) = 960.
                    float maxX = parent instanceof ViewGroup ? parent.getWidth() - getWidth() : Float.MAX_VALUE;
                    float maxY = parent instanceof ViewGroup ? parent.getHeight() - getHeight() : Float.MAX_VALUE;
                    setX(Math.max(0, Math.min(startX + dx, maxX)));
                    setY(Math.max(0, Math.min(startY + dy, maxY)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
