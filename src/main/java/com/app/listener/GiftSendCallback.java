package com.app.listener;

import com.app.model.protocol.GiftBackP;

/**
 * Told when the gift panel has sent a gift.
 */
public interface GiftSendCallback {

    void onGiftSent(GiftBackP result, int giftId, int giftNum);
}
