/*
 * Wraps one real-time voice/video engine and one signaling client in a process-wide shared object,
 * so room screens can join channels, send messages and react to events through a single helper.
 * Callers first supply the app id and signaling key (applyRoomInfo or the setters). The join
 * methods then create the engine lazily, and the login methods start a signaling session whose
 * onLoginSuccess callback joins whatever channelId was recorded beforehand. The two anonymous
 * callback objects near the end are the only writers of the signalLoggedIn, channelJoined and
 * joinedChannel flags, so the state flags change only when the SDKs report back, not when a call
 * is made. Events are forwarded to the registered eventListener and videoListener and to several
 * app-wide dispatchers.
 */
package com.io.agoralib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.app.controller.SpeakerController;
import com.app.controller.impl.UserController;
import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.model.BaseAppContext;
import com.app.model.RuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.util.FileUtil;
import com.app.util.LogUtil;
import com.app.util.ToastUtil;
import com.app.websocket.WSManager;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Instances come from getInstance or the public constructors. getInstance keeps one shared object
 * in the static field below.
 */
public class AgoraHelper {
    /**
     * Built by the first getInstance call. Later calls return this same object and ignore any
     * context they pass.
     */
    private static AgoraHelper instance = null;

    /**
     * Receives room events from both callback objects. leaveRtcChannel, release and
     * clearEventListener all set it to null, so it must be registered again after leaving an RTC
     * channel.
     */
    private AgoraEventListener eventListener;


    private AudioManager audioManager;
    /**
     * Set to true only in onLoginSuccess, and set to false in onLogout and onLoginFailed. The
     * login methods skip their work while it is true.
     */
    private boolean signalLoggedIn;
    private boolean userJoined;
    /**
     * Every engine-creation and signaling-login path does nothing while this is null; ensureEngine
     * also does nothing when it is empty.
     */
    protected String appId;
    /**
     * Assigned by the init methods and ensureEngine, and set back to null only by release. Most
     * wrappers below do nothing while it is null.
     */
    protected RtcEngine rtcEngine = null;
    private Context context;
    private AgoraAPIOnlySignal signalApi = null;
    /**
     * Signaling-channel state: true after onChannelJoined, false after a failed join, after
     * onChannelLeaved, or after an RTC onLeaveChannel.
     */
    private boolean channelJoined;//当前是否有频道
    private AgoraListener agoraListener;

    /**
     * Upper end of the device voice-call volume scale, used as the divisor in the microphone level
     * calculations.
     */
    private int maxVolume = 0;
    private int currentVolume = 0;
    private SignalCallback signalListener;
    /**
     * Token passed to login2. loginSignalIfNeeded refuses to log in while this is null.
     */
    private String signalingKey;
    private VideoEventListener videoListener;
    /**
     * Token from the most recent RTC join call.
     */
    private String channelKey;
    /**
     * Signaling channel to use. It is set by setChannelId, joinSignalChannel and onChannelJoined,
     * and cleared by onChannelLeaved. onLoginSuccess joins it when it is non-null.
     */
    private String channelId = null;
    /**
     * RTC channel name from the last join. joinAudioChannel and joinSpeakerChannel compare against
     * it to skip joining the same channel again.
     */
    private String channelName = null;
    /**
     * Account of the last loginSignal or loginSignalWithListener call. sendChannelMessage reuses
     * it to log in again.
     */
    private String signalUserId = null;
    /**
     * RTC join state. Set by onJoinChannelSuccess and onRejoinChannelSuccess, and cleared by
     * onLeaveChannel, so it lags behind joinChannel and leaveChannel calls.
     */
    private boolean joinedChannel;
    /**
     * A value of 0 means the microphone was turned off through setRecordingEnabled.
     * adjustMicVolume changes the recording level only while this is above 0.
     */
    private int recordingVolume = 0;

    /**
     * Unlike the constructor, this stores the given context as it is, not its application context.
     * It is needed after getInstance() without arguments, before any audio or engine call that
     * uses context or audioManager.
     */
    public void setContext(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

    }

    public Context getContext2() {
        return context;
    }


