/*
 * Callback contract for the events AudioEventBroadcaster forwards, with one method per dispatch
 * call.
 */
package com.io.agoralib;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public interface AudioEventListener {
    /**
     * Receives the key and progress from dispatchMusicProgress, in that order.
     */
    void onMusicProgress(String musicUrl, int code);

    void onMusicEvent(String folderPath, String currentMusicName);

    void onMusicEventDetail(String folderPath, String currentMusicName, String currentMusicFile);

    void onPlayFinished();

    void onMusicStateChanged(String musicName, int state);

    void onMusicListUpdated(List<String> musicUrl);

    void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> pushed);

    void onProgressUpdate(int progress);

    void onErrorMessage(String msg);

    void onDurationUpdate(int duration);
}
