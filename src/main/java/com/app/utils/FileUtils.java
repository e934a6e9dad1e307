/*
 * Static helpers that draw a view into a new bitmap, measuring and laying it out first if it has
 * no size, and that write a bitmap as a JPEG into the app's cache folder; captureView and
 * captureViewBitmap are other names for getViewBitmap.
 */
package com.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of views and pictures saved as files.
 */
public class FileUtils {

    /** Saves the picture as a JPEG in the app's cache; its path, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // The name comes from the current millisecond, so two saves within one millisecond write
        // the same file.
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality is 90 of 100; the path is returned whenever no IOException occurs.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The view drawn into a bitmap of its size. */
    public static Bitmap getViewBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // A view not yet laid out is measured with no size limit so it takes its wanted size,
            // then placed at 0,0.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // Kept at least 1×1 because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(View view) {
        return getViewBitmap(view);
    }

    public static Bitmap captureViewBitmap(View view) {
        return getViewBitmap(view);
    }
}
