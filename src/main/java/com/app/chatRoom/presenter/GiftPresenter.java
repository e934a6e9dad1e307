package com.app.chatRoom.presenter;

import android.text.TextUtils;

import com.app.chatRoom.iview.GiftView;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.BasePresenter;

/**
 * 礼物送出
 */
public class GiftPresenter extends BasePresenter {

    /**
     * Both controller fields are filled from UserController.getInstance().
     */
    private GroupChatController userController;
    private UserController videoController;
    private GiftInfoP receivedGiftInfo;
    private GiftInfoP sentGiftInfo;
    private DataCallback<GiftInfoP> giftListCallback, giftInfoCallback;
    private UserDetailP currentUser;
    private int targetUserId;
    private String message = "";
    private String sessionId;
    GiftView view;

    public GiftPresenter(GiftView giftView) {
        view = giftView;
        userController = UserController.getInstance();
        videoController = UserController.getInstance();
        // Non-null defaults, so the getters return an object before any response arrives.
        receivedGiftInfo = new GiftInfoP();
        sentGiftInfo = new GiftInfoP();
        // Taken once at construction. fetchCurrentUser reads the controller again instead.
        currentUser = userController.getCurrentUser();
    }

    /**
     * 加载视频用户信息
     */
    public void requestVideoUserInfo() {
        // targetUserId must be set through setTargetUserId first; otherwise it is 0.
        videoController.getVideoUserInfo(targetUserId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleVideoUserInfo((VideoUserInfoP) o);
            }

            public void handleVideoUserInfo(VideoUserInfoP p) {
                // The view is updated only when both receiver_info and sender_info are present.
                if (checkCallbackData(p, false) && p.isErrorNone() && p.receiver_info != null && p.sender_info != null) {
                    view.showVideoUserInfo(p);
                }
            }
        });
    }

    /**
     * 加载视频状态
     */
    public void requestVideoStatus() {
        videoController.getVideoResult(targetUserId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleVideoStatus((VideoResultP) o);
            }

            // The response is not used.
            public void handleVideoStatus(VideoResultP p) {
            }
        });
    }

    /**
     * 取消视频
     */
    public void requestVideoCancel() {
        videoController.cancelVideo(targetUserId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleVideoCancel((GeneralResultP) o);
            }

            // The response is not used.
            public void handleVideoCancel(GeneralResultP p) {
            }
        });
    }

    /**
     * 设置送出礼物的金币和钻石
     */
    public void setGiftAmount(int gold, int diamond) {
        // Only positive values are written, so a zero or negative amount keeps the previous one. A
        // later successful giftInfoCallback replaces sentGiftInfo as a whole, which drops amounts
        // set here.
        if (gold > 0) {
            sentGiftInfo.setGold(gold);
        }
        if (diamond > 0) {
            sentGiftInfo.setDiamond(diamond);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 加载礼物信息
     */
    public void loadGiftInfo() {
        initCallbacks();
        userController.getGifts(null, giftListCallback);
        // Asks for page 1 of the current user's gift info with type "talent_video". currentUser
        // must be non-null here.
        userController.getGiftInfo(1, currentUser.getId(), "", "talent_video", null, giftInfoCallback);
    }

    /**
     * 重新加载礼物列表
     */
    public void loadGiftList() {
        // Builds callbacks only when they are missing, whereas loadGiftInfo rebuilds both on every
        // call.
        if (giftListCallback == null) {
            initCallbacks();
        }
        userController.getGifts(null, giftListCallback);
    }

    /**
     * 礼物加载的回调
     */
    private void initCallbacks() {

        giftListCallback = new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleReceivedGift((GiftInfoP) o);
            }

            public void handleReceivedGift(GiftInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // Only a successful response replaces the stored info; a failure keeps the
                        // previous one.
                        receivedGiftInfo = p;
                    }
                }
            }
        };

        giftInfoCallback = new DataCallback() {
            @Override
            public void dataCallback(Object o) {

                handleSentGift((GiftInfoP) o);
            }

            public void handleSentGift(GiftInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        sentGiftInfo = p;
                    }
                }
            }
        };
    }

    /**
     * 获取送出礼物信息
     *
     * @return GiftInfoP
     */
    public GiftInfoP getSentGiftInfo() {
        return sentGiftInfo;
    }

    /**
     * 获取收到礼物信息
     *
     * @return GiftInfoP
     */
    public GiftInfoP getReceivedGiftInfo() {
        return receivedGiftInfo;
    }

    /**
     * 获取当前用户信息
     *
     * @return UserDetailP
     */
    public UserDetailP fetchCurrentUser() {
        return userController.getCurrentUser();
    }

    /**
     * 送礼物
     */
    public void sendGift(int talentId) {

        userController.applyTalent(talentId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleGiftResult((GeneralResultP) o);
            }

            public void handleGiftResult(GeneralResultP p) {
                if (checkCallbackData(p, false) && p.isErrorNone() && !TextUtils.isEmpty(p.getError_reason())) {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    /**
     * 加载视频聊天时长
     */
    public void loadVideoDuration() {
        videoController.getVideoResult(targetUserId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleVideoDuration((VideoResultP) o);
            }

            public void handleVideoDuration(VideoResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // A duration of zero or less is not shown.
                        if (p.getDuration() > 0) {
                            view.onCallFinished(p);
                        }
                    }
                }
            }
        });

    }

    /**
     * 提交视频状态变化
     *
     * @param state 要更新的状态
     */
    public void updateVideoStatus(int state) {
        videoController.updateVideoStatus(targetUserId, state, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleStatusUpdate((GeneralResultP) o);
            }

            // The response is not used.
            public void handleStatusUpdate(GeneralResultP p) {
            }
        });
    }

    /**
     * 发送视频礼物
     *
     * @param gift 礼物
     */
    public void sendVideoGift(GiftB gift) {
        videoController.sendVideoGift(targetUserId, gift.getId(), new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleGiftSent((VideoResultP) o);
            }

            public void handleGiftSent(VideoResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // The gift's image url is set on the result before the view receives it.
                        // gift must be non-null, because its id is read when the request is made.
                        p.setGift_url(gift.getImage_url());
                        view.sendAddTimer(p);

                    }
                }
            }
        });
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 接受视频: once the call is accepted, both parties' info is loaded for the view.
     */
    public void acceptVideo() {
        videoController.voiceCallAction(sessionId, "accept", new DataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        requestVideoUserInfo();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 拒绝视频
     */
    public void requestVideoRefuse() {
        videoController.voiceCallAction(sessionId, "refuse", new DataCallback<VideoResultP>());
    }

    /**
     * 挂断: the screen closes on its own, so the result is not used.
     */
    public void hangUp() {
        videoController.voiceCallAction(sessionId, "hang_up", new DataCallback<VideoResultP>());
    }

    /**
     * 对方挂断: this side ends the call too and shows its result.
     */
    public void handlePeerHangUp() {
        videoController.voiceCallAction(sessionId, "hang_up", new DataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onCallFinished(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 离开所在的直播间
     */
    public void exitRoom() {
        int roomId = RuntimeData.getInstance().getCurrentRoomId();
        if (roomId > 0) {
            userController.leaveRoom(roomId, new DataCallback<GeneralResultP>());
        }
    }

    public void release() {
        getController().release();
    }
}
