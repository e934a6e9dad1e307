/*
 * Runs the voice chat room on top of LiveRoomPresenter. The base class talks to its screen through
 * a RoomEventListener, and the nested ViewBridge forwards each of those calls to the RoomView
 * under that view's own method names. Beside the base, this class loads the room from the server,
 * keeps the host id and the last loaded room, locks and unlocks the room with a password, and asks
 * the base for a seat's user again after the seat is muted or unmuted. Agora text messages are
 * parsed into AgroaMsg with fastjson and passed on only when they carry an action.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.yuewangame.iview.RoomView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.io.agoralib.AgoraHelper;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Presenter of the voice chat room (ChatRoomActivity): the room presenter LiveRoomPresenter, told to
 * the voice room's screen under its own names, with what that room needs beside it (the room loaded
 * from the server, the host, the password lock, a seat read again after it changed).
 */
public class RoomController extends LiveRoomPresenter {

    /**
     * The same screen the bridge wraps: this class calls it directly, while the base reaches it
     * only through the bridge.
     */
    private RoomView view;
    private GroupChatController roomApi;
    /**
     * followHost follows this id; it is 0 until setHostId runs and again after reset.
     */
    private int hostId;
    private String roomName;
    private boolean micOpen;
    /** the room as the server last gave it: a kick's leave message carries its time */
    private LiveRoomInfoP room;

