package com.pk;

import android.app.Activity;
import android.view.View;

import com.app.chatRoom.pk.PkPanel;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.PkUserB;
import com.app.yuewangame.iview.AgoraEventListener;

import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The voice room's PK bar: the room's PkPanel, with a tapped PK user handed to the room.
 */
public class PkHelper {

    private final PkPanel panel;

    public PkHelper(View pkBar, Activity activity, final AgoraEventListener room) {
        panel = new PkPanel(activity, new com.app.chatRoom.callbacks.AgoraEventListener() {
            @Override
            public void onUserSelected(PkUserB user) {
                room.onPkUserClicked(user);
            }

            @Override
            public void onAgroaMsg(AgroaMsg message) {
            }

            @Override
            public void onUserLeave(int userId) {
            }

            @Override
            public void onUserJoin(int userId) {
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid) {
            }

            @Override
            public void onAgoraJoined(String channel) {
            }

            @Override
            public void refreshAgoraUser() {
            }

            @Override
            public void onHostJoinFailed(String channel, int uid) {
            }

            @Override
            public void onSpeakerListChanged(List<String> uidList) {
            }

            @Override
            public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
            }
        });
    }

    public void showPk(PkActionInfoP info) {
        panel.update(info);
    }

    public void updatePk(PkActionInfoP info) {
        panel.update(info);
    }
}
