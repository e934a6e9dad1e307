package com.app.talentwidget.listener;

/**
 * 回调
 */
public interface ProgressCallback {

    /**
     * @param progress 进度
     */
    void onProgress(int progress);
}
