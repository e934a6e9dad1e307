/*
 * Shows a toast of the given duration on the application context and does nothing when the context
 * is null; showToast is the same call under another name.
 */
package com.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with a given duration (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public class ToastUtil {

    public static void show(Context context, String text, int duration) {
        if (context != null)
            Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }
}
