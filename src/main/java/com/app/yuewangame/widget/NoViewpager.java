/*
 * ViewPager whose touch handlers both return false, so swipes neither page nor get consumed and go
 * back to the parent; pages change only through code such as setCurrentItem.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not page by swiping.
 */
public class NoViewpager extends ViewPager {

    public NoViewpager(Context context) {
        super(context);
    }

    public NoViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
