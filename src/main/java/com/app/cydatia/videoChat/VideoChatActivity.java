/*
 * Runs one side of a one-to-one video call, taking a CallInfoForm as the screen parameter and
 * using the current user's id to decide whether this device is the callee or the caller. The other
 * party's avatar and name are shown for either role. Signalling callbacks from CallEventManager
 * and channel callbacks from ChannelEventManager are posted with runOnUiThread before they touch
 * any view. An accepted invitation joins the video channel, attaches the local camera and starts
 * the timer. A rejection or the end of the call leaves both the signal and RTC channels and closes
 * the screen.
 */
package com.app.cydatia.videoChat;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.CallInfoForm;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.protocol.UserDetailP;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.CallEventListener;
import com.io.agoralib.CallEventManager;
import com.io.agoralib.ChannelEventListener;
import com.io.agoralib.ChannelEventManager;
import com.yuewan.main.R;

public class VideoChatActivity extends YWBaseActivity implements View.OnClickListener, VideoChatListener, CallEventListener, ChannelEventListener {

    private FrameLayout localVideoContainer;
    private FrameLayout remoteVideoContainer;


    private String callType = "video";
    private VideoChatPresenter presenter;
    /**
     * Starts as an empty form, so reads made before a parameter arrives find an object;
     * onCreateContent replaces it when the screen is opened with a parameter.
     */
    private CallInfoForm callInfo = new CallInfoForm();
    private ImageLoader imageLoader = new ImageLoader(0);

    private UserDetailP currentUser;

    private CircleImageView otherAvatar;
    private TextView otherName;
    private Button hangupButton;
    private Button answerButton;
    private View otherEventView;
    private Button meHangupButton;
    private Chronometer callTimer;

    /**
     * Creates the presenter on the first request and returns the same instance on later calls.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new VideoChatPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videochat);
        super.onCreateContent(savedInstanceState);
        // Both registrations route callbacks to this activity until onDestroy unregisters them.
        CallEventManager.getInstance().register(this);
        ChannelEventManager.getInstance().register(this);
        currentUser = com.app.controller.impl.UserController.getInstance().getCurrentUser();
        localVideoContainer = (FrameLayout) findViewById(R.id.layout_local_video_view);
        remoteVideoContainer = (FrameLayout) findViewById(R.id.layout_remote_video_view);
        otherAvatar = (CircleImageView) findViewById(R.id.img_other_avatar);
        otherName = (TextView) findViewById(R.id.txt_other_name);
        hangupButton = (Button) findViewById(R.id.btn_hangup);
        answerButton = (Button) findViewById(R.id.btn_answer);
        // The chronometer id comes from a different resource package than the other views.
        callTimer = (Chronometer)findViewById(com.app.hx.R.id.chronometer);
        meHangupButton = (Button) findViewById(R.id.btn_me_hangup);
        otherEventView = findViewById(R.id.layout_other_event);
        // Role and party details are bound only when a parameter is passed; otherwise the views
        // keep their layout defaults.
        if (getParam() != null) {
            callInfo = (CallInfoForm)getParam();
            bindCallInfo();
        }

        hangupButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        meHangupButton.setOnClickListener(this);
    }

    void bindCallInfo() {
        // The call is incoming when the current user is the recipient. For example, with
        // to_user_id 42 and a current user id of 42, this branch joins the channel and shows the
        // answer and hangup panel. Any other id takes the caller branch, which shows only the
        // cancel button.
        if (currentUser.getId() == callInfo.to_user_id) { //对方主动拨通自己电话
            joinChannel();
            otherEventView.setVisibility(View.VISIBLE);
            meHangupButton.setVisibility(View.GONE);
            // The avatar is loaded only when a URL is present; otherwise the image keeps its
            // layout default.
            if (!TextUtils.isEmpty(callInfo.from_avatar)) {
                imageLoader.displayImage(callInfo.from_avatar, otherAvatar, com.app.hx.R.drawable.avatar_default_round);
            }
            // A missing nickname clears the label instead of leaving stale text.
            otherName.setText(!TextUtils.isEmpty(callInfo.from_nickname) ? callInfo.from_nickname : "");
        } else { //自己主动拨通对方电话
            otherEventView.setVisibility(View.GONE);
            meHangupButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(callInfo.to_avatar)) {
                imageLoader.displayImage(callInfo.to_avatar, otherAvatar, com.app.hx.R.drawable.avatar_default_round);
            }
            otherName.setText(!TextUtils.isEmpty(callInfo.to_nickname) ? callInfo.to_nickname : "");
        }
    }

    /**
     * 加入频道
     */
    void joinChannel() {
        // Both the channel name and the key are required; if either is empty, no invitation is
        // sent and no channel is joined. The invitation to to_user_id carries the whole form
        // serialized as JSON, and the join uses the current user's id as the uid.
        if (!TextUtils.isEmpty(callInfo.chanle_name) && !TextUtils.isEmpty(callInfo.channel_key)) {
            AgoraHelper.getInstance(this).inviteUser(callInfo.chanle_name,
                    String.valueOf(callInfo.to_user_id), new Gson().toJson(callInfo, CallInfoForm.class));
            //加入频道
            AgoraHelper.getInstance(this).joinVideoChannel(callInfo.channel_key, callInfo.chanle_name, currentUser.getId());
        }
    }

