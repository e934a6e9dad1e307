// Stand-in for the Agora RTC SDK (io.agora.rtc): a plain engine without audio or video (device and
// renderer). Settings are accepted and answered 0 (success); joining and leaving a channel are told
// to the event handler as the SDK does (onJoinChannelSuccess / onLeaveChannel) on the main looper;
// audio mixing keeps only its bookkeeping (file, playing or paused, position, volume).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private long joinedAt;
    private boolean mixing;
    private int mixingPosition;
    private long mixingStartedAt;
    private String mixingFile;
    private int mixingVolume = 100;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    /**
     * This stub gives a fixed text, where the Agora SDK gives its version string.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * This setter and the other setters below only return 0 and change nothing, while the SDK
     * applies each setting.
     */
    public int setupRemoteVideo(Object canvas) {
        return 0;
    }

    public int setupLocalVideo(Object canvas) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    /**
     * The uid passed in is reported back unchanged, even 0, for which the SDK would assign one,
     * and elapsed is always 0.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        final boolean rejoin = channelName.equals(channel);
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rejoin) {
                    handler.onRejoinChannelSuccess(channelName, optionalUid, 0);
                } else {
                    handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    /**
     * This method only records the file and the start time. Nothing is decoded or played, and
     * loopback, replace and cycle are ignored, so the position keeps growing past any track end.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixing = true;
        mixingFile = filePath;
        mixingPosition = 0;
        mixingStartedAt = SystemClock.elapsedRealtime();
        return 0;
    }

    public int stopAudioMixing() {
        mixing = false;
        mixingFile = null;
        mixingPosition = 0;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixing) {
            mixingPosition = getAudioMixingCurrentPosition();
            mixing = false;
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (!mixing) {
            mixing = true;
            mixingStartedAt = SystemClock.elapsedRealtime();
        }
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingVolume = volume;
        return 0;
    }

    /** No file is decoded, so the length of the mixed track is unknown (0). */
    public int getAudioMixingDuration() {
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        return mixing ? mixingPosition + (int) (SystemClock.elapsedRealtime() - mixingStartedAt) : mixingPosition;
    }

    public int setAudioMixingPosition(int pos) {
        mixingPosition = pos;
        mixingStartedAt = SystemClock.elapsedRealtime();
        return 0;
    }

    /** What is mixed now, e.g. "playing /path/301.wav at volume 30" (what a listener in the channel would hear). */
    public String getAudioMixingState() {
        return (mixing ? "playing " : mixingFile != null ? "paused " : "stopped ") + mixingFile + " at volume " + mixingVolume;
    }
}
