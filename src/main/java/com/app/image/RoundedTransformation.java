/*
 * Redraws the source bitmap through a clamped BitmapShader into an ARGB_8888 bitmap of the same
 * size, rounding its corners. The id string includes the radius and alignment, so Glide caches
 * each variant separately.
 */
package com.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds a picture's corners: all four (ALL) or the top two (TOP).
 * The radius is given in dp.
 */
public class RoundedTransformation extends BitmapTransformation {

    public enum ImageAlign {
        ALL, TOP
    }

    private final int radiusPx;
    private final ImageAlign align;

    public RoundedTransformation(Context context, int radiusDp, ImageAlign align) {
        super(context);
        // Converts dp to px, rounded to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5,
        // which truncates to 17.
        this.radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.align = align;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A pooled bitmap of the source's size is reused when one is available, and the output
        // keeps the source's size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radiusPx, radiusPx, paint);
        if (align == ImageAlign.TOP) {
            // For TOP, the part from the radius down is painted square again, covering the lower
            // rounded corners; a radius taller than the bitmap is capped at its height.
            canvas.drawRect(new RectF(0, Math.min(radiusPx, height), width, height), paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide's cache key; it must differ whenever the radius or alignment would change the
        // output.
        return "RoundedTransformation(radius=" + radiusPx + ", align=" + align + ")";
    }
}
