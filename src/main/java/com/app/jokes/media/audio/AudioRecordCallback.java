package com.app.jokes.media.audio;

/**
 * Hears from AudioRecorder: ready after init(), the saved file after stopRecord(), or an error.
 */
public interface AudioRecordCallback {
    void onRecordSaved(String path);

    void onRecordError(int errorType);

    void onRecorderReady();
}
