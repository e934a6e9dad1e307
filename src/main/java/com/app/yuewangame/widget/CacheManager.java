/*
 * Reports and clears the app's cache: the internal cache folder always, plus the external cache
 * folder when external storage is mounted. getTotalCacheSize sums file lengths recursively through
 * getFolderSize and turns the byte total into a short label with getFormatSize. clearAllCache
 * empties the same folders through deleteDir but keeps the two top folders. All methods are static
 * and share no state.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本地缓存: size and clearing of the app's cache folders.
 */
public class CacheManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The same mounted check guards clearAllCache, so both methods cover the same folders.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    File f = new File(dir, child);
                    // A child folder comes back from the recursive call empty but still present,
                    // so f.delete() removes it here; the first failure stops the walk and returns
                    // false, which clearAllCache ignores.
                    if (!deleteDir(f) || (f.isDirectory() && !f.delete())) {
                        return false;
                    }
                }
            }
            // Keep the cache folder itself.
            return true;
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder; a file then counts its
        // own length and a folder counts 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Example: 1536 bytes gives 1.5 kilo, which is under one mega, so the result is "1.50KB";
     * anything under 1024 bytes is "0K".
     */
    private static String getFormatSize(double size) {
        double kilo = size / 1024;
        if (kilo < 1) {
            return "0K";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            return new BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return new BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
