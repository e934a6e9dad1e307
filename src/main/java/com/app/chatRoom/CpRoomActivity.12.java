package com.app.chatRoom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.AppController;
import com.app.controller.image.ImageController;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.MusicPlayer;
import com.io.agoralib.PlaybackListener;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Activity of a CP chat room.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomEventListener,
        AgoraEventListener, CountdownController.ContinueListener, ChatInputDialog.ChatSendListener,
        RocketView.RocketListener, PlaybackListener {
    /**
     * Keys for the room games.
     */
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIPCOIN = "flipcoin";

    private View redPacketView;
    private TextView emptyTextView;
    private ImageView roomIconView;
    private GifImageView gifLeft;
    private FamilyRankView familyRankView;
    private GiftControl giftControl;
    private int exitUserId;
    private Red_packet redPacket;
    private ImageView leftIconView;
    private ImageView centerIconView;
    private ImageView rightIconView;
    private CircleImageView hostAvatar;
    ChatInputDialog chatInputDialog;

    private LiveRoomPresenter roomController;
    private boolean isFirstLoad = false;

    /**
     * Seats of the room
     */
    private List<LiveSeatB> seatList;
    private ImageLoader imageLoader;
    /**
     * Set when the network drops. The reconnect handler reads it to decide on the timeout dialog.
     */
    private boolean isFull;
    /**
     * Seconds since the epoch at the last disconnect, or at the last short reconnect.
     */
    private int disconnectTime;

    private Handler mainHandler;


    private void showMicInvite(final LiveSeatB seat) {
        DialogHelper.getInstance().showDialog(this, "温馨提示", "主播邀请你上麦", "拒绝", "开始聊天",
                new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        // The seat is requested before the Agora client role is switched to 1.
                        roomController.takeSeat(seat.getId());
                        AgoraHelper.getInstance().setClientRole(1);
                    }

                    @Override
                    public void onCancel() {
                        // Refusing the invite also leaves whatever seat the current user already
                        // holds.
                        if (findMySeat() != null) {
                            LiveSeatB b = findMySeat();
                            roomController.leaveSeat(b.getId());
                        }
                    }

                    @Override
                    public void onResult(Object object) {

                    }
                });
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (!ScreenUtil.isNetworkAvailable(context)) { //disconnect
                    // The flag and the timestamp are recorded at disconnect so the reconnect
                    // branch can tell a long outage from a short one. Music playback is stopped
                    // while offline.
                    isFull = true;
                    disconnectTime = (int) (System.currentTimeMillis() / 1000);
                    showToast("网络已断开，请重新连接网络");
                    MusicPlayer.getInstance().stop();
                } else { //reconnect
                    boolean isonline = AgoraHelper.getInstance().isOnline();
                    // The channel and the login are restored only when Agora reports being
                    // offline. The channel is skipped when no channel name is known.
                    if (!isonline) {
                        if (roomController.getChannelName() != null) {
                            AgoraHelper.getInstance().joinChannel(roomController.getChannelName());

                        }
                        if (!TextUtils.isEmpty(roomController.getCurrentUser().getId() + "")) {
                            AgoraHelper.getInstance().login(roomController.getCurrentUser().getId() + "");

                        }

                    }

                    // Times are whole seconds since the epoch. For example, a disconnect at 1000
                    // followed by a reconnect at 1040 gives an interval of 40. That is over 35
                    // with isFull set, so the Agora state is reset and the timeout dialog appears
                    // 2 seconds later.
                    int currentTime = (int) (System.currentTimeMillis() / 1000);
                    int disconnectInterVal = currentTime - disconnectTime;
                    if (disconnectInterVal > 35 && isFull) {//timeout
                        AgoraHelper.getInstance().reset();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkTimeoutDialog();
                            }

                        }, 2000);

                    } else {
                        // A short outage, or a reconnect broadcast with no disconnect before it,
                        // only refreshes the timestamp. The next interval is then measured from
                        // now.
                        disconnectTime = (int) (System.currentTimeMillis() / 1000);
                    }

                }
            }
        }

    }

    class ChatRoomActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null) {

                if ("editProflie".equals(action)) {
                    UserDetailP userDetailP = AppController.getInstance().getCurrentUserDetail();
                    if (userDetailP != null) {
                        roomController.setUserDetail(userDetailP);
                        roomController.getCurrentUser().setAvatar_url(userDetailP.getAvatar_url());
                        // The host avatar and ornament are redrawn only when the edited profile is
                        // the host's. The current user's avatar is updated either way.
                        if (userDetailP.getId() == roomController.getHostId()) {// 修改的是房间的房主
                            roomController
                                    .setHostAvatarUrl(userDetailP.getAvatar_url());
                            imageLoader.displayImage(
                                    userDetailP.getAvatar_url(), hostAvatar,
                                    com.app.chatroomwidget.R.drawable.img_load_default);

                            if (!TextUtils.isEmpty(userDetailP.getOrnament_dynamic_image_url())) {
                                // The match on ".gif" is case-sensitive. Any other URL, including
                                // an upper-case ".GIF", goes through the plain image loader.
                                if (userDetailP.getOrnament_dynamic_image_url().endsWith(".gif")) {

                                    ImageController.loadGif(userDetailP.getOrnament_dynamic_image_url(), gifLeft);
                                } else {

                                    imageLoader.displayImage(userDetailP.getOrnament_dynamic_image_url(), gifLeft);
                                }
                            }

                        }
                    }
                } else if ("enterchatroom from chatroom".equals(action)) {
                    exitRoom(true);
                } else if ("action.finish.liveroom".equals(action)) {
                    exitRoom(false);
                } else if ("websocket game_start_or_over".equals(action)) {
                    WebSocketMsgForm form = intent
                            .getParcelableExtra("parcel");
                    if (form != null) {
                        AgroaMsg msg = new AgroaMsg();
                        msg.content = form.content;
                        msg.reprotAction = form.action;
                        msg.MSG_FROM = 1;
                        msg.webform_receive_uid = roomController.getCurrentUser().getId();
                        msg.type = form.type;
                        msg.image_url = form.image_url;
                        msg.client_url =form.client_url;
                        msg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();

                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));

                    }
                } else if ("websocket exit_room".equals(action)) {
                    WebSocketMsgForm form = intent
                            .getParcelableExtra("parcel");
                    if (form != null) {
                        // Remembers the user whose exit is relayed. The current user is recorded
                        // as proxy_id.
                        exitUserId = form.user_id;
                        AgroaMsg msg = new AgroaMsg();
                        msg.reprotAction = form.action;
                        msg.MSG_FROM = 1;
                        msg.webform_receive_uid = roomController.getCurrentUser().getId();
                        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                        msg.user_id = exitUserId;
                        msg.proxy_id = roomController.getCurrentUser().getId();
                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));

                    }

                }
                // Gift combo notice
                else if ("continuous_send_gift_notice".equals(action)) {
                    WebSocketMsgForm form = intent
                            .getParcelableExtra("parcel");
                    if (form != null) {

                        GiftNotifyB gift = form.getGift();
                        // A missing gift is replaced by an empty one, so the combo animation is
                        // still queued from the key and combo counts in the form.
                        if (gift == null){
                            gift = new GiftNotifyB();
                        }
                        // Identifier
                        gift.setKey(form.getKey());
                        gift.setReplace_key(form.getReplace_key());
                        // The replace key is logged only when present. It is still copied when
                        // empty.
                        if (!TextUtils.isEmpty(form.getReplace_key())) {
                            LogUtil.debug("dev..replace_key==" + form.getReplace_key());
                        }
                        gift.setType(form.type);
                        // The hit combo is overwritten only when the combo starts above 1.
                        // Otherwise the value that came with the gift is kept.
                        if (form.getContinue_start_num() > 1) {
                            gift.setHitCombo(form.getContinue_start_num());
                        }
                        gift.setCurrentStart(true);
                        gift.setJumpCombo(form.getContinue_end_num());
                        gift.setContinue_end_num(form.getContinue_end_num());
                        gift.setContinue_start_num(form.getContinue_start_num());
                        LogUtil.debug("dev..gift double==" + new Gson().toJson(gift));
                        giftControl.addGift(gift);

                    } else {
                        LogUtil.error("XX",
                                "连击动画:服务器数据有问题,form为null");

                    }

                } else {
                    WebSocketMsgForm form = intent
                            .getParcelableExtra("parcel");
                    if (form != null && form.action != null) {
                        LogUtil.info("XX", "" + form.toString());
                        // Each case re-packages a server push as an Agora channel message for the
                        // current channel. Relayed messages carry MSG_FROM 1, the server action in
                        // reprotAction and, where set, the current user's id as
                        // webform_receive_uid.
                        switch (form.action) {
                            //server information pass to the client directly
                            case "send_gift":
                                GiftAgora agora = new GiftAgora();
                                agora.action = AgroaMsg.ActionType.GIFT.getVelue();

                                Gson gson = new Gson();
                                // Converts the server gift into the channel gift type by
                                // round-tripping through JSON. Fields are matched by name, and
                                // fields the target lacks are dropped. A null gift serializes to
                                // "null" and comes back null, which the check below logs instead
                                // of sending.
                                agora.gift = gson.fromJson(gson.toJson(form.getGift()),SimpleGiftAgoraInfoB.class);

                                agora.MSG_FROM = 1;
                                agora.reprotAction = form.action;
                                agora.webform_receive_uid = roomController.getCurrentUser().getId();
                                if (form.room_id > 0) {
                                    agora.room_id = form.room_id;
                                }

                                if (agora.gift == null) {
                                    LogUtil.error("XX",
                                            "虚拟用户::送礼物:gift为null");
                                } else {
                                    if (form.getGift().getReceiver_id() > -1) {
                                        // The host always gets receive position 8. Other receivers
                                        // get the index of their seat in seatList. The loop does
                                        // not break, so if a user sits in several seats the last
                                        // match wins. If no seat matches, the position stays
                                        // whatever the JSON conversion produced.
                                        if (form.getGift().getReceiver_id() == roomController.getHostId()){
                                            agora.gift.setReceive_position(8);  // host
                                        } else {
                                            for (int i = 0; i < seatList.size(); i++) {
                                                if (form.getGift().getReceiver_id() == seatList.get(i).getUser_id()) {
                                                    agora.gift.setReceive_position(i);
                                                }
                                            }
                                        }

                                    }
                                    // The receiver's id and nickname are copied into the message's
                                    // user fields, so the channel message is attributed to the
                                    // receiver.
                                    agora.gift.setUser_id(agora.gift.getReceiver_id());
                                    agora.gift.setUser_nickname(agora.gift.getReceiver_nickname());
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agora));

                                }
                                break;
                            case "pk":
                                // A room id of 0 or below is treated as belonging to this room.
                                // Only a positive id for another room is ignored.
                                if (form.room_id > 0 && form.room_id != roomController.getRoomId()) {
                                } else {
                                    PkAgora pkAgora = new PkAgora();
                                    pkAgora.MSG_FROM = 1;
                                    pkAgora.reprotAction = form.action;
                                    pkAgora.webform_receive_uid = roomController.getCurrentUser().getId();
                                    pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                                    pkAgora.pkInfo = form.getPk_history();
                                    if (pkAgora.pkInfo != null) {
                                        pkAgora.pkInfo.actionType = 2;
                                    }
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(pkAgora));
                                }
                                break;

                            case "up":
                                SimpleSeatAgoraInfoB up_room_seat = form.room_seat;
                                if (null == up_room_seat) {
                                    LogUtil.debug("XX", "虚拟用户:"
                                            + up_room_seat
                                            + ":上麦" );
                                } else {
                                    LogUtil.debug("XX", "虚拟用户:"
                                            + up_room_seat.getId() + ","
                                            + up_room_seat.getNickname()
                                            + ":上麦" );
                                    SeatAgora seatAgora = new SeatAgora();
                                    seatAgora.MSG_FROM = 1;
                                    seatAgora.reprotAction = form.action;
                                    seatAgora.webform_receive_uid = roomController.getCurrentUser().getId();
                                    seatAgora.user_id = up_room_seat.getUser_id();
                                    seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                    seatAgora.seatInfo = up_room_seat;
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seatAgora));
                                }
                                break;
                            case "down":
                                SimpleSeatAgoraInfoB down_room_seat = form.room_seat;
                                if (null == down_room_seat) {
                                    LogUtil.error("XX", "虚拟用户:"
                                            + down_room_seat
                                            + ":下麦" );
                                } else {
                                    LogUtil.debug("XX", "虚拟用户:"
                                            + down_room_seat.getId() + ","
                                            + down_room_seat.getNickname()
                                            + ":下麦" );
                                    SeatAgora seatAgora = new SeatAgora();
                                    seatAgora.MSG_FROM = 1;
                                    seatAgora.reprotAction = form.action;
                                    seatAgora.webform_receive_uid = roomController.getCurrentUser().getId();
                                    seatAgora.user_id = down_room_seat.getUser_id();
                                    seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                    // Clear the seat's user id only after copying it into
                                    // seatAgora.user_id. The message then still names the user who
                                    // left, while seatInfo carries 0 to mark the seat as empty.
                                    down_room_seat.setUser_id(0);
                                    seatAgora.seatInfo = down_room_seat;
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seatAgora));

                                }
                                break;

                            case "send_topic_msg":
                                if (form.room_id > 0 && form.room_id != roomController.getRoomId()) {
                                } else {
                                    String lightContent = form.getContent();
                                    // An empty content string sends nothing.
                                    if (!TextUtils.isEmpty(lightContent)) {
                                        AgroaMsg msg = new AgroaMsg();
                                        msg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                        msg.MSG_FROM = 1;
                                        msg.reprotAction = form.action;
                                        msg.webform_receive_uid = roomController.getCurrentUser().getId();
                                        msg.user_id = form.user_id;
                                        LiveSeatB b = new LiveSeatB();
                                        b.setUser_id(form.getUser_id());
                                        b.setNickname(form.getNickname());
                                        // Content type "red_packet" marks the chat line with
                                        // message type 1. Any other non-null content type is still
                                        // copied through unchanged.
                                        if (!TextUtils.isEmpty(form.content_type) && form.content_type.equals("red_packet")){
                                            b.setMsgType(1);
                                        }
                                        if (form.content_type != null){
                                            b.content_type = form.content_type;
                                        }
                                        b.setLiveMsg(lightContent);
                                        b.setSegment(form.getSegment());
                                        msg.seatInfo = b;
                                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName() + "", new Gson().toJson(msg));

                                    }
                                }
                                break;

                            // The enter notice and the "joined" chat line go out as two separate
                            // channel messages. The car animation follows as a third, but only
                            // when the user has a car gift.
                            case "enter_room":
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName() + "", new Gson().toJson(msg));
                                AgroaMsg msg2 = new AgroaMsg();
                                msg2.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                msg2.seatInfo = new LiveSeatB();
                                msg.MSG_FROM = 1;
                                msg.webform_receive_uid = roomController.getCurrentUser().getId();
                                msg.reprotAction = form.action;

                                msg2.user_id = form.user_id;
                                msg2.seatInfo.setMsgType(1);
                                msg2.seatInfo.setLiveMsg("加入房间");
                                msg2.seatInfo.setNickname(form.getNickname());
                                msg2.seatInfo.setUser_id(form.getUser_id());
                                msg2.seatInfo.setSegment(form.getSegment());
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg2));

                                //INSERT car dynamic image
                                if (form.getUser_car_gift() != null) {
                                    GiftAgora giftAgora = new GiftAgora();
                                    GiftNotifyB user_car_gift = form.getUser_car_gift();
                                    // Gift type 2 marks the gift as a car before it is converted
                                    // for the channel.
                                    user_car_gift.setGift_type(2);
                                    msg.MSG_FROM = 1;
                                    msg.reprotAction = form.action;
                                    msg.webform_receive_uid = roomController.getCurrentUser().getId();
                                    giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();

                                    Gson gsonCar = new Gson();
                                    giftAgora.gift = gsonCar.fromJson(gsonCar.toJson(user_car_gift),SimpleGiftAgoraInfoB.class);
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(giftAgora));
                                }
                                break;
                            case "boom_gift":
                                if (form.getBoom_gift() != null) {
                                    if (roomController != null) {
                                        if (form.getBoom_gift().room_id != roomController
                                                .getRoomId()) {
                                            LogUtil.error("XX", "爆礼物不是本房间:"
                                                    + form.getBoom_gift().room_id
                                                    + ",本房间:"
                                                    + roomController.getRoomId());

                                            // This break leaves the whole switch, so a boom gift
                                            // for another room is never relayed.
                                            break;
                                        }
                                    }
                                }

                                SimpleAgoraMsg msg1 = new SimpleAgoraMsg();
                                msg1.MSG_FROM = 1;
                                msg1.reprotAction = form.action;
                                msg1.webform_receive_uid = roomController.getCurrentUser().getId();
                                msg1.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                                msg1.boom_gift = form.getBoom_gift();
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg1));

                                break;
                            case "room_notice":
                                SimpleAgoraMsg msg3 = new SimpleAgoraMsg();
                                msg3.MSG_FROM = 1;
                                msg3.reprotAction = form.action;
                                msg3.webform_receive_uid = roomController.getCurrentUser().getId();
                                if (!TextUtils.isEmpty(form.getContent())) {
                                    msg3.content = form.getContent();
                                    msg3.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                                    msg3.expire_time = form.expire_time;
                                    msg3.client_url = form.client_url;
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg3));
                                }


                                break;

                            case "red_packet":
                                SimpleAgoraMsg msgRed = new SimpleAgoraMsg();
                                msgRed.MSG_FROM = 1;
                                msgRed.reprotAction = form.action;
                                msgRed.webform_receive_uid = roomController.getCurrentUser().getId();
                                msgRed.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                                msgRed.red_packet = form.getRed_packet();
                                // Point-to-point red packets only update the local red packet
                                // badge and are not sent to the channel. A packet with num of 0 or
                                // below, or a null packet, hides the badge.
                                if (form.getNotify_type() != null && form.getNotify_type().equals("ptp")){ // ptp 点对点
                                    Red_packet red_packet = msgRed.red_packet;
                                    if (red_packet != null && red_packet.num > 0) {
                                        redPacket = red_packet;
                                        redPacketView.setVisibility(View.VISIBLE);
                                        emptyTextView.setText(String.valueOf(red_packet.num));
                                    } else {
                                        redPacketView.setVisibility(View.GONE);
                                    }
                                } else {
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msgRed));
                                }

                                break;
                            case "room_rank_list_notice":
                                // The rank panel is shown only when both the rank info and a URL
                                // are present, and only if the view exists.
                                if (form.rank_info != null && !TextUtils.isEmpty(form.getUrl())) {
                                    if (familyRankView != null) {
                                        familyRankView.showRank(form.rank_info,form.getUrl());
                                    }
                                }
                                break;
                            //gift popup notes
                            case "light_send_gift_notice":
                                GiftNotifyB notify = form.getGift();
                                if (notify != null) {
                                    showGiftBanner(notify);
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }

            }

        }
    }

    private interface IndexCallback {
        void onResult(int index);
    }

    /**
     * Returns the last seat in seatList held by the current user, or null if none. seatList must
     * be non-null.
     */
    private LiveSeatB findMySeat() {
        LiveSeatB liveSeatB = null;
        for (LiveSeatB b : seatList) {
            if (b.getUser_id() == roomController.getCurrentUser().getId()) {
                liveSeatB = b;
            }
        }
        return liveSeatB;
    }
}
