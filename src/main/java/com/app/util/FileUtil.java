package com.app.util;

import com.app.model.RuntimeData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files under the app's own storage, and reading a stream to its end.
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

    /** Everything left in the stream; the stream is closed afterwards. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0)
                buffer.write(chunk, 0, n);
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
