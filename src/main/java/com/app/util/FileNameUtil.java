package com.app.util;

import com.app.model.RuntimeData;

import java.io.File;

/**
 * Where the app keeps its audio files.
 */
public class FileNameUtil {

    private static String dir(String name) {
        File dir = new File(RuntimeData.getInstance().getContext().getFilesDir(), name);
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Folder for recorded voice files. */
    public static String getDirectory() {
        return dir("audio");
    }

    /** Folder for recordings made in the feed recorder. */
    public static String getRecordDir() {
        return dir("record");
    }

    /** Path of a download named after the given time. */
    public static String getFileName(long time) {
        return getDirectory() + File.separator + time;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
