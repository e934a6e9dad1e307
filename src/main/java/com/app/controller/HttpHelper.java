package com.app.controller;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.app.model.protocol.BaseListProtocol;
import com.app.util.FileUtil;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one way the controllers call the backend: POSTs form parameters (plus the session sid) to
 * baseUrl + "/api/" + method on a background thread, reads the JSON reply into the protocol class
 * and hands it to the callback on the main thread (null when the call failed).
 */
public class HttpHelper {

    /** System property holding the backend base URL, e.g. http://127.0.0.1:8080 */
    public static final String BASE_URL_PROPERTY = "app.api.base";

    private static String baseUrl = System.getProperty(BASE_URL_PROPERTY, "");
    private static String sid = "";
    private static final Gson gson = new Gson();
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler handler;
    private static final AtomicInteger running = new AtomicInteger();

    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setSid(String value) {
        sid = value == null ? "" : value;
    }

    public static String getSid() {
        return sid;
    }

    /** Absolute address of a backend path (web pages under /m/... are served from the same host). */
    public static String getUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://"))
            return path;
        return baseUrl + (path.startsWith("/") ? "" : "/") + path;
    }

    /** True while a call has not come back yet. */
    public static boolean isRequesting() {
        return running.get() > 0;
    }

    /** The page to ask for after the given one (null = first page). */
    public static int nextPage(Object last) {
        if (last instanceof BaseListProtocol)
            return ((BaseListProtocol) last).getCurrent_page() + 1;
        return 1;
    }

    /** A local file's bytes as Base64 text, to send as a parameter (null when unreadable). */
    public static String fileData(String path) {
        try {
            return Base64.encodeToString(FileUtil.readAll(new FileInputStream(path)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The type argument the callback's class gives DataCallback, or the fallback for a raw callback. */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> resultType(DataCallback<T> callback, Class<?> fallback) {
        if (callback != null && callback.getClass().getGenericSuperclass() instanceof ParameterizedType) {
            Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (type instanceof Class)
                return (Class<T>) type;
        }
        return (Class<T>) fallback;
    }

    public static <T> void post(final String method, final Class<T> type, final DataCallback<T> callback, Object... params) {
        final StringBuilder body = new StringBuilder();
        try {
            body.append("sid=").append(URLEncoder.encode(sid, "UTF-8"));
            for (int i = 0; i + 1 < params.length; i += 2) {
                Object value = params[i + 1];
                if (value == null)
                    continue;
                String text = value instanceof String || value instanceof Number || value instanceof Boolean
                        ? String.valueOf(value) : gson.toJson(value);
                body.append('&').append(params[i]).append('=').append(URLEncoder.encode(text, "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        running.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    String reply = request(getUrl("/api/" + method), body.toString());
                    result = gson.fromJson(reply, type);
                } catch (Exception e) {
                    Log.e("HttpHelper", method + ": " + e);
                }
                running.decrementAndGet();
                deliver(callback, result);
            }
        });
    }

    /** Hands the result to the callback on the main thread. */
    public static <T> void deliver(final DataCallback<T> callback, final T result) {
        if (callback == null)
            return;
        synchronized (HttpHelper.class) {
            if (handler == null)
                handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(result);
            }
        });
    }

    static String request(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            return new String(FileUtil.readAll(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
