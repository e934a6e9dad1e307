/*
 * Records one voice clip with pause and resume, lets the user play it back, and hands the saved
 * file back to the caller. A Chronometer times the take, warns with a five-second countdown near
 * the 420-second limit, and stops and submits by itself when the limit is reached. Submitting
 * pauses and stops the AudioRecorder, and the onRecordSaved callback then checks for at least 10
 * seconds of audio before it returns result code 19001 with the path and duration. The fields
 * audioPath, stopTime and uploading tie the steps together. Permission is checked when the
 * recorder is ready and on each record tap, and a denial leads to a settings dialog whose return
 * checks again.
 */
package com.app.jokes.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.jokes.media.audio.AudioRecorder;
import com.app.jokes.media.audio.AudioRecordCallback;
import com.app.jokes.presenter.RecorderPresenter;
import com.app.jokes.protocol.model.CourseWaresB;
import com.app.jokes.view.RecorderView;
import com.app.model.FRuntimeData;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.service.AudioPlayManager;
import com.app.ui.DialogClickListener;
import com.app.util.FileNameUtil;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;

import java.io.File;

import pl.droidsonroids.gif.e_2;

/**
 * 类描述：录制
 */
public class RecorderActivity extends YWBaseActivity implements View.OnClickListener, RecorderView,
        AudioRecordCallback, AudioPlayManager.AudioLinstener {

    /**
     * Request code for the runtime permission request and for both settings screens.
     * onActivityResult and onRequestPermissionsResult compare against the literal 450, so this
     * value must stay equal to it.
     */
    protected final int requestCode = 450;

    /**
     * Created and initialised in onCreateContent, then released and set to null in onDestroy.
     * onClick treats a getState() of 1 as recording in progress, and submitRecording treats 3 as
     * already saved.
     */
    private AudioRecorder recorder;
    private ImageView remakeImage;
    private ImageView recordButton;
    private ImageView auditionImage;
    private ImageView voiceImage;
    /**
     * Taken from voiceImage's background on each startAnimation, so it stays null until the first
     * recording; stopAnimation checks for that.
     */
    AnimationDrawable voiceAnimation;
    private TextView auditionText;
    private TextView recordStateText;
    private Chronometer timer;
    private TextView countdownText;
    private RecorderPresenter presenter = null;

    /**
     * elapsedRealtime at the last pause, used by resumeRecording to shift the chronometer base. It
     * is reset to 0 on re-record so no shift is applied.
     */
    private long stopTime;
    /**
     * Set by submitRecording and cleared by re-record. onRecordSaved builds a result only while it
     * is true, so a save that is not part of a submit does nothing.
     */
    private boolean uploading = false;
    /**
     * Null means no take has started: the record button then calls startRecording, and otherwise
     * it calls resumeRecording on the same file. Re-record sets it back to null.
     */
    private String audioPath = null;
    private AudioPlayManager audioPlayManager;

    e_2 gifImage = null;
    private ImageLoader imageLoader = new ImageLoader(-1);
    /**
     * Set by showCourseWare. Its audio URL is what the audition button plays when no local take
     * exists.
     */
    private CourseWaresB courseWares = null;
    private ImageView coverImage;
    private ImageView playIcon;

    //是否开启倒数计时
    private boolean countdownStarted = false;

    private View auditionLayout;
    private View remakeLayout;

    //计时器刷新监听
    private Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        // Called about once per second while the chronometer runs. Elapsed milliseconds are now
        // minus base. For example, 414,200 ms elapsed leaves 5,800 ms, and integer division gives
        // 5, which starts the warning. countdownStarted keeps the later ticks in that second from
        // restarting it. At 420,300 ms elapsed the second check gives 420, and the take is stopped
        // and submitted. stopRecording halts the chronometer, so the limit fires only once.
        @Override
        public void onChronometerTick(Chronometer arg0) {
            //录音时间剩余5秒结束倒计时提醒
            if (Math.floor((420000 - (SystemClock.elapsedRealtime() - arg0.getBase())) / 1000) == 5
                    && !countdownStarted) {
                countdownText.setVisibility(View.VISIBLE);//开始倒计时提醒
                countDownTimer.start();
                countdownStarted = true;
            }
            //时间到停止录音并上传
            if (Math.floor((SystemClock.elapsedRealtime() - arg0.getBase()) / 1000) == 420) {
                stopRecording();
                submitRecording();
            }
        }
    };

    /**
     * 开启倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5*1000, 1000) {
        // Integer division truncates the milliseconds, so 3,999 ms left displays as "3".
        @Override
        public void onTick(long millisUntilFinished) {
            countdownText.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Clearing the flag lets the warning fire again on a later take, for example after a
            // re-record resets the timer base.
            countdownText.setVisibility(View.GONE);
            countdownStarted = false;
        }
    };

    /**
     * Re-reads the background on each call. The cast needs the view's background to be an
     * AnimationDrawable.
     */
    private void startAnimation() {
        voiceAnimation = (AnimationDrawable) voiceImage.getBackground();
        if (!AppUtils.isNull(voiceAnimation)) {
            voiceAnimation.start();
        }
    }

    /**
     * selectDrawable(0) rewinds to the first frame before stopping, so the icon does not freeze
     * mid-animation.
     */
    private void stopAnimation() {
        if (!AppUtils.isNull(voiceAnimation)) {
            voiceAnimation.selectDrawable(0);
            voiceAnimation.stop();
        }
    }

    /**
     * When non-empty, onRecordSaved copies it into the CourseWaresB it builds.
     */
    private String imagePath = null;

    /**
     * Audition is disabled while recording so playback and recording do not run together. The
     * chronometer base is set to now, so the display counts from zero for a new take.
     */
    private void startRecording() {
        LogUtil.e("XX", "RecorderActivity:开始录制");
        //禁用试听
        findViewById(R.id.layout_audition).setEnabled(false);
        recordButton.setImageResource(R.mipmap.activity_recorder_pause);
        // The current time in milliseconds names the file, so each new take gets its own file in
        // the record directory.
        audioPath = FileNameUtil.getRecordDir() + File.separator + System.currentTimeMillis() + ".mp3";
        startAnimation();
        recorder.startRecord(audioPath);
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    /**
     * Moves the chronometer base forward by the paused time, so the display leaves the pause out.
     * For example, with base 1,000, a pause at 31,000 (30 s shown) and a resume at 41,000, the
     * base becomes 11,000 and the display goes on from 30 s.
     */
    private void resumeRecording() {
        LogUtil.e("XX", "RecorderActivity:继续录制");
        //禁用试听
        findViewById(R.id.layout_audition).setEnabled(false);
        recordButton.setImageResource(R.mipmap.activity_recorder_pause);
        startAnimation();
        // stopTime is 0 before any pause and after a re-record, and then no shift is applied.
        if (stopTime > 0) {
            timer.setBase(timer.getBase() + (SystemClock.elapsedRealtime() - stopTime));
        }
        recorder.resumeRecord();
        timer.start();
    }

    /**
     * Pauses rather than ends the recorder, so the same file can be resumed. It is used by the
     * pause button, the time limit, submit, re-record and recording errors.
     */
    private void stopRecording() {
        //开启试听
        auditionImage.setImageResource(R.mipmap.activity_recorder_audition);
        findViewById(R.id.layout_audition).setEnabled(true);
        recordButton.setImageResource(R.mipmap.img_record);
        recorder.pauseRecord();
        stopTime = SystemClock.elapsedRealtime();
        timer.stop();
        stopAnimation();
    }

    /**
     * Save button and time-limit handler. When a take exists it shows progress and marks
     * uploading. A recorder in state 3 goes straight to onRecordSaved. Otherwise the file is
     * length-checked, and on success it is stopped so the onRecordSaved callback can finish the
     * submit. With no take and no image path, Save just closes the screen.
     */
    private void submitRecording() {
        if (!TextUtils.isEmpty(audioPath)) {
            showProgress("", true);
            uploading = true;
            if (recorder.getState() == 3) {
                onRecordSaved(audioPath);
            } else {
                // 录音不足10秒时不提交
                if (Math.abs(audioPlayManager.getLocalDuration(audioPath) / 1000) >= 10) {
                    stopRecording();
                    recorder.stopRecord();
                } else {
                    stopRecording();
                    showToast("上传的音频不小于10秒!");
                    hideProgress();
                }
            }
        } else if (!TextUtils.isEmpty(imagePath)) {
            showProgress("");
            final CourseWaresB courseWaresB = new CourseWaresB();
            courseWaresB.setImagePath(imagePath);
        } else {
            finish();
        }
    }

    /**
     * Enables audition only when course-ware audio exists. It runs after showCourseWare and on
     * re-record, so after a take is thrown away the earlier audio can still be played.
     */
    private void updateAuditionState() {
        if (AppUtils.isNull(courseWares)
                || TextUtils.isEmpty(courseWares.getAudio_url())) {
            findViewById(R.id.layout_audition).setEnabled(false);
        } else {
            findViewById(R.id.layout_audition).setEnabled(true);
            auditionImage
                    .setImageResource(R.mipmap.activity_recorder_audition);
        }
    }

    // 检查录音权限
    protected void checkRecordPermission() {
        // 如果有对应权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.e("XX", "录音已经授权");
        } else {//没有录音权限
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 450);
            } else {
                showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了", this, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            if (Build.VERSION.SDK_INT > 22) {
                                Intent intent =new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, requestCode);
                            }else {
                                Intent intent=new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }

                        } else {
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Coming back from a settings screen opened with code 450 checks the permission again, so the
     * user is asked again if it is still missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 450) {
            checkRecordPermission();
        }
    }

    /**
     * An empty grantResults, which is a cancelled request, falls through to super. A denial shows
     * the settings dialog and then calls super. A grant returns early and skips super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 450: {
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了", this, new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    if (Build.VERSION.SDK_INT > 22) {
                                        Intent intent =new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(intent, 450);
                                    }else {
                                        Intent intent=new Intent(Settings.ACTION_SETTINGS);
                                        startActivityForResult(intent, 450);
                                    }
                                } else {
                                    finish();
                                }
                            }
                        });
                        break;
                    }
                    return;
                }
                break;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A local image path is preferred over the image URL for the cover. When the course ware has a
     * length, the timer text shows it until the chronometer starts and overwrites it.
     */
    @Override
    public void showCourseWare(CourseWaresB courseWares) {
        this.courseWares = courseWares;
        if (!TextUtils.isEmpty(courseWares.getImagePath())) {
            this.coverImage.setImageURI(Uri.fromFile(new File(courseWares.getImagePath())));
        } else if (!TextUtils.isEmpty(courseWares.getImage_url())) {
            this.imageLoader.displayImage(courseWares.getImage_url(), this.coverImage);
        }
        if (this.courseWares.getAudio_time() > 0) {
            this.timer.setText(AppUtils.formatTime(this.courseWares.getAudio_time() / 1000));
        }
        updateAuditionState();
    }

    /**
     * The success toast shows only when there is no error reason, but the result is RESULT_OK and
     * the screen closes either way.
     */
    @Override
    public void onSaved(CourseWaresB courseWares) {

        if(TextUtils.isEmpty(courseWares.getError_reason())){
            showToast("保存成功");
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The listener is unregistered before playback stops, so playback callbacks no longer reach
     * this activity. The countdown is cancelled so its onTick and onFinish do not touch views
     * after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!AppUtils.isNull(recorder)) {
            recorder.release();
            recorder = null;
        }
        if (!AppUtils.isNull(audioPlayManager)) {
            audioPlayManager.unRegLinstener(this);
            audioPlayManager.stop();
        }
        if (!AppUtils.isNull((Object) timer)) {
            timer.stop();
        }
        if(!AppUtils.isNull(countDownTimer)){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    /**
     * Binds the views and starts with audition disabled until a take or course-ware audio exists.
     * It closes the screen if no AudioPlayManager instance is available. The progress shown here
     * stays up until onRecorderReady hides it.
     */
    @Override
    protected void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_recorder);
        super.onCreateContent(paramBundle);
        remakeImage = (ImageView) findViewById(R.id.imgView_remake);
        recordButton = (ImageView) findViewById(R.id.imgView_record);
        recordStateText = (TextView) findViewById(R.id.txt_record_state);
        auditionImage = (ImageView) findViewById(R.id.imgView_audition);
        auditionText = (TextView) findViewById(R.id.txt_audition);
        findViewById(R.id.layout_audition).setEnabled(false);
        recorder = new AudioRecorder(this);
        timer = (Chronometer) findViewById(R.id.txt_time);
        voiceImage = (ImageView) findViewById(R.id.img_record_voice);
        voiceImage.setOnClickListener(this);
        auditionLayout = findViewById(R.id.layout_audition);
        remakeLayout = findViewById(R.id.layout_remake);
        countdownText = (TextView) findViewById(R.id.txt_timer);
        showProgress("");
        audioPlayManager = AudioPlayManager.instance();
        if (audioPlayManager == null) {
            LogUtil.d("XX","RecorderActivity:audioPlayManager==null");
            finish();
        } else {
            audioPlayManager.regLinstener(this);
        }
        showProgress("");
        recorder.init();
        timer.setOnChronometerTickListener(tickListener);//添加计时器监听
    }

    /**
     * Save runs submitRecording, and the back icon closes the screen without saving.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setRightText("保存", new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecording();

            }
        });
        setTitle("录制音频");
        setLeftPic(R.drawable.icon_back_finish, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recordButton.setOnClickListener(this);
        remakeLayout.setOnClickListener(this);
        auditionLayout.setOnClickListener(this);
    }

    /**
     * Creates the presenter once and returns the same instance on every later call.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new RecorderPresenter(this);
        }
        return presenter;
    }

    /**
     * The record button is refused while a room id above 0 is set. Otherwise it shows the
     * re-record and audition controls and checks permission. It then toggles: state 1 pauses, and
     * any other state stops playback and starts a new take or resumes the current one. Audition
     * toggles on its label text, not on player state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_top_left) {
            onBackPressed();
        }
        int viewId = v.getId();
        if (viewId == R.id.imgView_record) {//录制音频
            if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                showToast("请先退出房间，再使用录音功能！");
            } else {
                remakeLayout.setVisibility(View.VISIBLE);
                auditionLayout.setVisibility(View.VISIBLE);

                checkRecordPermission();
                if (recorder.getState() == 1) {
                    stopRecording();
                } else {
                    audioPlayManager.stop();//停止播放当前音频资源
                    auditionText.setText("试听");
                    if (TextUtils.isEmpty(audioPath)) {
                        startRecording();
                    } else {
                        resumeRecording();
                    }
                }
            }
        } else if (viewId == R.id.layout_remake) {//重录
            // Ordering matters here: stopRecording pauses first, then the recorder is released and
            // audioPath is cleared, so the next record tap starts a new file rather than resuming.
            uploading = false;//标记停止上传
            updateAuditionState();
            stopRecording();
            stopTime = 0;
            timer.setBase(SystemClock.elapsedRealtime());
            recorder.release();
            audioPath = null;
            remakeLayout.setVisibility(View.INVISIBLE);
            auditionLayout.setVisibility(View.INVISIBLE);
        } else if (viewId == R.id.layout_audition) {//试听
            if (audioPlayManager == null) {
                showToast("音频播放服务错误!");
            }
            // The label is the only record of whether audition is playing, so onCompletion must
            // reset it.
            if (auditionText.getText().equals("正在试听")) {

                audioPlayManager.stop();
                auditionText.setText("试听");
            } else {
                // A local take is preferred over the course-ware URL. URL playback shows progress
                // until onStartPlay hides it.
                if (!TextUtils.isEmpty(audioPath)) {
                    auditionText.setText("正在试听");
                    audioPlayManager.playLocal(audioPath);
                } else if (AppUtils.isNull(courseWares)
                        || TextUtils.isEmpty(courseWares.getAudio_url())) {
                    showToast("请先录制语音");
                } else {
                    auditionText.setText("正在试听");
                    showProgress("");
                    audioPlayManager.playNewUrl(courseWares.getAudio_url());
                }
            }
        }
    }

    /**
     * Ignored unless a submit set uploading. The duration in milliseconds is divided by 1000 for
     * seconds. A take of 10 s or more returns "voice_path" and "voice_duration" in seconds and
     * closes the screen. Progress is hidden in every case.
     */
    @Override
    public void onRecordSaved(final String audioPath) {
        LogUtil.e("XX", "音频文件路径:" + audioPath);

        if (uploading) {
            final CourseWaresB courseWaresB = new CourseWaresB();
            if (!TextUtils.isEmpty(imagePath)) {
                courseWaresB.setImagePath(imagePath);
            }
            courseWaresB.setAudio_time(audioPlayManager.getLocalDuration(audioPath) / 1000);
            LogUtil.e("XX", "音频文件时长:" + courseWaresB.getAudio_time());
            courseWaresB.setAudio_url(audioPath);
            if (!TextUtils.isEmpty(audioPath) && audioPlayManager != null) {
                if (Math.abs(audioPlayManager.getLocalDuration(audioPath) / 1000) >= 10) {
                    //处理选中的录音
                    Intent intent = new Intent();
                    intent.putExtra("voice_path", audioPath);  //音频路径
                    intent.putExtra("voice_duration", Math.abs(audioPlayManager.getLocalDuration(audioPath) / 1000));//获取音频时长/1秒
                    // Callers must check for 19001, not RESULT_OK, to receive the clip.
                    setResult(19001, intent);
                    finish();
                } else {
                    showToast("上传的音频不小于10秒!");
                }
            }
        }
        hideProgress();
    }


    /**
     * Moves to the UI thread before touching views. Unlike the permission dialogs, cancelling here
     * only dismisses and keeps the screen open.
     */
    @Override
    public void onRecordError(final int type) {
        runOnUiThread(new Runnable() {
            public void run() {
                stopRecording();
                showMessageDialog("录音失败", "请检查应用权限设置", "去检查", "取消", RecorderActivity.this, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            if (Build.VERSION.SDK_INT > 22) {
                                Intent intent =new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, requestCode);
                            }else {
                                Intent intent=new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Hides the progress shown in onCreateContent, then checks permission once the recorder can be
     * used.
     */
    @Override
    public void onRecorderReady() {
        hideProgress();
        checkRecordPermission();
    }

    @Override
    public void onError(int what) {

    }

    /**
     * Hides the progress shown when URL audition started.
     */
    @Override
    public void onStartPlay(String url) {
        hideProgress();
    }

    /**
     * Resets the label so the next audition tap plays again rather than stopping.
     */
    @Override
    public void onCompletion() {
        auditionText.setText("试听");
        showToast("试听完成");
        stopAnimation();
        hideProgress();
    }
}