    /**
     * Java forbids using this in the super() arguments, so the bridge is built with the view alone
     * and its presenter reference is filled in right after. It stays null while
     * LiveRoomPresenter's constructor runs.
     */
    public RoomController(RoomView view) {
        super(new ViewBridge(view));
        this.view = view;
        ((ViewBridge) super.getView()).presenter = this;
        roomApi = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setMicOpen(boolean open) {
        this.micOpen = open;
    }

    /**
     * 加载房间信息
     */
    public void loadRoom() {
        // The room to load is read from the view's UserForm. On success the answer is stored in
        // room before the view gets it, so a later kick message carries this room. This is the
        // only call here that passes true to checkCallbackData.
        view.startRequestData();
        roomApi.getLiveRoomInfo(view.getUserForm(), new DataCallback<LiveRoomInfoP>() {
            @Override
            public void dataCallback(LiveRoomInfoP data) {
                view.requestDataFinish();
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        view.getLiveRoomSuccess(room = data);
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Seats come back as part of the whole room, so this reloads everything through loadRoom,
     * loading state included.
     */
    public void refreshSeats() {
        loadRoom();
    }

    public void loadOwnerRoomData(int roomId) {
        // Themes for the given room id; the first argument is passed as null, and a failed answer
        // shows nothing.
        roomApi.getRoomThemes(null, roomId, new DataCallback<ThemeP>() {
            @Override
            public void dataCallback(ThemeP data) {
                if (checkCallbackData(data, false) && data.isErrorNone()) {
                    view.showThemes(data.getRoom_themes());
                }
            }
        });
    }

    /**
     * Reports a finished share of this room, as the share wrapper hands it on: the share's history
     * id, the platform's number and the target app's answer.
     */
    public void share(int shareHistoryId, int platform, int status) {
        // The answer is only passed to checkCallbackData; success changes nothing on screen.
        roomApi.reportShare(shareHistoryId, platform, status, (Map) null, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                checkCallbackData(data, false);
            }
        });
    }

    /**
     * A user who speaks without a seat is not heard in the room.
     */
    public void onSpeakerNotSeated(int uid, int seatId) {
        // Mutes that uid's remote audio through the AgoraHelper singleton.
        AgoraHelper.getInstance().muteRemoteAudio(uid, true);
    }

    public void followHost() {
        followUser(hostId);
    }

    /**
     * 禁言/解除房间禁言
     */
    public void switchTopic(boolean enabled) {
        // enabled true calls unmuteRoom and false calls muteRoom; both share one callback, which
        // on success calls toggleChatLock whatever the direction.
        DataCallback<GeneralResultP> switched = generalCallback(new Runnable() {
            @Override
            public void run() {
                // the room's channel hears it (PUBLICCHATLOCK), whose handler flips chatEnabled
                view.toggleChatLock();
            }
        });
        if (enabled) {
            roomApi.unmuteRoom(getRoomId(), switched);
        } else {
            roomApi.muteRoom(getRoomId(), switched);
        }
    }

    public void lockRoom(String password) {
        // Success shows nothing; a refusal with reason text goes to requestDataFail.
        roomApi.lockRoom(getRoomId(), password, generalCallback());
    }

    /**
     * Takes the room's password off (the voice room's unlock), where LiveRoomPresenter's unlocks
     * the public chat.
     */
    @Override
    public void unlockRoom() {
        roomApi.unlockRoom(getRoomId(), generalCallback());
    }

    @Override
    public void muteSeat(int seatId) {
        // Once the server accepts, the seat is read again with fetchSeatUser; a refused request
        // leaves the seat as it is shown.
        roomApi.muteSeat(getRoomId(), seatId, seatChangedCallback(seatId));
    }

    @Override
    public void unmuteSeat(int seatId) {
        roomApi.unmuteSeat(getRoomId(), seatId, seatChangedCallback(seatId));
    }

    public void leaveRoom() {
        roomApi.leaveRoom(getRoomId(), generalCallback());
    }

    public void reset() {
        // Clears the base's room state (room id 0, no channel name, no manager access, admin
        // expire time -1, an empty manager list) and the host id.
        setRoomId(0);
        hostId = 0;
        setChannelName(null);
        setManagerAccess(false);
        setAdminExpireTime(-1);
        setManagers(new java.util.ArrayList<>());
    }

    public void destroy() {
        // Calls the base's unregisterAgora first, then its onDestroy.
        unregisterAgora();
        onDestroy();
    }

    @Override
    public void onMusicEventDetail(String channel, String account, String message) {
        // a message of the room's channel
        if (channel == null || !channel.equals(getChannelName())) {
            return;
        }
        try {
            // JSON without an action goes nowhere; a room message goes to onAgroaMsg, the same
            // screen method the bridge's onAgroaMsg reaches.
            AgroaMsg agroaMsg = JSON.parseObject(message, AgroaMsg.class);
            if (agroaMsg != null && agroaMsg.action != null) {
                view.onAgroaMsg(agroaMsg);
            }
        } catch (JSONException e) {
            // not a room message
        }
    }

    @Override
    public void onMusicEvent(String sender, String message) {
        // a message sent to this user alone
        try {
            // There is no channel check here; parsed messages with an action go to
            // onReceiveAgoraMessage, the same screen method the base reaches through
            // handleAgroaMsg.
            AgroaMsg agroaMsg = JSON.parseObject(message, AgroaMsg.class);
            if (agroaMsg != null && agroaMsg.action != null) {
                view.onReceiveAgoraMessage(agroaMsg);
            }
        } catch (JSONException e) {
            // not a room message
        }
    }

    private DataCallback<GeneralResultP> generalCallback() {
        // No follow-up on success; only a refusal with reason text reaches the view.
        return generalCallback(null);
    }

    /**
     * A general answer: on success done runs (when given), a refusal shows the server's reason.
     */
    private DataCallback<GeneralResultP> generalCallback(final Runnable done) {
        return new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                // Nothing runs when checkCallbackData rejects the answer, and a refusal with empty
                // reason text shows nothing.
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        if (done != null) done.run();
                    } else if (!TextUtils.isEmpty(data.getError_reason())) {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        };
    }

    /**
     * A seat changed on the server: it is read again and told to the room like a taken seat.
     */
    private DataCallback<GeneralResultP> seatChangedCallback(final int seatId) {
        // Used by muteSeat and unmuteSeat; the bridge's onSeatLockChanged takes the same
        // fetchSeatUser path.
        return generalCallback(new Runnable() {
            @Override
            public void run() {
                fetchSeatUser(seatId);
            }
        });
    }

    /**
     * What LiveRoomPresenter tells its room, handed to the voice room's screen under its names.
     */
    private static class ViewBridge implements RoomEventListener {
        private final RoomView view;
        /**
         * Set by RoomController's constructor after super returns and null before that;
         * sendKickMessage and onSeatLockChanged read it.
         */
        private RoomController presenter;

        ViewBridge(RoomView view) {
            this.view = view;
        }

        @Override public void netUnable() { view.netUnable(); }
        @Override public void netUnablePrompt() { view.netUnablePrompt(); }
        @Override public void startRequestData() { view.startRequestData(); }
        @Override public void requestDataFinish() { view.requestDataFinish(); }
        @Override public void requestDataFail(String error) { view.requestDataFail(error); }
        @Override public void showToast(String text) { view.showToast(text); }
        @Override public void showToast(int resId) { view.showToast(resId); }
        @Override public UserForm getUserForm() { return view.getUserForm(); }
        @Override public void bindRoomInfo(LiveRoomInfoP roomInfo) { view.getLiveRoomSuccess(roomInfo); }
        @Override public void handleAgroaMsg(AgroaMsg msg) { view.onReceiveAgoraMessage(msg); }
        @Override public void onAgroaMsg(AgroaMsg msg) { view.onAgroaMsg(msg); }
        @Override public void onRoomThemeChanged(CommomsResultP result) { view.onThemeChanged(result); }
        @Override public void sendSeatInfo(SimpleSeatAgoraInfoB seat) { view.sendSeatInfo(seat); }
        /**
         * Names cross here: the listener's onSeatClicked goes to the view's onSeatTapped, while
         * onSeatSelected goes to the view's onSeatClicked, so check both sides before renaming
         * either.
         */
        @Override public void onSeatClicked(int index, LiveSeatB seat) { view.onSeatTapped(index, seat); }
        @Override public void toggleChatLock() { view.toggleChatLock(); }
        @Override public void modifySeat(LiveSeatB seat) { view.sendSeatUpdate(seat); }
        @Override public void onSeatSelected(LiveSeatB seat) { view.onSeatClicked(seat); }
        @Override public void onSeatItemClicked(int userId) { view.onSeatMicChanged(userId); }
        @Override public void sendKickMessage(KickUserInfoP kickUserInfoP, int userId) {
            // The KickUserInfoP is not forwarded; the leave message is built from the room last
            // loaded by loadRoom, which is null if none has loaded yet.
            view.sendLeaveRoomMsg(presenter.room, userId);
        }
        @Override public void showGiftInfo(GiftInfoP giftInfo) { view.showGiftInfo(giftInfo); }
        @Override public void onGiftSent(GiftBackP giftBack) { view.onGiftSent(giftBack); }
        @Override public void showGifEffect(int seatPosition, LiveSeatB seat, GifImageView gifView) { view.showSeatGif(seatPosition, seat, gifView); }
        @Override public void playRandomAnimation(int seatPosition, LiveSeatB seat, ImageView imageView, ImageView[] seatViews, int[] randomArray) {
            view.playGameAnimation(seatPosition, seat, imageView, seatViews, randomArray);
        }
        @Override public void sendEmojiMessage(List<EmojiB> emojis) { view.onEmojiList(emojis); }
        @Override public void sendEmoji(EmojiB emoji, String randomNumber) { }
        @Override public void onRoomReset() { }
        @Override public void onRoomClosed() { }
        @Override public void setShareDetails(ShareDetailsP shareDetails) { view.setShareDetails(shareDetails); }
        @Override public void sendLiveMsg(SimpleLiveMsgAgora msg) { view.onLiveMsg(msg); }
        @Override public List<int[]> getGameResults() { return view.getRandomResults(); }
        @Override public void openRoomManager() { view.openRoomManager(); }
        @Override public void openMusicLibrary() { view.openMusicLibrary(); }
        @Override public void showBottomPanel() { view.showMusicPanel(); }
        @Override public void openPk() { view.openPkCreate(); }
        @Override public void dismissMenu() { view.closeMenu(); }
        @Override public void sendTextMsg(String msg) { view.sendLiveMessage(msg); }
        @Override public void showActivities(RoomActivitiesP activities) { view.applyRoomActivities(activities); }
        @Override public void muteRemoteUser(int userId, boolean mute) { view.muteUser(userId, mute); }
        @Override public void showToastIfNotEmpty(String toast) { view.showTipMessage(toast); }
        @Override public void lockRoom() { view.lockRoom(); }
        @Override public void applyThemes(List<ThemeB> themes) { view.showThemes(themes); }
        @Override public void hideAllSeats(int hide) { }
        @Override public void onTopicDetails(TopicDetailsP topicDetails) { view.showTopicDialog(topicDetails); }
        @Override public void onPkAction(PkActionInfoP pkActionInfo) { view.onPkStarted(pkActionInfo); }
        @Override public void onSeatUpdated(LiveSeatB seat) { view.broadcastSeatInfo(seat); }
        // the room hears the volume from the RTC events it registers for
        @Override public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) { }
        /**
         * A lock change on a seat is answered by reading that seat again, as after muteSeat and
         * unmuteSeat.
         */
        @Override public void onSeatLockChanged(int seatNo) { presenter.fetchSeatUser(seatNo); }
    }
}
