package com.app.listener;

import com.app.model.protocol.bean.LiveSeatB;

/**
 * Told when a seat of the current room changes.
 */
public interface LiveSeatListener {

    void onSeatChanged(LiveSeatB seat);
}
