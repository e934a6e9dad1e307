/*
 * Drives a one-to-one voice call for a VoiceRoomView. It keeps the call's session id and both
 * parties' info, sends call actions and gifts through AppController, and reports each reply back
 * through the view. Most requests use the stored session id, so setSessionId should come first.
 * Gift sending depends on setSenderInfo and setReceiverInfo, since the peer id comes from them,
 * and every reply passes checkCallbackData before the view hears of it.
 */
package com.app.yuewangame.e;

import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.BaseRouter;
import com.app.iview.BaseView2;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.VideoUserInfoB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.c.VoiceRoomView;

/**
 * 语音通话: the call session (its parties, accept / refuse / hang up, rating), and the gifts and
 * emojis used during it.
 */
public class VoiceRoomPresenter extends BasePresenter {

    private VoiceRoomView view;
    private GroupChatController controller;
    private String sessionId;
    private VideoUserInfoB senderInfo;
    private VideoUserInfoB receiverInfo;
    private String giftImageUrl;
    private int giftId;

    public VoiceRoomPresenter(VoiceRoomView view) {
        this.view = view;
        controller = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The call's history record is its session.
     */
    public String getCallHistoryId() {
        return sessionId;
    }

    public void setSenderInfo(VideoUserInfoB senderInfo) {
        this.senderInfo = senderInfo;
    }

    public void setReceiverInfo(VideoUserInfoB receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public void setGiftImageUrl(String giftImageUrl) {
        this.giftImageUrl = giftImageUrl;
    }

    public String getGiftUrl() {
        return giftImageUrl;
    }

    /**
     * The gift picked in the add-time dialog buys more time: it is sent as the call's gift, and the
     * time the server then counts goes to sendAddTime.
     */
    public void setGiftId(int giftId) {
        this.giftId = giftId;
        // The request goes out as soon as the id is set, addressed to the peer from getPeerId. A
        // failed reply reports its error reason through requestDataFail.
        controller.sendVideoGift(getPeerId(), giftId, new DataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.sendAddTime(p.getRemain_time());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public UserDetailP getSelfUser() {
        return controller.getCurrentUser();
    }

    public BaseRouter getRouter() {
        return AppController.getRouter();
    }

    /**
     * The other party of the call, once both are known.
     */
    private int getPeerId() {
        if (senderInfo == null || receiverInfo == null) {
            // Until both parties are known the result is 0, and gift requests go out with that id.
            return 0;
        }
        // The party that is not the current user is the peer. For example, with self id 7, sender
        // 7 and receiver 9 the result is 9; with self id 9 it is the sender's 7.
        return senderInfo.id == getSelfUser().getId() ? receiverInfo.id : senderInfo.id;
    }

    /**
     * 通话双方信息
     */
    public void requestUserInfo() {
        // Uses the stored session id, so setSessionId must have been called first.
        controller.getVoiceCallInfo(sessionId, new DataCallback<VideoUserInfoP>() {
            @Override
            public void dataCallback(VideoUserInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onUserInfoLoaded(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 通话中可用的表情和礼物
     */
    public void requestCallInfo() {
        // The emoji and gift requests run independently and may reply in either order. A failed
        // reply is dropped without telling the view.
        controller.getEmoticons("voice_call", new DataCallback<EmojiP>() {
            @Override
            public void dataCallback(EmojiP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.onEmojiListLoaded(p.getEmoticon_images());
                }
            }
        });
        controller.getGiftInfo((GiftInfoP) null, "voice_call", 0, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.onGiftInfoLoaded(p);
                }
            }
        });
    }

    public void acceptCall(String sessionId) {
        // Takes the session id as an argument and does not store it. Only a failure is reported; a
        // successful accept calls nothing on the view.
        controller.voiceCallAction(sessionId, "accept", new DataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                if (checkCallbackData(p, false) && !p.isErrorNone()) {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    public void refuseCall() {
        controller.voiceCallAction(sessionId, "refuse", new DataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                // Any reply that passes the check ends the call on the view, including a success,
                // with the reply's error reason as the message.
                if (checkCallbackData(p, false)) {
                    view.onCallEnded(p.getError_reason());
                }
            }
        });
    }

    public void hangUp() {
        controller.voiceCallAction(sessionId, "hang_up", new DataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                if (checkCallbackData(p, false)) {
                    // A clean hang-up passes the full result to onCallFinished. A failed one still
                    // ends the call, through onCallEnded with the reason.
                    if (p.isErrorNone()) {
                        view.onCallFinished(p);
                    } else {
                        view.onCallEnded(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 通话评价: 1 like, 2 dislike
     */
    public void submitEvaluation(int evaluation) {
        // The reply goes to a bare DataCallback, so the outcome never reaches the view.
        controller.evaluateVoiceCall(sessionId, evaluation, new DataCallback<GeneralResultP>());
    }

    public void follow(int userId) {
        controller.followUser(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // On success, the reply's error reason text is what onFollowResult
                        // receives as its message.
                        view.onFollowResult(p.getError_reason());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void sendGift(int giftId, int amount) {
        // The loading state starts before the request, and requestDataFinish runs first in the
        // callback, so loading ends whatever the reply holds.
        view.startRequestData();
        controller.sendGift(giftId, amount, getPeerId(), "voice_call", new DataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onGiftSent(p);
                    } else if (p.getError_code() == -2) {
                        view.onGiftNeedPay(p);
                    } else if (!TextUtils.isEmpty(p.getError_reason())) {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }
}
