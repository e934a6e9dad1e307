/*
 * One shared loader that, once init has stored the application context, reads album covers from
 * the path TimeUtils.getAlbumArt gives and caches the decoded bitmaps by album id.
 */
package com.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.app.model.protocol.bean.Music;

/**
 * Cover pictures of local music, kept in memory once read.
 */
public class AlbumArtLoader {

    private static AlbumArtLoader instance;

    /**
     * Without a sizeOf override the limit counts entries, so at most 32 covers stay, and the least
     * recently used is dropped first.
     */
    private final LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>(32);
    private Context context;

    public static synchronized AlbumArtLoader getInstance() {
        if (instance == null)
            instance = new AlbumArtLoader();
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The cover of the music's album, or null when it has none. */
    public Bitmap getAlbumBitmap(Music music) {
        Bitmap bitmap = cache.get(music.getAlbumId());
        // Before init, only covers already in the cache are returned.
        if (bitmap != null || context == null)
            return bitmap;
        String path = TimeUtils.getAlbumArt(music.getAlbumId());
        if (path == null)
            return null;
        bitmap = BitmapFactory.decodeFile(path);
        // A failed decode is not cached, so the next call tries the file again.
        if (bitmap != null)
            cache.put(music.getAlbumId(), bitmap);
        return bitmap;
    }
}
