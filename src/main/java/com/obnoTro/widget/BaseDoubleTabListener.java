/*
 * Routes touches on a view through a GestureDetector so that a completed single tap calls
 * onTabTapped with the touched view; onTouch records that view before passing each event on.
 */
package com.obnoTro.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Передаёт одиночный тап по view в onTabTapped.
 */
public class BaseDoubleTabListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;
    private View touchedView;


    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes onTouch consume ACTION_DOWN, so the view keeps delivering the
            // rest of the gesture, including the up event.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTabTapped(touchedView,e);
            return super.onSingleTapUp(e);
        }
    }

    public BaseDoubleTabListener(Context context) {
        gestureDetector = new GestureDetector(context, new TapGestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        touchedView = view;
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Does nothing by default; subclasses override it to react to taps.
     */
    public void onTabTapped(View v, MotionEvent ev){}
}
