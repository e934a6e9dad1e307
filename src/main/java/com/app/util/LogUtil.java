/*
 * Static logging front end: each named method maps to an android.util.Log priority and funnels
 * into write, and the one-argument forms use the default tag. The boolean flags are compile-time
 * constants, all equal to DEBUG.
 */
package com.app.util;

import android.util.Log;

/**
 * Logging helpers; the flags tell whether this is a debug build.
 */
public class LogUtil {

    /**
     * Because this is a constant false, checks on these flags elsewhere fold away at compile time.
     */
    public static final boolean DEBUG = false;
    public static final boolean debug = DEBUG;
    public static final boolean isDebug = DEBUG;
    public static final boolean enabled = DEBUG;

    private static final String TAG = "app";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    private static void write(int priority, String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log.println rejects a null
        // message; the flags are not consulted here.
        Log.println(priority, tag, String.valueOf(msg));
    }
}
