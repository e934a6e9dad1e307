/*
 * Backs a paid video or voice call between two users, making every request through the user
 * controller. It loads both parties' info, emoticons, call results, voice gifts and the remaining
 * time. It also sends gifts, updates or cancels the call, and submits a price application.
 * talentId identifies the call and must be set before the call-specific requests. senderInfo and
 * receiverInfo come either from the setters or from the user-info reply. The current user is read
 * once at construction and compared with the sender to choose the gift target.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.iview.VideoCallView;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.VideoUserInfoB;
import com.app.mvp.BasePresenter;

/**
 * 视频聊天
 */
public class VideoCallPresenter extends BasePresenter {

    private DataCallback<VideoUserInfoP> userInfoCallback;
    private DataCallback<EmojiP> emojiCallback;
    private DataCallback<AnchorDetailP> anchorCallback;
    private DataCallback<VideoResultP> videoResultCallback;
    /**
     * Either side may be the current user. sendGift needs both sides set and does nothing while
     * either is null.
     */
    private VideoUserInfoB senderInfo;
    private VideoUserInfoB receiverInfo;
    /**
     * Only stored and returned here; no request in this presenter sends it.
     */
    private String remark = "";
    private VideoCallView view;
    /**
     * Captured once in the constructor, so a later change of the logged-in user is not seen here.
     */
    private UserDetailP currentUser;
    private UserController controller5;
    /**
     * Identifies the call and is sent with the remaining-time, result, status, gift and cancel
     * requests. It is zero until setTalentId is called.
     */
    private int talentId;

    public void setSenderInfo(VideoUserInfoB senderInfo) {
        this.senderInfo = senderInfo;
    }

    public void setReceiverInfo(VideoUserInfoB receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTalentId() {
        return talentId;
    }

    public void setTalentId(int talentId) {
        this.talentId = talentId;
    }

    public VideoCallPresenter(VideoCallView videoCallView) {
        view = videoCallView;
        controller5 = UserController.getInstance();
        currentUser = controller5.getCurrentUser();
    }


    /**
     * 获取当前用户
     *
     * @return UserDetailP
     */
    public UserDetailP getCurrentUser() {
        return currentUser;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    private void initUserInfoCallback() {

        if (userInfoCallback == null) {
            userInfoCallback = new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleUserInfo((VideoUserInfoP) o);
                }

                public void handleUserInfo(VideoUserInfoP p) {
                    // A reply that fails the check or carries an error is dropped without any view
                    // call. A good reply is shown and then overwrites both party records,
                    // replacing any values set through the setters.
                    if (checkCallbackData(p, false) && p.isErrorNone()) {
                        view.showVideoUserInfo(p);
                        senderInfo = p.sender_info;
                        receiverInfo = p.receiver_info;
                    }
                }
            };
        }
    }

    /**
     * 加载用户信息
     */
    public void loadVideoUserInfo(int targetId) {
        initUserInfoCallback();
        controller5.getVideoUserInfo(targetId, userInfoCallback);
    }

    /**
     * 加载剩余视频/语音时间
     *
     * @param duration 总时长
     */
    public void loadRemainTime(int duration) {
        // The request goes through the controller's video-gift call with the call id and duration.
        // The view shows the reply's remaining time.
        controller5.sendVideoGift(talentId, duration, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleRemainTime((VideoResultP) o);
            }

            public void handleRemainTime(VideoResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.showRemainTime(p.getRemain_time());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 加载表情列表(文本聊天)
     */
    public void loadEmojiList() {
        initEmojiCallback();
        // Emoticons are requested for the fixed "group_chat" category. The callback shows them
        // only when the returned list is non-empty.
        controller5.getEmoticons("group_chat", emojiCallback);
    }

    private void initEmojiCallback() {

        if (emojiCallback == null) {
            emojiCallback = new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleEmojiList((EmojiP) o);
                }

                public void handleEmojiList(EmojiP p) {
                    if (checkCallbackData(p, false) && p.isErrorNone() && p.getEmoticon_images().size() > 0) {
                        view.showEmoticons(p.getEmoticon_images());
                    }
                }
            };
        }
    }

    /**
     * 加载视频详情
     */
    public void loadVideoDetail() {
        controller5.getVideoResult(talentId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleVideoDetail((VideoResultP) o);
            }

            public void handleVideoDetail(VideoResultP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.showVideoResult(p);
                }

            }
        });
    }

    /**
     * 更新视频状态
     */
    public void updateVideoState(int state) {
        controller5.updateVideoStatus(talentId, state, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleUpdateState((GeneralResultP) o);
            }

            public void handleUpdateState(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // On success the view receives the reply's error_reason text as its
                        // message. Failures produce no view call.
                        view.onVideoStatusUpdated(p.getError_reason());
                    }

                }
            }
        });
    }

    /**
     * 加载语音礼物
     */
    public void loadVoiceGift() {
        // Requests gift info with fixed arguments for the "talent_voice" category. Only successful
        // replies reach the view.
        controller5.getGiftInfo(1, 0, "", "talent_voice", null, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleVoiceGift((GiftInfoP) o);
            }

            public void handleVoiceGift(GiftInfoP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.showGiftInfo(p);
                }
            }
        });
    }

    /**
     * 送礼物
     */
    public void sendGift(int giftId, int amount) {
        if (senderInfo != null && receiverInfo != null) {
            int targetId;
            // The gift goes to the party who is not the current user. Example: current user 7,
            // sender 7 and receiver 9 gives target 9. If the current user's id differs from the
            // sender's, the sender's id is the target.
            if (currentUser.getId() == senderInfo.id) {
                targetId = receiverInfo.id;
            } else {
                targetId = senderInfo.id;
            }
            // The call id is sent as a decimal string, together with the fixed "talent_voice"
            // type.
            controller5.sendGift(giftId, amount, targetId, talentId + "", "talent_voice", new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleGiftBack((GiftBackP) o);
                }

                public void handleGiftBack(GiftBackP p) {
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            view.onGiftSent(p);
                        } else {
                            // Error code -2 takes a separate refusal path on the view. Other
                            // failures show their reason.
                            if (p.getError_code() == -2) {
                                view.onGiftRefused(p);
                            } else {
                                view.requestDataFail(p.getError_reason());
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 加载价格信息
     *
     * @param price 价格
     */
    public void loadPriceInfo(int price) {
        controller5.applyTalent(price, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handlePriceInfo((GeneralResultP) o);
            }

            public void handlePriceInfo(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // As with status updates, the success message comes from the reply's
                        // error_reason field.
                        view.onTalentApplied(p.getError_reason());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void cancelVideoCall() {
        controller5.cancelVideo(talentId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleCancelResult((GeneralResultP) o);
            }

            public void handleCancelResult(GeneralResultP p) {
            }
        });
    }
}