    /**
     * Only the very first getInstance call decides which constructor runs. If the no-argument
     * variant ran first, the context stays null until setContext.
     */
    public static AgoraHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AgoraHelper(context);
        }
        return instance;
    }

    /**
     * Creates the object without a context or AudioManager, so setContext must follow before
     * engine creation or any volume method.
     */
    public static AgoraHelper getInstance() {
        if (instance == null) {
            instance = new AgoraHelper();
        }
        return instance;
    }

    public boolean isSignalLoggedIn() {
        return signalLoggedIn;
    }

    /**
     * Returns false whenever no signaling channel id is recorded; otherwise it returns the
     * confirmed signaling join flag.
     */
    public boolean isInChannel() {
        return channelId == null ? false : channelJoined;
    }

    public boolean isJoinedChannel() {
        return joinedChannel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String s) {
        channelId = s;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * A null argument is ignored. This must run before engine creation or signaling login, because
     * those paths read appId and signalingKey.
     */
    public void applyRoomInfo(LiveRoomInfoP roomInfoP) {
        if (roomInfoP != null) {
            setAppId(roomInfoP.getApp_id());
            setSignalingKey(roomInfoP.getSignaling_key());
        }
    }

    public void setVideoListener(VideoEventListener videoListener) {
        this.videoListener = videoListener;
    }

    public void clearVideoListener() {
        videoListener = null;
    }

    public void setSignalingKey(String signalingKey){
        this.signalingKey = signalingKey;
    }
    /**
     * Keeps the application context, so the long-lived shared object does not hold on to a passed
     * Activity. The audio service is looked up from the given context.
     */
    public AgoraHelper(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }


    public AgoraHelper() {
    }

    /**
     * Creates the engine only when appId is non-null and no engine exists yet. Any exception is
     * printed and swallowed, leaving rtcEngine as whatever create returned before the failure.
     */
    public void initRtcEngine(String appId) {
        try {
            if (appId != null && this.rtcEngine == null) {
                this.rtcEngine = RtcEngine.create(this.context, appId, this.rtcEventHandler);
                // The SDK log goes to agora.txt in the app log directory. If the file cannot be
                // created, the IOException skips setLogFile and setup continues.
                File file = new File(FileUtil.getLogDirectory(), "agora.txt");

                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    this.rtcEngine.setLogFile(file.getAbsolutePath());
                } catch (IOException ignored) {
                }

                this.rtcEngine.setParameters("{\"che.audio.quality.streaming\":\"false\"}");
                this.rtcEngine.setChannelProfile(1);
                // Asks the engine to report speaker volumes every 500 ms; the reports arrive in
                // onAudioVolumeIndication.
                this.rtcEngine.enableAudioVolumeIndication(500, 3);
                // appId is recorded only after a successful setup, because the argument may differ
                // from the stored value.
                this.appId = appId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike initRtcEngine, this creates a new engine whenever appId is set, even if one already
     * exists, and replaces the field. It sets client role 2 right after the channel profile.
     */
    public void initRtcEngineAudience() {
        try {
            if (this.appId != null) {
                this.rtcEngine = RtcEngine.create(this.context, this.appId, this.rtcEventHandler);
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setClientRole(2);
                this.rtcEngine.enableAudioVolumeIndication(500, 3);
                this.rtcEngine.setParameters("{\"rtc.log_filter\":65535}");
                boolean isDebug = LogUtil.debug;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RtcEngine getRtcEngine() {
        return this.rtcEngine;
    }

    public void setChannelProfile(int profile) {
        if (this.rtcEngine != null) {
            this.rtcEngine.setChannelProfile(profile);
        }

    }

    /**
     * Returns -1 when there is no engine; otherwise it returns the engine's own result code. In
     * debug builds the code is also shown as a toast on the current activity.
     */
    public int setClientRole(int role) {
        int result;
        if (this.rtcEngine == null) {
            result = -1;
        } else {
            result = this.rtcEngine.setClientRole(role);
            if (LogUtil.debug) {
                ToastUtil.showToast(RuntimeData.getInstance().getCurrentActivity(), "setClientRole：result=" + result, 1);
            }
        }
        return result;
    }

    /**
     * Precondition: the engine must already exist, because this wrapper calls it directly. The
     * engine's return value is only logged.
     */
    public void setSpeakerEnabled(boolean enabled) {
        LogUtil.e("setSpeakerEnable", this.rtcEngine.setEnableSpeakerphone(enabled) + "");
    }

    /**
     * Turning the microphone off sets both the engine level and recordingVolume to 0. Turning it
     * on maps the current voice-call volume (stream 0, the stream the constructor reads) onto the
     * engine's 0–100 scale.
     */
    public void setRecordingEnabled(boolean enabled) {
        if (this.rtcEngine != null) {
            if (!enabled) {
                this.rtcEngine.adjustRecordingSignalVolume(0);
                this.recordingVolume = 0;
            } else {
                this.maxVolume = this.audioManager.getStreamMaxVolume(0);
                this.currentVolume = this.audioManager.getStreamVolume(0);
                // Both values are clamped to at least 1, so the level is never 0 and the division
                // below never divides by zero.
                if (this.currentVolume <= 0) {
                    this.currentVolume = 1;
                }

                if (this.maxVolume <= 0) {
                    this.maxVolume = 1;
                }

                // Example: current volume 3 of maximum 5 gives 3*100/5 = 60. A device reporting 0
                // of 7 is clamped to 1, giving 100/7 = 14.
                this.recordingVolume = this.currentVolume * 100 / this.maxVolume;
                this.rtcEngine.adjustRecordingSignalVolume(this.recordingVolume);
            }
        }

    }

    /**
     * volume is on the device scale of maxVolume. Example: volume 4 with maxVolume 5 gives 80, and
     * volume 0 is raised to 1, giving 20. There is no upper clamp, so volume 10 with maxVolume 5
     * passes 200.
     */
    public void adjustMicVolume(int volume) {
        if (this.rtcEngine != null) {
            if (volume == 0) {
                volume = 1;
            }

            if (this.maxVolume == 0) {
                this.maxVolume = 1;
            }

            // The recording level follows the slider only while the microphone is enabled. In-ear
            // monitoring is updated either way.
            if (this.recordingVolume > 0) {
                this.rtcEngine.adjustRecordingSignalVolume(volume * 100 / this.maxVolume);
            }

            this.rtcEngine.setInEarMonitoringVolume(volume * 100 / this.maxVolume);
        }

    }

    public void muteRemoteAudio(int uid, boolean mute) {
        if (this.rtcEngine != null) {
            this.rtcEngine.muteRemoteAudioStream(uid, mute);
        }

    }

    /**
     * Creates the engine lazily and always re-enables audio. When no RTC join is confirmed, it
     * configures and joins the channel. When already joined to a different name, it configures and
     * joins the new one. When already joined to the same name, nothing else happens.
     */
    public void joinAudioChannel(String token, String channelName, int uid) {
        if (this.rtcEngine == null) {
            this.initRtcEngine(this.appId);
        }

        boolean isDebug = false;
        if (LogUtil.debug) {
            isDebug = true;
            ToastUtil.showToast(RuntimeData.getInstance().getContext(), "rtcEngine version==" + RtcEngine.getSdkVersion(), 1);
        }

        this.rtcEngine.enableAudio();
        if (!this.joinedChannel) {
            // The X86 flag selects a different second argument for setAudioProfile (3 instead of
            // 1). The first argument is the same in both branches.
            if (BaseAppContext.X86) {
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setAudioProfile(4, 3);
            } else {
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setAudioProfile(4, 1);
            }

            // Role 2 is applied in both join branches before joinChannel.
            this.rtcEngine.setClientRole(2);
            this.rtcEngine.enableAudioVolumeIndication(500, 3);
            // Debug builds add full SDK log filtering and audio debug recording before the first
            // join only.
            if (isDebug) {
                this.rtcEngine.setParameters("{\"rtc.log_filter\":65535}");
                this.rtcEngine.setParameters("{\"che.audio.start_debug_recording\": \"111\"}");
            }

            // The name and token are recorded as soon as joinChannel is called, not on the success
            // callback, so the next call compares against this name.
            this.rtcEngine.joinChannel(token, channelName, "", uid);
            this.channelName = channelName;
            this.channelKey = token;
        } else if (!this.channelName.equals(channelName)) {
            if (BaseAppContext.X86) {
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setAudioProfile(4, 3);
                this.rtcEngine.setParameters("{\"che.audio.bypass.apm\":true}");
            } else {
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setAudioProfile(4, 1);
            }

            this.rtcEngine.setClientRole(2);
            this.rtcEngine.enableAudioVolumeIndication(500, 3);
            if (isDebug) {
            }

            this.rtcEngine.joinChannel(token, channelName, "", uid);
            this.channelName = channelName;
            this.channelKey = token;
        }

    }


    /**
     * Reads the headset state through RuntimeData's context rather than this object's context, and
     * reports false when that context is null.
     */
    public boolean isWiredHeadsetConnected() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return false;
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isWiredHeadsetOn();
        }
    }

    /**
     * Role 1 and speaker routing are set before the branch, so even a call for the already-joined
     * channel switches the role. The join branches mirror joinAudioChannel.
     */
    public void joinSpeakerChannel(String channelKey, String channelName, int clientId) {
        if (this.rtcEngine == null) {
            this.initRtcEngine(this.appId);
        }

        boolean isDebug = false;
        if (LogUtil.debug) {
            isDebug = true;
        }

        this.rtcEngine.enableAudio();
        this.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        this.rtcEngine.setClientRole(1);
        if (!this.joinedChannel) {
            if (BaseAppContext.X86) {
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setAudioProfile(4, 4);
            } else {
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setAudioProfile(2, 1);
            }

            this.rtcEngine.enableAudioVolumeIndication(500, 3);
            if (isDebug) {
            }

            this.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            // The loudspeaker is used unless a wired headset is plugged in, in which case audio
            // stays on the headset.
            this.rtcEngine.setEnableSpeakerphone(!this.isWiredHeadsetConnected());
            this.rtcEngine.joinChannel(channelKey, channelName, "", clientId);
            this.channelName = channelName;
            this.channelKey = channelKey;
        } else if (!this.channelName.equals(channelName)) {
            if (BaseAppContext.X86) {
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setAudioProfile(4, 4);
            } else {
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.setAudioProfile(2, 1);
            }

            this.rtcEngine.setClientRole(1);
            this.rtcEngine.enableAudioVolumeIndication(500, 3);
            this.rtcEngine.setEnableSpeakerphone(!this.isWiredHeadsetConnected());
            if (isDebug) {
            }

            this.rtcEngine.joinChannel(channelKey, channelName, "", clientId);
            this.channelName = channelName;
            this.channelKey = channelKey;
        }

    }

    /**
     * Same effect as enableAudio; both do nothing without an engine.
     */
    public void resumeAudio() {
        if (this.rtcEngine != null) {
            this.rtcEngine.enableAudio();
        }

    }

    public void enableAudio() {
        if (this.rtcEngine != null) {
            this.rtcEngine.enableAudio();
        }

    }

    /**
     * Replaces any existing engine whenever appId is set, and turns the loudspeaker on.
     * joinBroadcastChannel uses it when no engine exists.
     */
    public void initEngineWithSpeaker() {
        try {
            if (this.appId != null) {
                this.rtcEngine = RtcEngine.create(this.context, this.appId, this.rtcEventHandler);
                this.rtcEngine.setParameters("{\"che.audio.quality.streaming\":\"false\"}");
                this.rtcEngine.setChannelProfile(1);
                this.rtcEngine.enableAudioVolumeIndication(500, 3);
                this.rtcEngine.setEnableSpeakerphone(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves the current RTC channel before joining another, without waiting for onLeaveChannel.
     * It then joins with role 1. An engine that already existed keeps its earlier profile
     * settings.
     */
    public void joinBroadcastChannel(String channelKey, String channelName, int clientId) {
        if (this.rtcEngine == null) {
            this.initEngineWithSpeaker();
        }

        if (this.joinedChannel) {
            this.rtcEngine.leaveChannel();
        }

        this.rtcEngine.setClientRole(1);
        this.rtcEngine.joinChannel(channelKey, channelName, "", clientId);
        this.channelName = channelName;
        this.channelKey = channelKey;
    }

    /**
     * An existing RTC join is left first through leaveRtcChannel, which also drops eventListener,
     * so a listener must be set again after this call. It then enables video, audio and
     * dual-stream mode with role 1.
     */
    public void joinVideoChannel(String channelKey, String channelName, int clientId) {
        if (this.joinedChannel) {
            this.leaveRtcChannel();
        }

        this.ensureEngine();
        this.rtcEngine.setChannelProfile(1);
        this.rtcEngine.enableVideo();
        this.rtcEngine.enableAudio();
        this.rtcEngine.enableDualStreamMode(true);
        this.rtcEngine.setClientRole(1);
        // The video profile is read from index 3 of AudioConstants.VOLUME_STEPS, so that array
        // must hold at least four entries.
        this.rtcEngine.setVideoProfile(AudioConstants.VOLUME_STEPS[3], true);
        if (LogUtil.debug) {
        }

        this.rtcEngine.joinChannel(channelKey, channelName, "", clientId);
        this.channelName = channelName;
        this.channelKey = channelKey;
    }

    /**
     * Creates a bare engine only when none exists and appId is non-empty. Profile, role and media
     * settings are left to the caller, as joinVideoChannel does.
     */
    public void ensureEngine() {
        if (this.rtcEngine == null && !TextUtils.isEmpty(this.appId)) {
            try {
                this.rtcEngine = RtcEngine.create(this.context, this.appId, this.rtcEventHandler);
                this.rtcEngine.setParameters("{\"che.audio.quality.streaming\":\"false\"}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Requires a non-empty user id and a signaling key; loginSignal then also checks appId and the
     * logged-in flag.
     */
    public void loginSignalIfNeeded(String userId) {
        if (!TextUtils.isEmpty(userId) && this.signalingKey != null) {
            this.loginSignal(userId);
        }

    }

    /**
     * Only requests the leave. joinedChannel and channelJoined are cleared later by
     * onLeaveChannel.
     */
    public void leaveRtcChannel() {
        if (this.rtcEngine != null) {
            this.rtcEngine.leaveChannel();
        }

        if (eventListener != null) {
            eventListener = null;
        }

    }

    public AgoraAPIOnlySignal getSignalApi() {
        return this.signalApi;
    }

    /**
     * Logs out of signaling, then leaves RTC. signalLoggedIn is cleared by onLogout, not here.
     */
    public void logoutSignal() {
        if (this.signalApi != null) {
            this.signalApi.logout();
        }

        this.leaveRtcChannel();
    }

    /**
     * Skipped when appId or account is null or a session is already confirmed. signalLoggedIn
     * turns true only in onLoginSuccess, so calls made before that callback arrives each start
     * another login2.
     */
    public void loginSignal(String account) {
        if (this.appId != null && !this.signalLoggedIn && account != null) {
            this.signalUserId = account;
            this.signalApi = AgoraAPIOnlySignal.getInstance(this.context, this.appId);
            Log.d("m_agoraAPI", "" + this.signalApi.getSdkVersion());
            this.signalApi.login2(this.appId, account, this.signalingKey, 0, "", 60, 5);
            this.signalApi.setAttr("_conn_timeout", "40");
            // Registers the shared callback object, through which onLoginSuccess joins any
            // recorded channelId.
            this.signalApi.callbackSet(this.signalEventCallback);
        }

    }

    /**
     * Joins the recorded channel as this account: logs in first (onLoginSuccess then joins it),
     * or joins at once when already logged in.
     */
    public void joinUserChannel(String account) {
        if (this.signalLoggedIn) {
            this.joinSignalChannel(this.channelId);
        } else {
            this.loginSignal(account);
        }
    }

    /**
     * appId and signalingKey are overwritten even when the login is skipped. Unlike loginSignal,
     * this does not record signalUserId or set the connection timeout attribute.
     */
    public void loginSignalWithKey(String appId, String signalingKey, String account) {
        this.appId = appId;
        this.signalingKey = signalingKey;
        if (this.appId != null && !this.signalLoggedIn) {
            this.signalApi = AgoraAPIOnlySignal.getInstance(this.context, this.appId);
            this.signalApi.login2(this.appId, account, this.signalingKey, 0, "", 60, 5);
            System.out.println(this.signalApi.getSdkVersion() + "loginSign");
            this.signalApi.callbackSet(this.signalEventCallback);
        }

    }

    /**
     * The listener is stored even when the login itself is skipped; otherwise it behaves like
     * loginSignal.
     */
    public void loginSignalWithListener(String account, AgoraListener listener) {
        this.agoraListener = listener;
        if (this.appId != null && !this.signalLoggedIn && account != null) {
            this.signalUserId = account;
            this.signalApi = AgoraAPIOnlySignal.getInstance(this.context, this.appId);
            this.signalApi.login2(this.appId, account, this.signalingKey, 0, "", 60, 5);
            this.signalApi.setAttr("_conn_timeout", "40");
            this.signalApi.callbackSet(this.signalEventCallback);
        }

    }

    /**
     * The message id is the account followed by the current time in seconds. Account "42" at
     * second 1000 gives "421000", so two sends to the same account in one second share an id.
     */
    public void sendInstantMessage(String account, String msg) {
        if (this.signalApi != null) {
            this.signalApi.messageInstantSend(account, 0, msg, account + System.currentTimeMillis() / 1000L);
        }

    }

    /**
     * When not logged in, it derives the account from the current user if none is known, starts a
     * login, and then sends immediately without waiting for onLoginSuccess.
     */
    public void sendChannelMessage(String channelId, String msg) {
        if (this.signalApi != null) {
            if (!this.isSignalLoggedIn()) {
                if (this.signalUserId == null && UserController.getInstance().getUser() != null) {
                    this.signalUserId = UserController.getInstance().getUser().getId() + "";
                }

                this.loginSignalIfNeeded(this.signalUserId);
            }

            LogUtil.e("sendChanalMsg", msg);
            this.signalApi.messageChannelSend(channelId, msg, channelId + System.currentTimeMillis() / 1000L);
        }

    }

    /**
     * channelId is recorded at once; channelJoined turns true only when onChannelJoined confirms
     * the join.
     */
    public void joinSignalChannel(String channelId) {
        if (this.signalApi != null) {
            this.signalApi.channelJoin(channelId);
            this.channelId = channelId;
        }

    }

    /**
     * channelId is not cleared here; onChannelLeaved clears it.
     */
    public void leaveSignalChannel(String channelId) {
        if (this.signalApi != null) {
            this.signalApi.channelLeave(channelId);
        }

    }

    public void leaveCurrentSignalChannel() {
        if (this.channelId != null && this.signalApi != null) {
            this.leaveSignalChannel(this.channelId);
        }

    }

    /**
     * Leaves signaling first, then RTC. The RTC leave also clears eventListener.
     */
    public void leaveAllChannels() {
        this.leaveCurrentSignalChannel();
        this.leaveRtcChannel();
    }

    public void queryUserStatus(String account) {
        if (this.signalApi != null) {
            this.signalApi.queryUserStatus(account);
        }

    }

    /**
     * Precondition: the engine must exist; unlike setClientRole, there is no null check and no
     * result.
     */
    public void setRtcClientRole(int role) {
        this.rtcEngine.setClientRole(role);
    }

    /**
     * Like the three invite methods below, this silently does nothing unless a signaling session
     * is confirmed.
     */
    public void inviteUser(String channelId, String account, String extra) {
        if (this.signalApi != null && this.isSignalLoggedIn()) {
            this.signalApi.channelInviteUser2(channelId, account, extra);
        }

    }

    public void acceptInvite(String channelId, String account, String extra) {
        if (this.signalApi != null && this.isSignalLoggedIn()) {
            this.signalApi.channelInviteAccept(channelId, account, 0, extra);
        }

    }

    public void refuseInvite(String channelId, String account, String extra) {
        if (this.signalApi != null && this.isSignalLoggedIn()) {
            this.signalApi.channelInviteRefuse(channelId, account, 0, extra);
        }

    }

    public void endInvite(String channelId, String account) {
        if (this.signalApi != null && this.isSignalLoggedIn()) {
            this.signalApi.channelInviteEnd(channelId, account, 0);
        }

    }

    public String getChannelKey() {
        return this.channelKey;
    }

    /**
     * 本地视频: the camera preview is drawn in a new view added to the container, above the remote
     * video.
     */
    public void setupLocalVideo(FrameLayout container) {
        SurfaceView view = RtcEngine.CreateRendererView(container.getContext());
        view.setZOrderMediaOverlay(true);
        container.addView(view);
        if (this.rtcEngine != null) {
            this.rtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        }
    }

    /**
     * 远端视频: only the first stream is shown. Its view is tagged with the uid.
     */
    public void setupRemoteVideo(int uid, FrameLayout container) {
        if (container.getChildCount() >= 1) {
            return;
        }
        SurfaceView view = RtcEngine.CreateRendererView(container.getContext());
        container.addView(view);
        view.setTag(uid);
        if (this.rtcEngine != null) {
            this.rtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    public void switchCamera() {
        if (this.rtcEngine != null) {
            this.rtcEngine.switchCamera();
        }
    }

    public void muteLocalAudio(boolean muted) {
        if (this.rtcEngine != null) {
            this.rtcEngine.muteLocalAudioStream(muted);
        }
    }

    public void enableLocalVideo(boolean enabled) {
        if (this.rtcEngine != null) {
            this.rtcEngine.enableLocalVideo(enabled);
        }
    }

    /**
     * Builds the dialog on the UI thread, because SDK callbacks may call this from another thread.
     * It is skipped when the activity is finishing.
     */
    private void showErrorDialog(final Activity activity, final String message, final int errorCode) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    (new AlertDialog.Builder(activity)).setMessage(message + "code==" + errorCode).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            });
        }

    }

    /**
     * Shows dialogs only in debug builds and only when a current activity is known and not
     * finishing.
     */
    private void showLoginError(String message, int errorCode) {
        if (LogUtil.debug && RuntimeData.getInstance().getCurrentActivity() != null) {
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (!activity.isFinishing() && LogUtil.debug) {
                this.showErrorDialog(activity, message, errorCode);
            }
        }

    }

    /**
     * True only when both ids are non-null and equal and the signaling join is confirmed.
     */
    public boolean isCurrentChannel(String channelId) {
        return this.channelId != null && channelId != null && this.isInChannel() && this.channelId.equals(channelId) && this.isInChannel();
    }

    public void setAgoraListener(AgoraListener listener) {
        this.agoraListener = listener;
    }

    public void muteRemoteAudio2(int id, boolean mute) {
        if(rtcEngine!= null){
            rtcEngine.muteRemoteAudioStream(id, mute);
        }
    }

    /**
     * Leaves the channel, destroys the SDK engine and clears the field, so the next join call
     * creates a new engine. A failing destroy is only logged, and the field is still cleared.
     */
    public void release() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            try {
                RtcEngine.destroy();
            } catch (Exception e) {
                LogUtil.d("XX", "detoryEngine:" + e.toString());
            }
            this.rtcEngine = null;
        }
        clearEventListener();
    }

    public void setSignalListener(SignalCallback listener) {
        this.signalListener = listener;
    }

    public void setEventListener(AgoraEventListener listener) {
        this.eventListener = listener;
    }

    public void clearEventListener() {
        eventListener = null;
    }

    /**
     * RTC engine callbacks, handed to every RtcEngine.create call. They keep joinedChannel and
     * channelJoined current and forward video and volume events to the listeners.
     */
    final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            if (videoListener != null) {
                videoListener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }

        }

        public void onUserMuteVideo(int uid, boolean muted) {
        }

        public void onUserJoined(int uid, int elapsed) {
            System.out.print("onUserJoined");
            userJoined = true;
        }

        public void onUserOffline(int uid, int reason) {
            if (videoListener != null) {
                videoListener.onUserOffline(uid, reason);
            }

            System.out.print("onUserOffline");
        }

        public void onRtcStats(RtcStats stats) {
        }

        // Builds the ids of users speaking at volume 25 or above. Example: reports {uid 0 at 40,
        // uid 17 at 10, uid 23 at 30} with logged-in user 5 give [5, 23].
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            List<Integer> speakList = new ArrayList<>();

            for (AudioVolumeInfo speaker : speakers) {
                if (speaker.volume >= 25) {
                    // uid 0 is the local user
                    if (speaker.uid == 0) {
                        // Without a logged-in user, the local speaker is left out of the list.
                        if (UserController.getInstance().getUser() != null) {
                            speakList.add(Integer.valueOf(UserController.getInstance().getUser().getId()));
                        }
                    } else {
                        speakList.add(Integer.valueOf(speaker.uid));
                    }
                }
            }

            // Called on every report, with an empty list when nobody is at or above the threshold.
            SpeakerController.getInstance().onSpeakersChanged(speakList);

            // The full unfiltered report, below-threshold entries included, goes to the
            // broadcaster and the listener.
            AudioEventBroadcaster.getInstance().dispatchAudioVolume(Arrays.asList(speakers));
            if (eventListener != null) eventListener.onAudioVolumeIndication(Arrays.asList(speakers));
        }

        // Stops music that is playing or paused, then clears both join flags, so isInChannel turns
        // false even though the signaling channel was not left.
        public void onLeaveChannel(RtcStats stats) {
            if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPaused()) {
                MusicPlayer.getInstance().stop();
            }

            channelJoined = false;
            System.out.print("onLeaveChannel");
            joinedChannel = false;
        }

        public void onLastmileQuality(int quality) {
        }

        public void onError(int err) {
            System.out.print("onError");
        }

        public void onAudioQuality(int uid, int quality, short delay, short lost) {
        }

        public void onConnectionLost() {
            userJoined = false;
        }

        public void onConnectionInterrupted() {
        }

        // The listener is notified before joinedChannel becomes true.
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (eventListener != null) eventListener.onJoinChannelSuccess(channel, uid);
            joinedChannel = true;
        }

        public void onWarning(int warn) {
        }

        public void onRejoinChannelSuccess(String s, int i, int i1) {
            joinedChannel = true;
        }

        public void onAudioRouteChanged(int routing) {
        }
    };

    /**
     * Signaling client callbacks. Login and channel changes update the shared flags and are
     * reported over the websocket; invite and message events are handed to app-wide dispatchers.
     */
    private IAgoraAPI.ICallBack signalEventCallback = new IAgoraAPI.ICallBack() {
        private long startTime = 0L;
        private long lastTime = 0L;

        public void onReconnecting(int i) {
            System.out.print("丢失链接");
        }

        public void onReconnected(int i) {
            System.out.print("onReconnected");
        }

        // Joining the recorded channelId here is what completes joinUserChannel and any
        // setChannelId made before login. Status 1 is reported for the current user.
        public void onLoginSuccess(int i, int i1) {
            signalLoggedIn = true;
            if (getChannelId() != null) {
                joinSignalChannel(getChannelId());
            }

            if (UserController.getInstance().getUser() != null) {
                WSManager.instance().reportAgoraAction(UserController.getInstance().getUser().getId(), "room_signal_status_report", 1);
            }

        }

        public void onLogout(int i) {
            signalLoggedIn = false;
            // Logout codes 101 and 103 leave the RTC channel; any other code asks the listener to
            // refresh. Status 2 is reported in every case.
            if (i != 103 && i != 101) {
                if (eventListener != null) eventListener.refreshAgoraUser();
            } else if (rtcEngine != null) {
                rtcEngine.leaveChannel();
            }

            if (UserController.getInstance().getUser() != null) {
                WSManager.instance().reportAgoraAction(UserController.getInstance().getUser().getId(), "room_signal_status_report", 2);
            }

        }

        public void onLoginFailed(int i) {
            showLoginError("onLoginFailed", i);
            signalLoggedIn = false;
        }

        // The channel id confirmed by the server replaces the recorded one.
        public void onChannelJoined(final String channelId) {
            channelJoined = true;
            AgoraHelper.this.channelId = channelId;
            if (eventListener != null) eventListener.onAgoraJoined(channelId);

            if (UserController.getInstance().getUser() != null) {
                WSManager.instance().reportAgoraAction(UserController.getInstance().getUser().getId(), "room_channel_status_report", 1);
            }

        }

        // The listener hears about the failure before the debug dialog appears and the flag is
        // cleared.
        public void onChannelJoinFailed(String s, int i) {
            if (eventListener != null) eventListener.onHostJoinFailed(s, i);

            showLoginError("onChannelJoinFailed", i);
            channelJoined = false;
        }

        // Clearing channelId makes isInChannel and isCurrentChannel return false until the next
        // join.
        public void onChannelLeaved(String s, int i) {
            System.out.print("onChannelUserLeaved");
            channelId = null;
            channelJoined = false;
            if (UserController.getInstance().getUser() != null) {
                WSManager.instance().reportAgoraAction(UserController.getInstance().getUser().getId(), "room_channel_status_report", 2);
            }

        }

        public void onChannelUserJoined(String s, int i) {
            System.out.print("onChannelUserLeaved");
            // The account string is parsed as an int, so a non-numeric account throws
            // NumberFormatException inside the callback.
            if (eventListener != null) eventListener.onUserJoin(Integer.parseInt(s));

        }

        // Uses the same int parse as onChannelUserJoined, then relays the raw account string.
        public void onChannelUserLeaved(String s, int i) {
            if (eventListener != null) eventListener.onUserLeave(Integer.parseInt(s));

            CallbackRelay.getInstance().relayMessage(s);
        }

        public void onChannelUserList(String[] strings, int[] ints) {
            System.out.print("onChannelUserLeaved");
            // Only the account list is forwarded; the parallel int array is ignored.
            if (eventListener != null) eventListener.onSpeakerListChanged(Arrays.asList(strings));
        }

        public void onChannelQueryUserNumResult(String s, int i, int i1) {
            System.out.print("onChannelUserLeaved");
        }

        public void onChannelQueryUserIsIn(String s, String s1, int i) {
            System.out.print("onChannelUserLeaved");
        }

        public void onChannelAttrUpdated(String s, String s1, String s2, String s3) {
            System.out.print("onChannelUserLeaved");
        }

        public void onInviteReceived(String channelId, String account, int uid, String extra) {
            System.out.print("onInviteReceived");
            // The peer uid is replaced by 0 when relayed.
            CallbackRelay.getInstance().relayToAppListener(channelId, account, 0, extra);
        }

        public void onInviteReceivedByPeer(String channelId, String account, int uid) {
            System.out.print("onInviteReceivedByPeer");
            CallbackRelay.getInstance().relayEvent(channelId, account, uid);
        }

        public void onInviteAcceptedByPeer(String channelId, String account, int uid, String extra) {
            System.out.print("onInviteAcceptedByPeer");
            CallbackRelay.getInstance().relayEventWithInfo(channelId, account, uid, extra);
        }

        public void onInviteRefusedByPeer(String channelId, String account, int peer, String extra) {
            System.out.print("onInviteRefusedByPeer");
            CallbackRelay.getInstance().relayStatusEvent(channelId, account, peer, extra);
        }

        public void onInviteFailed(String channelId, String account, int peer, int ecode, String extra) {
            CallbackRelay.getInstance().relayEventWithCode(channelId, account, peer, ecode, extra);
        }

        public void onInviteEndByPeer(String channelId, String account, int uid, String extra) {
            System.out.print("onInviteEndByPeer");
            CallbackRelay.getInstance().relayEventAlt(channelId, account, uid, extra);
        }

        public void onInviteEndByMyself(String channelId, String account, int uid) {
            System.out.print("onInviteEndByMyself");
            CallbackRelay.getInstance().relayTypedEvent(channelId, account, uid);
        }

        public void onInviteMsg(String channelId, String account, int uid, String msgType, String msgName, String msgData) {
            System.out.print("onInviteMsg");
        }

        public void onMessageSendError(String messageID, int ecode) {
            System.out.print("onMessageSendError");
        }

        public void onMessageSendProgress(String account, String uuid, String type, String timestap) {
            System.out.print("onMessageSendProgress");
        }

        public void onMessageSendSuccess(String s) {
            System.out.print("onMessageSendSuccess");
        }

        public void onMessageAppReceived(String s) {
            System.out.print("onMessageAppReceived");
        }

        // The message goes to the broadcaster and MessageDispatcher first. It is parsed as JSON
        // into AgroaMsg only when a listener is registered.
        public void onMessageInstantReceive(String sender, int uid, String msg) {
            System.out.print("onMessageInstantReceive");
            AudioEventBroadcaster.getInstance().dispatchMusicEvent(sender, msg);
            MessageDispatcher.getInstance().onInstantMessage(sender, msg);
            if (eventListener != null) eventListener.handleAgroaMsg(com.alibaba.fastjson.JSON.parseObject(msg, AgroaMsg.class));
        }

        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
            Log.d("onMessageChannelReceive", msg);
            // Empty messages skip the channel handler but still reach the broadcaster and the
            // relay.
            if (!TextUtils.isEmpty(msg)) {
                ChannelMessageHandler.getInstance().handleMessage(msg);
            }

            AudioEventBroadcaster.getInstance().dispatchMusicEventDetail(channelID, account, msg);

            CallbackRelay.getInstance().relayTripleEvent(channelID, account, msg);
        }

        public void onLog(String s) {
            // start a new log file once it exceeds 5 MB
            if (FileUtil.getFile("log", "agora_singling.txt").exists() && FileUtil.getFile("log", "agora_singling.txt").length() > 5242880L) {
                FileUtil.getFile("log", "agora_singling.txt").delete();
            }

            try {
                // Opens in append mode and writes each entry without a separator; the writer is
                // closed after every entry.
                FileWriter writer = new FileWriter(FileUtil.getFile("log", "agora_singling.txt"), true);
                BufferedWriter bw = new BufferedWriter(writer);
                bw.write(s);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            LogUtil.e("AGORASINGLING", "zhangsan onLog txt=" + s);
        }

        public void onInvokeRet(String s, String s1, String s2) {
            System.out.print("onInvokeRet");
        }

        public void onMsg(String s, String s1, String s2) {
            System.out.print("onMsg");
        }

        public void onUserAttrResult(String s, String s1, String s2) {
            System.out.print("onUserAttrResult");
        }

        public void onUserAttrAllResult(String s, String s1) {
        }

        public void onError(String s, int i, String s1) {
            System.out.print("onError");
        }

        public void onQueryUserStatusResult(String s, String s1) {
            CallbackRelay.getInstance().relayNamedEvent(s, s1);
        }

        public void onDbg(String s, byte[] bytes) {
        }

        public void onBCCall_result(String s, String s1, String s2) {
        }
    };

    public interface SignalCallback {
        void onMessage(String message);
        void onError(String msg, int code);

    }

    public interface AgoraListener {
        void onReady();

        void onMessage(String msg);
    }
}
