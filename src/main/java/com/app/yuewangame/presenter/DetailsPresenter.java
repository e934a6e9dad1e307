/*
 * Backs a user profile screen. getUserDetail loads the profile and, on success, starts two more
 * requests for the same user: a paged list of received gifts and a one-page list of car gifts,
 * each reported to the DetailsView on its own. The action methods each send one request through
 * the shared AppController and map an accepted success to a view call, with a server refusal going
 * to requestDataFail. Gift paging keeps state in giftInfo (the last page received) and gifts
 * (everything received since the last refresh): refreshGifts starts over, and loadMoreGifts asks
 * for the page after the last one.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.form.CallInfoForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.DetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情页: the user's profile, received gifts and cars, and the actions on that user.
 */
public class DetailsPresenter extends BasePresenter {

    private DetailsView view;
    /**
     * The app-wide AppController instance, typed as GroupChatController; the other presenters here
     * take the same one.
     */
    private GroupChatController controller;
    /**
     * Last gift page that arrived successfully; null means the next loadGifts asks for page 1. It
     * is also passed back to the controller with each gift request.
     */
    private GiftInfoP giftInfo;
    /**
     * Gifts from every page loaded since the last successful refresh, in arrival order; getGifts
     * hands out this same list object, so callers see it change as pages arrive.
     */
    private List<GiftB> gifts = new ArrayList<>();

    public DetailsPresenter(DetailsView view) {
        this.view = view;
        controller = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public UserDetailP getCurrentUser() {
        return controller.getCurrentUser();
    }

    public List<GiftB> getGifts() {
        return gifts;
    }

    /**
     * Shows the loading state, then on an accepted success shows the profile and friend state and
     * starts the gift and car gift loads, which run side by side.
     */
    public void getUserDetail(final int userId) {
        view.startRequestData();
        controller.getUserDetail(userId, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                // requestDataFinish runs before the answer is checked, so the loading state ends
                // on a failure too.
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.showUserDetail(p);
                        view.friendStateChanged(p.isIs_friend());
                        // Gift loads start only after the profile succeeded; a failed profile
                        // leaves the old gift list in place.
                        refreshGifts(userId);
                        loadCarGifts(userId);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Clearing giftInfo first makes loadGifts ask for page 1; the list itself is emptied only when
     * that page arrives, so the old gifts stay visible until then.
     */
    public void refreshGifts(int userId) {
        giftInfo = null;
        loadGifts(userId, true);
    }

    public void loadMoreGifts(int userId) {
        loadGifts(userId, false);
    }

    private void loadGifts(int userId, final boolean isRefresh) {
        // Page is 1 when nothing is loaded, else current_page + 1: once page 2 has arrived, the
        // next call asks for page 3. A failed request leaves giftInfo unchanged, so the same page
        // is asked again.
        int page = giftInfo == null ? 1 : giftInfo.getCurrent_page() + 1;
        controller.getGiftInfo(page, userId, "", "profile", giftInfo, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        giftInfo = p;
                        // A page without a gift list still replaces giftInfo, so paging moves past
                        // it.
                        if (isRefresh) {
                            gifts.clear();
                        }
                        if (p.getGifts() != null) {
                            gifts.addAll(p.getGifts());
                        }
                        view.showGifts(p, isRefresh);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Fetches page 1 of car gifts once per profile load; it neither reads nor writes giftInfo, and
     * a failed answer shows nothing.
     */
    private void loadCarGifts(int userId) {
        controller.getGiftInfo(1, userId, "", "car_gift", null, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.showCarGifts(p);
                }
            }
        });
    }

    public void follow(int userId) {
        controller.followUser(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.followSuccess();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void cancelFollow(int userId) {
        controller.unfollowUser(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.unfollowSuccess();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void addBlack(int userId) {
        controller.blockUser(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.blackSuccess();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void removeBlack(int userId) {
        controller.unblockUser(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.unblackSuccess();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Success goes to the same friendStateChanged(false) the profile load uses, so the screen
     * updates the friend state without reloading.
     */
    public void deleteFriend(int userId) {
        controller.deleteFriend(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.friendStateChanged(false);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * On success the view is only told to refreshDetail; the saved note is not passed back.
     */
    public void changeFriendNote(int userId, String note) {
        controller.saveRemark(userId, note, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.refreshDetail();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void getAnchorDetail(String userId) {
        view.startRequestData();
        controller.getAnchorDetail(userId, new DataCallback<AnchorDetailP>() {
            @Override
            public void dataCallback(AnchorDetailP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.showAnchorDetail(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Reuses the profile request but reads only current_room_id from it, without the loading state
     * or the gift loads.
     */
    public void getUserRoom(int userId) {
        controller.getUserDetail(userId, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.showUserRoom(p.getCurrent_room_id());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * On success packs the call answer into a CallInfoForm for view.startCall: the channel name,
     * call number, sender and receiver channel keys, the call's id as sessionId, and the caller's
     * own avatar and nickname read from getCurrentUser when the answer arrives.
     */
    public void callUser(final int userId) {
        view.startRequestData();
        controller.startVoiceCall(userId, new DataCallback<VoiceCallP>() {
            @Override
            public void dataCallback(VoiceCallP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        CallInfoForm callInfo = new CallInfoForm();
                        callInfo.to_user_id = userId;
                        callInfo.videoCallP = p;
                        callInfo.chanle_name = p.channel_name;
                        callInfo.call_no = p.call_no;
                        callInfo.sender_channel_key = p.sender_channel_key;
                        callInfo.receiver_channel_key = p.receiver_channel_key;
                        callInfo.sessionId = p.id;
                        callInfo.from_avatar = getCurrentUser().getAvatar_small_url();
                        callInfo.from_nickname = getCurrentUser().getNickname();
                        view.startCall(callInfo);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * An accepted answer has three outcomes: success goes to giftSendSuccess, error code -2 goes
     * to giftNeedRecharge with the whole answer, and any other error goes to requestDataFail only
     * when it carries reason text, so a refusal without one shows nothing.
     */
    public void sendGift(int giftId, int amount, int userId, String type, int giftType) {
        view.startRequestData();
        controller.sendGift(giftId, amount, userId, type, giftType, new DataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.giftSendSuccess(p);
                    } else if (p.getError_code() == -2) {
                        view.giftNeedRecharge(p);
                    } else if (!TextUtils.isEmpty(p.getError_reason())) {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }
}