    @Override
    public void onClick(View v) {
        if (callInfo == null) return;
        // Declining leaves the signal channel and ends the invitation before closing. Unlike
        // hangupAndExit, this path does not call leaveRtcChannel.
        if (v.getId() == R.id.btn_hangup) { //点击挂断电话
            AgoraHelper.getInstance(this).leaveSignalChannel(callInfo.chanle_name);
            AgoraHelper.getInstance(this).endInvite(callInfo.chanle_name, String.valueOf(callInfo.to_user_id));
            finish();
        } else if (v.getId() == R.id.btn_answer) { //点击接听电话
            // Answering only accepts the caller's invitation (the caller by account, as the other
            // call screens do); joining the channel, the local camera and the timer start in
            // onInvitationAccepted.
            AgoraHelper.getInstance(this).acceptInvite(callInfo.chanle_name, callInfo.account, "");
        } else if (v.getId() == R.id.btn_me_hangup) { //取消未接通的电话

        }
    }

    @Override
    public void setupRemoteVideo(final int uid) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The helper attaches the remote stream for this uid inside the remote container.
                AgoraHelper.getInstance(VideoChatActivity.this).setupRemoteVideo(uid, remoteVideoContainer);
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(final int uid, final boolean muted) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                updateRemoteVideo(uid, muted);
            }
        });
    }

    @Override
    public void onRemoteUserLeft(final int uid) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                removeRemoteViews();
            }
        });
    }

    /**
     * Emptying the container makes later updateRemoteVideo calls find no surface and return early.
     */
    private void removeRemoteViews() {
        remoteVideoContainer.removeAllViews();
    }

    private void updateRemoteVideo(int uid, boolean muted) {
        // Only the first child is examined, so the container is expected to hold a single remote
        // surface.
        SurfaceView remote = (SurfaceView) remoteVideoContainer.getChildAt(0);

        if (remote == null) return;
        Object tag = remote.getTag();
        // The surface tag must match the uid. For example, with a tag of 7, a mute event for uid 7
        // hides the whole container, while an event for uid 8 is ignored.
        if (tag != null && (int) tag == uid) {
            remoteVideoContainer.setVisibility(muted ? View.GONE : View.VISIBLE);
        }
    }

    public void switchCamera() {
        AgoraHelper.getInstance(this).switchCamera();
    }

    public void muteLocalAudio(boolean stop) {
        AgoraHelper.getInstance(this).muteLocalAudio(stop);
    }

    /**
     * This does nothing until onInvitationAccepted has placed the local surface. It switches the
     * media-overlay z-order with visibility so the local preview draws above the remote surface,
     * and it turns local capture on or off together with the view.
     */
    public void setLocalVideoVisible(boolean visible) {
        SurfaceView videoContainer = (SurfaceView) localVideoContainer.getChildAt(0);
        if (videoContainer != null) {
            videoContainer.setZOrderMediaOverlay(visible);
            videoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            AgoraHelper.getInstance(this).enableLocalVideo(visible);
        }
    }


    @Override
    public void onInvitationPending(String channelName, String accout, int uid) {

    }

    /*
      邀请被接受
     */
    @Override
    public void onInvitationAccepted(String channelName, String accout, int uid, String content) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //加入频道
                AgoraHelper.getInstance(VideoChatActivity.this).joinVideoChannel(callInfo.channel_key, callInfo.chanle_name, currentUser.getId());
                //启用本地摄像头
                AgoraHelper.getInstance(VideoChatActivity.this).setupLocalVideo(localVideoContainer);
                callTimer.setVisibility(View.VISIBLE);
                // Setting the base to the current elapsed realtime makes the timer count up from
                // zero at the moment of acceptance.
                callTimer.setBase(SystemClock.elapsedRealtime());
                callTimer.start();
            }
        });
    }

    /*
      邀请被拒绝。
     */
    @Override
    public void onInvitationRejected(String channelName, String accout, int uid, String content) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A toast is shown before the channels are left and the screen closes.
                showToast("\u5bf9\u65b9\u62d2\u7edd\u9080\u8bf7\uff01");
                hangupAndExit();
            }
        });
    }

    @Override
    public void onCallEventReceived(String channelName, String accout, int uid, int event, String content) {

    }

    /*
      通话已结束。
     */
    @Override
    public void onCallEnded(String channelName, String accout, int uid, String content) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The same teardown as a rejection runs here, after a toast.
                showToast("\u5df2\u7ed3\u675f!");
                hangupAndExit();
            }
        });
    }

    /*
       通话取消。
     */
    @Override
    public void onCallCanceled(String channelName, String accout, int uid) {

    }

    /*
        加入频道成功的回调函数
     */
    @Override
    public void onChannelJoined(String channelName) {

    }

    /*
        消息回调
     */
    @Override
    public void onMessageReceived(String channelName, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister takes no listener, so each manager drops whatever listener it currently
        // holds.
        CallEventManager.getInstance().unregister();
        ChannelEventManager.getInstance().unregister();
        // The timer is stopped here because it is started in onInvitationAccepted.
        callTimer.stop();
    }

    /**
     * Shared by the rejection and call-ended callbacks: it leaves the named signal channel, then
     * the RTC channel, then finishes the activity.
     */
    private void hangupAndExit() {
        AgoraHelper.getInstance(this).leaveSignalChannel(callInfo.chanle_name);
        AgoraHelper.getInstance(this).leaveRtcChannel();
        finish();
    }
}
