/*
 * Image span used for the avatar in item text that holds its drawable only weakly and fetches it
 * again through ImageSpan's getDrawable once the reference is cleared. getSize reports the right
 * edge of the drawable's bounds as the width. It copies the paint's font metrics, so the line
 * height follows the text rather than the image. draw shifts the drawable relative to the line
 * bottom before drawing it.
 */
package com.app.cydatia.game.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class WeakDrawableSpan extends ImageSpan {

    private WeakReference<Drawable> cachedDrawable;

    public WeakDrawableSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            fm.ascent = paintFm.ascent;
            fm.descent = paintFm.descent;

            fm.top = paintFm.top;
            fm.bottom = paintFm.bottom;
        }

        return  rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        int drawableHeight = b.getIntrinsicHeight();
        int fontAscent = paint.getFontMetricsInt().ascent;  //负数
        int fontDescent = paint.getFontMetricsInt().descent;    //整数
        // Image height minus the text's ascent-to-descent span. For example, height 75, ascent -40
        // and descent 10 give 25, and half of that is added to the offset.
        int cucHeight = drawableHeight-fontDescent+fontAscent;


        // Places the drawable's bottom on the line's bottom before the centring shift is added.
        int dby = bottom - b.getBounds().bottom;

        // Shift the drawable so it sits vertically centred against the text line
        int transY = dby + (cucHeight) / 2;

        canvas.translate(x, transY);


        b.draw(canvas);
        canvas.restore();
    }

    // Redefined locally because it is a private member from DynamicDrawableSpan
    private Drawable getCachedDrawable() {
        // Reads the field once into a local, so the null check and get() work on the same
        // reference even if the field is replaced.
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(d);
        }

        return d;
    }
}
