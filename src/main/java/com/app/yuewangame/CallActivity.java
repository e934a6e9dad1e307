package com.app.yuewangame;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.app.activity.SimpleCoreActivity;
import com.app.controller.AppController;
import com.app.form.CallInfoForm;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.iview.CallView;
import com.app.yuewangame.presenter.CallPresenter;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.CallbackRelay;
import com.yuewan.main.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Call screen for both directions. Outgoing calls join the channel at once and wait for the peer.
 * Incoming calls join only when the user taps accept.
 */
public class CallActivity extends SimpleCoreActivity implements View.OnClickListener, CallView {
    //呼叫中
    public static int STATE_CALLING = 0;
    //等待对方回应
    public static int STATE_RINGING = STATE_CALLING + 1;
    //无回应
    public static int STATE_NO_ANSWER = STATE_RINGING + 1;
    //拒绝
    public static int STATE_REFUSED = STATE_NO_ANSWER + 1;
    //取消
    public static int STATE_CANCELLED = STATE_REFUSED + 1;
    // 对方挂断
    public static int STATE_PEER_HUNG_UP = STATE_CANCELLED + 1;
    // 接听
    public static int STATE_ACCEPTED = STATE_PEER_HUNG_UP + 1;
    private Ringtone ringtone;
    private boolean incoming;
    private TextView nicknameView, hintView;
    private TextView refuseView, acceptView, cancelView, endCallView;
    private Chronometer callTimer;
    private View refuseAcceptLayout, cancelLayout, endView;
    private CircleImageView avatarView;
    private CallInfoForm callInfo;
    private CallPresenter presenter;
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    private CallEventListener eventListener;
    private ImageLoader imageLoader;
    private AudioManager audioManager;
    /**
     * Set true once the call is live. It blocks the back button and tells the timeout task to
     * stand down.
     */
    private boolean connected = false;
    private Gson gson;
    private UserDetailP currentUser;
    private LocalBroadcastManager localBroadcastManager;
    private HangUpReceiver hangUpReceiver;
    private View backView;


    @Override
    protected BasePresenter getPresenter() {
        return obtainPresenter();
    }

    protected CallPresenter obtainPresenter() {
        if (presenter == null) {
            presenter = new CallPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_call);
        gson = new Gson();
        currentUser = AppController.getInstance().getCurrentUser();
        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        backView = findViewById(R.id.img_back);
        avatarView = (CircleImageView) findViewById(R.id.img_call_avatar);
        avatarView.setBorder(getResources().getColor(R.color.color_online_usersnums), 8);
        nicknameView = (TextView) findViewById(R.id.txt_call_nickname);
        hintView = (TextView) findViewById(R.id.txt_call_hint);
        callTimer = (Chronometer) findViewById(com.app.hx.R.id.chronometer);
        callTimer.setFormat("计时：%s");
        refuseAcceptLayout = findViewById(R.id.ll_call_refuse_accept);
        cancelLayout = findViewById(R.id.ll_call_cancle);
        endView = findViewById(R.id.txt_call_end);
        refuseView = (TextView) findViewById(R.id.img_call_refuse);
        acceptView = (TextView) findViewById(R.id.img_call_accept);
        cancelView = (TextView) findViewById(R.id.img_call_cancle);
        endCallView = (TextView) findViewById(R.id.txt_call_end);
        // The rest of the screen dereferences callInfo without null checks, so a param is
        // required.
        callInfo = (CallInfoForm) getParam();
        incoming = callInfo.iscoming;
        updateCallView(callInfo);
    }

    @Override
    protected void addViewAction() {
        refuseView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        endCallView.setOnClickListener(this);
        backView.setOnClickListener(this);
        eventListener = new CallEventListener();
        // Only one callback is held by the relay. onDestroy clears it so later events don't reach
        // a finished screen.
        CallbackRelay.getInstance().setCallback(eventListener);
        // The caller joins with channel_key here. The callee joins later in onClick with
        // receiver_channel_key.
        if (callInfo != null && !callInfo.iscoming) {
            AgoraHelper.getInstance().setChannelId(callInfo.chanle_name);
            AgoraHelper.getInstance().joinAudioChannel(callInfo.channel_key, callInfo.chanle_name, currentUser.getId());
            AgoraHelper.getInstance().setClientRole(0);
        } else if (callInfo != null && callInfo.iscoming) {
        }
        hangUpReceiver = new HangUpReceiver();
        // The action string must match the check in HangUpReceiver exactly.
        IntentFilter intentFilter = new IntentFilter("websocket hand up");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(hangUpReceiver, intentFilter);

    }

