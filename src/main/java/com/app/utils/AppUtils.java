/*
 * Static helpers grouped by concern: emptiness checks, time text, highlighting, resources and
 * layout, keyboard, media, paths, navigation and login state. The one piece of state is a weak
 * reference to the room screen: setActivity writes it and isForeground reads it. Most other
 * helpers reach the app context through RuntimeData or act on the context, activity or view they
 * are given.
 */
package com.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.app.controller.ConfigManager;
import com.app.model.RuntimeData;
import com.app.mvp.BasePresenter;
import com.app.util.SharedPrefsHelper;
import com.app.dialog.ConfirmDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers shared by the screens.
 */
public class AppUtils {

    /**
     * Weak, so remembering the room screen does not keep it in memory after it is destroyed.
     */
    private static WeakReference<Activity> roomActivity;

    // ---- checks ----

    /** Null, or an empty text, list or map. */
    public static boolean isEmpty(Object o) {
        // Other types, such as arrays or numbers, count as empty only when null.
        return o == null
                || (o instanceof CharSequence && ((CharSequence) o).length() == 0)
                || (o instanceof Collection && ((Collection<?>) o).isEmpty())
                || (o instanceof Map && ((Map<?, ?>) o).isEmpty());
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    /** Null or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isValid(Object o) {
        return o != null;
    }

    /** An empty message means the action succeeded. */
    public static boolean isSuccess(String message) {
        return TextUtils.isEmpty(message);
    }

    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    public static boolean isActivityOnTop(Context context, String className) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        // The context argument is not used; only the activity RuntimeData reports as current is
        // compared, by its fully qualified class name.
        return current != null && current.getClass().getName().equals(className);
    }

    /** Remembers the room screen whose foreground state isForeground reports. */
    public static void setActivity(Activity activity) {
        roomActivity = new WeakReference<Activity>(activity);
    }

    /** True while the remembered room screen is the one in front. */
    public static boolean isForeground() {
        Activity activity = roomActivity == null ? null : roomActivity.get();
        // Both conditions must hold: the screen is not finishing, and it is the very instance
        // RuntimeData reports as current, so another instance of the same screen class does not
        // count.
        return activity != null && !activity.isFinishing()
                && activity == RuntimeData.getInstance().getCurrentActivity();
    }

    /** The room effects switch saved in the settings. */
    public static boolean isVfxEnabled() {
        return SharedPrefsHelper.getInstance().getBoolean("spmanager_show_VFX");
    }

    // ---- time ----

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isTimeExceeded(long interval, long since) {
        // The test is strictly greater: with interval 1000 and since exactly 1000 ms ago the
        // result is false, and a since in the future also gives false.
        return System.currentTimeMillis() - since > interval;
    }

    public static boolean hasElapsed(long interval, long since) {
        return isTimeExceeded(interval, since);
    }

    public static boolean isSameDay(long time1, long time2) {
        // Both calendars use the default time zone, so two instants match by local calendar date;
        // comparing the year as well keeps day 10 of one year apart from day 10 of another.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Seconds as mm:ss. */
    public static String formatDuration(int seconds) {
        // Expects non-negative seconds; 3725 gives "62:05" because minutes are not capped.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatCountDown(int seconds) {
        return formatDuration(seconds);
    }

    /** A server time in seconds as date and time. */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    // ---- text ----

    /** The text with every occurrence of key drawn in the colour. */
    public static CharSequence getHighlightText(int color, String text, String key) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Empty text or key leaves the builder without spans; with an empty key, indexOf would
        // keep returning the same index and the loop below would never end.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key))
            return ssb;
        int start = text.indexOf(key);
        while (start >= 0) {
            ssb.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches do not overlap: in "aaa" with
            // key "aa" only positions 0 and 1 are coloured, and the overlapping match at 1 is
            // skipped.
            start = text.indexOf(key, start + key.length());
        }
        return ssb;
    }

    public static CharSequence highlight(int color, String text, String key) {
        return getHighlightText(color, text, key);
    }

    // ---- resources and screen ----

