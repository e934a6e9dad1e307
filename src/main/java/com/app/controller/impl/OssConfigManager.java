package com.app.controller.impl;

import android.content.Context;

import com.app.controller.DataCallback;
import com.app.controller.HttpHelper;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.bean.OssUploadConfig;

/**
 * Uploads files to the storage the backend names (kept here: the backend itself).
 */
public class OssConfigManager {

    public interface ProgressCallback {
        void onProgress(int progress);
    }

    private static OssConfigManager instance;
    private OssConfigP config;

    public static synchronized OssConfigManager getInstance() {
        if (instance == null)
            instance = new OssConfigManager();
        return instance;
    }

    public void init(Context context, OssConfigP config) {
        this.config = config;
    }

    /** Stores a file in the backend's storage; the answer names its address (url). */
    public void upload(String type, String path, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("uploadFile", GeneralResultP.class, callback, "type", type, "file", HttpHelper.fileData(path));
    }

    /** Reports 100 once the backend has stored the file, 0 when it failed. */
    public void upload(String type, String path, OssUploadConfig uploadConfig, final ProgressCallback callback) {
        HttpHelper.post("uploadFile", GeneralResultP.class, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (callback != null)
                    callback.onProgress(obj != null && obj.isErrorNone() ? 100 : 0);
            }
        }, "type", type, "config", uploadConfig, "file", HttpHelper.fileData(path));
    }
}
