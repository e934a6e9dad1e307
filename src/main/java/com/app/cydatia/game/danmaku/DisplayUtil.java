/*
 * Converts using the context's display metrics.
 */
package com.app.cydatia.game.danmaku;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/sp to pixels for the barrage layout.
 */
public class DisplayUtil {

    /**
     * Rounded to whole pixels: 3 dp at density 1.5 is 4.5, which gives 5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Left unrounded; sp also follows the user's font scale.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
