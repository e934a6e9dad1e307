/*
 * Fans audio events out to AudioEventListener objects held by one shared instance. A component
 * obtains the instance with getInstance and registers through setListener. Each dispatch method
 * then calls the matching callback on every registered listener, in list order, with its arguments
 * passed through unchanged. Events dispatched while the list is empty go nowhere.
 */
package com.io.agoralib;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频的消息中转站, 所有的音频事件通过此类转发给对应的监听器进行处理
 */
public class AudioEventBroadcaster {
    private static int firstCode = 10010;

    private static int secondCode = 10086;
    private static AudioEventBroadcaster instance = null;
    /**
     * Holds at most one listener after each setListener call, but removeListener can leave it
     * empty.
     */
    private List<AudioEventListener> listeners = new ArrayList<>();

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AudioEventBroadcaster getInstance() {
        if (instance == null) {
            instance = new AudioEventBroadcaster();
        }
        return instance;
    }

    /**
     * Clears the list before adding, so this replaces any earlier listener instead of adding a
     * second one.
     */
    public void setListener(AudioEventListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void removeListener(AudioEventListener listener) {
        listeners.remove(listener);
    }

    public void dispatchMusicEvent(String key, String value) {
        for (AudioEventListener listener : listeners) {
            listener.onMusicEvent(key, value);
        }
    }

    public void dispatchMusicEventDetail(String key, String value, String msg) {
        for (AudioEventListener listener : listeners) {
            listener.onMusicEventDetail(key, value, msg);
        }
    }

    public void dispatchProgress(int progress) {
        for (AudioEventListener listener : listeners) {
            listener.onProgressUpdate(progress);
        }
    }

    public void dispatchDuration(int duration) {
        for (AudioEventListener listener : listeners) {
            listener.onDurationUpdate(duration);
        }
    }

    public void dispatchMusicProgress(String key, int progress) {
        for (AudioEventListener listener : listeners) {
            listener.onMusicProgress(key, progress);
        }
    }

    public void dispatchErrorMessage(String error) {
        for (AudioEventListener listener : listeners) {
            listener.onErrorMessage(error);
        }
    }

    public void reset() {
    }

    public void dispatchMusicListUpdated(List<String> nameList) {
        for (AudioEventListener listener : listeners) {
            listener.onMusicListUpdated(nameList);
        }
    }

    /**
     * Passes the engine's per-speaker volume list by reference to each listener; no copy is made
     * here.
     */
    public void dispatchAudioVolume(List<IRtcEngineEventHandler.AudioVolumeInfo> infos) {
        for (AudioEventListener listener : listeners) {
            listener.onAudioVolumeIndication(infos);
        }
    }

    public void dispatchMusicStateChanged(String key, int state) {
        for (AudioEventListener listener : listeners) {
            listener.onMusicStateChanged(key, state);
        }
    }

    public void dispatchPlayFinished() {
        for (AudioEventListener listener : listeners) {
            listener.onPlayFinished();
        }
    }
}
