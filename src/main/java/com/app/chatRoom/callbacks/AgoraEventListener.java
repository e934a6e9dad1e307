package com.app.chatRoom.callbacks;

import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.PkUserB;

import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Voice-channel, music and PK events of a room (both room screens), registered with
 * AgoraHelper.setEventListener while the room is in its channel.
 */
public interface AgoraEventListener {

    void onAgroaMsg(AgroaMsg message);

    /** A signalling message sent to this user alone (AgoraHelper's instant messages). */
    default void handleAgroaMsg(AgroaMsg msg) {
    }

    void onUserLeave(int userId);

    void onUserJoin(int userId);

    void onJoinChannelSuccess(String channel, int uid);

    void onAgoraJoined(String channel);

    void refreshAgoraUser();

    void onHostJoinFailed(String channel, int uid);

    void onSpeakerListChanged(List<String> uidList);

    void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers);

    void onUserSelected(PkUserB user);

    default void onPkResult(String result) {
    }

    default void onAudioChanged(int audioLevel) {
    }

    default void onMusicChanged(Music music) {
    }

    default void onPlayerStart() {
    }

    default void onPlayerPause() {
    }

    default void onPlayerSeek(int position) {
    }

    default void dismissMusicPop() {
    }
}
