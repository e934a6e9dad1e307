package com.app.yuewangame.iview;

import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.PkUserB;

import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Voice-channel, music and PK events of the voice chat room.
 */
public interface AgoraEventListener {

    void onAgroaMsg(AgroaMsg message);

    void onUserLeft(int userId);

    void onUserJoined(int userId);

    void onChannelJoined(String channel, int uid);

    void onHostJoined(String channel);

    void rejoinAgoraChannel();

    void onHostJoinFailed(String channel, int retValue);

    void onMessagesReceived(List<String> accounts);

    void onAudioVolumeChanged(List<IRtcEngineEventHandler.AudioVolumeInfo> volumeInfos);

    void onAudioChanged(int audioLevel);

    void onMusicChanged(Music music);

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerSeek(int position);

    void dismissMusicPop();

    void onPkUserClicked(PkUserB user);
}
