/*
 * Turns touches on a press-to-talk button into one voice recording. ACTION_DOWN starts a
 * MediaRecorder writing an AMR file, moving above the button marks the cancel view, and UP or
 * CANCEL stops the recorder and reports through RecorderCallback. The recorder, file, start time
 * and recording flag are shared between these touch steps, so a DOWN must come before the UP for
 * any file to be reported.
 */
package com.app.hx.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Press-to-talk recorder: records while the button is held, cancels when the finger slides up off
 * the button, and hands the finished file and its length in seconds to the callback.
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    public interface RecorderCallback {
        void onRecordFinished(String voiceFilePath, int voiceTimeLength);

        void onRecordCancelled();

        void onRecordError();
    }

    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    private boolean recording;

    public EaseVoiceRecorderView(Context context) {
        super(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The caller forwards each touch on v here and returns the result from its touch listener;
     * returning true for DOWN keeps the later events of the gesture coming.
     */
    public boolean onPressToRecord(View v, TextView cancelView, View recorderView, MotionEvent event, RecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                if (!startRecording()) {
                    callback.onRecordError();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (cancelView != null) {
                    // event.getY() is relative to v, so a negative value means the finger is above
                    // the button.
                    cancelView.setSelected(event.getY() < 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                // A failed start leaves recording false, so the release that follows reports
                // nothing further.
                if (!recording) {
                    return true;
                }
                // Lifting the finger above the button, or the system cancelling the touch,
                // discards the take.
                boolean cancelled = event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0;
                int seconds = stopRecording();
                if (cancelled) {
                    discard();
                    callback.onRecordCancelled();
                } else if (seconds <= 0) {
                    discard();
                    callback.onRecordError();
                } else {
                    // The file is kept and its path handed on; this view does not delete it.
                    callback.onRecordFinished(voiceFile.getAbsolutePath(), seconds);
                }
                return true;
            default:
                return false;
        }
    }

    private boolean startRecording() {
        try {
            // Uses the app's external "voice" folder, or the internal files folder when external
            // storage is unavailable.
            File dir = getContext().getExternalFilesDir("voice");
            if (dir == null) {
                dir = getContext().getFilesDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Named after the current millisecond time, so each take gets its own file.
            voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Timing starts only after start succeeds, so setup time is not counted.
            startTime = System.currentTimeMillis();
            recording = true;
            return true;
        } catch (Exception e) {
            // Any setup failure frees the recorder and leaves recording false.
            release();
            return false;
        }
    }

    private int stopRecording() {
        // Cleared first, so the recorder is marked idle even when stop fails.
        recording = false;
        try {
            recorder.stop();
        } catch (Exception e) {
            release();
            return 0;
        }
        release();
        // Example: started at 10000 ms and stopped at 13700 ms gives 3 seconds.
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void discard() {
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
    }
}
