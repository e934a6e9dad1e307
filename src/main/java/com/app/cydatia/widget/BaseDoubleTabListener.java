/*
 * Turns raw touches on a view into single-tap callbacks: onTouch records the view and feeds each
 * event to a GestureDetector, whose listener reports a completed tap through onSingleTap with that
 * view.
 */
package com.app.cydatia.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class BaseDoubleTabListener
        implements View.OnTouchListener
{
    private GestureDetector gestureDetector;

    public BaseDoubleTabListener(Context paramContext)
    {
        this.gestureDetector = new GestureDetector(paramContext, new SingleTapListener());
    }

    /**
     * Last view passed to onTouch, set before the detector runs so the tap callback gets the view
     * that was touched.
     */
    private View touchedView;

    // Called on a single tap; subclasses override to handle it.
    public void onSingleTap(View paramView, MotionEvent paramMotionEvent) {}

    class SingleTapListener
            extends GestureDetector.SimpleOnGestureListener
    {
        SingleTapListener() {}

        public boolean onDown(MotionEvent paramMotionEvent)
        {
            // Returning true claims the down event; otherwise the view stops receiving this
            // gesture's later events and no tap is reported.
            return true;
        }

        public boolean onSingleTapUp(MotionEvent paramMotionEvent)
        {
            BaseDoubleTabListener.this.onSingleTap(BaseDoubleTabListener.this.touchedView, paramMotionEvent);
            return super.onSingleTapUp(paramMotionEvent);
        }
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        this.touchedView = paramView;
        return this.gestureDetector.onTouchEvent(paramMotionEvent);
    }
}
