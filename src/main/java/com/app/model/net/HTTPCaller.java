/*
 * Runs every request on a new thread of its own, one thread per call. get reads the whole reply,
 * parses it with Gson and passes the result, or null, to HttpHelper.deliver. downloadFile streams
 * the reply into a file and posts each progress step to the main thread through the shared
 * Handler. There is no queue or limit, so many calls at once start as many threads.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.app.controller.DataCallback;
import com.app.controller.HttpHelper;
import com.app.model.RuntimeData;
import com.app.util.FileUtil;
import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

/**
 * Plain HTTP GETs of JSON from outside addresses and file downloads, off the main thread.
 */
public class HTTPCaller {

    private static HTTPCaller instance;
    /**
     * Bound to the main looper so that progress callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the single shared instance on first use; synchronized so that concurrent first calls
     * get the same object.
     */
    public static synchronized HTTPCaller Instance() {
        if (instance == null)
            instance = new HTTPCaller();
        return instance;
    }

    /** GETs url with the headers and hands the JSON reply as clazz to the callback (null on failure). */
    public <T> void get(final Class<T> clazz, final String name, final String url, final Map<String, String> headers, final DataCallback<T> callback) {
        // The thread takes the given name, which makes it easy to pick out in thread dumps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                HttpURLConnection connection = null;
                try {
                    // openConnection does not connect yet, so headers can still be set here. The
                    // request goes out when getInputStream is called.
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (headers != null)
                        for (Map.Entry<String, String> header : headers.entrySet())
                            connection.setRequestProperty(header.getKey(), header.getValue());
                    // getInputStream throws on HTTP error statuses such as 404. That lands in the
                    // catch block, so the result is null.
                    byte[] reply = FileUtil.readAll(connection.getInputStream());
                    connection.disconnect();
                    // Decoded as UTF-8 before Gson maps it. A reply that does not fit clazz throws
                    // and gives null, and an empty reply also parses to null.
                    result = new Gson().fromJson(new String(reply, "UTF-8"), clazz);
                } catch (Exception e) {
                    result = null;
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
                // Called outside the try block, so it runs once per request whether the request
                // worked or not.
                HttpHelper.deliver(callback, result);
            }
        }, name).start();
    }

    /** Downloads url into the app's files directory under fileName, reporting progress. */
    public void downloadFile(final String url, final String fileName, final ProgressUIListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength returns -1 when the server sends no length. total then
                    // stays negative, and the reported fraction falls back to 0.
                    final long total = connection.getContentLength();
                    in = connection.getInputStream();
                    // A relative name goes under the app's files directory and an absolute one is
                    // used as given. For example, "a.mp3" becomes filesDir/a.mp3.
                    File file = new File(fileName).isAbsolute() ? new File(fileName) : new File(RuntimeData.getInstance().getContext().getFilesDir(), fileName);
                    out = new FileOutputStream(file);
                    // Reads 8192 bytes at a time, and each chunk that is read posts one progress
                    // update.
                    byte[] chunk = new byte[8192];
                    long done = 0;
                    int n;
                    // read returns -1 at the end of the stream, which fails the > 0 test and ends
                    // the loop.
                    while ((n = in.read(chunk)) > 0) {
                        out.write(chunk, 0, n);
                        done += n;
                        // Copied into a final local because the posted Runnable runs later and
                        // needs the count as of this chunk. For example, two full chunks and then
                        // 100 bytes report 8192, 16384 and 16484.
                        final long bytes = done;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is checked on the main thread for each update. The
                                // fraction is bytes / total, so 16484 of 32968 gives 0.5. The last
                                // argument is passed as 0.
                                if (listener != null)
                                    listener.onUIProgressChanged(bytes, total, total > 0 ? (float) bytes / total : 0f, 0f);
                            }
                        });
                    }
                } catch (Exception e) {
                    // a failed download leaves no progress beyond what was reported
                } finally {
                    // Closed in finally so the file handle is released even when the transfer
                    // fails partway.
                    closeQuietly(out);
                    closeQuietly(in);
                    if (connection != null)
                        connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Errors from close are swallowed so that a failure closing one stream cannot skip closing the
     * next.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
