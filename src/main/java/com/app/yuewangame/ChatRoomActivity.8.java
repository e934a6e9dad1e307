package com.app.yuewangame;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.bean.GiftItem;
import com.app.controller.loader.GifLoader;
import com.app.form.UserForm;
import com.app.image.ImageLoader;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.util.Logger;
import com.app.widget.CircleImageView;
import com.app.widget.ExitDialogManager;
import com.app.yuewangame.adapter.MessageAdapter;
import com.app.yuewangame.adapter.SeatAdapter;
import com.app.yuewangame.gift.DiamondCounter;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.mode.RoomMode;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.rocket.RocketView;
import com.dialog.BottomDialog;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraSession;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements
            View.OnClickListener, RoomView,
            AgoraEventListener,
            RocketView.RocketListener,
            BottomDialog.ActionListener,
            AgoraCallback {

    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIP_COIN = "flipcoin";

    private TextView titleView;
    private ImageView coverImage;
    private LiveSeatB selectedSeat;
    private SeatAdapter seatAdapter;
    private MessageAdapter messageAdapter;
    private ImageLoader imageLoader;
    private RoomController roomPresenter;
    private PopupWindow popupWindow;
    private View contentView;
    private View bottomBarView;
    private AnimationReceiver roomReceiver;
    private LinearLayout bottomLayout;
    private LiveRoomInfoP roomInfo;
    private int currentRoomId;
    private boolean carGiftSent;
    private DiamondCounter diamondCounter;
    private GridView seatGrid;
    private List<LiveSeatB> seatList;
    private List<LiveSeatB> micSeats;
    private CircleImageView avatarView;
    private View micView;
    private GifImageView gifView;
    private TextView hostNameText;
    private TextView onlineCountView;
    private TextView topicView;

    private int onlineCount = 0;
    /**
     * Keys are user ids as strings, used by onUserLeft to mark leaves it has already counted.
     */
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    /**
     * Ids counted as online, so repeated joins are not counted twice.
     */
    private HashSet<Integer> onlineUserSet = new HashSet<>();
    private MainHandler handler;

    //礼物位置缓存
    private List<GiftItem> gifts;
    /**
     * Array form of gifts, filled by cacheSeatPositions.
     */
    private GiftItem[] giftArray;
    private boolean chatPaused;
    private boolean hostJoined;

    private interface IndexCallback {
        void onResult(int position);
    }

    @Override
    public void onSeatClicked(LiveSeatB seat) {

        // Taps on your own seat and on empty seats (user_id 0) are ignored.
        if (seat.getUser_id() == roomPresenter.getCurrentUser().getId()) {

            return;
        }
        //点击的是空闲坐席
        if (seat.getUser_id()==0){
            return;
        }
        //点击的其他用户
        selectedSeat = seat;
        // Only the host and managers get the management menu. Everyone else gets the plain seat
        // menu.
        if (roomPresenter.getCurrentUser().getId() != roomPresenter.getHostId()
                && !roomPresenter.isManager()) {
            //不是房主也不是管理员
            showSeatMenu(10);
        }else{
            showManageMenu(true, 10, roomPresenter.isManager());
        }
    }

    /**
     * 监听 打开｜关闭麦克风
     */
    @Override
    public void onSeatMicChanged(int roomSeatId) {
        HashMap map = new HashMap();
        com.umeng.analytics.c_2.a(this, "10014", map);
        this.roomPresenter.switchMicrophone(roomSeatId);

    }

    /**
     * 发送离开房间消息
     */
    @Override
    public void sendLeaveRoomMsg(LiveRoomInfoP liveRoomInfoP, int receiveRoleId) {
        AgroaMsg msg = new AgroaMsg();
        // use_role is 5 when the current user is the host and 10 otherwise.
        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msg.service_time = liveRoomInfoP.getService_time();
        msg.receive_uid = receiveRoleId;

        if (roomPresenter.getHostId() == roomPresenter.getCurrentUser().getId()) {
            msg.use_role = 5;
        } else {
            msg.use_role = 10;
        }

        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));

    }

    /**
     * The order is: leave the channel, log out of Agora, then tell the server unless alreadyLeft
     * says that is done. Global room state is reset to 0 and no seat before the presenter is reset
     * and destroyed.
     */
    private void exitRoom(boolean alreadyLeft) {
        Logger.d("ChatRoom", "exitRoom()");
        AgoraHelper.getInstance(getApplicationContext()).leaveChannel(roomPresenter.getChannelName());
        AgoraHelper.getInstance(getApplicationContext()).logout();
        if (!alreadyLeft) {
            roomPresenter.leaveRoom();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        if (roomPresenter.getHostId() != roomPresenter.getCurrentUser().getId()) {}
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        releaseResources();
        AgoraSession.getInstance().stop();
        roomPresenter.reset();
        roomPresenter.destroy();
        // With delayExit set, finish runs 1000 ms later on the handler.
        if (RoomMode.delayExit) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatRoomActivity.this.finish();
                }
            }, 1000L);
        } else {
            finish();
        }
    }

    /**
     * 将选中的用户放到收礼列表首位并显示礼物面板
     */
    private void moveSeatToFront(int start, int end, LiveSeatB seat) {
        new HashMap<String, String>().put("src", "房间");
        // buildSeatList returns a new list, so the removals below change only that list and not
        // seatList. The chosen user is taken out and put back at index 0, which makes them the
        // first receiver.
        List<LiveSeatB> list = buildSeatList();
        for (int i = 0; i < list.size(); i++) {
            if (seat.getUser_id() == list.get(i).getUser_id()) {
                list.remove(i);
            }
        }
        seat.setReceive_gift_uid(seat.getUser_id());

        list.add(0, seat);

        diamondCounter.setReceivers(list);
        diamondCounter.show();
    }

    private void openGiftStore(LiveSeatB seatB) {
        UserForm form = new UserForm();
        form.user_id = seatB.getUser_id();
        form.src = "room";
        goToForResult(GiftStoreActivity.class, form, 10086);
    }

    @Override
    public void showGiftInfo(GiftInfoP giftInfoP) {
        diamondCounter.setGiftInfo(giftInfoP);
    }

    @Override
    public void onGiftSent(GiftBackP giftBackP) {
        diamondCounter.onGiftSent(giftBackP);

        // The gift is filled in with positions and totals before it is broadcast. Receivers use
        // the positions from getSeatPosition to place the animation.
        GiftNotifyB userGift = giftBackP.getData();
        if (userGift != null) {
            userGift.setPay_type(giftBackP.getPay_type());
            userGift.setSend_position(getSeatPosition(roomPresenter.getCurrentUser().getId()));
            userGift.setReceive_position(getSeatPosition(userGift.getUser_id()));
            userGift.setTotal_amount(giftBackP.getTotal_amount());
            if (!TextUtils.isEmpty(giftBackP.getGift_effect_image_url())) {
                userGift.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
            }
            // These fields are blanked before the gift is copied into the channel message, so they
            // are not sent. The payload byte length is logged below.
            userGift.setImage_big_url("");
            if (userGift.getRender_type().equals("gif")
                    && TextUtils.isEmpty(userGift.getGift_effect_image_url())) {
                userGift.setSender_avatar_small_url("");
                userGift.setUser_avatar_small_url("");
            }

            userGift.setRoom_id(roomPresenter.getRoomId());
            GiftAgora msg = new GiftAgora();
            msg.action = AgroaMsg.ActionType.GIFT.getVelue();
            Gson gson = new Gson();
            // The Gson round trip copies only the fields that SimpleGiftAgoraInfoB declares.
            msg.gift = gson.fromJson(gson.toJson(userGift), SimpleGiftAgoraInfoB.class);
            msg.service_time = giftBackP.getService_time();

            Logger.e("sendGiftSuccess", new Gson().toJson(msg).getBytes().length + "==");
            //发送agora
            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));

        }
    }

    /**
     * The host gets a seat built from roomInfo only when the current user is not the host. The
     * current user is never in the result. Mic seats are the same objects held in seatList, so
     * clearing select and setting receive_gift_uid also changes seatList.
     */
    private List<LiveSeatB> buildSeatList() {
        List<LiveSeatB> list = new ArrayList<LiveSeatB>();
        //房主
        if (roomPresenter.getCurrentUser().getId() != roomPresenter.getHostId()) {
            LiveSeatB roomLordSeat = new LiveSeatB();
            if (!TextUtils.isEmpty(roomInfo.getAvatar_small_url())) {
                roomLordSeat.setAvatar_small_url(roomInfo.getAvatar_small_url());
            }
            roomLordSeat.setUser_id(roomInfo.getUser_id());
            roomLordSeat.setNickname(roomInfo.getNickname());
            roomLordSeat.setSelect(false);
            roomLordSeat.setReceive_gift_uid(roomPresenter.getHostId());
            list.add(roomLordSeat);

        }

        // Empty seats have user_id 0 and are skipped.
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0
                    && seatList.get(i).getUser_id() != roomPresenter.getCurrentUser().getId()) {
                seatList.get(i).setSelect(false);
                seatList.get(i).setReceive_gift_uid(seatList.get(i).getUser_id());
                list.add(seatList.get(i));
            }
        }
        return list;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            // 10086 is the request code used by openGiftStore. The returned gift is broadcast with
            // its sender and receiver seat positions.
            if (requestCode == 10086) {
                GiftNotifyB userGift = (GiftNotifyB) data
                        .getSerializableExtra("data");

                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.GIFT.getVelue();
                userGift.setSend_position(getSeatPosition(userGift.getSender_id()));
                userGift.setReceive_position(getSeatPosition(userGift.getUser_id()));
                msg.gift = userGift;
                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));
            }
        } else if (requestCode == 200 && ExitDialogManager.getInstance().check(this)) {
            this.onBackPressed();
            this.roomPresenter.destroy();
            finish();
        }
        // Every result is forwarded here, whatever its code.
        com.umeng.a.d_2.a().a(getApplicationContext(), requestCode, resultCode, data);
    }

    //缓存麦位、房主头像等控件在屏幕上的位置
    private void cacheSeatPositions() {
        // Grid children get indices 0 to count-1. The host avatar takes 8 and the cover image
        // takes 9. These match the send and receive positions from getSeatPosition. The grid must
        // already be laid out, because getChildAt reads the views on screen.
        for (int i = 0; i < seatAdapter.getCount(); i++) {
            GiftItem item = new GiftItem();
            View viewAtPosition = this.seatGrid.getChildAt(i);
            int[] location = new int[2];
            viewAtPosition.getLocationOnScreen(location);
            item.x = location[0];
            item.y = location[1];
            item.index = i;
            this.gifts.add(item);
        }

        GiftItem giftItem1 = new GiftItem();
        int[] location1 = new int[2];
        this.avatarView.getLocationOnScreen(location1);
        giftItem1.x = location1[0];
        giftItem1.y = location1[1];
        giftItem1.index = 8;
        this.gifts.add(giftItem1);

        GiftItem giftItem2 = new GiftItem();
        int[] location2 = new int[2];
        this.coverImage.getLocationOnScreen(location2);
        giftItem2.index = 9;
        giftItem2.x = location2[0];
        giftItem2.y = location2[1];
        this.gifts.add(giftItem2);

        GiftItem giftItem3 = new GiftItem();
        int[] location3 = new int[2];
        // This one uses window coordinates, not screen coordinates, and leaves index at its
        // default.
        this.bottomBarView.getLocationInWindow(location3);
        giftItem3.x = location3[0];
        giftItem3.y = location3[1];
        this.gifts.add(giftItem3);

        this.chatPaused = true;
        // The array is a snapshot taken after every item is added. Each call appends to gifts
        // again and does not clear it first.
        this.giftArray = new GiftItem[this.gifts.size()];
        this.gifts.toArray(this.giftArray);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.coverImage != null) {
            int[] location1 = new int[2];
            this.coverImage.getLocationOnScreen(location1);
        }
    }

    //房主返回8，麦上用户返回麦位下标，其他返回10
    private int getSeatPosition(int sender_id) {
        int sendIndex = 10;
        for (int i = 0; i < seatList.size(); i++) {
            if (sender_id != 0 && seatList.get(i).getUser_id() == sender_id) {
                sendIndex = i;
                break;
            }
        }

        if (sender_id == roomPresenter.getHostId()) {
            sendIndex = 8;
        }
        return sendIndex;
    }

    @Override
    public void onUserLeft(final int userId) {
        // Callbacks are posted to the UI thread because they change views and the online counters.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only viewers who are not the host see the host-left icon, and the host's
                // decoration and mic views are hidden.
                if (userId == roomPresenter.getHostId()
                        && roomPresenter.getHostId() != roomPresenter.getCurrentUser().getId()) { //房主自己就不处理了

                    avatarView.setImageResource(com.yuewan.main.R.drawable.icon_host_leave_room);
                    gifView.setVisibility(View.INVISIBLE);
                    micView.setVisibility(View.INVISIBLE);
                }
                if (onlineUserSet != null && onlineUserSet.contains(userId) && (onlineCount > 1)) {
                    onlineUserSet.remove(userId);
                    onlineCount = onlineCount + onlineUserSet.size(); //用户上下可能多次
                    onlineCountView.setText(onlineCount + "人同时在线");
                } else if (onlineCount > 1 && giftCountMap != null) {
                    if (giftCountMap.containsKey("" + userId)) {
                        giftCountMap.remove("" + userId);
                    } else {
                        giftCountMap.put("" + userId, userId);
                        onlineCount = onlineCount - 1;
                    }
                    onlineCountView.setText(onlineCount + "人同时在线");
                }
                for (int i = 0; i < seatList.size(); i++) {
                    if (seatList.get(i).getId() == userId && seatGrid != null) {
                        View viewById = seatGrid.getChildAt(i);
                        // A grid child can be null if it is not laid out yet, so it is checked
                        // first.
                        if (viewById != null) {
                            viewById.findViewById(com.yuewan.main.R.id.view_voice_border).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        });

    }

    @Override
    public void onUserJoined(final int userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the host rejoins, the avatar and the ornament gif are restored.
                if (userId == roomPresenter.getHostId()) { //重加房主
                    if (roomPresenter.getHostAvatarUrl() != null) {
                        imageLoader.displayImage(roomPresenter.getHostAvatarUrl(), avatarView,
                                com.yuewan.main.R.drawable.img_load_default);
                    }
                    if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getOrnament_dynamic_image_url())) {
                        gifView.setVisibility(View.VISIBLE);
                        GifLoader.load(roomInfo.getOrnament_dynamic_image_url(), gifView);
                    }
                }

                // The set makes repeated join callbacks for one user count only once.
                if (onlineUserSet != null && !onlineUserSet.contains(userId)) {
                    onlineUserSet.add(userId);
                    onlineCount = onlineCount + 1; //用户上下可能多次
                    onlineCountView.setText(onlineCount + "人同时在线");
                }
            }
        });
    }


    @Override
    public void onChannelJoined(final String channel, final int uid) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the host restores its avatar and switches the client role to 1 when it
                // joins its own channel.
                if (channel.equals(roomPresenter.getChannelName())
                        && roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {

                    if (roomPresenter.getHostAvatarUrl() != null) {
                        imageLoader.displayImage(roomPresenter.getHostAvatarUrl(), avatarView,
                                com.yuewan.main.R.drawable.img_load_default);

                    }
                    AgoraHelper.getInstance(ChatRoomActivity.this).setClientRole(1);

                }

                // The entry message and car message are sent only when currentRoomId differs from
                // the global current room id.
                if (currentRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
                    final SimpleLiveMsgAgora msg = new SimpleLiveMsgAgora();
                    msg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                    msg.user_id = roomPresenter.getCurrentUser().getId();
                    SimpleLiveMsg simpleLiveMsg = new SimpleLiveMsg();
                    msg.seatInfo = simpleLiveMsg;
                    simpleLiveMsg.setMsgType(1);
                    simpleLiveMsg.setLiveMsg("进入房间");
                    msg.service_time = roomInfo.getService_time();
                    if (roomInfo != null) {
                        simpleLiveMsg.onlineNum = roomInfo.getUser_num();
                    }
                    simpleLiveMsg.setUser_id(roomPresenter.getCurrentUser().getId());
                    simpleLiveMsg.setNickname(roomPresenter.getCurrentUser().getNickname());
                    simpleLiveMsg.setSegment(roomPresenter.getCurrentUser().getSegment());
                    simpleLiveMsg.setSegment_image_small_url(roomPresenter.getCurrentUser().getSegment_image_small_url());

                    if (roomPresenter.getCurrentUser().getMedal_image_urls() != null
                            && roomPresenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                        simpleLiveMsg.setMedal_image_urls(roomPresenter.getCurrentUser().getMedal_image_urls());
                    } else if (!TextUtils.isEmpty(roomPresenter.getCurrentUser().getMedal_image_url())) {
                        simpleLiveMsg.setMedal_image_url(roomPresenter.getCurrentUser().getMedal_image_url());
                    }

                    // carGiftSent makes the entry and car messages go out at most once per
                    // activity. It is set as soon as the delayed send is scheduled, not when that
                    // send runs.
                    if (uid == roomPresenter.getCurrentUser().getId() && !carGiftSent) {
                        // If the host has already joined, the messages are sent now. Otherwise
                        // they are sent after 2000 ms.
                        if (hostJoined) {
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));
                            //查看自己是否有车

                            if (roomInfo != null && roomInfo.getUser_car_gift() != null
                                    && uid == roomPresenter.getCurrentUser().getId()
                                    ) {
                                GiftNotifyB carGift = roomInfo.getUser_car_gift();
                                // gift_type 2 marks the car entry gift.
                                carGift.setGift_type(2);
                                GiftAgora giftMsg = new GiftAgora();
                                giftMsg.action = AgroaMsg.ActionType.CAR.getVelue();
                                Gson gson = new Gson();
                                giftMsg.gift = gson.fromJson(gson.toJson(carGift), SimpleGiftAgoraInfoB.class);
                                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(giftMsg));

                            }

                        } else {
                            //延迟2s发送
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));
                                    //查看自己是否有车
                                    if (roomInfo != null && roomInfo.getUser_car_gift() != null
                                            && uid == roomPresenter.getCurrentUser().getId()
                                            ) {
                                        GiftNotifyB carGift = roomInfo.getUser_car_gift();
                                        carGift.setGift_type(2);
                                        GiftAgora giftMsg = new GiftAgora();
                                        giftMsg.action = AgroaMsg.ActionType.CAR.getVelue();
                                        Gson gson = new Gson();
                                        giftMsg.gift = gson.fromJson(gson.toJson(carGift), SimpleGiftAgoraInfoB.class);
                                        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(giftMsg));

                                    }
                                }
                            }, 2000);
                        }
                        carGiftSent = true;
                    }

                    // Remote audio is unmuted for every occupied seat whose microphone is on.
                    if (seatList != null) {
                        for (LiveSeatB liveSeatB : seatList
                                ) {
                            if (liveSeatB.getUser_id() > 0
                                    && liveSeatB.isMicrophone()) {
                                AgoraHelper.getInstance(ChatRoomActivity.this).muteRemoteAudioStream(liveSeatB.getUser_id(), false);
                            }
                        }

                    }

                }
            }
        });
    }


    @Override
    public void onHostJoined(String channel) {
        // After this is set, later channel joins send the entry messages at once instead of
        // waiting.
        hostJoined = true;
        for (LiveSeatB liveSeatB : seatList
                ) {
            if (liveSeatB.getUser_id() != 0) {
                if (liveSeatB.getUser_id() == roomPresenter.getCurrentUser().getId()) {
                    // The current user's own seat state is synced again with the seat id found in
                    // seatList.
                    roomPresenter.syncSeatState(roomPresenter.getCurrentUser().getId(),liveSeatB.getId());
                }
            }
        }

    }

    @Override
    public void rejoinAgoraChannel() {
        // Agora login uses the current user id as a string.
        AgoraHelper.getInstance(ChatRoomActivity.this)
                .login("" + roomPresenter.getCurrentUser().getId());
    }

    @Override
    public void onHostJoinFailed(String channel, int retValue) {
        //进入房间失败
        showToast("onHostJoinAgoraFailed:..error===" + retValue);

    }


    @Override
    public void onMessagesReceived(List<String> accounts) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
