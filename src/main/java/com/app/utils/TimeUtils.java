package com.app.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.app.model.RuntimeData;

import java.util.Locale;

/**
 * Play times and the album art of local music.
 */
public class TimeUtils {

    /** Milliseconds as mm:ss. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Path of the album's cover picture in the media store, or null. */
    public static String getAlbumArt(int albumId) {
        Cursor cursor = RuntimeData.getInstance().getContext().getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                MediaStore.Audio.Albums._ID + "=?", new String[]{String.valueOf(albumId)}, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
