/*
 * An AsyncTask that fetches the URL over HTTP on a background thread, reads the whole body into
 * memory and constructs an e_2 from the bytes. onPostExecute then calls onLoaded with it, or
 * onFailed with the saved error message.
 */
package com.app.utils;

import android.os.AsyncTask;

import com.app.util.FileUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.e_2;

/**
 * Downloads a GIF and hands it, decoded, to the callback on the main thread.
 */
public class GifLoadTask extends AsyncTask<String, Void, e_2> {

    public interface GifLoadCallback {
        void onLoaded(e_2 drawable);

        default void onFailed(String error) {
            onLoadFailed(error);
        }

        default void onLoadFailed(String reason) {
        }
    }

    private final String url;
    private final GifLoadCallback callback;
    private String error;

    public GifLoadTask(String url, GifLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected e_2 doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // readAll closes the stream, and the disconnect in finally releases the
                // connection; an HTTP error status makes getInputStream throw an IOException.
                return new e_2(FileUtil.readAll(connection.getInputStream()));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            // Set on the background thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground; a null message becomes the text "null".
            error = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(e_2 drawable) {
        if (drawable != null)
            callback.onLoaded(drawable);
        else
            callback.onFailed(error);
    }
}
