package com.app.jokes.media.audio;

/**
 * Hears from AudioRecorder: ready after init(), the saved file after stopRecord(), or an error.
 */
public interface AudioRecordCallback {
    void onRecordSaved(String path);

    void onRecordError(int errorType);

    default void onRecorderReady() {
    }

    /** The recorder needs the app's settings opened (its permission is off). */
    default void onSettingsRequested() {
    }
}
