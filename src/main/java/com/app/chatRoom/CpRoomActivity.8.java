package com.app.chatRoom;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.listener.AgoraEventListener;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.views.popup.GiftPopup;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.common.BaseAppHelper;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.mvp.ImageLoader;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.agora.GiftAgora;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.util.LogUtil;
import com.app.widget.BackPressManager;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.MusicPlayer;
import com.io.agoralib.PlaybackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Room screen for a seat grid plus two fixed avatars (hostAvatar for the getSeatNo() user,
 * civSeat2 for the getSeatType() user), gift sending and channel messages. Listener callbacks may
 * arrive off the UI thread, so the ones that touch views post to runOnUiThread.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomEventListener, AgoraEventListener,
        CountdownController.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener,
        PlaybackListener {

    public  static String GAME_MORA="mora";
    public  static String GAME_DICE="dice";
    public  static String GAME_SLOT_MACHINE="slot_machine";
    public  static String GAME_PUMPING_NUMBER="pumping_number";
    public  static String GAME_FLIPCOIN="flipcoin";
    private TextView roomNameView;
    private TextView onlineCountView;
    private View bottomBarView;
    private TextView emptyTextView;
    private ImageView giftImageView;
    private LiveSeatB selectedSeat;
    private LiveSeatAdapter seatAdapter;
    private ImageLoader imageLoader;
    private LiveRoomPresenter roomController;
    private LiveRoomInfoP roomInfo;
    private int lastRoomId;
    private View continueButtonView;
    private boolean carGiftSent;
    private CountdownController continueGiftButton;
    private GiftPopup giftDialog;//礼物弹窗
    private GridView seatGrid;
    private List<LiveSeatB> seatList;
    private ImageView speakerButton;
    private ImageView chatButton;
    private ImageView lockIcon;
    private ImageView backgroundImage;
    private CircleImageView hostAvatar;    //房主头像
    private CircleImageView civSeat2;
    private boolean isFirstLoad = false;
    private int onlineCount = 0;
    /**
     * Keys are user ids as decimal strings. onUserLeave toggles an id here, so only every other
     * leave of the same id not in onlineUserIds lowers onlineCount.
     */
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    /**
     * An id is added at most once, so repeated joins of one user raise onlineCount only once.
     */
    private HashSet<Integer> onlineUserIds = new HashSet<>();
    private Handler mainHandler;

    ChatInputDialog eventListener;
    private List<BaseAppHelper> seatItems;
    private BaseAppHelper[] seatItemArr;
    private boolean isMuted;
    /**
     * Set by onAgoraJoined; until then onJoinChannelSuccess sends the entry and car messages 2000
     * ms late instead of at once.
     */
    private boolean hostJoined;

    private interface IntCallback {
        void onResult(int value);
    }

    @Override
    public void sendKickMessage(KickUserInfoP kickUserInfoP, int userId) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msg.service_time = kickUserInfoP.getService_time();
        msg.receive_uid = userId;
        if (roomController.getSeatNo() == roomController.getUserDetail().getId()) {
            msg.use_role = 5;
        } else {
            msg.use_role = 10;
        }
        // The toast needs both nickname and message; content is only set from a non-empty message
        // and otherwise keeps the AgroaMsg default.
        if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            showToast("您已成功将" + kickUserInfoP.getUser_nickname() + "踢出房间" + kickUserInfoP.getKick_user_message());
        }
        if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            msg.content = kickUserInfoP.getKick_user_message();
        }
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
    }

    /**
     * Order matters: both channels are left before logRoom, and the current seat and room id are
     * reset to 0 before the message queues are cleared, so later checks see no active room. Pass
     * skipLogRoom true to leave without calling logRoom.
     */
    private void exitRoom( boolean skipLogRoom) {
        AppController.getInstance().updataFloat(null);
        FRuntimeData.getInstance().setFloatUserForm(null);
        AppController.getInstance().updataFloat(null);
        AgoraHelper.getInstance().leaveSignalChannel(this.roomController.getChannelName());
        AgoraHelper.getInstance().leaveRtcChannel();
        if (!skipLogRoom) {
            this.roomController.logRoom();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        // Mic and speaker entries for this room are kept when the current user is the getSeatNo()
        // user; otherwise they are removed, each only if present.
        if (this.roomController.getSeatNo() != this.roomController.getUserDetail().getId()) {
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(this.roomController.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapMic().remove(this.roomController.getRoomId());
            }
            if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(this.roomController.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapSpeaker().remove(this.roomController.getRoomId());
            }
        }
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        stopGiftThread();
        MusicPlayer.getInstance().stop();
        this.roomController.stopAudio();
        this.roomController.unregisterAgora();
        // On X86 builds finish runs 1000 ms later through mainHandler; everywhere else it runs at
        // once.
        if (BaseAppContext.X86) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    CpRoomActivity.this.finish();
                }
            }, 1000);
        } else {
            finish();
        }
    }

    /**
     * Puts the given seat first in the gift popup's recipient list, with receive_gift_uid set to
     * its own user id, then shows the popup.
     */
    private void moveSeatToTop(int latitude, int longitude, LiveSeatB liveSeatB) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("src", "房间");
        List<LiveSeatB> buildSeatList = buildSeatList();
        for (int i = 0; i < buildSeatList.size(); i++) {
            if (liveSeatB.getUser_id() == buildSeatList.get(i).getUser_id()) {
                buildSeatList.remove(i);
            }
        }
        liveSeatB.setReceive_gift_uid(liveSeatB.getUser_id());
        buildSeatList.add(0,liveSeatB);
        this.giftDialog.resetSeats(buildSeatList);
        this.giftDialog.show();
    }

    private void openGiftStore(LiveSeatB liveSeatB) {
        UserForm userForm = new UserForm();
        userForm.user_id = liveSeatB.getUser_id();
        userForm.src = "room";
        // The result comes back in onActivityResult under request code 10086.
        goToForResult(GiftStoreActivity.class, userForm, 10086);
    }

    @Override
    public void showGiftInfo(GiftInfoP giftInfoP)
    {
        giftDialog.updateGiftInfo(giftInfoP);
    }

    /**
     * A null result is ignored. The continue button's ViewStub is inflated once and its
     * CountdownController is created once; later calls reuse both.
     */
    @Override
    public void onGiftSent(GiftBackP giftBackP) {
        if (giftBackP != null) {
            if (giftBackP.getContinue_num() > 0) {
                if (this.continueButtonView == null) {
                    continueButtonView = ((ViewStub) findViewById(R.id.view_continue_button)).inflate();
                }
                if (continueGiftButton == null) {
                    continueGiftButton = new CountdownController(continueButtonView);
                    continueGiftButton.setListener(this);
                }
                if (continueButtonView.getVisibility() != View.VISIBLE) {
                    continueButtonView.setVisibility(View.VISIBLE);
                }
                continueGiftButton.showContinueNumber(giftBackP.getContinue_num());
            }
            giftDialog.onGiftSent(giftBackP);
            GiftNotifyB gift = giftBackP.getData();
            if (gift != null) {
                gift.setPay_type(giftBackP.getPay_type());
                // Positions follow getSeatPosition: for example the sender in grid slot 2 gives 2,
                // the getSeatNo() user 4, an unseated user 7.
                gift.setSend_position(getSeatPosition(roomController.getUserDetail().getId()));
                gift.setReceive_position(getSeatPosition(gift.getUser_id()));
                gift.setTotal_amount(giftBackP.getTotal_amount());
                if (!TextUtils.isEmpty(giftBackP.getGift_effect_image_url())) {
                    gift.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
                }
                // image_big_url is always sent empty; for a gif with no effect URL both avatar
                // URLs are cleared too. getRender_type() must be non-null here.
                gift.setImage_big_url("");
                if (gift.getRender_type().equals("gif") && TextUtils.isEmpty(gift.getGift_effect_image_url())) {
                    gift.setSender_avatar_small_url("");
                    gift.setUser_avatar_small_url("");
                }
                gift.setRoom_id(roomController.getRoomId());
                GiftAgora agoraMsg = new GiftAgora();
                agoraMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
                Gson gson = new Gson();
                // The JSON round trip keeps only the fields SimpleGiftAgoraInfoB declares; all
                // other fields of the gift are dropped from the message.
                agoraMsg.gift = gson.fromJson(gson.toJson(gift), SimpleGiftAgoraInfoB.class);

                agoraMsg.service_time = giftBackP.getService_time();
                LogUtil.e("sendGiftSuccess","getNot_signalling_notify=="+giftBackP.getNot_signalling_notify());
                // Any nonzero value skips the broadcast; the popup and continue button are still
                // updated.
                if (giftBackP.getNot_signalling_notify() == 0) {
                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(),new Gson().toJson(agoraMsg));
                }
            }
        }
    }

    /**
     * Recipient order: the room's owner entry first (left out when the current user is
     * getSeatNo()), then the other user (left out when the current user is getSeatType() or there
     * is none), then every occupied seat except the current user. Seat objects from seatList are
     * changed in place, so their select and receive_gift_uid values change for other holders too.
     */
    private List<LiveSeatB> buildSeatList() {
        ArrayList arrayList = new ArrayList();
        if(roomController.getUserDetail().getId()!=roomController.getSeatNo())
        {
            LiveSeatB liveSeatB = new LiveSeatB();
            liveSeatB.setAvatar_small_url(roomInfo.getAvatar_small_url());
            liveSeatB.setUser_id(roomInfo.getUser_id());
            liveSeatB.setNickname(roomInfo.getNickname());
            liveSeatB.setSelect(false);
            // The owner entry shows roomInfo's user id but receives on getSeatNo().
            liveSeatB.setReceive_gift_uid(roomController.getSeatNo());
            arrayList.add(liveSeatB);
        }
        LiveSeatB liveSeatB2;
        if(roomController.getUserDetail().getId()!=roomController.getSeatType()&&roomInfo.getOther_user() != null) {
             liveSeatB2 = new LiveSeatB();
            liveSeatB2.setAvatar_small_url(roomInfo.getOther_user().getAvatar_small_url());
            liveSeatB2.setUser_id(roomController.getSeatType());
            liveSeatB2.setNickname(roomInfo.getOther_user().getNickname());
            liveSeatB2.setSelect(false);
            liveSeatB2.setReceive_gift_uid(roomController.getSeatType());
            arrayList.add(liveSeatB2);
        }

        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0&&seatList.get(i).getUser_id()!=roomController.getUserDetail().getId()) {
                seatList.get(i).setSelect(false);
                seatList.get(i).setReceive_gift_uid(seatList.get(i).getUser_id());
                arrayList.add(seatList.get(i));
            }
        }
        return arrayList;
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. For 10086 the intent must carry a Serializable GiftNotifyB
        // under "data"; positions are recomputed against this room before broadcasting.
        if (resultCode == -1) {
            if (reqCode == 10086) {
                GiftNotifyB giftNotifyB = (GiftNotifyB) intent.getSerializableExtra("data");
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.GIFT.getVelue();
                giftNotifyB.setSend_position(getSeatPosition(giftNotifyB.getSender_id()));
                giftNotifyB.setReceive_position(getSeatPosition(giftNotifyB.getUser_id()));
                msg.gift =giftNotifyB;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
            } else if (reqCode == 10010) {
                roomController.loadTheme(roomController.getRoomId());
            }
        } else if (reqCode == 200 && BackPressManager.getInstance().check(this)) {
            onBackPressed();
            roomController.unregisterAgora();
            finish();
        }
        com.umeng.a.d_2.a().a(getApplicationContext(), reqCode, resultCode, intent);
    }

    /**
     * Needs the grid laid out: getChildAt returns null for an item without a visible child, which
     * fails here. Indexes run grid 0..n-1, host n, second seat n+1, gift icon n+2; with 8 seats
     * that is 8, 9, 10 and an array of 12. The room name entry is last, keeps the default index
     * and uses window, not screen, coordinates. seatItems is appended to, so a second call adds
     * duplicates.
     */
    private void collectSeatLocations() {
        for (int i = 0; i < seatAdapter.getCount(); i++) {
            BaseAppHelper bounds = new BaseAppHelper();
            View childAt = seatGrid.getChildAt(i);
            int[] iArr = new int[2];
            childAt.getLocationOnScreen(iArr);
            bounds.x = iArr[0];
            bounds.y = iArr[1];
            bounds.index = i;
            this.seatItems.add(bounds);
        }
        BaseAppHelper bounds2 = new BaseAppHelper();
        int[] iArr2 = new int[2];
        this.hostAvatar.getLocationOnScreen(iArr2);
        bounds2.x = iArr2[0];
        bounds2.y = iArr2[1];
        bounds2.index = this.seatAdapter.getCount();
        this.seatItems.add(bounds2);
        BaseAppHelper bounds3 = new BaseAppHelper();
        int[] iArr3 = new int[2];
        this.civSeat2.getLocationOnScreen(iArr3);
        bounds3.x = iArr3[0];
        bounds3.y = iArr3[1];
        bounds3.index = this.seatAdapter.getCount() + 1;
        this.seatItems.add(bounds3);
        BaseAppHelper bounds4 = new BaseAppHelper();
        int[] iArr4 = new int[2];
        this.giftImageView.getLocationOnScreen(iArr4);
        bounds4.index = this.seatAdapter.getCount() + 2;
        bounds4.x = iArr4[0];
        bounds4.y = iArr4[1];
        this.seatItems.add(bounds4);
        BaseAppHelper bounds5 = new BaseAppHelper();
        int[] iArr5 = new int[2];
        this.roomNameView.getLocationInWindow(iArr5);
        bounds5.x = iArr5[0];
        bounds5.y = iArr5[1];
        this.seatItems.add(bounds5);
       this. isMuted=true;
        this. seatItemArr = new BaseAppHelper[this.seatItems.size()];
        this.seatItems.toArray(this.seatItemArr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.giftImageView != null) {
            int[] iArr = new int[2];
            this.giftImageView.getLocationOnScreen(iArr);
            // Runs on every gain of focus while the gift icon exists.
            showRoomGuide();
        }
    }

    // Seat index of the user: 4 for the host, 5 for the other user, 7 when not seated.
    private int getSeatPosition(int userId) {
        int index = 7;
        int i;
        for (i = 0; i < this.seatList.size(); i++) {
            if (this.seatList.get(i).getUser_id() == userId) {
                index = i;
                break;
            }
        }
        // Overrides apply in order, so a user matching both getSeatNo() and getSeatType() gets 5.
        // A grid of more than 7 seats makes slot 7 indistinguishable from not seated.
        i=index;
        if (userId == this.roomController.getSeatNo()) {
            i = 4;
        }
        if (userId == this.roomController.getSeatType()) {
            i = 5;
        }
        return i;
    }

    @Override
    public void onUserLeave(int userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // The leave icon is shown only for the fixed seats' users and never for the
                // current user's own avatar.
                if (userId == roomController.getSeatNo()&&roomController.getSeatNo()!=roomController.getUserDetail().getId()) {
                    hostAvatar.setImageResource(R.drawable.icon_host_leave_room);
                }
                if (userId == roomController.getSeatType()&&roomController.getSeatType()!=roomController.getUserDetail().getId()) {
                    civSeat2.setImageResource(R.drawable.icon_host_leave_room);
                }
                if (onlineUserIds != null && onlineUserIds.contains(userId) && onlineCount > 1) {
                    onlineUserIds.remove(userId);
                    onlineCount += onlineUserIds.size();
                    onlineCountView.setText( onlineCount+ "人同时在线");
                } else if (onlineCount > 1 && giftCountMap != null) {
                    if (giftCountMap.containsKey("" + userId)) {
                        giftCountMap.remove("" + userId);
                    } else {
                        giftCountMap.put("" + userId, userId);
                        onlineCount -= 1;
                    }
                    onlineCountView.setText(onlineCount + "人同时在线");
                }
            }
        });
    }

    @Override
    public void onUserJoin(int userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // getRoomKey() is used as the host avatar's image URL here and in
                // onJoinChannelSuccess.
                if (userId == roomController.getSeatNo()&&roomController.getRoomKey()!=null) {
                    imageLoader.displayImage(roomController.getRoomKey(), hostAvatar, R.drawable.img_load_default);
                }
                if (userId ==roomController.getSeatType()  && roomInfo.getOther_user() != null && !TextUtils.isEmpty(roomInfo.getOther_user().getAvatar_small_url())) {
                    imageLoader.displayImage(roomInfo.getOther_user().getAvatar_small_url(), civSeat2, R.drawable.img_load_default);
                }
                if (onlineUserIds != null) {
                    if (!onlineUserIds.contains(userId)) {
                        onlineUserIds.add(userId);
                        onlineCount+= 1;
                        onlineCountView.setText(onlineCount + "人同时在线");
                    }
                }
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Only the getSeatNo() user on this room's channel gets the host avatar and client
                // role 1.
                if (channel.equals(roomController.getChannelName())
                        && roomController.getUserDetail().getId() == roomController.getSeatNo()) {
                    if (roomController.getRoomKey() != null) {
                        imageLoader.displayImage(roomController.getRoomKey(), hostAvatar, R.drawable.img_load_default);
                    }
                    AgoraHelper.getInstance().setClientRole(1);
                }

                // The entry message is built only when lastRoomId differs from the current room
                // id.
                if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId())
                {
                    final AgroaMsg msg = new AgroaMsg();
                    msg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                    msg.user_id =roomController.getUserDetail().getId();
                    msg.seatInfo = new LiveSeatB();
                    msg.seatInfo.setMsgType(1);
                    msg.seatInfo.setLiveMsg("进入房间");
                    if (roomInfo != null) {
                        msg.seatInfo.onlineNum = roomInfo.getUser_num();
                    }
                    msg.seatInfo.setUser_id(roomController.getUserDetail().getId());
                    msg.seatInfo.setNickname(roomController.getUserDetail().getNickname());
                    msg.seatInfo.setSegment(roomController.getUserDetail().getSegment());
                    msg.seatInfo.setSegment_image_small_url(roomController.getUserDetail().getSegment_image_small_url());
                    // A non-empty medal list takes precedence; a single medal URL is sent only
                    // when the list is empty.
                    if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
                        msg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
                    } else if(!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
                        msg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
                    }
                    // Only the current user's own join sends the entry and car messages, and
                    // carGiftSent limits that to once per activity. It is set before the 2000 ms
                    // delay ends, so a second callback in that window queues nothing more.
                    if (uid == roomController.getUserDetail().getId() && !carGiftSent) {
                        if (hostJoined) {
                            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                            if (roomInfo != null && roomInfo.getUser_car_gift() != null && uid == roomController.getUserDetail().getId()) {
                                GiftNotifyB gift = roomInfo.getUser_car_gift();
                                // Gift type 2 marks the car gift sent on entry; the same object
                                // from roomInfo is changed.
                                gift.setGift_type(2);
                                AgroaMsg agroaMsg =new AgroaMsg();
                                agroaMsg.action = AgroaMsg.ActionType.CAR.getVelue();
                                agroaMsg.gift =gift;
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                            }
                        } else {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                                    if (roomInfo != null && roomInfo.getUser_car_gift() != null && uid == roomController.getUserDetail().getId()) {
                                        GiftNotifyB gift = roomInfo.getUser_car_gift();
                                        gift.setGift_type(2);
                                        AgroaMsg agroaMsg =new AgroaMsg();
                                        agroaMsg.action = AgroaMsg.ActionType.CAR.getVelue();
                                        agroaMsg.gift =gift;
                                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                                    }
                                }
                            }, 2000);
                        }
                        carGiftSent = true;
                    }
                    // Seated users with the microphone on are unmuted after each join that passes
                    // the room check.
                    if (seatList != null) {
                        for (LiveSeatB liveSeatB : seatList) {
                            if (liveSeatB.getUser_id() > 0 && liveSeatB.isMicrophone()) {
                                AgoraHelper.getInstance().muteRemoteUserAudio(liveSeatB.getUser_id(), false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAgoraJoined(String channel) {
        hostJoined = true;
        for (LiveSeatB liveSeatB : seatList)
        {
            if(liveSeatB.getUser_id()!=0 ){
                if(liveSeatB.getUser_id()==roomController.getUserDetail().getId()) {
                    roomController.changeSeat(roomController.getUserDetail().getId(), liveSeatB.getId());
                }
            }
        }
    }

    @Override
    public void refreshAgoraUser() {
        // The signal login uses the user id as a decimal string.
        AgoraHelper.getInstance().loginSignalIfNeeded(roomController.getUserDetail().getId()+"");
    }

    @Override
    public void onHostJoinFailed(String channel, int uid) {
        showToast("onHostJoinAgoraFailed:.." + "error===" + uid);
    }

    @Override
    public void onSpeakerListChanged(List<String> uidList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
