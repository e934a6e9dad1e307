/*
 * Keeps one shared dispatcher that passes each seat change given to notifySeat to the single
 * listener last set; with no listener set, or after clearListener, the change is dropped.
 */
package com.app.chatRoom.pk;

import com.app.listener.LiveSeatListener;
import com.app.model.protocol.bean.LiveSeatB;

/**
 * 麦位刷新的分发类,把麦位变化转给当前注册的监听者
 */
public class LiveSeatDispatcher {

    private static LiveSeatDispatcher instance = null;

    public static LiveSeatDispatcher getInstance() {

        if (instance == null) {
            instance = new LiveSeatDispatcher();
        }
        return instance;
    }


    private LiveSeatListener listener;

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    public void setListener(LiveSeatListener listener) {
        this.listener = listener;

    }


    public void notifySeat(LiveSeatB seat) {
        if (listener != null) {
            listener.onSeatChanged(seat);
        }
    }


    public void clearListener() {
       listener=null;
    }
}
