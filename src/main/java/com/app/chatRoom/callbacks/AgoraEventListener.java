package com.app.chatRoom.callbacks;

import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.PkUserB;

import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Voice-channel and PK events of the CP room.
 */
public interface AgoraEventListener {

    void onAgroaMsg(AgroaMsg message);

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
}
