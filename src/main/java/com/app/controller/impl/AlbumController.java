/*
 * Posts album uploads and deletions through HttpHelper; each result reaches the callback on the
 * main thread, or null when the call failed.
 */
package com.app.controller.impl;

import com.app.controller.DataCallback;
import com.app.controller.HttpHelper;
import com.app.model.protocol.AlbumP;
import com.app.model.protocol.GeneralResultP;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's photo album on the backend.
 */
public class AlbumController {

    private static AlbumController instance;

    public static synchronized AlbumController getInstance() {
        if (instance == null)
            instance = new AlbumController();
        return instance;
    }

    /**
     * Each path is read and Base64-encoded, and an unreadable file becomes a null entry. The list
     * is not a String, number or boolean, so HttpHelper sends all of it as one JSON array under
     * "files" in a single request.
     */
    public void uploadAlbumPhotos(List<String> paths, DataCallback<AlbumP> callback) {
        List<String> files = new ArrayList<String>();
        for (String path : paths)
            files.add(HttpHelper.fileData(path));
        HttpHelper.post("uploadAlbumPhotos", AlbumP.class, callback, "files", files);
    }

    /**
     * The id goes out as its decimal text under album_id.
     */
    public void deleteAlbumPhoto(int albumId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("deleteAlbumPhoto", GeneralResultP.class, callback, "album_id", albumId);
    }
}
