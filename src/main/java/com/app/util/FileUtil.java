package com.app.util;

import com.app.model.RuntimeData;

import java.io.File;

/**
 * Files under the app's own storage.
 */
public class FileUtil {

    public static File getLogDirectory() {
        File dir = new File(RuntimeData.getInstance().getContext().getFilesDir(), "log");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /** The file name in the folder dirName of the app's storage. */
    public static File getFile(String dirName, String name) {
        File dir = new File(RuntimeData.getInstance().getContext().getFilesDir(), dirName);
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, name);
    }
}
