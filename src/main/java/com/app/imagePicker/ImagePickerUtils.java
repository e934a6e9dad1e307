package com.app.imagePicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the picker grids.
 */
public class ImagePickerUtils {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    /** Width of one cell of the image grid: at least 3 columns, 2dp apart. */
    public static int getImageItemWidth(Activity activity) {
        DisplayMetrics dm = getDisplayMetrics(activity);
        int columns = Math.max(3, dm.widthPixels / Math.max(1, dm.densityDpi));
        int space = (int) (2 * dm.density);
        return (dm.widthPixels - space * (columns - 1)) / columns;
    }

    /** Size of one square grid cell (as the image grid's). */
    public static int getItemSize(Activity activity) {
        return getImageItemWidth(activity);
    }
}
