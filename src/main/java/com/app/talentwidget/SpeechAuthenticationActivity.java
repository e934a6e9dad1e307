/*
 * Drives a form where the user attaches photos (counted against three), picks or types a one-word
 * voice tag, records a voice clip of 5 to 25 seconds by holding a button, plays it back, and
 * submits everything through TimbrePresenter. Startup binds the views, asks the presenter for
 * tags, and showTimbres fills in the tags and, when a previous submission exists, its photos, tag
 * and voice duration. Recording state lives in localPath and playDuration, and playback state in
 * isPlaying, isPaused, remainDuration and timer. updateUploadButton recomputes whether submitting
 * is allowed after each change. The shared AudioPlayManager reports playback start and end through
 * the listener callbacks, which flip isPlaying and the playing animation.
 */
package com.app.talentwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.impl.UserController;
import com.app.controller.DataCallback;
import com.app.jokes.media.audio.AudioRecordCallback;
import com.app.jokes.media.audio.AudioRecorder;
import com.app.model.FRuntimeData;
import com.app.model.protocol.TimbreP;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.service.AudioPlayManager;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.adapter.PhotoGridAdapter;
import com.app.talentwidget.adapter.TimbreAdapter;
import com.app.talentwidget.presenter.TimbrePresenter;
import com.app.talentwidget.view.TimbreView;
import com.app.talentwidget.views.DialogTalentUpdate;
import com.app.ui.DialogClickListener;
import com.app.util.FileNameUtil;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the recorder callback, the player listener and the presenter's view, so all three report
 * back into the methods of this class.
 */
public class SpeechAuthenticationActivity extends BaseCameraActivity implements View.OnClickListener, AudioRecordCallback, AudioPlayManager.AudioLinstener, TimbreView {

    private TextView tvTitile;
    private TextView tvCount;
    private LinearLayout llError;
    private TextView tvError;
    private RecyclerView rvPhoto;
    private RecyclerView rvTimbre;
    private RelativeLayout rlVoiceRecording;
    private ImageView imgRecording;//录音按钮
    private ImageView imgVoice;
    private Chronometer chronometer;//正在录音
    private RelativeLayout rlPlay;
    private LinearLayout llPlayPaused;//暂停、播放
    private ImageView imgCloseVoice;//关闭
    private ImageView imgPlayPaused;//播放中的动画
    private TextView tvTime;
    private TextView tvUpload;
    private View vCheck;

    private PhotoGridAdapter photoGridAdapter;
    private TimbreAdapter timbreAdapter;

    private List<PhotoItem> photos;
    private List<String> timbres;

    private AudioRecorder recorder;
    private AudioPlayManager audioPlayManager;

    /**
     * isPlaying is set true by onStartPlay and resumePlayback; isPaused is true from pausePlayback
     * until resumePlayback or deleteRecording, and together they choose what a tap on the play
     * area does.
     */
    private boolean isPlaying;
    private boolean isPaused;
    /**
     * Clip length in whole seconds: 5 to 25 after a kept recording, the stored duration after
     * showTimbres loads a previous submission, and 0 when nothing is recorded.
     */
    private long playDuration;

    private CountDownTimer timer;

    //标识已阅读《音色认证协议》
    private boolean identification;
    /**
     * Set by showTimbres when the server returns a previous submission; it drops the need for a
     * new recording in updateUploadButton and switches upload to saveTimbreExtended.
     */
    private boolean hasHistory;
    /**
     * Seconds the playback countdown is showing; each timer tick decrements it, and it keeps its
     * value across a pause so resumePlayback can continue from it.
     */
    private long remainDuration;
    /**
     * Path of the newly recorded file; null means no new recording, in which case playback uses
     * the previous submission's voice URL.
     */
    private String localPath;
    private TimbrePresenter presenter;
    private TimbreP timbre;

