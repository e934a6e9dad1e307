/*
 * Video-call screen callbacks: the other party's info, the remaining time in seconds, emoticons,
 * the call result, gift info, whether a sent gift was accepted or refused, and status and
 * talent-application messages.
 */
package com.app.chatRoom.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.EmojiB;

import java.util.List;

public interface VideoCallView extends BaseView2 {

    void showVideoUserInfo(VideoUserInfoP info);

    void showRemainTime(int seconds);

    void showEmoticons(List<EmojiB> emojis);

    void showVideoResult(VideoResultP result);

    void showGiftInfo(GiftInfoP giftInfo);

    void onGiftSent(GiftBackP result);

    void onGiftRefused(GiftBackP result);

    void onVideoStatusUpdated(String message);

    void onTalentApplied(String message);
}