    private void updateCallView(CallInfoForm info) {
        if (info != null) {
            LogUtil.print("sz", info.toString());
            if (!incoming) {
                // For outgoing calls the invite is not sent here. It is sent from
                // onUserStatusChanged once this query reports the peer online.
                AgoraHelper.getInstance().queryUserStatus("" + info.to_user_id);
                imageLoader.display(info.to_avatar, avatarView, null);
                nicknameView.setText(info.to_nickname);
                hintView.setText(R.string.txt_hint_call_waiting);
                refuseAcceptLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                endView.setVisibility(View.GONE);
            } else {
                imageLoader.display(info.from_avatar, avatarView, null);
                nicknameView.setText(info.from_nickname);
                hintView.setText(R.string.txt_hint_call_coming);
                refuseAcceptLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The ringtone plays for both directions. Accept, connect, peer-leave and finish all stop
        // it.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        if (uri != null) {
            ringtone = RingtoneManager.getRingtone(this, uri);
            ringtone.play();
        }
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        if (!incoming) {
            reportCallState(STATE_CALLING);
            // Outgoing calls only: after 60 × 1000 ms = 60 s without connecting, the call is
            // reported as no answer, the invite is ended and the screen closes.
            timeoutTimer = new Timer();
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread, so only the UI work is posted to the main
                    // thread.
                    if (timeoutTimer != null && !connected) {
                        reportCallState(STATE_NO_ANSWER);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("对方无应答！");
                                AgoraHelper.getInstance().endInvite(callInfo.chanle_name, callInfo.to_user_id + "");
                                finish();
                            }
                        });

                    } else {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                }
            };

            timeoutTimer.schedule(timeoutTask, 60 * 1000);
        }

        // Runtime permission requests exist only from API 23 on, hence the SDK_INT > 22 guard.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT > 22) {


            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_call_refuse) {
            // The incoming side addresses the peer by account. The outgoing side uses to_user_id.
            AgoraHelper.getInstance().endInvite(callInfo.chanle_name, callInfo.account);
            reportCallState(STATE_REFUSED);
            finish();
        } else if (id == R.id.img_call_accept) {
            // Accepting joins the channel, confirms the invite and switches the UI in one step,
            // without waiting for onCallConnected.
            reportCallState(STATE_ACCEPTED);
            AgoraHelper.getInstance().setChannelId(callInfo.chanle_name);
            AgoraHelper.getInstance().joinAudioChannel(callInfo.receiver_channel_key, callInfo.chanle_name, currentUser.getId());
            AgoraHelper.getInstance().setClientRole(0);
            AgoraHelper.getInstance().acceptInvite(callInfo.chanle_name, callInfo.account, "");

            if (ringtone != null) {
                ringtone.stop();
            }
            connected = true;
            refuseAcceptLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            endView.setVisibility(View.VISIBLE);
            callTimer.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.INVISIBLE);

            // Resetting the base right after start makes the display begin at 00:00.
            callTimer.start();
            callTimer.setBase(SystemClock.elapsedRealtime());

        } else if (id == R.id.img_call_cancle) {
            reportCallState(STATE_CANCELLED);
            AgoraHelper.getInstance().endInvite(callInfo.chanle_name, callInfo.to_user_id + "");
            finish();
        } else if (id == R.id.txt_call_end) {
            if (incoming) {
                AgoraHelper.getInstance().endInvite(callInfo.chanle_name, callInfo.account + "");
            } else {
                AgoraHelper.getInstance().endInvite(callInfo.chanle_name, callInfo.to_user_id + "");
            }

            callTimer.stop();
            finish();
        } else if (id == R.id.img_back) {
            // Once connected, leaving is only possible through the end-call button.
            if (connected) {
                showToast("请先结束通话，再关闭页面！");
            } else {
                if (incoming) {
                    // Back before connecting acts as refuse or cancel, so the peer is told and the
                    // screen finishes.
                    refuseView.performClick();
                } else {
                    cancelView.performClick();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the callback and leaving the channel here covers every exit path, including
        // finish() from callbacks.
        CallbackRelay.getInstance().clearCallback();
        if (ringtone != null) {
            ringtone.stop();
        }
        ringtone = null;
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        audioManager = null;
        AgoraHelper.getInstance().leaveSignalChannel(callInfo.chanle_name);
        AgoraHelper.getInstance().release();
        super.onDestroy();
    }

    /**
     * presenter is set by obtainPresenter through getPresenter. Calls before that point would hit
     * a null presenter.
     */
    private void reportCallState(int state) {
        presenter.reportState(callInfo.call_no, state);
    }


    @Override
    public void onBackPressed() {
        if (connected) {
            showToast("请先结束通话，再关闭页面！");
        } else {
            if (incoming) {
                refuseView.performClick();
            } else {
                cancelView.performClick();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // finish() is the single place that stops the timeout, the timer, the ringtone and the
        // hang-up receiver.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        callTimer.stop();
        if (ringtone != null) {
            ringtone.stop();
        }

        localBroadcastManager.unregisterReceiver(hangUpReceiver);
        hangUpReceiver = null;
        super.finish();
    }

    /**
     * 接收websocket挂断消息
     */

    class HangUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (intent.getAction() != null && "websocket hand up".equals(action)) {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm != null) {
                    // If the hang-up came from the callee, the call is ended toward to_user_id.
                    // Otherwise it is ended toward account.
                    if (webSocketMsgForm.user_id == callInfo.to_user_id) {
                        AgoraHelper.getInstance().endInvite(callInfo.chanle_name, callInfo.to_user_id + "");
                    } else {
                        AgoraHelper.getInstance().endInvite(callInfo.chanle_name, callInfo.account + "");
                    }

                }
            }
        }
    }

    /**
     * SDK events may arrive off the main thread, so each handler posts its work with
     * runOnUiThread.
     */
    class CallEventListener implements AgoraCallback {

        @Override
        public void onChannelMessageReceived(String channelName, String peer, final String what) {
        }

        @Override
        public void onInviteReceived(String channel, String account, final int state) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportCallState(STATE_ACCEPTED);
                }
            });
        }

        @Override
        public void onInviteAccepted(String channel, String account, final int state, final String what) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is the caller's counterpart to the accept branch in onClick. It applies
                    // the same UI switch and sets connected.
                    connected = true;
                    refuseAcceptLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                    endView.setVisibility(View.VISIBLE);

                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    // 连接成功后显示计时器，隐藏提示
                    callTimer.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.INVISIBLE);

                    callTimer.start();
                    callTimer.setBase(SystemClock.elapsedRealtime());
                }
            });
        }

        @Override
        public void onInviteRefused(String channel, String account, final int state, final String what) {//邀请被拒绝
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("对方已拒绝");
                    AgoraHelper.getInstance().leaveSignalChannel(callInfo.chanle_name);
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    AppUtils.backToMain(CallActivity.this);
                }
            });
        }

        @Override
        public void onInviteFailed(final String channel, final String account, final int state, final int fromId, final String what) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onInviteEnded(final String channel, final String account, final int state, final String what) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("对方已挂断");
                    AgoraHelper.getInstance().leaveSignalChannel(callInfo.chanle_name);
                    AgoraHelper.getInstance().release();
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    callTimer.stop();
                    finish();
                }
            });
        }

        @Override
        public void onInviteTimeout(final String channel, final String account, final int state) {//对方挂断
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportCallState(STATE_PEER_HUNG_UP);
                    AgoraHelper.getInstance().leaveSignalChannel(callInfo.chanle_name);
                    AgoraHelper.getInstance().release();
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    AppUtils.backToMain(CallActivity.this);
                }
            });
        }


        @Override
        public void onChannelJoined(String channelFlag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("对方已经结束通话");
                    AgoraHelper.getInstance().leaveSignalChannel(callInfo.chanle_name);
                    AgoraHelper.getInstance().release();

                    AppUtils.backToMain(CallActivity.this);
                }
            });
        }

        @Override
        public void onUserStatusResult(final String id, final String status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (String.valueOf(callInfo.to_user_id).equals(id)) {
                        // Status "0" means offline: the call is dropped without inviting. Any
                        // other status sends the invite with the whole callInfo serialized as JSON
                        // as its payload.
                        if (status.equals("0")) {//不在线
                            showToast("对方不在线");
                            AgoraHelper.getInstance().leaveSignalChannel(callInfo.chanle_name);
                            AgoraHelper.getInstance().release();
                            AppUtils.backToMain(CallActivity.this);
                        } else {
                            AgoraHelper.getInstance().inviteUser(callInfo.chanle_name, callInfo.to_user_id + "", gson.toJson(callInfo));
                        }
                    }
                }
            });
        }
    }


}
