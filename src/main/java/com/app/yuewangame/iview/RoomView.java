/*
 * Groups the room screen's contract into four kinds of callback. The first kind delivers room
 * data: room info, theme, gifts, emoji, share details, activities, topics, PK and particle
 * results. The second handles Agora messaging: incoming messages, seat info to send or broadcast,
 * and leave-room messages. The third covers seat interactions: taps, clicks, mic changes, and
 * per-seat GIF and game animations. The fourth is menu actions that open panels or lock, mute and
 * show tips. Callers can also read the room's UserForm and a list of random result arrays.
 */
package com.app.yuewangame.iview;

import android.widget.ImageView;

import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * What the voice chat room screen offers RoomController and the room's adapters.
 */
public interface RoomView extends BaseView2 {

    UserForm getUserForm();

    void getLiveRoomSuccess(LiveRoomInfoP liveRoomInfo);

    void onReceiveAgoraMessage(AgroaMsg agroaMsg);

    void onAgroaMsg(AgroaMsg message);

    void onThemeChanged(CommomsResultP response);

    /**
     * This takes the compact SimpleSeatAgoraInfoB, while broadcastSeatInfo and sendSeatUpdate take
     * a full LiveSeatB.
     */
    void sendSeatInfo(SimpleSeatAgoraInfoB info);

    void broadcastSeatInfo(LiveSeatB seat);

    void onSeatTapped(int position, LiveSeatB seat);

    void toggleChatLock();

    void sendSeatUpdate(LiveSeatB seat);

    void onSeatClicked(LiveSeatB seat);

    void onSeatMicChanged(int roomSeatId);

    /**
     * receiveRoleId travels alongside the room info in the leave message.
     */
    void sendLeaveRoomMsg(LiveRoomInfoP liveRoomInfoP, int receiveRoleId);

    void showGiftInfo(GiftInfoP giftInfoP);

    void onGiftSent(GiftBackP giftBackP);

    void showSeatGif(int index, LiveSeatB seat, GifImageView gifImageView);

    void playGameAnimation(int index, LiveSeatB seat, ImageView imageView, ImageView[] imageViews, int[] resultList);

    void onEmojiList(List<EmojiB> emojiList);

    void setShareDetails(ShareDetailsP shareDetails);

    void onLiveMsg(SimpleLiveMsgAgora msg);

    /**
     * Each element is an int array, the same type as playGameAnimation's resultList parameter.
     */
    List<int[]> getRandomResults();

    void openRoomManager();

    void openMusicLibrary();

    void showMusicPanel();

    void openPkCreate();

    void closeMenu();

    void sendLiveMessage(String msg);

    void applyRoomActivities(RoomActivitiesP activitiesP);

    void muteUser(int userId, boolean mute);

    void showTipMessage(String msg);

    void lockRoom();

    void showThemes(List<ThemeB> themes);

    void showTopicDialog(TopicDetailsP topicDetailsP);

    void onPkStarted(PkActionInfoP pkInfo);

    void onParticleResult(ParticleResultP result);

    void onParticleShot(ParticleResultP result);

    void onParticleEnd(ParticleResultP result);

    void onParticleRefresh(ParticleResultP result);
}
