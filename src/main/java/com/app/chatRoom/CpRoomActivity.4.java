package com.app.chatRoom;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.listener.AgoraEventListener;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.pk.PkPanel;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.theme.SeatAnimator;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.util.LogUtil;
import com.app.websocket.WSManager;
import com.io.agoralib.PlaybackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraEventListener, CountdownController.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener,
        PlaybackListener {

    /**
     * SENDGIF seat codes are matched against these values to pick an animation. Any other code
     * plays the message's GIF URL.
     */
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIPCOIN = "flipcoin";

    private LiveRoomPresenter roomController;
    private LiveRoomInfoP roomInfo;
    private List<LiveSeatB> seatList;

    private ListView messageList;
    private GridView seatGrid;
    private LiveSeatAdapter seatAdapter;

    private int onlineCount = 0;
    /**
     * Cleared whenever the server sends a positive online count.
     */
    private HashSet<Integer> onlineUserIds = new HashSet<>();
    /**
     * Keyed by user id as a string and used only in counting leave events.
     */
    private HashMap<String, Integer> giftCountMap = new HashMap<>();

    private TextView roomNameView;
    private TextView hostNameText;
    private TextView onlineCountView;
    private ImageView backgroundImage;

    private RocketView rocketView;
    private PkPanel giftManager;


    private View redPacketView;
    private TextView emptyTextView;


    /**
     * Keyed by seat id; an entry is cancelled and removed when its seat's game code is cleared.
     */
    private SparseArray<SeatAnimator> countdownTimers;

    private GifImageView gifBottomRight, gifBottomLeft;

    /**
     * Reported through WSManager on seat updates whose MSG_FROM is 1.
     */
    private int exitUserId;
    private boolean chatEnabled;

    private ImageView speakerButton;
    private ImageView chatButton;

    ChatInputDialog chatInputDialog;

    private LinkedList<RoomNotice> noticeQueue;
    private boolean roomLocked;


    private PkActionInfoP pkInfo;
    private Red_packet redPacket;

    // 回调一个整数值
    private interface IntCallback {
        void onCallback(int value);
    }

    /**
     * Messages are handled on the UI thread because every branch touches views. A null message is
     * ignored. A non-null message needs a non-null action, because every branch calls equals on
     * it.
     */
    public void onAgroaMsg(final AgroaMsg message) {
        if (null != message) {
            final String action = message.action;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                        // For messages whose MSG_FROM is 1, exitUserId is reported before the seat
                        // update is applied.
                        if (message.MSG_FROM == 1) {
                            WSManager.instance().exitRoomReport(exitUserId);
                        }
                        handleSeatUpdate(message);
                    } else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) { //有人进入房间
                        onlineCount++;
                        if (onlineCountView != null) {
                            onlineCountView.setText(onlineCount + "人同时在线");
                        }

                    } else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) { //公屏聊天信息
                        // Red packet content is stored with msgType 5 before it joins the topic
                        // message list.
                        if (message.seatInfo != null && !TextUtils.isEmpty(message.seatInfo.content_type) && message.seatInfo.content_type.equals("red_packet")) {
                            message.seatInfo.setMsgType(5);
                        }
                        if (message.seatInfo != null && message.seatInfo.onlineNum > 0) {
                            // A positive onlineNum replaces the local count. The id set is cleared
                            // so later leave events start from this figure.
                            onlineCount = message.seatInfo.onlineNum;
                            if (onlineUserIds != null) {
                                onlineUserIds.clear();
                            }
                            if (onlineCountView != null) {
                                onlineCountView.setText(onlineCount + "人同时在线");
                            }
                        }
                        AgChannelMsgManager.getInstance().addTopicMsg(message.seatInfo);
                        LogUtil.log("chat", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
                        updateSeatView(message.seatInfo);

                    } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) { //有人退出房间，被踢出房间，或是房主退出
                        int user_id = 0;
                        if (message.receive_uid == 0) { //receive_uid为0时使用user_id
                            user_id = message.user_id;
                        } else {
                            user_id = message.receive_uid;
                        }
                        // The own-id check uses both raw fields, not the resolved user_id. If
                        // either matches, this client sends the role change, clears the float view
                        // and exits. The kick toast shows only when use_role is above 0.
                        if (roomController.getUserDetail().getId() == message.receive_uid || message.user_id == roomController.getUserDetail().getId()) {
                            sendRoleChange(UserRoleForm.STATE_LEAVE_ROOM);
                            AppController.getInstance().updataFloat(null);
                            exitRoom(false);
                            if (message.use_role > 0) {
                                Toast.makeText(CpRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A seat held by the leaving user is refreshed through
                            // handleSeatUpdate, using a message wrapping the current seat object.
                            // A user_id of 0 never matches.
                            for (int i = 0; i < seatList.size(); i++) {
                                if (user_id != 0 && seatList.get(i).getUser_id() == user_id) {
                                    AgroaMsg userMsg = new AgroaMsg();
                                    userMsg.seatInfo = seatList.get(i);
                                    handleSeatUpdate(userMsg);
                                }
                            }
                        }
                        // The count is only adjusted while it is above 1. An id not yet in
                        // giftCountMap lowers the count by one and is recorded; the next leave for
                        // the same id only clears the record. Example: count 5, leave of 42 gives
                        // 4 with "42" stored; a second leave of 42 keeps 4 and empties the entry.
                        if (onlineCount > 1) {
                            if (onlineUserIds != null && onlineUserIds.contains(user_id)) {
                                onlineUserIds.remove(user_id);
                                onlineCount = onlineCount + onlineUserIds.size();
                            } else if (giftCountMap != null) {
                                if (!giftCountMap.containsKey(user_id + "")) {
                                    giftCountMap.put(user_id + "", user_id);
                                    onlineCount--;
                                } else {
                                    giftCountMap.remove(user_id + "");
                                }
                            }
                        }
                        if (onlineCountView != null) {
                            onlineCountView.setText(onlineCount + "人同时在线");
                        }
                        // Seats are matched on receive_uid. A matching seat with a game code has
                        // the code cleared, its countdown cancelled and removed by seat id, and
                        // only that seat redrawn.
                        for (int i = 0; i < seatList.size(); i++) {
                            if (seatList.get(i).getUser_id() == message.receive_uid && !TextUtils.isEmpty(seatList.get(i).getCode())) {
                                seatList.get(i).setCode("");
                                if (countdownTimers != null && countdownTimers.get(seatList.get(i).getId()) != null) {
                                    countdownTimers.get(seatList.get(i).getId()).cancel();
                                    countdownTimers.remove(seatList.get(i).getId());
                                }
                                seatAdapter.updateSeatEffect(i, seatList.get(i));
                            }
                        }


                    } else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) { //房间加锁
                        // The lock icon is drawn to the right of the room name, and roomLocked
                        // follows it.
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
                        roomNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        roomLocked = true;
                    } else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) { //房间开锁
                        roomNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        roomLocked = false;
                    } else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) { //修改房间名
                        // An empty name leaves the stored room name unchanged, but the view still
                        // shows the empty text.
                        if (!TextUtils.isEmpty(message.content)) {
                            roomInfo.setName(message.content);
                        }
                        roomNameView.setText(message.content);
                        // Only users whose id differs from getSeatNo() see the toast.
                        if (roomController.getUserDetail().getId() != roomController.getSeatNo()) {
                            Toast.makeText(CpRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                        }
                    } else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) { //修改聊天话题
                        if (roomController.getUserDetail().getId() != roomController.getSeatNo()) {
                            Toast.makeText(CpRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                        }
                    } else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) { //礼物动画
                        GiftNotifyB gift = message.gift;
                        gift.setTimer(System.currentTimeMillis());
                        if (gift.isAllSeat()) {
                            gift.setUser_nickname("全麦主播");
                        }
                        // Gifts from this room, or with room_id 0, join the gift message list.
                        // Others are flagged as not from the same room, but all gifts are still
                        // queued for display.
                        if (message.room_id == 0 || message.room_id == roomController.getRoomId()) {//全站广播||同一房间
                            AgChannelMsgManager.getInstance().addGiftMsg(gift);
                        } else {
                            gift.setSame_room(false);
                        }
                        // expire_time arrives as a relative number of seconds and is stored as an
                        // absolute time in milliseconds. Example: 30 becomes now + 30000; 0 or a
                        // negative value becomes now + 120000, which is two minutes.
                        if (gift.getExpire_time() > 0) {
                            gift.setExpire_time(System.currentTimeMillis() + gift.getExpire_time() * 1000);
                        } else {
                            gift.setExpire_time(System.currentTimeMillis() + 2 * 60 * 1000);
                        }
                        enqueueTimedGift(gift);
                    } else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) {
                        // Car messages are only time-stamped and go to the SVGA queue, not the
                        // gift message list.
                        GiftNotifyB gift = message.gift;
                        gift.setTimer(System.currentTimeMillis());
                        enqueueSvgaGift(gift);
                    } else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) { //开始游戏通知
                        // A game start shows the banner and also adds a msgType 3 line to the
                        // public chat.
                        updateStartBanner(message);
                        LiveSeatB seatInfo = new LiveSeatB();
                        seatInfo.setMsgType(3);
                        seatInfo.setLiveMsg(message.content);
                        updateSeatView(seatInfo);
                    } else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) {
                        LiveSeatB seatInfo = message.seatInfo;
                        // Mute and unmute act only when the seat user is this user. Muting also
                        // disables the speaker button and calls releaseAgoraPrompt.
                        if (seatInfo != null && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                            speakerButton.setEnabled(false);
                            Toast.makeText(CpRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
                            releaseAgoraPrompt();
                        }

                    } else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) {
                        LiveSeatB seatInfo = message.seatInfo;
                        if (seatInfo != null && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                            speakerButton.setEnabled(true);
                            Toast.makeText(CpRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
                        }
                    } else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) { //房主设置管理员
                        // The target is the admin object's user id when present, otherwise
                        // message.user_id.
                        int user_id = message.user_id;
                        if (message.admin != null) {
                            user_id = message.admin.getUser_id();
                        }
                        int adminActionType = message.adminActionType; //0:设置管理员，1:取消管理员
                        if (roomController.getUserDetail().getId() == user_id) { //被操作的id等于自己的id
                            if (adminActionType == 0) {  //设置管理员
                                // A set action for this user reads message.admin, so such messages
                                // must carry it. An existing manager only gets the new deadline; a
                                // new manager is also added to the list.
                                roomController.setManagerDeadline(message.admin.getDeadline());
                                if (roomController.isManager()) {
                                    roomController.showToast("您已被房主增加管理员时长");
                                } else {
                                    roomController.setManager(true);
                                    roomController.showToast("您已被房主设置为管理员");
                                    roomController.getManagerList().add(message.admin);
                                }

                            } else {
                                roomController.showToast("您已被房主取消管理员");
                                roomController.setManager(false);
                                for (int i = 0; i < roomController.getManagerList().size(); i++) {
                                    if (user_id == roomController.getManagerList().get(i).getUser_id()) {
                                        roomController.getManagerList().remove(i);
                                    }
                                }
                            }
                        } else { //其他人被操作(刷新管理员列表)
                            if (roomController.getManagerList().size() == 0) { //第一个添加的管理员
                                if (message.admin != null)
                                    roomController.getManagerList().add(message.admin);
                            } else if (roomController != null && roomController.getManagerList() != null) {
                                // An existing entry is replaced by the incoming admin object on
                                // set and dropped on cancel. An id not yet listed is added only on
                                // set with a non-null admin.
                                boolean isnull = true;
                                for (int i = 0; i < roomController.getManagerList().size(); i++) {
                                    if (roomController.getManagerList().get(i) != null && roomController.getManagerList().get(i).getUser_id() == user_id) {
                                        roomController.getManagerList().remove(i);
                                        isnull = false;
                                        if (adminActionType == 0) {
                                            roomController.getManagerList().add(message.admin);
                                        }
                                        break;
                                    }
                                }
                                if (isnull) {
                                    if (adminActionType == 0 && message.admin != null) {
                                        roomController.getManagerList().add(message.admin);
                                    }
                                }
                            }
                        }
                        LogUtil.e("XX", "id:" + user_id + "被进行管理员操作:" + adminActionType);
                    } else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
                        // Missing URLs are stored as empty strings rather than kept from the
                        // previous theme. The seat adapter is redrawn in both cases.
                        if (!TextUtils.isEmpty(message.title_background_image_url)) {
                            roomInfo.setTitle_background_image_url(message.title_background_image_url);
                        } else {
                            roomInfo.setTitle_background_image_url("");
                        }
                        if (!TextUtils.isEmpty(message.avatar_background_image_url)) {
                            roomInfo.setAvatar_background_image_url(message.avatar_background_image_url);
                        } else {
                            roomInfo.setAvatar_background_image_url("");
                        }
                        if (!TextUtils.isEmpty(message.seat_background_image_small_url)) {
                            roomController.setSeatBackgroundUrl(message.seat_background_image_small_url);
                            seatAdapter.notifyDataSetChanged();
                        } else {
                            roomController.setSeatBackgroundUrl(""); //更换为默认的麦位图片
                            seatAdapter.notifyDataSetChanged();
                        }
                        loadRoomBackground(message.themeUrl);

                    } else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) { //锁或者开公屏
                        // The topic messages are cleared on both lock and unlock, before the
                        // broadcast line is shown.
                        AgChannelMsgManager.getInstance().clearTopicMsg();
                        chatEnabled = message.publicChatLock; //true打开公屏 false关闭公屏
                        String chatMessage = null;
                        if (chatEnabled) {
                            chatMessage = "房主打开公屏";
                            Toast.makeText(CpRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        } else {
                            chatMessage = "房主关闭公屏";
                            Toast.makeText(CpRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        }
                        showBroadcastMessage(chatMessage);
                        setChatEnabled(chatEnabled);
                    } else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) { //房间公告
                        // Notices are only queued here.
                        RoomNotice notice = new RoomNotice();
                        notice.client_url = message.client_url;
                        notice.content = message.content;
                        notice.expire_time = message.expire_time;
                        noticeQueue.add(notice);
                    } else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
                        // SENDGIF messages must carry seatInfo. isBySelf is forced to false unless
                        // the sender is this user.
                        int user_id = message.seatInfo.getUser_id();
                        String code = message.seatInfo.getCode();
                        String gifPicUrl = message.seatInfo.getGifPicUrl();
                        float duration = message.duration;
                        boolean isBySelf = message.isBySelf;
                        if (message.seatInfo.getUser_id() != roomController.getUserDetail().getId()) {
                            isBySelf = false;
                        }
                        int[] resultArrays = null;
                        List<Integer> colorList = new ArrayList<>();
                        // colorRandomNumber is a list of integers joined by "_". Parts that fail
                        // to parse are logged and skipped, so "1_x_3" gives [1, 3].
                        if (message.colorRandomNumber != null && !TextUtils.isEmpty(message.colorRandomNumber)) {
                            String[] colors = message.colorRandomNumber.split("_");
                            if (colors.length > 0) {
                                for (String num : colors) {
                                    try {
                                        colorList.add(Integer.valueOf(num));
                                    } catch (NumberFormatException e) {
                                        LogUtil.e("XX", "colorRandomNumber:" + message.colorRandomNumber);
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(message.randomNumber)) {
                            try {
                                if (message.randomNumber.contains("_")) {
                                    resultArrays = new int[3];
                                    String[] arrays = message.randomNumber.split("_");
                                    // Up to three parts fill the fixed array; extra parts are
                                    // ignored and missing slots stay 0. Example: "4_2" gives [4,
                                    // 2, 0], "5" gives [5]. A bad part makes the whole result
                                    // null, even after earlier slots were filled.
                                    for (int i = 0; i < arrays.length && i < resultArrays.length; i++) {
                                        resultArrays[i] = Integer.valueOf(arrays[i]);
                                    }
                                } else {
                                    resultArrays = new int[]{Integer.valueOf(message.randomNumber)};
                                }
                            } catch (NumberFormatException e) {
                                resultArrays = null;
                                LogUtil.e("XX", "randomNumber:" + message.randomNumber);
                            }
                        }
                        // The sender decides where the effect plays. An id equal to getSeatNo()
                        // uses the left GIF view and passes true; an id equal to getSeatType()
                        // uses the right view and passes false; any other id stores the effect on
                        // its seat. Only the slot machine receives colorList.
                        if (user_id == roomController.getSeatNo()) {
                            if (code.equals(GAME_DICE)) { //骰子
                                startAnimation(message.seatInfo, R.drawable.anim_pumping_number, resultArrays, code, isBySelf, null, true);

                            } else if (code.equals(GAME_PUMPING_NUMBER)) { //抽号
                                startAnimation(message.seatInfo, R.drawable.anim_sequence, resultArrays, code, isBySelf, null, true);

                            } else if (code.equals(GAME_SLOT_MACHINE)) { //老虎机
                                startAnimation(message.seatInfo, R.drawable.anim_laohuji, resultArrays, code, isBySelf, colorList, true);
                            } else if (code.equals(GAME_MORA)) { //猜拳
                                startAnimation(message.seatInfo, R.drawable.anim_mora, resultArrays, code, isBySelf, null, true);
                            } else if (code.equals(GAME_FLIPCOIN)) {//抛硬币
                                startAnimation(message.seatInfo, R.drawable.anim_coins, resultArrays, code, isBySelf, null, true);
                            } else {
                                gifBottomLeft.setVisibility(View.VISIBLE);
                                playGifOnce(gifPicUrl, gifBottomLeft, duration);
                            }
                        } else if (user_id == roomController.getSeatType()) {
                            if (code.equals(GAME_DICE)) { //骰子
                                startAnimation(message.seatInfo, R.drawable.anim_pumping_number, resultArrays, code, isBySelf, null, false);

                            } else if (code.equals(GAME_PUMPING_NUMBER)) { //抽号
                                startAnimation(message.seatInfo, R.drawable.anim_sequence, resultArrays, code, isBySelf, null, false);
                            } else if (code.equals(GAME_SLOT_MACHINE)) { //老虎机
                                startAnimation(message.seatInfo, R.drawable.anim_laohuji, resultArrays, code, isBySelf, colorList, false);
                            } else if (code.equals(GAME_MORA)) { //猜拳
                                startAnimation(message.seatInfo, R.drawable.anim_mora, resultArrays, code, isBySelf, null, false);
                            } else if (code.equals(GAME_FLIPCOIN)) {//抛硬币
                                startAnimation(message.seatInfo, R.drawable.anim_coins, resultArrays, code, isBySelf, null, false);
                            } else {
                                gifBottomRight.setVisibility(View.VISIBLE);
                                playGifOnce(gifPicUrl, gifBottomRight, duration);
                            }
                        } else {
                            // Only the first seat with the sender's id is updated. Random arrays
                            // and colors from an earlier message stay on the seat when this
                            // message has none, and bySelf is set here but never cleared.
                            for (int i = 0; i < seatList.size(); i++) {
                                if (user_id == seatList.get(i).getUser_id()) {
                                    if (isBySelf) {
                                        seatList.get(i).setBySelf(true);
                                    }
                                    seatList.get(i).setCode(code);
                                    seatList.get(i).setGifPicUrl(gifPicUrl);
                                    if (resultArrays != null) {
                                        seatList.get(i).setRandomArrays(resultArrays);
                                    }
                                    if (colorList.size() > 0) {
                                        seatList.get(i).setColorRandomNumber(colorList);
                                    }
                                    seatList.get(i).setSegment(message.seatInfo.getSegment());
                                    seatList.get(i).setGifDuration(duration);
                                    seatAdapter.updateSeatEffect(i, seatList.get(i));
                                    break;
                                }
                            }
                        }
                    } else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) { //房主发起PK
                        if (message.pkInfo.actionType == 1) {
                            // When a new PK starts while the stored one has not expired, its
                            // result is posted first. expire_at is compared in seconds against the
                            // current time in seconds.
                            if (pkInfo != null && pkInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000)) {
                                PkUserB leftUserBean = pkInfo.getLeft_pk_user();
                                PkUserB rightUserBean = pkInfo.getRight_pk_user();
                                if (leftUserBean != null && rightUserBean != null && leftUserBean.getNickname() != null) { //上一场PK结果
                                    LiveSeatB seatInfo = new LiveSeatB();
                                    String liveMsg;
                                    // The winner's name and score come first in the result text.
                                    // Example: left 120, right 80 gives "…PK值 120:80".
                                    if (leftUserBean.getScore() > rightUserBean.getScore()) {
                                        liveMsg = "本场PK结果:" + leftUserBean.getNickname() + "胜利了! PK值 " + leftUserBean.getScore() + ":" + rightUserBean.getScore();
                                    } else if (leftUserBean.getScore() < rightUserBean.getScore()) {
                                        liveMsg = "本场PK结果:" + rightUserBean.getNickname() + "胜利了! PK值 " + rightUserBean.getScore() + ":" + leftUserBean.getScore();
                                    } else {
                                        liveMsg = "本场PK结果:平局! PK值 " + leftUserBean.getScore() + ":" + leftUserBean.getScore();
                                    }
                                    seatInfo.setMsgType(4);
                                    seatInfo.setLiveMsg(liveMsg);
                                    updateSeatView(seatInfo);
                                }
                            }

                            LiveSeatB seatInfo = new LiveSeatB();
                            seatInfo.setMsgType(4);
                            if (message.pkInfo.getLeft_pk_user() != null && message.pkInfo.getRight_pk_user() != null) {
                                seatInfo.setLiveMsg("房主发起了" + message.pkInfo.getLeft_pk_user().getNickname() + "和" + message.pkInfo.getRight_pk_user().getNickname() + "的PK");
                                updateSeatView(seatInfo);
                            }
                            pkInfo = message.pkInfo;
                        }
                        // Only a user whose id equals getSeatNo() stores a newly started PK in
                        // roomInfo, marked ishost.
                        if (roomController.getSeatNo() == roomController.getUserDetail().getId() && message.pkInfo.actionType == 1) { //房主记录PK信息
                            message.pkInfo.ishost = true;
                            roomInfo.setPk_history(message.pkInfo);
                        }
                        // Scores are copied for every action type, so both PK users must be
                        // non-null in the stored and the incoming info. For actionType 1, pkInfo
                        // was just set to the incoming object.
                        if (pkInfo != null) {
                            pkInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
                            pkInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
                        }
                        giftManager.update(message.pkInfo);
                    } else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) { //火箭
                        if (rocketView != null) {
                            rocketView.showBoomGift(message.boom_gift, false);
                        }
                    } else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) { //红包
                        Red_packet red_packet = message.red_packet;
                        // The packet is stored and shown only when num is above 0. Otherwise the
                        // view is hidden and the previously stored packet is kept.
                        if (red_packet != null && red_packet.num > 0) {
                            redPacket = red_packet;
                            redPacketView.setVisibility(View.VISIBLE);
                            emptyTextView.setText(String.valueOf(red_packet.num));
                        } else {
                            redPacketView.setVisibility(View.GONE);
                        }
                    } else if (action.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())) { //隐藏麦位
                        updateSeatGridLayout(message.hide_room_seat);

                    }
                    // This report runs after any action, including a leave that has already exited
                    // the room. It is sent only when webform_receive_uid is this user's id.
                    if (message.MSG_FROM == 1) {
                        if (!TextUtils.isEmpty(message.reprotAction)) {
                            if (message.webform_receive_uid == roomController.getUserDetail().getId()) {
                                WSManager.instance().reportAction(message.user_id, message.reprotAction);
                            }
                        }
                    }
                }
            });
        }
    }

}
