/*
 * Querying happens in the constructor, on the calling thread, and the result goes to the listener
 * before the constructor returns. load asks MediaStore for each image's path, width and height,
 * newest first. It groups the rows into ImageFolder objects keyed by parent directory. Directories
 * appear in order of their newest image.
 */
package com.lzy.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.app.imagePicker.bean.ImageFolder;
import com.app.imagePicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images (newest first), grouped by the folder they are in, and hands the
 * folders to the listener. Only images under path are read when path is given. Without the
 * storage permission the list is empty.
 */
public class ImageDataSource {

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> folders);
    }

    /**
     * A null listener throws NullPointerException here; an empty result is still delivered.
     */
    public ImageDataSource(Activity activity, String path, OnImagesLoadedListener listener) {
        listener.onImagesLoaded(load(activity, path));
    }

    private static List<ImageFolder> load(Activity activity, String path) {
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        // Without the read permission the listener gets an empty list, not an error.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // The LIKE pattern is a prefix match: path "/sdcard/DCIM" becomes "/sdcard/DCIM%", which
        // matches "/sdcard/DCIM/a.jpg".
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{path + "%"};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor from the resolver gives an empty list.
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes 0, 1 and 2 follow the columns array order: path, width, height.
                String imagePath = cursor.getString(0);
                // Rows without a path are skipped, so they never create a folder.
                if (imagePath == null) {
                    continue;
                }
                ImageItem item = new ImageItem(imagePath);
                item.setWidth(cursor.getInt(1));
                item.setHeight(cursor.getInt(2));
                File dir = new File(imagePath).getParentFile();
                // Images whose path has no parent share the key "" and a folder named "".
                String key = dir == null ? "" : dir.getAbsolutePath();
                ImageFolder folder = byDir.get(key);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = dir == null ? "" : dir.getName();
                    folder.images = new ArrayList<>();
                    folder.cover = item;
                    byDir.put(key, folder);
                }
                folder.images.add(item);
            }
        } finally {
            // Closed in finally, so an exception during the loop still releases the cursor.
            cursor.close();
        }
        // A new list of the folders in LinkedHashMap insertion order.
        return new ArrayList<>(byDir.values());
    }
}
