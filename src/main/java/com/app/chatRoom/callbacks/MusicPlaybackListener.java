/*
 * Reports track changes, play and pause, and numbered messages from music playback to a listener.
 */
package com.app.chatRoom.callbacks;

import com.app.model.protocol.bean.Music;

public interface MusicPlaybackListener {

    void onMusicChanged(Music music);

    void onMusicPlaying();

    void onMusicPaused();

    void showMessage(int messageId);
}
