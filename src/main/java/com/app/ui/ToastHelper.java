/*
 * Lazily creates one shared helper and shows short toasts through it: the plain form skips a null
 * context or empty text, while the layout form inflates a custom view, fills its text view and
 * places it by gravity and offsets.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts from places that are not screens.
 */
public class ToastHelper {

    private static ToastHelper instance;

    /**
     * Synchronized so two threads calling this first at the same time still get a single instance.
     */
    public static synchronized ToastHelper getInstance() {
        if (instance == null)
            instance = new ToastHelper();
        return instance;
    }

    public void showToast(Context context, String text) {
        // Uses the application context so the toast does not keep an activity alive.
        if (context != null && !TextUtils.isEmpty(text))
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** A toast drawn with the layout, its text in the view textId, placed by gravity and offsets. */
    public void showToast(Context context, String text, int layoutId, int textId, int gravity, int xOffset, int yOffset) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(textId)).setText(text);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public void show(Context context, String text) {
        showToast(context, text);
    }
}
