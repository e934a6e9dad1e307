package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.mvp.BasePresenter;
import com.app.model.RuntimeData;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.RoomView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.model.protocol.bean.AgroaMsg;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioEventBroadcaster;
import com.io.agoralib.AudioEventListener;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the voice chat room (ChatRoomActivity).
 */
public class RoomController extends BasePresenter implements AudioEventListener {

    private RoomView view;
    private GroupChatController roomApi;
    private UserDetailP currentUser;
    private int roomId;
    private int hostId;
    private int themeId;
    private String channelName;
    private String roomName;
    private String hostAvatarUrl;
    private boolean micOpen;
    private boolean manager;
    private long managerDeadline = -1;
    private List<RManagerB> managers = new ArrayList<>();

    public RoomController(RoomView view) {
        this.view = view;
        roomApi = AppController.getInstance();
        currentUser = AppController.getInstance().getCurrentUser();
        // Channel messages of the room arrive through the broadcaster.
        AudioEventBroadcaster.getInstance().setListener(this);
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public UserDetailP getCurrentUser() {
        return currentUser;
    }

    public void setUserDetail(UserDetailP userDetail) {
        this.currentUser = userDetail;
    }

    public void getUserDetail(DataCallback<UserDetailP> callback) {
        roomApi.getUserDetail(callback);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getHostAvatarUrl() {
        return hostAvatarUrl;
    }

    public void setHostAvatar(String url) {
        this.hostAvatarUrl = url;
    }

    public void setMicOpen(boolean open) {
        this.micOpen = open;
    }

    public void showToast(String text) {
        view.showToast(text);
    }

    /**
     * A picked theme is applied to the room; picking the current one again clears it.
     */
    public void updateItemState(int themeId, boolean hasTheme) {
        this.themeId = themeId;
        if (hasTheme) {
            closeTheme();
        } else {
            roomApi.setRoomTheme(roomId, themeId, new DataCallback<CommomsResultP>() {
                @Override
                public void dataCallback(CommomsResultP data) {
                    if (checkCallbackData(data, false) && data.isErrorNone()) {
                        view.onThemeChanged(data);
                    }
                }
            });
        }
    }

    /**
     * Manager rights end once a positive deadline (seconds) lies in the past; 0 means no end.
     */
    public boolean isManager() {
        if (managerDeadline > 0 && managerDeadline < System.currentTimeMillis() / 1000) {
            managerDeadline = -1;
            manager = false;
        } else if (managerDeadline == 0) {
            manager = true;
        }
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setManagerDeadline(long deadline) {
        this.managerDeadline = deadline;
    }

    public boolean isManagerValid(long deadline) {
        return !(deadline > 0 && deadline < System.currentTimeMillis() / 1000);
    }

    public List<RManagerB> getManagers() {
        return managers;
    }

    public void setManagers(List<RManagerB> managers) {
        this.managers = managers;
    }

    /**
     * 加载房间信息
     */
    public void loadRoom() {
        view.startRequestData();
        roomApi.getLiveRoomInfo(view.getUserForm(), new DataCallback<LiveRoomInfoP>() {
            @Override
            public void dataCallback(LiveRoomInfoP data) {
                view.requestDataFinish();
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        view.getLiveRoomSuccess(data);
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    public void refreshSeats() {
        loadRoom();
    }

    public void loadRoomExtras() {
        roomApi.getRoomActivities(roomId, new DataCallback<RoomActivitiesP>() {
            @Override
            public void dataCallback(RoomActivitiesP data) {
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.applyRoomActivities(data);
                }
            }
        });
    }

    public void loadOwnerRoomData(int roomId) {
        roomApi.getRoomThemes(null, roomId, new DataCallback<ThemeP>() {
            @Override
            public void dataCallback(ThemeP data) {
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.showThemes(data.getRoom_themes());
                }
            }
        });
    }

    public void closeTheme() {
        roomApi.clearRoomTheme(roomId, new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        view.onThemeChanged(data);
                    } else if (!TextUtils.isEmpty(data.getError_reason())) {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    public void loadEmojis() {
        roomApi.getEmojis(new DataCallback<EmojiP>() {
            @Override
            public void dataCallback(EmojiP data) {
                if (checkCallbackData(data, false) && data.isErrorNone()
                        && data.getEmoticon_images() != null && data.getEmoticon_images().size() > 0) {
                    view.onEmojiList(data.getEmoticon_images());
                }
            }
        });
    }

    public void loadShareDetails() {
        roomApi.getShareDetails(roomId, "", "room", 0, new DataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP data) {
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.setShareDetails(data);
                }
            }
        });
    }

    /**
     * Reports a finished share of this room, as the share wrapper hands it on: the share's history
     * id, the platform's number and the target app's answer.
     */
    public void share(int shareHistoryId, int platform, int status) {
        roomApi.reportShare(shareHistoryId, platform, status, (Map) null, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                checkCallbackData(data, false);
            }
        });
    }

    public void loadPkInfo(int roomId) {
        roomApi.getPkInfo(roomId, new DataCallback<PkActionInfoP>() {
            @Override
            public void dataCallback(PkActionInfoP data) {
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.onPkStarted(data);
                }
            }
        });
    }

    public void loadRoomTopic(int roomId) {
        roomApi.getTopicDetails(roomId, new DataCallback<TopicDetailsP>() {
            @Override
            public void dataCallback(TopicDetailsP data) {
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.showTopicDialog(data);
                }
            }
        });
    }

