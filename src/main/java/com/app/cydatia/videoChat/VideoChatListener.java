package com.app.cydatia.videoChat;

import com.app.iview.BaseView2;

/**
 * The video call screen as its presenter sees it: the other side's video appearing, muting and leaving.
 */
public interface VideoChatListener extends BaseView2 {
    void setupRemoteVideo(int uid);

    void onRemoteVideoStateChanged(int uid, boolean muted);

    void onRemoteUserLeft(int uid);
}
