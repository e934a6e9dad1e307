/*
 * Receives the gift a user selects from a gift list.
 */
package com.app.chatRoom.listener;

import com.app.model.protocol.bean.GiftB;

public interface GiftSelectListener {

    void onGiftSelected(GiftB gift);
}