    /**
     * Fetches the seat again so the current user's seat state matches the server.
     */
    public void syncSeatState(int userId, int seatId) {
        roomApi.getSeatUser(seatId, seatCallback());
    }

    /**
     * A user who speaks without a seat is not heard in the room.
     */
    public void onSpeakerNotSeated(int uid, int seatId) {
        AgoraHelper.getInstance().muteRemoteAudio(uid, true);
    }

    public void loadGiftList() {
        roomApi.getGiftList(String.valueOf(roomId), new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP data) {
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.showGiftInfo(data);
                }
            }
        });
    }

    public void sendGift(int giftId, int amount, int receiverId) {
        roomApi.sendGift(giftId, amount, receiverId, String.valueOf(roomId), "room", new DataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP data) {
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        view.onGiftSent(data);
                    } else {
                        // too low a balance offers the recharge (account) page, as in the other room
                        if (data.getError_code() == -2) {
                            DialogHelper.getInstance().showAccountDialog(RuntimeData.getInstance().getCurrentActivity(), null, "/m/users/account");
                        }
                        if (!TextUtils.isEmpty(data.getError_reason())) {
                            view.requestDataFail(data.getError_reason());
                        }
                    }
                }
            }
        });
    }

    public void showSeat(int position, LiveSeatB seat) {
        view.onSeatTapped(position, seat);
    }

    /**
     * Built-in menu actions open the room's panels; other items open their url.
     */
    public void handleMenuAction(MenuActionItemB item) {
        if ("action_theme".equals(item.action) || "homeland".equals(item.action)) {
            view.showMusicPanel();
        } else if ("action_muisc".equals(item.action)) {
            view.openMusicLibrary();
        } else if ("action_manager".equals(item.action)) {
            view.openRoomManager();
        } else if ("pk".equals(item.type)
                || (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().startsWith("app://users/pk"))) {
            view.openPkCreate();
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            getController().getRouter().openWeex(item.getUrl());
            view.closeMenu();
        }
    }

    public void showRoomContribution() {
        getAppController().getFunctionRouter().openWebView("/m/rooms/wealth_rank_list?room_id=" + roomId, false);
    }

    public void followUser(int userId) {
        roomApi.followUser(userId, generalCallback());
    }

    public void followHost() {
        followUser(hostId);
    }

    /**
     * 禁言/解除房间禁言
     */
    public void switchTopic(boolean enabled) {
        if (enabled) {
            roomApi.unmuteRoom(roomId, generalCallback());
        } else {
            roomApi.muteRoom(roomId, generalCallback());
        }
    }

    public void lockRoom(String password) {
        roomApi.lockRoom(roomId, password, generalCallback());
    }

    public void unlockRoom() {
        roomApi.unlockRoom(roomId, generalCallback());
    }

    /**
     * 修改房间名: names holds the new name first.
     */
    public void modifyRoomInfo(List<String> names) {
        roomName = names.get(0);
        roomApi.updateRoomInfo(roomId, roomName, "", "", generalCallback());
    }

    public void syncMicState(boolean enabled) {
        roomApi.muteMicrophone(enabled, generalCallback());
    }

    /**
     * 踢出房间 (the kick confirmation's call): the server removes the user, then the room is told
     * that this user leaves, which the kicked user's room obeys.
     */
    public void switchMicrophone(final int userId) {
        roomApi.kickUser(roomId, userId, new DataCallback<KickUserInfoP>() {
            @Override
            public void dataCallback(KickUserInfoP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        view.sendLeaveRoomMsg(FRuntimeData.getInstance().getLiveRoomInfoP(), userId);
                    } else if (!TextUtils.isEmpty(data.getError_reason())) {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    public void closeSeat(int seatId) {
        roomApi.updateSeatLock(roomId, seatId, seatChangedCallback(seatId));
    }

    public void openSeat(int seatId) {
        roomApi.updateSeatLock(roomId, seatId, seatChangedCallback(seatId));
    }

    public void muteSeat(int seatId) {
        roomApi.muteSeat(roomId, seatId, seatChangedCallback(seatId));
    }

    public void unmuteSeat(int seatId) {
        roomApi.unmuteSeat(roomId, seatId, seatChangedCallback(seatId));
    }

    public void muteUserMsg(int userId) {
        roomApi.muteUserMsg(roomId, userId, generalCallback());
    }

    public void allowUserMsg(int userId) {
        roomApi.allowUserMsg(roomId, userId, generalCallback());
    }

    public void setMusicPermission(boolean onOrOff, int seatId) {
        roomApi.setMusicPermission(onOrOff, seatId, new DataCallback<LiveSeatB>() {
            @Override
            public void dataCallback(LiveSeatB data) {
                if (data != null) {
                    data.setMusicPowerByHost(true);
                    view.broadcastSeatInfo(data);
                }
            }
        });
    }

    /**
     * 上麦 (userId 0: the current user; otherwise the host places that user)
     */
    public void takeSeat(int seatId, final int userId, final boolean byHost) {
        roomApi.upSeat(seatId, userId, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP data) {
                if (data != null) {
                    data.isByHost = byHost;
                }
                handleSeatInfo(data);
            }
        });
    }

    public void acceptSeatInvite(int seatId) {
        roomApi.seatUp(seatId, seatCallback());
    }

    public void leaveSeat(int seatId) {
        roomApi.seatDown(seatId, seatCallback());
    }

    public void updateSeatStatus(int seatId, int status) {
        roomApi.downSeat(seatId, 0, seatCallback());
    }

    /**
     * 抱下麦
     */
    public void removeFromSeat(int seatId, final int userId) {
        roomApi.downSeat(seatId, userId, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP data) {
                if (data != null && userId > 0) {
                    data.isByHost = true;
                }
                handleSeatInfo(data);
            }
        });
    }

    /**
     * 换麦: the caller gets the seat it passed in once the server agrees.
     */
    public void changeSeat(int seatId, final LiveSeatB seat, final DataCallback callback) {
        roomApi.upSeat(seatId, 0, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        callback.dataCallback(seat);
                        handleSeatInfo(data);
                    } else if (!TextUtils.isEmpty(data.getError_reason())) {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    public void sendTopicMessage(final SimpleLiveMsgAgora msg, String content) {
        ChatMessageP chatMessage = new ChatMessageP();
        chatMessage.setRoom_id(roomId);
        chatMessage.setContent(content);
        roomApi.sendChatMessage(chatMessage, new DataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP data) {
                if (data != null) {
                    if (data.isErrorNone()) {
                        msg.service_time = data.getService_time();
                        if (data.not_signalling_notify == 1) {
                            msg.not_signalling_notify = 1;
                        }
                        view.onLiveMsg(msg);
                    } else if (!TextUtils.isEmpty(data.getError_reason())) {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    public void leaveRoom() {
        roomApi.leaveRoom(roomId, generalCallback());
    }

    public void reset() {
        roomId = 0;
        hostId = 0;
        channelName = null;
        manager = false;
        managerDeadline = -1;
        managers = new ArrayList<>();
    }

    public void release() {
        AudioEventBroadcaster.getInstance().removeListener(this);
    }

    public void destroy() {
        AudioEventBroadcaster.getInstance().removeListener(this);
        onDestroy();
    }

    @Override
    public void onMusicEventDetail(String channel, String account, String message) {
        // a message of the room's channel
        if (channel == null || !channel.equals(channelName)) {
            return;
        }
        try {
            AgroaMsg agroaMsg = JSON.parseObject(message, AgroaMsg.class);
            if (agroaMsg != null && agroaMsg.action != null) {
                view.onAgroaMsg(agroaMsg);
            }
        } catch (JSONException e) {
            // not a room message
        }
    }

    @Override
    public void onErrorMessage(String msg) {
        view.showToast(msg);
    }

    @Override
    public void onMusicProgress(String musicUrl, int code) {
    }

    @Override
    public void onMusicEvent(String sender, String message) {
        // a message sent to this user alone
        try {
            AgroaMsg agroaMsg = JSON.parseObject(message, AgroaMsg.class);
            if (agroaMsg != null && agroaMsg.action != null) {
                view.onReceiveAgoraMessage(agroaMsg);
            }
        } catch (JSONException e) {
            // not a room message
        }
    }

    @Override
    public void onPlayFinished() {
    }

    @Override
    public void onMusicStateChanged(String musicName, int state) {
    }

    @Override
    public void onMusicListUpdated(List<String> musicUrl) {
    }

    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> pushed) {
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onDurationUpdate(int duration) {
    }

    private DataCallback<GeneralResultP> generalCallback() {
        return new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false) && !data.isErrorNone()
                        && !TextUtils.isEmpty(data.getError_reason())) {
                    view.requestDataFail(data.getError_reason());
                }
            }
        };
    }

    /**
     * A seat changed on the server: it is read again and told to the room like a taken seat.
     */
    private DataCallback<GeneralResultP> seatChangedCallback(final int seatId) {
        return new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        roomApi.getSeatUser(seatId, seatCallback());
                    } else if (!TextUtils.isEmpty(data.getError_reason())) {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        };
    }

    private DataCallback<LiveSeatP> seatCallback() {
        return new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP data) {
                handleSeatInfo(data);
            }
        };
    }

    private void handleSeatInfo(LiveSeatP data) {
        if (checkCallbackData(data, false)) {
            if (data.isErrorNone()) {
                view.sendSeatInfo(SimpleSeatAgoraInfoB.of(data));
            } else if (!TextUtils.isEmpty(data.getError_reason())) {
                view.requestDataFail(data.getError_reason());
            }
        }
    }
}
