/*
 * The room screen takes data in through bind, show and on methods, such as room info, gift info,
 * topic details and PK actions. It pushes seat, emoji, kick, text and live messages outward
 * through the send methods. The open, show, toggle and dismiss methods act on the screen's own
 * panels and menus. Members with empty default bodies, including the music progress, duration and
 * state hooks, may be left out by an implementer, and calls to them then do nothing.
 */
package com.app.chatRoom.callbacks;

import android.widget.ImageView;

import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.model.agora.SimpleLiveMsgAgora;

import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import pl.droidsonroids.gif.GifImageView;

/**
 * What the CP room screen offers LiveRoomPresenter and the room's adapters.
 */
public interface RoomEventListener extends BaseView2 {

    UserForm getUserForm();

    void bindRoomInfo(LiveRoomInfoP roomInfo);

    /**
     * handleAgroaMsg, onAgroaMsg and onAudioVolumeIndication have the same signatures as in
     * AgoraEventListener. A screen implementing both interfaces therefore serves both with one
     * method each, and that method also replaces AgoraEventListener's empty default
     * handleAgroaMsg.
     */
    void handleAgroaMsg(AgroaMsg msg);

    void onAgroaMsg(AgroaMsg msg);

    void onRoomThemeChanged(CommomsResultP result);

    void sendSeatInfo(SimpleSeatAgoraInfoB seat);

    void onSeatClicked(int index, LiveSeatB seat);

    void toggleChatLock();

    void modifySeat(LiveSeatB seat);

    void onSeatSelected(LiveSeatB seat);

    void onSeatItemClicked(int userId);

    void sendKickMessage(KickUserInfoP kickUserInfoP, int userId);

    void showGiftInfo(GiftInfoP giftInfo);

    void onGiftSent(GiftBackP giftBack);

    void showGifEffect(int seatPosition, LiveSeatB seat, GifImageView gifView);

    void playRandomAnimation(int seatPosition, LiveSeatB seat, ImageView imageView, ImageView[] seatViews, int[] randomArray);

    void sendEmojiMessage(List<EmojiB> emojis);

    void sendEmoji(EmojiB emoji, String randomNumber);

    void onRoomReset();

    void onRoomClosed();

    void setShareDetails(ShareDetailsP shareDetails);

    void sendLiveMsg(SimpleLiveMsgAgora msg);

    List<int[]> getGameResults();

    void openRoomManager();

    void openMusicLibrary();

    void showBottomPanel();

    void openPk();

    void dismissMenu();

    void sendTextMsg(String msg);

    void showActivities(RoomActivitiesP activities);

    void muteRemoteUser(int userId, boolean mute);

    void showToastIfNotEmpty(String toast);

    void lockRoom();

    void applyThemes(List<ThemeB> themes);

    void hideAllSeats(int hide);

    void onTopicDetails(TopicDetailsP topicDetails);

    void onPkAction(PkActionInfoP pkActionInfo);

    void onSeatUpdated(LiveSeatB seat);

    void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers);

    /**
     * clearSeat is an empty default, so an implementer that does not override it silently ignores
     * these seat-clearing requests.
     */
    default void clearSeat(int seatNo, boolean clear) {
    }

    default void onGiftSendFailed() {
    }

    default void onNoticeUpdated() {
    }

    default void onRoomMicChanged() {
    }

    default void onSeatLockChanged(int seatNo) {
    }

    default void showAssemble() {
    }

    default void onMusicProgress(String musicFile, int progress) {
    }

    default void onMusicStateChanged(String state, int musicId) {
    }

    default void onPlayFinished() {
    }

    default void updateMusicList(List<String> musicNames) {
    }

    default void updateDuration(int totalDuration) {
    }

    default void updateProgress(int currentDuration) {
    }
}