    /**
     * Finishes this screen when a local broadcast with the finish action arrives; it is registered
     * in initViews and unregistered in onDestroy.
     */
    class FinishAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null &&
                    intent.getAction().equals("action.finish.app.activity"))
                finish();
        }
    }

    /**
     * One photo cell: type 1 is a file from this device, sent as a path list on upload, and type 2
     * is a URL from a previous submission, sent back as comma-joined text.
     */
    public class PhotoItem {
        /**
         * 1:本地
         * 2:网络
         */
        int type;
        String path;

        public PhotoItem(int type, String path) {
            this.type = type;
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * Used both for the permission result and for the settings screens opened from the dialogs, so
     * onActivityResult can recognise the return from settings.
     */
    protected final int permissionRequestCode = 450;

    private LocalBroadcastManager broadcastManager;
    private FinishAppReceiver finishReceiver;

    /**
     * Returns the lazily created TimbrePresenter, so the base class and this activity share one
     * instance.
     */
    @Override
    public BasePresenter getPresenter() {
        return getTalentPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews binds every view that setupRecyclerViews and the audio code touch, so it has
        // to run first.
        setContentView(R.layout.activity_speech_authentication);
        initViews();
        setupRecyclerViews();

        initAudio();
    }

    /**
     * Without the shared player singleton the screen cannot play anything back, so it closes;
     * otherwise it registers for start and completion callbacks, which onDestroy removes again.
     */
    private void initAudio() {

        audioPlayManager = AudioPlayManager.instance();
        if (AppUtils.isNull(audioPlayManager)) {
            LogUtil.d("XX", "RecorderActivity:audioPlayManager==null");
            finish();
            return;
        }
        audioPlayManager.regLinstener(this);
        recorder = new AudioRecorder(this);
    }

    private void initViews() {

        tvTitile = (TextView) findViewById(com.app.baseProduct.R.id.txt_top_center);
        tvCount = (TextView) findViewById(R.id.tv_count);
        llError = (LinearLayout) findViewById(R.id.ll_error);
        tvError = (TextView) findViewById(R.id.tv_error);
        rvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        rvTimbre = (RecyclerView) findViewById(R.id.rv_timbre);
        rlVoiceRecording = (RelativeLayout) findViewById(R.id.rl_voice_recording);
        imgRecording = (ImageView) findViewById(R.id.img_recording);
        imgVoice = (ImageView) findViewById(R.id.img_voice);
        chronometer = (Chronometer) findViewById(R.id.tv_voice);
        chronometer.setOnChronometerTickListener(tickListener);
        rlPlay = (RelativeLayout) findViewById(R.id.rl_play);
        llPlayPaused = (LinearLayout) findViewById(R.id.ll_voice_recording);
        llPlayPaused.setOnClickListener(this);
        imgCloseVoice = (ImageView) findViewById(R.id.img_close_voice);
        imgCloseVoice.setOnClickListener(this);
        imgPlayPaused = (ImageView) findViewById(R.id.img_record_voice);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvUpload = (TextView) findViewById(R.id.tv_upload);
        tvUpload.setOnClickListener(this);
        vCheck = findViewById(R.id.v_check);
        vCheck.setOnClickListener(this);
        // The agreement box starts ticked to match identification being true; the v_check click
        // always toggles the image and the flag together.
        vCheck.setBackground(getResources().getDrawable(R.drawable.img_talent_checked));
        identification = true;
        findViewById(R.id.v_xieyi).setOnClickListener(this);

        // The finish receiver goes through LocalBroadcastManager, so it only hears broadcasts sent
        // inside this app's process.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("action.finish.app.activity");
        finishReceiver = new FinishAppReceiver();
        broadcastManager.registerReceiver(finishReceiver, filter);
    }

    private void setupRecyclerViews() {

        tvTitile.setText("编辑语音资料");
        setLeftPic(com.app.baseProduct.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        photos = new ArrayList<>();
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        photoGridAdapter = new PhotoGridAdapter(photos, new PhotoGridAdapter.OnPhotoActionListener() {
            @Override
            public void onClick(final int position) {
                // The picked and cropped image path comes back through the callback; a null or
                // empty path adds nothing.
                takePicture(new DataCallback() {
                    @Override
                    public void dataCallback(Object obj) {
                        addPhoto((String) obj);
                    }

                    public void addPhoto(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            // The new photo is inserted at the tapped cell's index as type 1, then
                            // the count label and the upload check are refreshed.
                            photos.add(position, new PhotoItem(1, path));
                            tvCount.setText("(" + photos.size() + "/3)");
                            photoGridAdapter.notifyDataSetChanged();
                            updateUploadButton();
                        }
                    }

                }, CropActivity.class, 0);
            }

            @Override
            public void onPhotoRemoved(int position) {

                photoGridAdapter.notifyItemRemoved(position);
                if (position != photos.size()) { // Only remove the last did not refresh
                    photoGridAdapter.notifyItemRangeChanged(position, photos.size() - position);
                }
                photos.remove(position);

                tvCount.setText("(" + photos.size() + "/3 )");
                updateUploadButton();
            }
        });
        rvPhoto.setAdapter(photoGridAdapter);

        // Recording follows the finger: a press starts it, and a release or a cancelled gesture
        // stops it. Returning true claims the gesture so the UP and CANCEL events are still
        // delivered here.
        imgRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.e("XX", "SpeechAuthenticationActivity:DOWN");
                        imgRecording.setImageResource(R.drawable.bg_voice_recording2);
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.e("XX", "SpeechAuthenticationActivity:UP");
                        imgRecording.setImageResource(R.drawable.bg_voice_recording1);
                        stopRecording();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        LogUtil.e("XX", "SpeechAuthenticationActivity:CANCEL");
                        imgRecording.setImageResource(R.drawable.bg_voice_recording1);
                        stopRecording();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        rvTimbre.setLayoutManager(new GridLayoutManager(this, 3));

        timbres = new ArrayList<>();
        timbreAdapter = new TimbreAdapter(timbres, new TimbreAdapter.TimbreClickListener() {
            @Override
            public void onClick(int position) {

                // A position equal to the tag count is the extra cell after the last tag, used for
                // a custom tag; any other position selects that tag directly.
                if (position == timbres.size()) {
                    final DialogTalentUpdate.Builder builder = new DialogTalentUpdate.Builder(getActivity());
                    builder.setContent("请用一个词描述你的音色");
                    // The dialog limits custom tags to five characters.
                    builder.setMaxLength(5);
                    builder.setOnConfirmListener(new DialogTalentUpdate.UpdateConfirmListener() {
                        @Override
                        public void onConfirm(String input) {

                            // The custom cell's own label and any tag already in the list are
                            // rejected while the dialog stays open, since dismiss is only reached
                            // after both checks pass.
                            if (input.equals("+自定义")) {
                                showToast("添加错误");
                                return;
                            }
                            for (String timbre : timbres) {
                                if (timbre.equals(input)) {
                                    showToast("已有该音色标签");
                                    return;
                                }
                            }
                            builder.dismiss();

                            // The typed text is stored as the adapter's custom text and also
                            // selected, which can make the upload button enabled.
                            timbreAdapter.setCustomText(input);
                            timbreAdapter.setSelectedText(input);
                            timbreAdapter.notifyDataSetChanged();
                            updateUploadButton();
                        }
                    });
                    builder.show();
                } else {
                    timbreAdapter.setSelectedText(timbres.get(position));
                    timbreAdapter.notifyDataSetChanged();
                    updateUploadButton();
                }
            }
        });
        rvTimbre.setAdapter(timbreAdapter);

        // The tag list arrives later through showTimbres.
        getTalentPresenter().loadTimbres();
    }

    private void startRecording() {

        LogUtil.e("XX", "SpeechAuthenticationActivity:开始录制");
        // Each attempt gets a file named after the current time in milliseconds, so successive
        // recordings get different names.
        localPath = FileNameUtil.getDirectory() + File.separator + System.currentTimeMillis() + ".mp3";
        recorder.startRecord(localPath);
        // The chronometer base is the press time; stopRecording and the tick listener both measure
        // elapsed time against it.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        chronometer.setVisibility(View.VISIBLE);
        imgVoice.setVisibility(View.GONE);
    }

    private void stopRecording() {

        LogUtil.e("XX", "SpeechAuthenticationActivity:完成录制");
        recorder.stopRecord();

        chronometer.stop();
        // Integer division truncates to whole seconds: 4.9 s becomes 4 and is rejected below,
        // while 5.0 s becomes 5 and is kept.
        playDuration = ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
        if (playDuration < 5) {
            playDuration = 0;
            this.showToast("录制时间不能少于五秒");

            // A too-short clip is discarded: the recorder is released, the file is deleted and
            // localPath is cleared so the upload check sees no recording.
            recorder.release();

            FileNameUtil.deleteFile(localPath);
            localPath = null;
            chronometer.setVisibility(View.GONE);
            imgVoice.setVisibility(View.VISIBLE);

        } else {

            // The cap of 25 is the same limit at which the tick listener stops recording. Values
            // never exceed two digits, so single digits get a zero: 7 shows as 00:07 and 14 as
            // 00:14.
            if (playDuration > 25) playDuration = 25;
            rlPlay.setVisibility(View.VISIBLE);
            rlVoiceRecording.setVisibility(View.GONE);

            if (playDuration >= 10) {
                tvTime.setText("00:" + playDuration);
            } else {
                tvTime.setText("00:0" + playDuration);
            }
        }
        // Runs on both paths because keeping or discarding the clip changes whether upload is
        // allowed.
        updateUploadButton();
    }

    /**
     * Does not set isPlaying itself; the player's onStartPlay callback does that once playback
     * begins.
     */
    private void startPlayback() {

        // Playback is refused while FRuntimeData reports a current room id above zero.
        if (AppUtils.isNull(audioPlayManager)) showToast("音频播放服务错误!");
        else if (FRuntimeData.getInstance().getCurrentRoomId() > 0)
            showToast("请先退出房间，再使用录音功能！");
        else {
            LogUtil.e("XX", "SpeechAuthenticationActivity:播放");

            // With no new recording, the previous submission's voice URL is played; this needs
            // showTimbres to have stored timbre first.
            if (localPath == null) {
                audioPlayManager.playNewUrl(timbre.getTalent_auth_history().getVoice_url());
            } else {
                audioPlayManager.playLocal(localPath);
            }

            // The countdown starts from the full clip length. CountDownTimer fires its first tick
            // at once and the tick decrements before displaying, so a 12-second clip shows 00:11
            // just after the tap, and onFinish restores the full length.
            remainDuration = playDuration;
            timer = new CountDownTimer(playDuration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    LogUtil.e("WYB1", millisUntilFinished + "");
                    remainDuration--;
                    LogUtil.e("WYB1", remainDuration + "");
                    if (remainDuration >= 10) {
                        tvTime.setText("00:" + remainDuration);
                    } else {
                        tvTime.setText("00:0" + remainDuration);
                    }
                }

                @Override
                public void onFinish() {
                    if (playDuration >= 10) {
                        tvTime.setText("00:" + playDuration);
                    } else {
                        tvTime.setText("00:0" + playDuration);
                    }
                }
            };
            timer.start();
        }
    }

    private void pausePlayback() {

        if (AppUtils.isNull(audioPlayManager)) showToast("音频播放服务错误!");
        else if (FRuntimeData.getInstance().getCurrentRoomId() > 0)
            showToast("请先退出房间，再使用录音功能！");
        else {
            LogUtil.e("XX", "SpeechAuthenticationActivity:暂停播放");
            isPlaying = false;
            isPaused = true;

            audioPlayManager.pause();
            // Cancelling the timer leaves remainDuration at the value last shown, which
            // resumePlayback continues from.
            timer.cancel();
            stopVoiceAnimation();
        }
    }

    private void resumePlayback() {

        if (AppUtils.isNull(audioPlayManager)) showToast("音频播放服务错误!");
        else if (FRuntimeData.getInstance().getCurrentRoomId() > 0)
            showToast("请先退出房间，再使用录音功能！");
        else {
            LogUtil.e("XX", "SpeechAuthenticationActivity:续播");
            audioPlayManager.resume();
            isPlaying = true;
            isPaused = false;

            startVoiceAnimation();

            // One second is added back because the new timer's first tick fires immediately and
            // decrements before displaying. For example, paused at 00:07, remainDuration becomes
            // 8, the timer runs 8 seconds, and the first tick shows 00:07 again.
            remainDuration += 1;
            timer = new CountDownTimer(remainDuration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.e("WYB2", millisUntilFinished + "");
                    remainDuration--;
                    LogUtil.e("WYB2", remainDuration + "");

                    if (remainDuration >= 10) {
                        tvTime.setText("00:" + remainDuration);
                    } else {
                        tvTime.setText("00:0" + remainDuration);
                    }
                }

                @Override
                public void onFinish() {
                    if (playDuration >= 10) {
                        tvTime.setText("00:" + playDuration);
                    } else {
                        tvTime.setText("00:0" + playDuration);
                    }
                }
            };
            timer.start();
        }
    }

    /**
     * Returns the voice area to its empty state: it stops the player and animation, cancels any
     * countdown, deletes a local file if there is one, and shows the record button again. With a
     * previous submission localPath is already null, so only the on-screen clip is hidden, and the
     * upload check still passes through hasHistory.
     */
    private void deleteRecording() {

        LogUtil.e("XX", "SpeechAuthenticationActivity:删除");
        recorder.release();
        audioPlayManager.stop();
        stopVoiceAnimation();

        isPlaying = false;
        isPaused = false;
        remainDuration = 0;
        if (timer != null) {
            timer.cancel();
        }
        if (localPath != null) {
            FileNameUtil.deleteFile(localPath);
            localPath = null;
        }
        playDuration = 0;

        chronometer.setVisibility(View.GONE);
        imgVoice.setVisibility(View.VISIBLE);
        rlVoiceRecording.setVisibility(View.VISIBLE);
        rlPlay.setVisibility(View.GONE);
        updateUploadButton();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The play area is a three-way toggle: pause while playing, resume after a pause, and
        // otherwise start from the beginning.
        if (id == R.id.ll_voice_recording) {
            if (isPlaying) {
                pausePlayback();
            } else if (isPaused) {
                resumePlayback();
            } else {
                startPlayback();
            }
        } else if (id == R.id.img_close_voice) {

            deleteRecording();
        } else if (id == R.id.tv_upload) {

            // Photos are split by type. Local files go as a path list, and existing URLs are
            // joined with commas with the trailing comma removed, so URLs a and b become a,b and
            // no URLs give an empty string.
            List<String> imgLocal = new ArrayList<>();
            StringBuffer imgNet = new StringBuffer();
            for (PhotoItem item : photos) {
                if (item.getType() == 1) {
                    imgLocal.add(item.getPath());
                } else {
                    imgNet.append(item.getPath())
                            .append(",");
                }
            }
            if (imgNet.length() != 0) imgNet.deleteCharAt(imgNet.length() - 1);

            // With a previous submission the extended save is used, sending no voice and a
            // duration of 0 when nothing new was recorded; a first submission sends the new
            // recording and its length.
            if (hasHistory) {
                if (localPath == null) {
                    getTalentPresenter().saveTimbreExtended(imgLocal, imgNet.toString(), null,
                            timbreAdapter.getSelectedText(), 0);
                } else {
                    getTalentPresenter().saveTimbreExtended(imgLocal, imgNet.toString(), localPath,
                            timbreAdapter.getSelectedText(), (int) playDuration);
                }
            } else {
                getTalentPresenter().saveTimbre(imgLocal, localPath,
                        timbreAdapter.getSelectedText(), (int) playDuration);
            }
        } else if (id == R.id.v_check) {
            // Unticking the agreement disables upload through updateUploadButton.
            if (identification) {
                vCheck.setBackground(getResources().getDrawable(R.drawable.img_talent_normal));
                identification = false;
            } else {
                vCheck.setBackground(getResources().getDrawable(R.drawable.img_talent_checked));
                identification = true;
            }
            updateUploadButton();
        } else if (id == R.id.v_xieyi) {
            AppUtils.openUrl("m/talent_auth_histories/protocol", true);
        }
    }

    /**
     * Upload needs at least one photo, a selected tag and the ticked agreement; without a previous
     * submission it also needs a kept recording in localPath.
     */
    private void updateUploadButton() {

        if (hasHistory) {
            if (photos.size() <= 0 || TextUtils.isEmpty(timbreAdapter.getSelectedText()) || !identification) {
                tvUpload.setEnabled(false);
            } else {
                tvUpload.setEnabled(true);
            }
        } else {
            if (photos.size() <= 0 || TextUtils.isEmpty(localPath) || TextUtils.isEmpty(timbreAdapter.getSelectedText()) || !identification) {
                tvUpload.setEnabled(false);
            } else {
                tvUpload.setEnabled(true);
            }
        }

    }

    public TimbrePresenter getTalentPresenter() {

        if (presenter == null) presenter = new TimbrePresenter(this);
        return presenter;
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onStartPlay(String time) {

        // Player callbacks keep the onClick toggle in step with the real player: a fresh start
        // sets isPlaying and starts the animation, and completion clears it so the next tap starts
        // over.
        isPlaying = true;
        startVoiceAnimation();
    }

    @Override
    public void onCompletion() {

        isPlaying = false;
        stopVoiceAnimation();
    }

    @Override
    public void onRecordSaved(String path) {

    }

    @Override
    public void onRecordError(int errorType) {
        // Posted to the UI thread because stopRecording and the dialog both touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                stopRecording();

                showMessageDialog("录音失败",
                        "请检查应用权限设置", "去检查", "取消", com.app.talentwidget.
                                SpeechAuthenticationActivity.this,
                        new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Button 0 is the confirming choice. On API 23 and above it opens
                                // this app's details page in system settings, and below that the
                                // general settings screen; both use permissionRequestCode so
                                // onActivityResult sees the return.
                                if (whichButton == 0) {

                                    if (Build.VERSION.SDK_INT > 22) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", com.app.talentwidget.
                                                SpeechAuthenticationActivity.
                                                this.getPackageName(), null));
                                        startActivityForResult(intent, permissionRequestCode);
                                    } else {
                                        Intent intent = new Intent("android.settings.SETTINGS");
                                        startActivityForResult(intent, permissionRequestCode);
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onSettingsRequested() {
        AppUtils.openSettings(com.app.talentwidget.SpeechAuthenticationActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case permissionRequestCode: {

                // The dialog appears only when the result has at least one entry and the first
                // permission was denied; choosing the other button closes the screen.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    showMessageDialog("录音权限未开启",
                            "请前往应用权限设置打开权限", "去打开", "不录了", com.app.talentwidget.
                                    SpeechAuthenticationActivity
                                    .this, new DialogClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    if (whichButton == 0) {
                                        if (Build.VERSION.SDK_INT > 22) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", com.app.talentwidget.
                                                    SpeechAuthenticationActivity
                                                    .this.getPackageName(), null));
                                            startActivityForResult(intent, permissionRequestCode);
                                        } else {
                                            Intent intent = new Intent("android.settings.SETTINGS");
                                            startActivityForResult(intent, permissionRequestCode);
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            });
                }
                break;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
    }

    /**
     * 开始播放动画
     */
    private void startVoiceAnimation() {
        // The playing indicator is the view's background cast to AnimationDrawable. It is fetched
        // again on each start so the field used by stopVoiceAnimation refers to the running
        // animation.
        VoiceAnimation = (AnimationDrawable) imgPlayPaused.getBackground();
        if (!AppUtils.isNull(VoiceAnimation))
            VoiceAnimation.start();
    }

    private AnimationDrawable VoiceAnimation;

    /**
     * 停止播放动画
     */
    private void stopVoiceAnimation() {
        if (!AppUtils.isNull(VoiceAnimation)) {
            // Moving to frame 0 before stopping leaves the indicator on its first frame rather
            // than wherever the animation was.
            VoiceAnimation.selectDrawable(0);
            VoiceAnimation.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a settings screen opened with permissionRequestCode calls
        // AppUtils.openSettings.
        if (requestCode == permissionRequestCode) {
            AppUtils.openSettings(this);
        }
    }

    @Override
    public void showTimbres(TimbreP timbre) {

        this.timbre = timbre;

        // Tags are appended to the existing list, so the adapter keeps the list reference it was
        // given.
        timbres.addAll(this.timbre.getTabs());
        timbreAdapter.notifyDataSetChanged();

        // A previous submission pre-fills the form: its photo URLs become type 2 items, its tag is
        // selected, and its clip is shown in the play state with the stored duration.
        if (timbre.getTalent_auth_history() != null) {

            hasHistory = true;

            if (!AppUtils.isNull(timbre.getTalent_auth_history().getVoice_image_urls())) {
                for (String path : timbre.getTalent_auth_history().getVoice_image_urls()) {
                    photos.add(new PhotoItem(2, path));
                }
                photoGridAdapter.notifyDataSetChanged();
            }

            // The stored tag is selected if it equals a server tag. When the loop reaches the last
            // index without a match, the stored tag becomes the custom tag. With an empty tag list
            // the loop does not run and nothing is selected.
            for (int i = 0; i < timbres.size(); i++) {

                if (timbres.get(i).equals(timbre.getTalent_auth_history().getVoice_tab())) {

                    timbreAdapter.setSelectedText(timbre.getTalent_auth_history().getVoice_tab());
                    break;
                }

                if (i == timbres.size() - 1) {

                    timbreAdapter.setCustomText(timbre.getTalent_auth_history().getVoice_tab());
                    timbreAdapter.setSelectedText(timbre.getTalent_auth_history().getVoice_tab());
                }
            }

            timbreAdapter.notifyDataSetChanged();

            rlPlay.setVisibility(View.VISIBLE);
            rlVoiceRecording.setVisibility(View.GONE);
            // Only the stored duration is kept here; localPath stays null, so playback uses the
            // stored voice URL.
            playDuration = timbre.getTalent_auth_history().getVoice_file_duration();
            if (playDuration >= 10) {
                tvTime.setText("00:" + playDuration);
            } else {
                tvTime.setText("00:0" + playDuration);
            }
        }

        tvCount.setText("(" + photos.size() + "/3 )");
    }

    @Override
    public void onTimbreSaved() {
        // Users missing either the talent flag or identity certification are sent on to
        // TalentDescriptionActivity before this screen closes; in both cases the cached user gets
        // talent status 3.
        UserDetailP user = UserController.getInstance().getCurrentUser();
        if (user.isHasTalent() && user.isCertificationId()) {
        } else {
            goTo(TalentDescriptionActivity.class);
        }

        //更新达人认证
        user.setTalent_status(3);
        UserController.getInstance().setCurrentUser(user);

        finish();
    }

    /**
     * Shows whole elapsed seconds on each tick and stops recording automatically at 25 seconds,
     * matching the cap in stopRecording. Math.floor only converts the already truncated long
     * quotient to a double for the 25.0 comparison.
     */
    private Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {

            chronometer.setText(((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) + "s");
            if (Math.floor((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) == 25.0) {
                stopRecording();
            }
        }
    };

    /**
     * Releases what outlives the views before the base class runs: the recorder, this listener and
     * playback on the shared player, the chronometer, the countdown, and the local broadcast
     * receiver.
     */
    @Override
    protected void onDestroy() {
        if (!AppUtils.isNull(recorder)) {
            recorder.release();
            recorder = null;
        }
        if (!AppUtils.isNull(audioPlayManager)) {
            audioPlayManager.unRegLinstener(this);
            audioPlayManager.stop();
        }
        if (!AppUtils.isNull(chronometer)) {
            chronometer.stop();
        }
        if (!AppUtils.isNull(timer)) {
            timer.cancel();
            timer = null;
        }
        if (finishReceiver != null) {
            broadcastManager.unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }
}
