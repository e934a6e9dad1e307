/*
 * Receives a tapped gift with its position in the whole list and its cell view.
 */
package com.app.chatRoom.theme;

import android.view.View;

import com.app.model.protocol.bean.GiftB;

public interface GiftClickListener {

    void onGiftClicked(int position, View view, GiftB gift);
}
