/*
 * onDraw paints the drawable itself: it turns it into a bitmap, scales that to cover the content
 * area inside the padding, centres it, and fills a circle or a rounded rectangle with it through a
 * BitmapShader. A negative cornerRadiusX selects the circle, and setRoundRadius and its two other
 * names switch to the rectangle. A border set with setBorder is stroked after the picture.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to a circle (or, after setRoundRadius, to a rounded
 * rectangle), with an optional ring around it.
 */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private int borderWidth;
    /**
     * -1 means circle; a value of 0 or more, in pixels, means a rounded rectangle, and 0 gives
     * square corners.
     */
    private float cornerRadiusX = -1;
    private float cornerRadiusY = -1;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorder(int color, int width) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        borderWidth = width;
        invalidate();
    }

    /** Shows the picture as a rounded rectangle with these corner radii (dp) instead of a circle. */
    public void setRoundRadius(int radiusX, int radiusY) {
        // Radii arrive in dp: 8 on a density-3 screen gives 24 px.
        float density = getResources().getDisplayMetrics().density;
        cornerRadiusX = radiusX * density;
        cornerRadiusY = radiusY * density;
        invalidate();
    }

    public void setCornerRadius(int radiusX, int radiusY) {
        setRoundRadius(radiusX, radiusY);
    }

    public void setRadius(int radiusX, int radiusY) {
        setRoundRadius(radiusX, radiusY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (cornerRadiusX >= 0) {
            // The larger ratio makes the bitmap cover the area and crops the rest: an area of
            // 200×100 and a bitmap of 100×100 give scale 2, and the 200×200 image is moved up 50
            // so its middle band shows.
            float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f, getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f);
            shader.setLocalMatrix(matrix);
            bitmapPaint.setShader(shader);
            RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, bitmapPaint);
            if (borderWidth > 0) {
                // A stroke is centred on its path, so the rectangle is pulled in by half the width
                // to keep the whole ring inside the view.
                rect.inset(borderWidth / 2f, borderWidth / 2f);
                canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, borderPaint);
            }
            return;
        }
        float size = Math.min(w, h);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        float radius = size / 2f;
        // The picture stops a full border width inside the edge and the ring is centred half a
        // width in: size 100 and border 4 give picture radius 46 and a ring from 46 to 50.
        canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1; using at least 1 px keeps createBitmap from
        // rejecting the size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
