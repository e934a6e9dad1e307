package com.app.utils;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.widget.ImageView;

import pl.droidsonroids.gif.e_2;

/**
 * GIFs from the network into image views, and the loading animation of the list screens.
 */
public class GifLoader {

    /** Shows the turning loading circle in the view. */
    public static void load(Context context, ImageView view) {
        if (view == null)
            return;
        CircularProgressDrawable progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.start();
        view.setImageDrawable(progress);
    }

    /** Downloads the GIF into the view; the callback, when given, hears the outcome too. */
    public static void loadGif(String url, final ImageView view, final GifLoadTask.GifLoadCallback callback) {
        new GifLoadTask(url, new GifLoadTask.GifLoadCallback() {
            @Override
            public void onLoaded(e_2 drawable) {
                view.setImageDrawable(drawable);
                if (callback != null)
                    callback.onLoaded(drawable);
            }

            @Override
            public void onFailed(String error) {
                if (callback != null)
                    callback.onFailed(error);
            }
        }).execute("");
    }
}
