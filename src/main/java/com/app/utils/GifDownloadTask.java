/*
 * Adapts GifLoadTask to a callback with a single method, passing null when the load fails.
 */
package com.app.utils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.e_2;

/**
 * Downloads a GIF (see GifLoadTask); the callback gets the drawable, or null when it failed.
 */
public class GifDownloadTask {

    public interface GifDownloadCallback {
        /**
         * The defaults forward onDownloaded to onGifLoaded, so an implementation may override
         * either one; with no override nothing happens.
         */
        default void onDownloaded(e_2 drawable) {
            onGifLoaded(drawable);
        }

        default void onGifLoaded(GifDrawable drawable) {
        }
    }

    private final String url;
    private final GifDownloadCallback callback;

    public GifDownloadTask(String url, GifDownloadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void execute(String... params) {
        // Each call builds a new GifLoadTask, so execute may be called again; the URL comes from
        // the constructor, and params are passed on but not read.
        new GifLoadTask(url, new GifLoadTask.GifLoadCallback() {
            @Override
            public void onLoaded(e_2 drawable) {
                callback.onDownloaded(drawable);
            }

            @Override
            public void onFailed(String error) {
                callback.onDownloaded(null);
            }
        }).execute(params);
    }
}
