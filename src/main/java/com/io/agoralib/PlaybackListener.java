/*
 * Callbacks MusicPlayer sends to each registered listener on a track start, on each position
 * update and on playing, paused and stopped changes.
 */
package com.io.agoralib;

import com.app.model.protocol.bean.Music;

public interface PlaybackListener {

    void onTrackStarted(Music music);

    /**
     * 播放进度
     *
     * @param position 位置
     */
    void onProgress(int position);

    /**
     * 开始播放
     */
    void onPlaying();

    /**
     * 暂停播放
     */
    void onPaused();

    /**
     * 停止播放
     */
    void onStopped();
}
