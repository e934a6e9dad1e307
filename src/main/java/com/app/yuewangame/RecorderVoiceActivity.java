/*
 * Records one voice clip into a cache file with AudioRecorder, timing it with a Chronometer. The
 * recorder's callbacks set duration: a saved take gets its elapsed seconds, and an error sets it
 * to 0. The top-right button uploads only while duration is positive. A successful upload returns
 * the voice URL and duration.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.controller.impl.OssConfigManager;
import com.app.form.InfoForm;
import com.app.jokes.media.audio.AudioRecordCallback;
import com.app.jokes.media.audio.AudioRecorder;
import com.app.model.protocol.GeneralResultP;
import com.yuewan.main.R;

import java.io.File;

/**
 * The voice introduction of the profile: records a take (the record button starts and stops it),
 * uploads it and answers the editing screen with an InfoForm under "data" (voice_url, duration).
 */
public class RecorderVoiceActivity extends YWBaseActivity implements View.OnClickListener, AudioRecordCallback {
    private AudioRecorder recorder;
    private Chronometer timeView;
    private String path;
    /**
     * Whole seconds of the last saved take. It is 0 before any take, during a new take and after
     * an error.
     */
    private int duration;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder);
        super.onCreateContent(savedInstanceState);
        recorder = new AudioRecorder(this);
        timeView = (Chronometer) findViewById(R.id.txt_time);
        findViewById(R.id.imgView_record).setOnClickListener(this);
        findViewById(R.id.btn_top_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgView_record) {
            // State 1 leads to stopping the recording. Any other state starts a fresh take.
            if (recorder.getState() == 1) {
                recorder.stopRecord();
            } else {
                // Every take uses the same cache file, so a new take overwrites the previous one.
                path = new File(getCacheDir(), "voice_intro.m4a").getAbsolutePath();
                duration = 0;
                // Resetting the Chronometer base to now gives onRecordSaved its starting point for
                // measuring length.
                timeView.setBase(SystemClock.elapsedRealtime());
                recorder.startRecord(path);
                timeView.start();
            }
        } else if (duration > 0) {
            showProgress("");
            OssConfigManager.getInstance().upload("voice", path, new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    hideProgress();
                    // A null result shows the network prompt and an error shows the server's
                    // reason. In both cases the screen stays open so the user can try again.
                    if (result == null || !result.isErrorNone()) {
                        showToast(result == null ? getString(R.string.net_unable_prompt) : result.getError_reason());
                        return;
                    }
                    InfoForm form = new InfoForm();
                    form.setVoice_url(result.getUrl());
                    form.setDuration(duration);
                    setResult(RESULT_OK, new Intent().putExtra("data", form));
                    finish();
                }
            });
        }
    }

    @Override
    public void onRecordSaved(String path) {
        timeView.stop();
        // Elapsed time is truncated to seconds with a floor of 1. For example, 2.7 s gives 2 and
        // 0.4 s gives 1.
        duration = Math.max(1, (int) ((SystemClock.elapsedRealtime() - timeView.getBase()) / 1000));
    }

    @Override
    public void onRecordError(int errorType) {
        timeView.stop();
        duration = 0;
    }

    @Override
    protected void onDestroy() {
        // The recorder is released before the base teardown.
        recorder.release();
        super.onDestroy();
    }
}
