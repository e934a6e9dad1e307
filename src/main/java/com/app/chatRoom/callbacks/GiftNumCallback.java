/*
 * Callback through which a selected GiftNumInfo gift count reaches its listener.
 */
package com.app.chatRoom.callbacks;

import com.app.model.protocol.bean.GiftNumInfo;

public interface GiftNumCallback {

    void onGiftNumSelected(GiftNumInfo info);
}
