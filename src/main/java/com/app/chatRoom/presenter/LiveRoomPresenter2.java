/*
 * Drives a live room's member list and seats. It asks the user controller for pages of room
 * members, kicks members, puts a member on a seat and reloads seats, and passes each server result
 * to the LiveRoomView. The room id, keyword and seat id are read from the view at the moment each
 * request is made. The member list keeps the last page reply in currentLiveUser, so
 * loadMoreLiveUsers can either ask for the next page or stop at the last one. Every callback
 * checks the reply with checkCallbackData before reading it, and error replies go to
 * requestDataFail.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.chatRoom.iview.LiveRoomView;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.BasePresenter;

/**
 * Presenter
 */
public class LiveRoomPresenter2 extends BasePresenter {

    private UserController controller;
    private LiveRoomView view;
    /**
     * Built once by initLiveUserCallback and shared by the first-page request and every later-page
     * request.
     */
    private DataCallback<LiveUserP> liveUserCallback = null;
    /**
     * The last successful page reply. It stays null until the first reply arrives, and while it is
     * null loadMoreLiveUsers requests without a page cursor.
     */
    private LiveUserP currentLiveUser = null;
    private DataCallback<KickUserInfoP> kickUserCallback = null;
    private DataCallback<LiveSeatP> liveSeatCallback = null;

    public LiveRoomPresenter2(LiveRoomView liveRoomView) {
        view = liveRoomView;
        controller = UserController.getInstance();
    }

    public int getUserId() {
        return controller.getCurrentUser().getId();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 请求直播用户
     */
    public void requestLiveUsers() {
        initLiveUserCallback();
        // loadMoreLiveUsers passes the stored reply in the first slot to continue paging, so
        // passing null here starts the list over.
        controller.getLiveUsers(null, view.getKeyword(), view.getRoomId(), liveUserCallback);
    }

    private void initLiveUserCallback() {
        if (liveUserCallback == null) {
            liveUserCallback = new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleLiveUser((LiveUserP) o);
                }

                public void handleLiveUser(LiveUserP p) {
                    // A successful reply replaces the stored page and is shown. A failure with a
                    // reason shows that reason. A failure without a reason only ends the loading
                    // state.
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            currentLiveUser = p;
                            view.showLiveUsers(p);
                        } else if (!TextUtils.isEmpty(p.getError_reason())) {
                            view.requestDataFail(p.getError_reason());
                        } else {
                            view.requestDataFinish();
                        }
                    }
                }
            };
        }
    }

    /**
     * Bound to the looper of the thread that builds the presenter. It is used to end loading when
     * no page remains, which gives the view the same finish signal a reply would.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.requestDataFinish();
        }
    };

    /**
     * 加载更多的直播用户
     */
    public void loadMoreLiveUsers() {
        // Example: current_page 3 with total_page 3 means there is no next page, so only the
        // finish message is sent. With current_page 2, the next request continues from the stored
        // reply. liveUserCallback is built only by requestLiveUsers, so that call must come first.
        if (currentLiveUser != null && currentLiveUser.getCurrent_page() >= currentLiveUser.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            controller.getLiveUsers(currentLiveUser, view.getKeyword(), view.getRoomId(), liveUserCallback);
        }
    }

    /**
     * 踢人
     *
     * @param userId     要踢的用户
     * @param chatRoomId 聊天室ID
     */
    public void kickUser(final int userId, final int chatRoomId) {
        initKickCallback(userId, chatRoomId);
        // The server call uses the view's room id. chatRoomId is only carried through to the view.
        controller.kickUser(view.getRoomId(), userId, kickUserCallback);
    }

    private void initKickCallback(final int userId, final int chatRoomId) {
        // Rebuilt on every kick because it captures this call's userId and chatRoomId, which the
        // view receives back together with the reply.
        kickUserCallback = new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleKickUser((KickUserInfoP) o);
            }

            public void handleKickUser(KickUserInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.kickUser(p, userId, chatRoomId);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        };
    }

    /**
     * 抱用户上麦: places the user on the seat the list was opened for, then reads that seat back
     */
    public void upSeat(int userId) {
        controller.upSeat(view.getSeatId(), userId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleUpSeat((LiveSeatP) o);
            }

            public void handleUpSeat(LiveSeatP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // On success, the seat id taken from the view is loaded again, so the view
                        // is updated from the server's seat record rather than from this reply.
                        loadSeat(view.getSeatId());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 拉取麦序
     *
     * @param seatIndex 请求麦序的位置
     */
    public void loadSeat(final int seatIndex) {
        // The seat callback captures seatIndex, so it is rebuilt for every load.
        liveSeatCallback = null;
        initSeatCallback(seatIndex);
        controller.getLiveSeat(view.getRoomId(), seatIndex, liveSeatCallback);
    }

    /**
     * Package-private. A seat index above zero marks the reply as placed by the host. An index of
     * zero or below leaves isByHost as the server sent it.
     */
    void initSeatCallback(final int seatIndex) {
        if (liveSeatCallback == null) {
            liveSeatCallback = new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleSeat((LiveSeatP) o);
                }

                public void handleSeat(LiveSeatP p) {
                    if (seatIndex > 0 && p != null) {
                        p.isByHost = true;
                    }
                    updateSeat(p);
                }
            };
        }
    }

    // 修改本地麦位数据
    private void updateSeat(LiveSeatP p) {
        // Copies the seat reply field by field into a fresh LiveSeatB. The avatar, nickname and
        // ornament URL are copied only when present, so otherwise the bean keeps its own defaults.
        // The server time is stored as the seat's last update time before the view merges the
        // bean.
        if (checkCallbackData(p, false)) {
            if (p.isErrorNone()) {
                LiveSeatB b = new LiveSeatB();
                b.setId(p.id);
                if (p.avatar_small_url != null) {
                    b.setAvatar_small_url(p.avatar_small_url);
                }
                b.setMicrophone(p.microphone);
                if (p.nickname != null) {
                    b.setNickname(p.nickname);
                }
                b.setRank(p.rank);
                b.setUser_id(p.user_id);
                b.setRoom_id(p.room_id);
                b.setStatus(p.status);
                b.setByHost(p.isByHost);
                b.setCan_play_music(p.can_play_music);
                b.setAvatar_100x100_url(p.avatar_100x100_url);
                if (!TextUtils.isEmpty(p.ornament_dynamic_image_url)) {
                    b.ornament_dynamic_image_url = p.ornament_dynamic_image_url;
                }
                b.setLastUpdateSeatTime(p.getService_time());
                view.modifySeat(b);
            } else {
                view.requestDataFail(p.getError_reason());
            }
        }
    }
}
