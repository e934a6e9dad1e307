/*
 * Stateless static helpers that read sizes from the context's display metrics, convert dp to
 * pixels, pick random numbers, format seconds and server times as text, and query connectivity and
 * process state. DensityUtil exposes the same members under a second name, and the only state is
 * one shared Random.
 */
package com.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import com.app.model.RuntimeData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Screen, unit, time-text and device helpers.
 */
public class ScreenUtil {

    /**
     * Shared by randomInt; java.util.Random may be used from several threads at once.
     */
    private static final Random RANDOM = new Random();

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density, so 16 dp at density 2.0 gives 32.0
        // px; the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        // nextInt(n) returns 0..n-1, so randomInt(1, 3) draws from nextInt(3) and yields 1, 2 or
        // 3; a max below min makes n non-positive, and nextInt then throws
        // IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Three random numbers from min to max joined by "_". */
    public static String randomIcons(int min, int max) {
        return randomInt(min, max) + "_" + randomInt(min, max) + "_" + randomInt(min, max);
    }

    /** Seconds as mm:ss. */
    public static String formatSeconds(long seconds) {
        if (seconds < 0)
            seconds = 0;
        // Negative input has already been clamped to 00:00; 125 gives "02:05", and minutes are not
        // capped, so 6000 gives "100:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(long seconds) {
        return formatSeconds(seconds);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A server time (seconds) as date and time; text that is not a number is shown as it is. */
    public static String formatTime(String seconds) {
        // Null, empty, or text with a sign or point such as "-5" or "1.5" fails the digit test and
        // is returned unchanged.
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds))
            return seconds;
        // Multiplies by 1000 because Date takes milliseconds.
        return formatDate(new Date(Long.parseLong(seconds) * 1000), "yyyy-MM-dd HH:mm");
    }

    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Class name of the screen in front. */
    public static String getTopActivityName(Context context) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        return current == null ? "" : current.getClass().getName();
    }

    /** True when none of the app's screens is in front. */
    public static boolean isBackground(Context context) {
        // Looks for this package's process entry; if there is no list or no entry matches, the
        // answer is false, which counts as being in front.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName()))
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }
}
