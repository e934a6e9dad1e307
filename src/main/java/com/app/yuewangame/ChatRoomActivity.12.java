package com.app.yuewangame;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.ActionController;
import com.app.controller.image.ImageLoadHelper;
import com.app.image.ImageLoader;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ParticleInfoB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.util.Logger;
import com.app.widget.CircleImageView;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.view.AgoraEventListener;
import com.app.yuewangame.view.RoomView;
import com.app.yuewangame.widget.particle.ParticleView;
import com.app.yuewangame.widget.rocket.RocketView;
import com.dialog.BottomDialog;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import floatwindow.float_lib.FloatWindowManager;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomView, AgoraEventListener,RocketView.RocketListener, BottomDialog.ActionListener, AgoraCallback {

    public static String moraCode="mora";//猜拳
    public static String diceCode="dice";//骰子
    public static String slotMachineCode="slot_machine";//老虎机
    public static String pumpingNumberCode="pumping_number";//抽小号
    public static String flipCoinCode="flipcoin";//掷硬币

    private View redPacketView;
    private TextView redPacketCountText;
    private ImageLoader imageLoader;
    private RoomController roomPresenter;
    private View contentView;
    private AnimationReceiver roomReceiver;
    private LinearLayout bottomLayout;
    private ParticleView particleView;
    private int exitingUserId;
    private Red_packet redPacket;

    /**
     * 麦序
     */
    private List<LiveSeatB> seatList;
    private List<LiveSeatB> seatList2;
    private ImageView ivRedPacket;
    private CircleImageView avatarView;
    private View micView;
    private GifImageView gifView;

    /**
     * 广播接收者
     */
    class AnimationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // switch on a null String throws NullPointerException, so intents without an action
            // are dropped first.
            if (action == null) {
                return;
            }
            switch (action) {
                case "editProflie":
                    UserDetailP userDetailP = ActionController.getInstance().getUserDetail();

                    if (userDetailP != null) {
                        roomPresenter.setUserDetail(userDetailP);
                        roomPresenter.getCurrentUser().setAvatar_url(userDetailP.getAvatar_url());
                        // Only an edit to the host's own profile updates the host avatar and the
                        // ornament shown on screen. Other users' edits only refresh the current
                        // user's data.
                        if (userDetailP.getId() == roomPresenter.getHostId()) {
                           roomPresenter.setHostAvatar(userDetailP.getAvatar_url());
                            imageLoader.displayImage(userDetailP.getAvatar_url(), avatarView, com.yuewan.main.R.drawable.img_load_default);
                            if (!TextUtils.isEmpty(userDetailP.getOrnament_dynamic_image_url())) {
                                // The URL suffix decides the loader: ".gif" goes to the GIF
                                // loader, anything else is loaded as a still image.
                                if (userDetailP.getOrnament_dynamic_image_url().endsWith(".gif")){
                                    ImageLoadHelper.loadGif(userDetailP.getOrnament_dynamic_image_url(), gifView);
                                }else {
                                    imageLoader.loadImage(userDetailP.getOrnament_dynamic_image_url(), gifView);
                                }
                            }
                        }
                    }
                    return;
                case "enterchatroom from chatroom":
                    exitRoom2(true);
                    return;
                case "action.finish.liveroom":
                    // The floating window is dismissed before leaving, so it does not outlive the
                    // room.
                    FloatWindowManager.getInstance().dismiss();
                    exitRoom2(false);
                    return;
                case "websocket game_start_or_over": {
                    WebSocketMsgForm wsInfo = intent.getParcelableExtra("parcel");

                    if (wsInfo != null) {
                        AgroaMsg agoraInfo = new AgroaMsg();
                        agoraInfo.content = wsInfo.content;
                        agoraInfo.reprotAction = wsInfo.action;
                        agoraInfo.MSG_FROM = 1;
                        agoraInfo.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                        agoraInfo.type = wsInfo.type;
                        agoraInfo.image_url = wsInfo.image_url;
                        agoraInfo.client_url = wsInfo.client_url;
                        agoraInfo.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                        AgoraHelper.getInstance(context).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agoraInfo));
                    }
                }
                return;
                case "websocket exit_room": {
                    WebSocketMsgForm wsInfo = intent.getParcelableExtra("parcel");
                    if (wsInfo != null) {
                        // The leaving user is kept in exitingUserId and also sent as user_id.
                        // proxy_id records the current user as the one relaying the exit.
                        exitingUserId = wsInfo.user_id;
                        AgroaMsg simpleMsg = new AgroaMsg();
                        simpleMsg.reprotAction = wsInfo.action;
                        simpleMsg.MSG_FROM = 1;
                        simpleMsg.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                        simpleMsg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                        simpleMsg.user_id = exitingUserId;
                        simpleMsg.proxy_id = roomPresenter.getCurrentUser().getId();
                        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(simpleMsg));
                    }
                }
                return;
                // Every other action is read as a WebSocketMsgForm under the "parcel" extra. A
                // missing form or a form without an action is ignored.
                default: {
                    WebSocketMsgForm wsInfo = intent.getParcelableExtra("parcel");
                    if (wsInfo == null || wsInfo.action == null) {
                        return;
                    }

                    Logger.debug("XX", "" + wsInfo.toString());
                    switch (wsInfo.action) {

                        // Someone joining sends up to three messages in order: an ENTER_ROOM
                        // signal, a "加入房间" chat line, and a CAR message if the user has a car
                        // gift.
                        case "enter_room": {//有人加入房间
                            AgroaMsg simpleMsg = new AgroaMsg();
                            simpleMsg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage("" + roomPresenter.getChannelName(), new Gson().toJson(simpleMsg));

                            AgroaMsg agoraInfo = new AgroaMsg();
                            agoraInfo.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            LiveSeatB liveSeatB = new LiveSeatB();
                            simpleMsg.MSG_FROM = 1;
                            simpleMsg.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                            simpleMsg.reprotAction = wsInfo.action;
                            agoraInfo.user_id = wsInfo.user_id;
                            liveSeatB.setMsgType(1);
                            liveSeatB.setLiveMsg("加入房间");
                            liveSeatB.setNickname(wsInfo.getNickname());
                            liveSeatB.setUser_id(wsInfo.getUser_id());
                            liveSeatB.setSegment(wsInfo.getSegment());
                            agoraInfo.seatInfo = liveSeatB;
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agoraInfo));

                            if (wsInfo.getUser_car_gift() != null) {
                                GiftAgora agora = new GiftAgora();
                                GiftNotifyB notifyInfo = wsInfo.getUser_car_gift();
                                // Gift type 2 marks this notify as a car gift before it is copied
                                // into the outgoing message.
                                notifyInfo.setGift_type(2);
                                simpleMsg.MSG_FROM = 1;
                                simpleMsg.reprotAction = wsInfo.action;
                                simpleMsg.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                                agora.action = AgroaMsg.ActionType.CAR.getVelue();
                                Gson gson = new Gson();
                                // Converts GiftNotifyB to SimpleGiftAgoraInfoB by serialising and
                                // parsing again. Only fields whose JSON names match survive, so
                                // renaming a field on either class silently drops it from the car
                                // message.
                                agora.gift = gson.fromJson(gson.toJson(notifyInfo), SimpleGiftAgoraInfoB.class);
                                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agora));
                            }
                        }
                        return;
                        case "send_topic_msg": {
                            // A room_id of zero or below means the message is not tied to a room
                            // and is accepted. A positive id from another room is dropped.
                            if (wsInfo.room_id > 0 && wsInfo.room_id != roomPresenter.getRoomId()) {
                                return;
                            }

                            String content = wsInfo.getContent();
                            if (!TextUtils.isEmpty(content)) {
                                AgroaMsg agoraInfo = new AgroaMsg();
                                agoraInfo.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                agoraInfo.MSG_FROM = 1;
                                agoraInfo.reprotAction = wsInfo.action;
                                agoraInfo.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                                agoraInfo.user_id = wsInfo.user_id;
                                LiveSeatB liveSeatB = new LiveSeatB();
                                liveSeatB.setUser_id(wsInfo.getUser_id());
                                liveSeatB.setNickname(wsInfo.getNickname());
                                // A red_packet chat line gets msgType 1, the same type used for
                                // the join notice. Other content types keep the default type, but
                                // content_type is still passed on when present.
                                if (!TextUtils.isEmpty(wsInfo.content_type) && wsInfo.content_type.equals("red_packet")) {
                                    liveSeatB.setMsgType(1);
                                }
                                if (wsInfo.content_type != null) {
                                    liveSeatB.content_type = wsInfo.content_type;
                                }

                                liveSeatB.setLiveMsg(content);
                                liveSeatB.setSegment(wsInfo.getSegment());

                                agoraInfo.seatInfo = liveSeatB;

                                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage("" + roomPresenter.getChannelName(), new Gson().toJson(agoraInfo));
                            }
                        }
                        return;
                        case "send_gift": {
                            GiftAgora agora = new GiftAgora();
                            agora.action = AgroaMsg.ActionType.GIFT.getVelue();
                            Gson gson = new Gson();
                            // Same JSON round trip as for the car gift. If the form has no gift,
                            // Gson writes "null" and parses it back to null, which the check below
                            // catches.
                            agora.gift = gson.fromJson(gson.toJson(wsInfo.getGift()), SimpleGiftAgoraInfoB.class);
                            agora.MSG_FROM = 1;
                            agora.reprotAction = wsInfo.action;
                            agora.webform_receive_uid = roomPresenter.getCurrentUser().getId();

                            // room_id is copied only when positive, onto both the message and the
                            // gift.
                            if (wsInfo.room_id > 0) {
                                agora.room_id = wsInfo.room_id;
                                if (agora.gift != null) {
                                    agora.gift.setRoom_id(wsInfo.room_id);
                                }
                            }

                            // Returning here also means getGift() is non-null in the receiver
                            // lookup below, because a null gift always yields a null agora.gift.
                            if (agora.gift == null) {
                                Logger.error("XX", "虚拟用户::送礼物:gift为null");
                                return;
                            }

                            // A receiver id of -1 or below means the gift names no receiver, and
                            // receive_position is left as Gson filled it. The host maps to
                            // position 8. Anyone else maps to their index in seatList. The loop
                            // does not break, so if a user sits in two seats the last index wins,
                            // and a receiver not on any seat leaves the position unchanged.
                            // seatList must be non-null when a gift names a receiver.
                            if (wsInfo.getGift().getReceiver_id() > -1) {//指定接收者ID

                                if (wsInfo.getGift().getReceiver_id() == roomPresenter.getHostId()) {
                                    agora.gift.setReceive_position(8);
                                } else {
                                    for (int i = 0; i < seatList.size(); i++) {
                                        if (wsInfo.getGift().getReceiver_id() == seatList.get(i).getUser_id()) {
                                            agora.gift.setReceive_position(i);
                                        }
                                    }
                                }
                            }

                            // The outgoing gift's user_id and nickname are set to the receiver's,
                            // not the sender's.
                            agora.gift.setUser_id(agora.gift.getReceiver_id());
                            agora.gift.setUser_nickname(agora.gift.getReceiver_nickname());
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agora));
                        }
                        return;
                        case "up": {

                            SimpleSeatAgoraInfoB simpleSeatAgoraInfoB = wsInfo.room_seat;
                            if (simpleSeatAgoraInfoB == null) {
                                // simpleSeatAgoraInfoB is null here, so this logs "null".
                                Logger.info("XX", "虚拟用户:" + simpleSeatAgoraInfoB + ":上麦");
                                return;
                            }

                            Logger.info("XX", "虚拟用户:" + simpleSeatAgoraInfoB.getId() + "," + simpleSeatAgoraInfoB.getNickname() + ":上麦");
                            SeatAgora agoraSeat = new SeatAgora();
                            agoraSeat.MSG_FROM = 1;
                            agoraSeat.reprotAction = wsInfo.action;
                            agoraSeat.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                            agoraSeat.user_id = simpleSeatAgoraInfoB.getUser_id();
                            agoraSeat.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            agoraSeat.seatInfo = simpleSeatAgoraInfoB;
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agoraSeat));
                        }
                        return;

                        case "down": {

                            SimpleSeatAgoraInfoB simpleSeatAgoraInfoB = wsInfo.room_seat;
                            if (simpleSeatAgoraInfoB == null) {
                                Logger.error("XX", "虚拟用户:" + simpleSeatAgoraInfoB + ":下麦");
                                return;
                            }

                            Logger.info("XX", "虚拟用户:" + simpleSeatAgoraInfoB.getId() + "," + simpleSeatAgoraInfoB.getNickname() + ":下麦");
                            SeatAgora agoraSeat = new SeatAgora();
                            agoraSeat.MSG_FROM = 1;
                            agoraSeat.reprotAction = wsInfo.action;
                            agoraSeat.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                            // user_id is read before the seat is cleared below. This keeps the
                            // departing user on the message while the seat itself goes out with
                            // user_id 0, meaning empty. Swapping these two lines would send 0 as
                            // the user.
                            agoraSeat.user_id = simpleSeatAgoraInfoB.getUser_id();
                            agoraSeat.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            // user_id 0 on the seat is what marks it as vacated.
                            simpleSeatAgoraInfoB.setUser_id(0);
                            agoraSeat.seatInfo = simpleSeatAgoraInfoB;
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agoraSeat));
                        }
                        return;

                        case "room_notice": {

                            SimpleAgoraMsg simpleMsg = new SimpleAgoraMsg();
                            simpleMsg.MSG_FROM = 1;
                            simpleMsg.reprotAction = wsInfo.action;
                            simpleMsg.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                            // An empty notice is not relayed at all.
                            if (!TextUtils.isEmpty(wsInfo.getContent())) {
                                simpleMsg.content = wsInfo.getContent();
                                simpleMsg.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                                simpleMsg.expire_time = wsInfo.expire_time;
                                simpleMsg.client_url = wsInfo.client_url;
                                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(simpleMsg));
                            }
                        }
                        return;
                        case "boom_gift": {
                            // The room filter applies only when boom_gift is present. A form
                            // without one is still relayed, with a null boom_gift.
                            if (wsInfo.getBoom_gift() != null && roomPresenter != null && wsInfo.getBoom_gift().room_id != roomPresenter.getRoomId()) {
                                Logger.error("XX", "爆礼物不是本房间:" + wsInfo.getBoom_gift().room_id + ",本房间:" + roomPresenter.getRoomId());
                                return;
                            }
                            SimpleAgoraMsg simpleMsg = new SimpleAgoraMsg();
                            simpleMsg.MSG_FROM = 1;
                            simpleMsg.reprotAction = wsInfo.action;
                            simpleMsg.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                            simpleMsg.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                            simpleMsg.boom_gift = wsInfo.getBoom_gift();
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(simpleMsg));
                        }
                        return;
                        case "pk": {
                            if (wsInfo.room_id > 0 && wsInfo.room_id != roomPresenter.getRoomId()) {
                                return;
                            }

                            PkAgora pkAgora = new PkAgora();
                            pkAgora.MSG_FROM = 1;
                            pkAgora.reprotAction = wsInfo.action;
                            pkAgora.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                            pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                            pkAgora.pkInfo = wsInfo.getPk_history();
                            if (pkAgora.pkInfo != null) {
                                // Marks the PK info with actionType 2 before it is relayed. A
                                // missing PK history is still sent, with a null pkInfo.
                                pkAgora.pkInfo.actionType = 2;
                            }
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(pkAgora));
                        }
                        return;
                        case "red_packet": {
                            SimpleAgoraMsg simpleMsg = new SimpleAgoraMsg();
                            simpleMsg.MSG_FROM = 1;
                            simpleMsg.reprotAction = wsInfo.action;
                            simpleMsg.webform_receive_uid = roomPresenter.getCurrentUser().getId();
                            simpleMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                            simpleMsg.red_packet = wsInfo.getRed_packet();

                            // A "ptp" red packet is only shown on this device and is never relayed
                            // to the channel. A count above zero keeps the packet in redPacket and
                            // shows the badge; a missing packet or a count of zero hides it.
                            if (wsInfo.getNotify_type() != null && wsInfo.getNotify_type().equals("ptp")) {
                                Red_packet red_packet = simpleMsg.red_packet;
                                if (red_packet != null && red_packet.num > 0) {
                                    redPacket = red_packet;
                                    redPacketView.setVisibility(View.VISIBLE);
                                    redPacketCountText.setText(String.valueOf(red_packet.num));
                                } else {
                                    redPacketView.setVisibility(View.GONE);
                                }
                            } else {

                                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(simpleMsg));
                            }
                        }
                        return;
                        case "room_expression_notice":{
                            SimpleAgoraMsg simpleMsg = new SimpleAgoraMsg();
                            // Unlike send_topic_msg and pk, this needs an exact room match, so a
                            // room_id of zero is ignored. wsInfo.type is dereferenced, so this
                            // notice must carry a type.
                            if (wsInfo.room_id == roomPresenter.getRoomId()) {
                                ParticleInfoB particle = new ParticleInfoB();
                                particle.shot_status = 1;
                                simpleMsg.action = AgroaMsg.ActionType.PARTICLE.getVelue();
                                // A revoke builds the particle with shot_status 1 but does not
                                // send it to the channel. The local particle view stops only when
                                // a message is present to toast.
                                if (wsInfo.type.equals("revoke")) {
                                    simpleMsg.particle = particle;
                                    if(!TextUtils.isEmpty(wsInfo.msg)){
                                        showToast(wsInfo.msg);
                                        particleView.stop();
                                    }
                                }else {
                                    particle.msg = wsInfo.msg;
                                    simpleMsg.particle = particle;
                                    AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(simpleMsg));
                                }

                            }
                            // break leads to the return after the switch, so it acts the same as
                            // the return used by the other cases.
                            break;
                        }
                        default:
                            break;
                    }
                }

                return;
            }
        }
    }

    private interface SelectionListener {
        void onSelected(int position);
    }
}