    /** Resource ids listed in an array resource. */
    public static int[] getResIdArray(int arrayId) {
        TypedArray array = RuntimeData.getInstance().getContext().getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = array.getResourceId(i, 0);
        // A TypedArray is a pooled object and has to be recycled after reading.
        array.recycle();
        return ids;
    }

    public static int[] getIntArray(int arrayId) {
        return getResIdArray(arrayId);
    }

    public static int dp2px(Context context, float dp) {
        // The cast drops the fraction: 1.5 dp at density 1.5 is 2.25 px and becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** [width, height] in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Left and right margin (dp) of every tab, so the indicator is as wide as the text. */
    public static void setTabIndicatorMargin(TabLayout tabLayout, int leftDp, int rightDp) {
        if (tabLayout.getChildCount() == 0)
            return;
        // Relies on the tab strip being the TabLayout's first child, with one child view per tab;
        // with no tabs the loop does nothing.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int left = dp2px(tabLayout.getContext(), leftDp);
        int right = dp2px(tabLayout.getContext(), rightDp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Width 0 with weight 1 makes every tab share the strip's width equally; the margins
            // then shrink each tab, and the indicator drawn under it, by the given dp on each
            // side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    /** Keeps the input view above the soft keyboard. */
    public static void adjustForKeyboard(final View root, final View input) {
        // The listener is never removed and runs on every layout pass, so calling this twice for
        // one view adds a second listener.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // This is the height hidden below the visible frame: with a root view 2000 px tall
                // and a visible frame ending at 1200, the input moves up by 800; when nothing is
                // hidden it returns to 0.
                int hidden = root.getRootView().getHeight() - rect.bottom;
                input.setTranslationY(hidden > 0 ? -hidden : 0);
            }
        });
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    // ---- media and files ----

    public static Bitmap getVideoThumbnail(String path) {
        // MINI_KIND asks for the small thumbnail size; the result can be null when no frame can be
        // read.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /** Length of a video in milliseconds. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal count of milliseconds; missing metadata and any
            // RuntimeException, such as a bad path or an unparsable number, give 0.
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Release runs in finally so the retriever's native resources are freed on every
                // path; errors while releasing are ignored.
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }

    /** Where a downloaded music file is kept. */
    public static String getLocalUrl(String fileUrl) {
        File dir = new File(RuntimeData.getInstance().getContext().getFilesDir(), "music");
        if (!dir.exists())
            dir.mkdirs();
        // The file name is the URL's last path segment, so a URL whose path ends in /a/song.mp3
        // maps to music/song.mp3 in the app's files folder, and two URLs ending in the same name
        // share one file.
        return new File(dir, Uri.parse(fileUrl).getLastPathSegment()).getAbsolutePath();
    }

    // ---- navigation and dialogs ----

    /** Opens a page of the backend (path relative to its host) in the web screen. */
    public static void openUrl(String url, boolean needSid) {
        // Hands off to the function router of the app controller obtained from ConfigManager;
        // needSid is passed on unchanged.
        ConfigManager.getAppController().getFunctionRouter().openWebView(url, needSid);
    }

    public static void openWebPage(String url, boolean needSid) {
        openUrl(url, needSid);
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /** Leaves a full-screen call and returns to the screen below it. */
    public static void backToMain(Activity activity) {
        // Only finishes the activity; the screen below shows again because it is next on the back
        // stack.
        activity.finish();
    }

    public static void showConfirmDialog(Context context, String content, ConfirmDialog.ConfirmDialogListener listener) {
        new ConfirmDialog(context, content, listener).show();
    }

    public static void showConfirm(Context context, String content, ConfirmDialog.ConfirmDialogListener listener) {
        showConfirmDialog(context, content, listener);
    }

    // ---- session ----

    public static void onLoginSuccess(BasePresenter presenter) {
        presenter.getAppController().setAutoLogin(true);
    }

    public static void saveLoginState(BasePresenter presenter) {
        onLoginSuccess(presenter);
    }

    // ---- logging ----

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
