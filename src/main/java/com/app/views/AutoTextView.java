package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scrolling broadcast line of the game screens (a MarqueeTextView).
 */
public class AutoTextView extends MarqueeTextView {
    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
