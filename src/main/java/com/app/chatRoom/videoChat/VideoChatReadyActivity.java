/*
 * Runs a one-to-one video call from invitation to active chat. On create it loads the call form
 * and checks whether the form's account equals the current user's id. The caller then starts a
 * 60-second timeout and asks Agora whether the callee is online, inviting them if so. The callee
 * instead hears a ringtone and sees the caller's info. Agora signalling callbacks reach this
 * screen through CallbackRelay and are moved to the UI thread. An acceptance leads to
 * onCallAccepted, which joins the video and signal channels and starts the chat. A refusal, a
 * failure, the peer ending the call or a websocket hang-up broadcast closes the screen. onDestroy
 * undoes the audio mode, timer, receiver, relay callback and signal channel.
 */
package com.app.chatRoom.videoChat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.form.CallInfoForm;
import com.app.model.FRuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.VChatMessage;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.utils.MessageSender;
import com.app.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.example.agoralib.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.CallbackRelay;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VideoChatReadyActivity extends RTCVideoWithFUActivity implements AgoraCallback {
    public static String TAG = "wzc";

    private ImageLoader imageLoader = new ImageLoader(0);

    LocalBroadcastManager broadcastManager;

    private UserDetailP currentUser;
    private Ringtone ringtone;
    private AudioManager audioManager;
    private CountDownTimer timeoutTimer;

    private TextView cancelButton;

    private View waitView;
    private View activityView;

    private View otherEventView;
    private CircleImageView avatarView;
    private TextView fromNameText, tipText;
    private ImageView bgImage;

    private boolean isCaller;

    private HandUpReceiver handUpReceiver;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        // Makes this activity the target of Agora callbacks until onDestroy clears it; a later
        // registration by another screen replaces it.
        CallbackRelay.getInstance().setCallback(this);

        currentUser = AppController.getInstance().getCurrentUser();

        //初始化view
        waitView = findViewById(R.id.layout_wait_view);
        activityView = findViewById(R.id.layout_activity_base);
        cancelButton = (TextView) findViewById(R.id.txt_me_cancle);
        otherEventView = findViewById(R.id.layout_other_event);
        avatarView = (CircleImageView) findViewById(R.id.img_other_avatar);
        fromNameText = (TextView) findViewById(R.id.txt_from_name);
        tipText = (TextView) findViewById(R.id.txt_tip);
        bgImage = (ImageView) findViewById(R.id.img_all_bg);

        // When loadCallForm returns null, callForm keeps whatever value it already had, and the
        // code below reads its fields directly.
        if (loadCallForm() != null) {
            callForm = loadCallForm();
        }
        LogUtil.d(TAG, "onCreateContent()-form:" + new Gson().toJson(callForm));

        // The account is parsed as an int, so a non-numeric account throws here; equality with the
        // current user's id marks this side as the caller.
        if (Integer.valueOf(callForm.account).intValue() == currentUser.getId()) {        //打电话方
            isCaller = true;
            startTimeoutTimer();
        } else {                 //接电话方
            playRingtone();
        }

        presenter.setSessionId(callForm.sessionId);
        showCallerInfo();

        // Only the caller acts here: it queries the callee's status, and onUserStatusResult then
        // invites the callee or hangs up.
        joinAgoraChannel();

        // 注册广播
        handUpReceiver = new HandUpReceiver();
        // The action string must match the one used when the hang-up broadcast is sent, and the
        // same string is checked again in onReceive.
        IntentFilter filter = new IntentFilter("websocket hand up");
        broadcastManager = LocalBroadcastManager.getInstance(VideoChatReadyActivity.this);
        broadcastManager.registerReceiver(handUpReceiver, filter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            waitView.setFocusable(true);
            waitView.requestFocus();
        }
    }

    /**
     * The ringtone audio mode and speakerphone are set even when no default ringtone exists;
     * onDestroy switches them back to normal.
     */
    private void playRingtone() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        if (notification != null) {
            ringtone = RingtoneManager.getRingtone(this, notification);
            ringtone.play();
        }
    }

    void startTimeoutTimer() {
        // Sixty seconds with one-second ticks; ticks do nothing, and when time runs out the cancel
        // button's click handler runs as if the caller had given up.
        timeoutTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cancelButton.performClick();
            }
        }.start();
    }

    void showCallerInfo() {
        // Stays empty when no avatar URL is found, and that empty string is still passed to Glide
        // for the background.
        String avatarUrl = "";
        if (!isCaller) {    //来电.显示对方的头像和名字
            otherEventView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);

            // The callee falls back to the current user's own avatar and nickname when the form
            // has none for the caller.
            if (!TextUtils.isEmpty(callForm.from_avatar)) {
                avatarUrl = callForm.from_avatar;
                imageLoader.displayImage(callForm.from_avatar, avatarView, R.drawable.avatar_default_round);
            } else if (!TextUtils.isEmpty(currentUser.getAvatar_file())) {
                avatarUrl = currentUser.getAvatar_file();
                imageLoader.displayImage(currentUser.getAvatar_file(), avatarView, R.drawable.avatar_default_round);
            }

            if (!TextUtils.isEmpty(callForm.from_nickname)) {
                fromNameText.setText(callForm.from_nickname);
            } else if (!TextUtils.isEmpty(currentUser.getNickname())) {
                fromNameText.setText(currentUser.getNickname());
            }

            tipText.setText("发来视频通话邀请..");
        } else {    //打电话.显示被叫方的头像和名字
            otherEventView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(callForm.to_avatar)) {
                avatarUrl = callForm.to_avatar;
                imageLoader.displayImage(callForm.to_avatar, avatarView, R.drawable.avatar_default_round);
            }
            fromNameText.setText(!TextUtils.isEmpty(callForm.to_nickname) ? callForm.to_nickname : "");
            tipText.setText("正在等待对方接受视频邀请..");
        }

        // The background is the same avatar, blurred with radius 40 and then centre-cropped; load
        // errors are printed and otherwise ignored.
        try {
            Glide.with(this).load(avatarUrl).bitmapTransform(new Transformation[]{new BlurTransformation(this, 40), new CenterCrop(this)}).into(bgImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void joinAgoraChannel() {
        if (isCaller) {
            if (callForm.videoCallP != null) {
                String userId = callForm.to_user_id + "";
                AgoraHelper.getInstance().queryUserStatus(userId);
            }
        }
    }

    // 在直播间中时通知关闭直播间
    @Override
    protected void onExitRoom() {
        // Any open live room is told to close when a positive room id is recorded.
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            presenter.getController().sendAction("action.finish.liveroom");
        }
        if (callForm != null) {
            presenter.exitRoom();
        }
    }

    //主动取消
    @Override
    protected void onCancelCall() {
        showToast("聊天已取消!");
        presenter.hangUp();
        // The cancel is addressed by callForm.videoCallP's channel name, so it is sent only when that is set.
        if (callForm.videoCallP != null) {
            AgoraHelper.getInstance().endInvite(callForm.videoCallP.channel_name, String.valueOf(callForm.to_user_id));
        }
        closeActivity();
    }

    // 更新才艺邀请消息状态
    private void reportTalentOver() {
        // The talent message status is updated only when the form carries a message id; the OK
        // result is set either way.
        if (!TextUtils.isEmpty(callForm.getMsgId())) {
            new MessageSender().updateStatus("talent_over", callForm.getMsgId());
        }
        setResult(RESULT_OK);
        LogUtil.e("XX", "才艺邀请消息状态改变:" + callForm.getMsgId());
    }

    //拒绝接受
    @Override
    protected void onRefuseCall() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
            ringtone = null;
        }
        presenter.requestVideoRefuse();
        showToast("已拒绝，聊天结束!");
        // The refusal is addressed to callForm.account, which on the callee side is the caller's
        // account.
        AgoraHelper.getInstance().refuseInvite(callForm.videoCallP.channel_name, String.valueOf(callForm.account), "");
        closeActivity();
    }

    @Override
    public void onConnectSuccess(VideoUserInfoP videoUserInfo) {

        // 在接受时才停止播放铃声
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        // The video user info is put on the form before it is serialised, so the caller gets it in
        // the acceptance payload.
        callForm.userInfo = videoUserInfo;
        LogUtil.d(TAG, "connectSuccess:" + new Gson().toJson(callForm));

        //接受视频通话 透传
        AgoraHelper.getInstance().acceptInvite(callForm.videoCallP.channel_name, callForm.account, new Gson().toJson(callForm));

        // The callee enters the chat through the same path the caller uses on acceptance.
        onCallAccepted(callForm);
    }

    /**
     * Shared by both sides: the callee passes its own form, and the caller passes the form parsed
     * from the acceptance payload.
     */
    void onCallAccepted(CallInfoForm callInfoForm) {
        // The caller learns the parties' info (and the paid time) from the callee's form.
        callForm.userInfo = callInfoForm.userInfo;
        // Stops the caller's timeout so it cannot trigger cancel after the call connects.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        waitView.setFocusable(false);
        waitView.setFocusableInTouchMode(false);
        waitView.requestFocus();


        waitView.setVisibility(View.GONE);
        activityView.setVisibility(View.VISIBLE);

        // The sender joins with the sender key and its account as uid; the other side uses the
        // receiver key and to_user_id.
        if (isSender()) {
            AgoraHelper.getInstance().joinVideoChannel(callInfoForm.videoCallP.sender_channel_key, callInfoForm.videoCallP.channel_name,
                    Integer.valueOf(callInfoForm.account));
        } else {
            AgoraHelper.getInstance().joinVideoChannel(callInfoForm.videoCallP.receiver_channel_key, callInfoForm.videoCallP.channel_name, callInfoForm.to_user_id);
        }

        AgoraHelper.getInstance().setClientRole(1);

        AgoraHelper.getInstance().joinSignalChannel(callInfoForm.videoCallP.channel_name);

        //把是否在视频聊天变为true
        FRuntimeData.getInstance().setJoinVChat(true);

        //初始化声网
        initVideoChat(callInfoForm);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While not yet chatting, the receiving side starts the ringtone again if it was released
        // or never created.
        if (!isChatting) {
            if (!isSender()) {
                if (ringtone == null || audioManager == null) {
                    //重新播放铃声
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // The ringtone mode is set only when the speakerphone was off.
                    if (!audioManager.isSpeakerphoneOn()) {
                        audioManager.setSpeakerphoneOn(true);
                        audioManager.setMode(AudioManager.MODE_RINGTONE);
                    }
                    if (notification != null) {
                        ringtone = RingtoneManager.getRingtone(this, notification);
                        ringtone.play();
                    }
                }
            }
        }

        // Logs in to signalling again if the session dropped; the channel is rejoined only once
        // the chat has started.
        if (!AgoraHelper.getInstance().isSignalLoggedIn()) {
            String userId = currentUser.getId() + "";
            AgoraHelper.getInstance().loginSignalIfNeeded(userId);

            if (callForm.videoCallP != null && !TextUtils.isEmpty(callForm.videoCallP.channel_name)) {
                if (isChatting) {
                    AgoraHelper.getInstance().joinSignalChannel(callForm.videoCallP.channel_name);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //把是否在视频聊天变为false
        FRuntimeData.getInstance().setJoinVChat(false);
        presenter.release();

        CallbackRelay.getInstance().clearCallback();
        // Cleared here along with the relay callback so late callbacks see the chat as ended.
        isChatting = false;

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        // The ringtone and audio manager references are dropped only when the ringtone was still
        // playing.
        if (ringtone != null) {
            if (ringtone.isPlaying()) {
                ringtone.stop();
                ringtone = null;
                audioManager = null;
            }
        }

        // 解绑广播接收器
        broadcastManager.unregisterReceiver(handUpReceiver);
        handUpReceiver = null;

        if (callForm.videoCallP != null && !TextUtils.isEmpty(callForm.videoCallP.channel_name)) {
            AgoraHelper.getInstance().leaveSignalChannel(callForm.videoCallP.channel_name);
        }
    }

    public void closeActivity() {
        // Guards against calling finish again while the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onInviteReceived(String s, String s1, int i) {

    }

    @Override
    public void onInviteAccepted(String s, String s1, int i, String s2) {
        // Runs on the callback's thread, before the UI work below.
        reportTalentOver();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty payload is ignored, so the screen stays on the waiting view.
                if (TextUtils.isEmpty(s2)) {
                    return;
                }
                CallInfoForm callInfoForm = new Gson().fromJson(s2, CallInfoForm.class);
                onCallAccepted(callInfoForm);
            }
        });
    }


    @Override
    public void onInviteRefused(String channelName, String userId, int code, String role) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("对方拒绝了你的视频邀请!");
                finish();
            }

        });
    }

    @Override
    public void onInviteFailed(String channelName, String userId, int state, int uid, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.hangUp();
                closeActivity();
            }
        });
    }

    @Override
    public void onInviteTimeout(String channelName, String userId, int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A timeout only shows a toast while not chatting; it does not close the screen.
                if (!isChatting) {
                    showToast("超时未接听!");
                }
            }
        });
    }

    @Override
    public void onInviteEnded(String channelName, String userId, int msgCode, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isChatting) {
                    LogUtil.d(TAG, "form:" + new Gson().toJson(callForm));
                    if (callForm != null) {
                        // With paid time remaining, the presenter handles the peer's hang-up and
                        // the screen stays open; otherwise the chat ends and the screen finishes.
                        if (callForm.userInfo.remain_time > 0) {
                            peerHungUp = true;
                            presenter.handlePeerHangUp();
                            return;
                        }
                    }
                    showToast("对方已挂断，聊天结束!");
                    endChat();
                    finish();
                } else {
                    showToast("对方已挂断，聊天结束!");
                    closeActivity();
                }
            }
        });
    }

    @Override
    public void onChannelJoined(String s) {

    }

    @Override
    public void onUserStatusResult(String userId, String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the status of this call's callee is acted on; "0" means offline, and any
                // other value sends the invite with the form as payload.
                if (!TextUtils.isEmpty(userId)) {
                    if (Integer.valueOf(userId).intValue() == callForm.to_user_id) {
                        // 对方不在线
                        if (status.equals("0")) {
                            showToast("对方不在线");
                            presenter.hangUp();
                            closeActivity();
                        } else {
                            // 邀请
                            AgoraHelper.getInstance().inviteUser(callForm.videoCallP.channel_name, String.valueOf(callForm.to_user_id), new Gson().toJson(callForm));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onChannelMessageReceived(String s, String s1, String s2) {
        LogUtil.d(TAG, "VideoChatReadyActivity:receiveChanalMsg" + s2);
        // The check passes for any non-null payload; payloads that are not valid VChatMessage JSON
        // are dropped without a message.
        if (!TextUtils.isEmpty(s2) || s2 != null) {
            Gson gson = new Gson();
            try {
                super.onChatMessage(gson.fromJson(s2, VChatMessage.class));
            } catch (IllegalStateException e) {
                // 数据格式不兼容时忽略
                return;
            } catch (JsonSyntaxException e) {
                // 数据格式不兼容时忽略
                return;
            }
        }
    }

    // 广播接收器
    class HandUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (intent.getAction() != null && "websocket hand up".equals(action)) {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                // Hang-up happens only when the broadcast carries the parcel extra.
                if (webSocketMsgForm != null) {
                    presenter.hangUp();
                    finish();
                }
            }
        }
    }
}
