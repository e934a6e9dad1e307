/*
 * Records microphone audio into an MPEG-4/AAC file and keeps a small state machine. init() resets
 * to idle and reports ready; startRecord() moves to recording; pauseRecord() and resumeRecord()
 * switch between recording and paused; stopRecord() saves the file and reports its path. A failed
 * start reports error 0 and a failed stop reports error 1, and release() always returns to idle.
 */
package com.app.jokes.media.audio;

import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

/**
 * Records the microphone into a file; a take can be paused and resumed before it is stopped.
 * getState(): 0 idle, 1 recording, 2 paused, 3 saved.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private final AudioRecordCallback callback;
    private MediaRecorder recorder;
    private String path;
    private int state = 0;

    public AudioRecorder(AudioRecordCallback callback) {
        this.callback = callback;
    }

    public void init() {
        state = 0;
        callback.onRecorderReady();
    }

    public int getState() {
        return state;
    }

    public void startRecord(String path) {
        // Any earlier recorder is released first, so a second startRecord drops the first take
        // instead of running two recorders.
        release();
        this.path = path;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs the source, then the output format, then the encoder and file,
            // then prepare() before start(); any other order throws IllegalStateException.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            state = 1;
        } catch (Exception e) {
            Log.e(TAG, "start failed: " + e);
            release();
            callback.onRecordError(0);
        }
    }

    public void pauseRecord() {
        // MediaRecorder.pause() and resume() exist only from API 24, so on older devices these
        // calls leave the state as it was.
        if (state == 1 && Build.VERSION.SDK_INT >= 24) {
            recorder.pause();
            state = 2;
        }
    }

    public void resumeRecord() {
        if (state == 2 && Build.VERSION.SDK_INT >= 24) {
            recorder.resume();
            state = 1;
        }
    }

    /** Ends the take and hands its file to onRecordSaved. */
    public void stopRecord() {
        // A stop with no live recorder, such as after a failed start, reports nothing to the
        // callback.
        if (recorder == null)
            return;
        try {
            // stop() throws when no valid audio was captured, for example right after start; that
            // path releases the recorder and reports error 1 instead of a saved file.
            recorder.stop();
        } catch (Exception e) {
            Log.e(TAG, "stop failed: " + e);
            release();
            callback.onRecordError(1);
            return;
        }
        recorder.release();
        recorder = null;
        state = 3;
        callback.onRecordSaved(path);
    }

    public void release() {
        if (recorder != null) {
            try {
                if (state == 1 || state == 2)
                    recorder.stop();
            } catch (Exception e) {
                Log.e(TAG, "release: " + e);
            }
            recorder.release();
            recorder = null;
        }
        state = 0;
    }
}
