/*
 * Callbacks through which VoiceRoomPresenter reports a voice call's results to its screen.
 */
package com.app.yuewangame.c;

import com.app.iview.BaseView2;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.EmojiB;

import java.util.List;

public interface VoiceRoomView extends BaseView2 {

    void onUserInfoLoaded(VideoUserInfoP infoP);

    /**
     * Receives the remaining call time that the server returns after an add-time gift.
     */
    void sendAddTime(int remainTime);

    void onEmojiListLoaded(List<EmojiB> list);

    void onCallFinished(VideoResultP resultP);

    void onCallEnded(String message);

    void onGiftInfoLoaded(GiftInfoP giftInfoP);

    void onGiftSent(GiftBackP giftBackP);

    /**
     * Called when sending a gift fails with error code -2.
     */
    void onGiftNeedPay(GiftBackP giftBackP);

    void onFollowResult(String msg);
}
