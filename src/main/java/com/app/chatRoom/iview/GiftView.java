/*
 * Callbacks for a video call's user info, a result adding call time, and the call's end.
 */
package com.app.chatRoom.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;

public interface GiftView extends BaseView2 {

    void showVideoUserInfo(VideoUserInfoP info);

    void sendAddTimer(VideoResultP result);

    void onCallFinished(VideoResultP result);
}
