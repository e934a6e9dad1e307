package com.app.chatRoom;

import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.listener.AgoraEventListener;
import com.app.chatRoom.adapter.TopicMsgAdapter;
import com.app.chatRoom.adapter.ActionMenuAdapter;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.views.popup.GiftPopup;
import com.app.chatRoom.views.popup.BannerManager;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.controller.image.ImageController;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.util.ToastUtil;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.MusicPlayer;
import com.io.agoralib.PlaybackListener;
import com.youth.banner.Banner;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 房间界面
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraEventListener, CountdownController.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener, PlaybackListener{


    public static String GAME_MORA = "mora";//猜拳
    public static String GAME_DICE = "dice";//骰子
    public static String GAME_SLOT_MACHINE = "slot_machine";//老虎机
    public static String GAME_PUMPING_NUMBER = "pumping_number";//抽数字
    public static String GAME_FLIPCOIN = "flipcoin";//翻硬币
    private ImageView backgroundImage, speakerButton,chatButton, micButton;
    private ImageLoader imageLoader;
    private GiftPopup giftDialog;
    private AudioManager audioManager2;
    private LiveRoomPresenter roomController;

    private TextView roomNameView, onlineCountView;

    private CircleImageView hostAvatar,civSeat2;

    private ViewGroup seatContainer;
    private LiveSeatAdapter seatAdapter;

    private View morePanel, emojiPanel;
    private boolean emojiLoaded;
    private View bottomPanel;
    private ListView messageList;
    private TopicMsgAdapter chatAdapter;

    private ImageView emojiIcon;
    private GifImageView gifLeft, gifRight;

    private ActionMenuAdapter menuAdapter;
    private GridView menuGrid;
    private View giftAnimView;
    private RocketView rocketView;

    private boolean roomLocked;

    private View contentLayout;
    private TextView hostNameText, otherNameText;
    private LiveSeatB selectedSeat;

    private TextView badgeText;
    private boolean isActive = true, isFirstLoad = false, isAutoScroll = true;
    private int onlineCount = 0;//当前房间在线人数

    private ShareDetailsP shareDetails = null;

    private View bottomBar, bottomPanel2;

    private Banner activityBanner;
    private boolean chatEnabled;//是否开启公屏
    private String[] keywordArr;//房间标签id
    private Red_packet redPacket;//红包数据对象
    private ImageView avatarGroupImage;

    private LiveRoomInfoP roomInfo;
    private int lastRoomId;

    private String gameUrl;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_live_top_left) {
            this.onBackPressed();
        } else if (id == R.id.img_live_top_right) {
            if (roomController.getUserDetail().getId() == roomController.getSeatNo() || roomController.getUserDetail().getId() == roomController.getSeatType()) {
                //当前登录用户是房主或者CP
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getChannel_name())) {
                    showHostExitMenu();
                }
            } else {
                showExitMenu();
            }
        } else if (id == R.id.img_room_gift) {//礼物列表
            //设置麦位信息，并显示
            giftDialog.updateSeats(buildSeatList());
            giftDialog.show();
        } else if (id == R.id.imgb_speaker) {//喇叭
            updateSpeaker(isActive, true);
        } else if (id == R.id.imgb_mic) {//麦克风
            updateMic(isFirstLoad, true);
        } else if (id == R.id.imgb_chat) {//聊天输入框
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
            }
            bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            showMenuDialog();
        } else if (id == R.id.img_host_avatar) {
            if (roomController.getUserDetail().getId() == roomController.getSeatNo()) {
                Map<String, String> event = new HashMap<>();
                event.put("src", "");
                com.umeng.analytics.d_2.a(this, "", event);
                UserForm userForm = new UserForm();
                AppController.getInstance().goToUserDeatails(userForm);
            } else {
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomController.getSeatNo());
                selectedSeat.setNickname(roomInfo.getNickname());
                selectedSeat.setAvatar_small_url(roomController.getRoomKey());
                showUserMenu(4);
            }
        } else if (id == R.id.img_host_avatar_right) {
            if (roomController.getUserDetail().getId() == roomController.getSeatType()) {
                Map<String, String> event = new HashMap<>();
                event.put("src", "");
                com.umeng.analytics.d_2.a(this, "", event);
                UserForm userForm = new UserForm();
                AppController.getInstance().goToUserDeatails(userForm);
            } else {
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomController.getSeatType());
                selectedSeat.setNickname(roomInfo.getOther_user().getNickname());
                selectedSeat.setAvatar_small_url(roomInfo.getOther_user().getAvatar_small_url());
                showUserMenu(5);
            }
        } else if (id == R.id.icon_more) {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    morePanel.setVisibility(View.VISIBLE);
                    bottomBar.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
                } else {
                    bottomPanel.setVisibility(View.GONE);
                    bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                menuGrid.setVisibility(View.VISIBLE);
                bottomPanel2.setVisibility(View.GONE);
            } else {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                }
                bottomPanel.setVisibility(View.VISIBLE);
                morePanel.setVisibility(View.VISIBLE);
                menuGrid.setVisibility(View.VISIBLE);
                bottomPanel2.setVisibility(View.GONE);
                bottomBar.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
            }
        } else if (id == R.id.icon_emoji) {
            if (!emojiLoaded) {
                roomController.loadEmojis();
            }

            if (bottomPanel.getVisibility() == View.VISIBLE) {
                if (morePanel.getVisibility() == View.VISIBLE) {
                    morePanel.setVisibility(View.GONE);
                    emojiPanel.setVisibility(View.VISIBLE);
                    bottomBar.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
                } else {
                    bottomPanel.setVisibility(View.GONE);
                    bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                if (morePanel.getVisibility() == View.VISIBLE) {
                    morePanel.setVisibility(View.GONE);
                }
                bottomPanel.setVisibility(View.VISIBLE);
                emojiPanel.setVisibility(View.VISIBLE);
                bottomBar.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
            }
        } else if (id == R.id.tv_liveroom_usernum) {//房间用户
            UserForm userForm = new UserForm();
            userForm.user_id = roomController.getUserDetail().getId();
            userForm.room_src = 0;
            userForm.room_id = roomController.getRoomId();
            goTo(RoomUserListActivity.class, userForm);
        } else if (id == R.id.layout_total_view) {//整个
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                emojiPanel.setVisibility(View.GONE);
                morePanel.setVisibility(View.GONE);
            }
            bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (id == R.id.txt_pay_themes) {
            UserForm userForm = new UserForm();
            userForm.room_id = roomController.getRoomId();
            userForm.channel_name = roomController.getChannelName();
            goToForResult(ThemeStoreActivity.class, userForm, 10010);
        } else if (id == R.id.icon_share) {
            if (shareDetails == null) {
                roomController.shareRoom();
            } else {
                showShareDialog();
            }
        } else if (v == giftAnimView) {//礼物
            goTo(RoomGiftActivity.class);
        } else if (id == R.id.view_contribution_list) {//贡献榜
            roomController.openWealthRank();
        } else if (id == R.id.img_game_launched) {//游戏
            if(!TextUtils.isEmpty(gameUrl))
            roomController.getController().getRouter().openWeex(gameUrl);

        } else if (id == R.id.layout_redpack_view) {//红包
            if(redPacket!=null&&!TextUtils.isEmpty(redPacket.client_url))
              roomController.getController().getRouter().openWeex(redPacket.client_url);
        } else if (id == R.id.tv_follow_host) {//关注主播
            roomController.refreshRoomStatus();
        }
    }

    private void updateSpeaker(boolean b, boolean isClick) {
        boolean isSpeaker = b;
        if (isSpeaker) {
            speakerButton.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            speakerButton.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        isActive = !b;
        roomController.getUserDetail().setSpeaker(isSpeaker);
        AgoraHelper.getInstance().setSpeakerOn(isSpeaker);
        FRuntimeData.getInstance().getMapSpeaker().put(roomInfo.getId(), isSpeaker);
    }

    private void updateMic(boolean b, boolean isClick) {
        boolean isMic = b;
        if (isMic) {
            micButton.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {
            micButton.setImageResource(R.drawable.icon_liveroom_mic_close);
        }
        isFirstLoad = !b;
        if (isClick) {
            roomController.banMic(isMic);
            isAutoScroll = isMic;
            FRuntimeData.getInstance().getMapMic().put(roomInfo.getId(), isMic);
            FRuntimeData.getInstance().setMicState(isMic);
            roomController.setGiftSwitch(isMic);
            //在这里向其他主播发送开麦关麦的消息
            sendMicrophoneStatus(isMic);
        }
        AgoraHelper.getInstance().setMicOn(isMic);
    }

    private void sendMicrophoneStatus(boolean isMic) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = "microphoneStatus";
        msg.user_id = roomController.getUserDetail().getId();
        msg.microphone = isMic;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
    }

    @Override
    public void bindRoomInfo(LiveRoomInfoP roomInfo1) {
        this.roomInfo = roomInfo1;
        roomController.setRoomId(roomInfo1.getId());
        //进房间时记录上一个房间 为了与本次房间比较
        lastRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        roomController.setSeatNo(roomInfo1.getUser_id());
        if (roomInfo1.getOther_user() != null) {
            roomController.setSeatType(roomInfo1.getOther_user_id());
            AgoraHelper.getInstance().muteRemoteAudio(roomInfo1.getOther_user_id(),false);
        }
        //场景背景
       if(!TextUtils.isEmpty(roomInfo1.getSeat_background_image_small_url()))   roomController.setRoomBackground(roomInfo1.getSeat_background_image_small_url());
        roomController.getUserDetail().setCurrent_room_id(roomInfo1.getId());
        roomController.setChannelName(roomInfo1.getChannel_name());
        roomController.setCommonsId(roomInfo1.getRoom_theme_id());
        rocketView.setChannelId(roomController.getChannelName());
        FRuntimeData.getInstance().setCurrentRoomId(roomInfo1.getId());
        //房间背景
        if (!TextUtils.isEmpty(roomInfo1.getTheme_image_url())) {
            loadRoomBackground(roomInfo1.getTheme_image_url());
        }
        updateSeatGridLayout(roomInfo1.getHide_room_seat());
        //保存房间头像
        if (roomInfo1.getAvatar_small_url() != null) {
            roomController.setRoomKey(roomInfo1.getAvatar_small_url());
        }
       //如果是主播和cp 则加载房间主题
        if (roomController.getUserDetail().getId() == roomController.getSeatNo() || roomController.getUserDetail().getId() ==  roomInfo1.getOther_user_id()) {
            roomController.loadTheme(roomInfo1.getId());
        }
        if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            //房间不同则清空缓存的消息
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            if (AgoraHelper.getInstance().getEngine() == null) {
                AgoraHelper.getInstance().initEngine(roomInfo1.getApp_id());
            }
        }
        AgoraHelper.getInstance().joinChannel(roomInfo1.getChannel_key(), roomInfo1.getChannel_name(), roomController.getUserDetail().getId());
        bindRoomInfoViews(roomInfo1);

        //是否包含麦位
        List<LiveSeatB> seats = roomInfo1.getRoom_seats();
        if (seats != null) {
            if (seats.size() > 0) {
                seats.subList(0, 4);
            }
            updateSeats(seats);

            boolean isCanPlayMusic = false;
            //默认设为观众角色(2)
            AgoraHelper.getInstance().setClientRole(2);
            //禁用按钮
            micButton.setEnabled(false);
            for (int i = 0; i < seats.size(); ++i) {
                if (seats.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                    avatarGroupImage.setVisibility(View.VISIBLE);
                    //主播角色(1)
                    AgoraHelper.getInstance().setClientRole(1);
                    avatarGroupImage.setVisibility(View.VISIBLE);
                    if (seats.get(i).isMicrophone()) {
                        //当前用户在麦上，根据保存的状态开麦或静音
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo1.getId()) >= 0) {
                            updateMic(FRuntimeData.getInstance().getMapMic().get(roomInfo1.getId(), false), false);
                        } else {
                            updateMic(true, false);
                        }
                        micButton.setEnabled(true);
                    } else {
                        //默认静音，麦克风静音
                        updateMic(false, false);
                    }
                    roomController.getUserDetail().setSeatId(seats.get(i).getId());
                    FRuntimeData.getInstance().setCurrentSeat(seats.get(i));
                    isCanPlayMusic = seats.get(i).isCan_play_music();
                    break;
                }
            }
            //房主、CP或可播放音乐的麦位显示音乐按钮
            if (roomController.getSeatNo() == roomController.getUserDetail().getId() || roomController.getSeatType() == roomController.getUserDetail().getId() || isCanPlayMusic) {
                updateMusicMenu(true);
            } else {
                updateMusicMenu(false);
            }
            //判断自己是否是房管
            List<RManagerB> rManagerBList = roomInfo1.getManagers();
            if (rManagerBList != null) {
                roomController.setManagers(rManagerBList);
                for (int i = 0; i < rManagerBList.size(); i++) {
                    LogUtil.e("XX", rManagerBList.get(i).getUser_id() + "" + roomController.getUserDetail().getId());
                    if (rManagerBList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                        roomController.setAdminExpireTime(rManagerBList.get(i).getDeadline());
                        roomController.setManagerAccess(true);
                        break;
                    }
                }
            }

            if (roomInfo1.getUser_id() == roomController.getUserDetail().getId() || roomInfo1.getOther_user_id() == roomController.getUserDetail().getId()) {
                //房主或CP进入房间时设为主播角色(1)
                AgoraHelper.getInstance().setClientRole(1);
                //根据保存的状态开麦或静音
                if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo1.getId()) >= 0) {
                    updateMic(FRuntimeData.getInstance().getMapMic().get(roomInfo1.getId(), false), false);
                } else {
                    updateMic(true, false);
                }
                micButton.setEnabled(true);
            }

            if (roomInfo1.getUser_role() == 5||roomInfo1.getUser_role() == 15||roomInfo1.getOther_user_id() == roomController.getUserDetail().getId()) {
                avatarGroupImage.setVisibility(View.VISIBLE);
            }

            resumeMusicIfPlaying();

            MusicPlayer.getInstance().addPlaybackListener(this);

            chatEnabled = roomInfo1.isChat();
            setChatEnabled(chatEnabled);

            initOfficialNotice();
            //房间标签
            if (roomInfo1.getRoom_tag_ids() != null && roomInfo1.getRoom_tag_ids().length > 0) {
                keywordArr = new String[roomInfo1.getRoom_tag_ids().length];
                for (int i = 0; i < roomInfo1.getRoom_tag_ids().length; i++) {
                    keywordArr[i] = String.valueOf(roomInfo1.getRoom_tag_ids()[i]);
                }
            }

            //判断是否插入耳机
            if (audioManager2.isWiredHeadsetOn()) {
                updateSpeaker(false, false);
            } else {
                if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(roomInfo1.getId()) >= 0) {
                    updateSpeaker(FRuntimeData.getInstance().getMapSpeaker().get(roomInfo1.getId()), false);
                } else {
                    updateSpeaker(true, false);
                }
            }
            showMenu(roomInfo1.getMenu_config());
            roomController.loadActivities();
            //设置悬浮窗信息
            UserForm userForm = new UserForm();
            userForm.room_id = roomController.getRoomId();
            userForm.avatar_url = roomController.getRoomKey();
            FRuntimeData.getInstance().setFloatUserForm(userForm);
            AppController.getInstance().updataFloat(userForm);
            return;
        }
    }

    private void showActivityBanner(RoomActivitiesP roomActivitiesP) {
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            activityBanner.setVisibility(View.VISIBLE);
            new BannerManager(this, roomActivitiesP.getActivities(), activityBanner);
        } else {
            activityBanner.setVisibility(View.GONE);
        }
    }
    //设置是否聊天开关
    private void setChatEnabled(boolean isEnabled) {
        if (isEnabled) {
            chatButton.setImageResource(R.drawable.icon_chatroom_chat);
            chatButton.setOnClickListener(this);
        } else {
            chatButton.setImageResource(R.drawable.icon_chatroom_chat_false);
            chatButton.setOnClickListener(null);
        }
    }

    //显示音乐按钮
    private void updateMusicMenu(boolean isShow) {
        MenuActionItemB menuActionItemB = new MenuActionItemB();
        menuActionItemB.action = "action_muisc";
        menuActionItemB.menuType = 0;
        if (isShow) {
            menuAdapter.addItemIfAbsent(menuActionItemB);
        } else {
            menuAdapter.removeItem(menuActionItemB);
        }
    }

    //绑定房间信息
    private void bindRoomInfoViews(LiveRoomInfoP roomInfo) {
        if (roomInfo.system_tips != null && roomInfo.system_tips.size() > 0) {
            for (int i = 0; i < roomInfo.system_tips.size(); i++) {
                LiveSeatB tip = new LiveSeatB();
                tip.setLiveMsg(roomInfo.system_tips.get(i));
                tip.setNickname(getString(R.string.app_name));
                chatAdapter.addMessage(tip);
            }
        }
        if (AgChannelMsgManager.getInstance().getRoomId() == roomController.getRoomId()) {
            chatAdapter.appendMessages(AgChannelMsgManager.getInstance().getTopicMsgList());
            int size = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (size > 0) {
                List<GiftNotifyB> giftNotifyBList = AgChannelMsgManager.getInstance().getmGiftList();
                showComboBanner(giftNotifyBList.get(size - 1));
            }
        }
        AgChannelMsgManager.getInstance().setRoomId(roomController.getRoomId());

        roomNameView.setText(roomInfo.getName());
        onlineCountView.setText(roomInfo.getUser_num() + "");
        onlineCount = roomInfo.getUser_num();
        hostNameText.setText(roomInfo.getNickname());
        if (roomInfo.getOther_user() != null && !TextUtils.isEmpty(roomInfo.getOther_user().getNickname())) {
            otherNameText.setText(roomInfo.getOther_user().getNickname());
        }

        roomController.setRoomCode(roomInfo.getName());
        roomLocked = roomInfo.isLock();
        if (roomInfo.isLock()) {
            roomNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }
        if (roomInfo.getOnline_status() == 1 && !TextUtils.isEmpty(roomInfo.getAvatar_small_url()) && hostAvatar!=null) {
            imageLoader.displayImage(roomInfo.getAvatar_small_url(), hostAvatar, R.drawable.img_load_default);
        } else {
            hostAvatar.setImageResource(R.drawable.icon_host_leave_room);
        }
        if (roomInfo.getOther_user_online_status() == 1 && roomInfo.getOther_user() != null && !TextUtils.isEmpty(roomInfo.getOther_user().getAvatar_small_url())) {
            imageLoader.displayImage(roomInfo.getOther_user().getAvatar_small_url(), civSeat2, R.drawable.img_load_default);
        } else {
            civSeat2.setImageResource(R.drawable.icon_host_leave_room);
        }
        //绑定动画头像框
        if (roomInfo.getOnline_status() == 1 && !TextUtils.isEmpty(roomInfo.getOrnament_dynamic_image_url())) {
            ImageController.displayGif(roomInfo.getOrnament_dynamic_image_url(), gifLeft);
            gifLeft.setVisibility(View.VISIBLE);
        }
        if (roomInfo.getOther_user() != null && !TextUtils.isEmpty(roomInfo.getOther_user().ornament_dynamic_image_url)
                && roomInfo.getOther_user_online_status() == 1) {
            ImageController.displayGif(roomInfo.getOther_user().ornament_dynamic_image_url, gifRight);
            gifRight.setVisibility(View.VISIBLE);
        }

        chatButton.setEnabled(roomInfo.isUser_chat());
        if (FRuntimeData.getInstance().isSpeakerState()) {
            isActive = true;
        } else {
            isActive = false;
        }
    }

    private void updateSeats(List<LiveSeatB> seats) {
        seatAdapter.setSeats(seats);
    }

    private interface IndexCallback {
        void onResult(int index);
    }

    //Agora消息监听
    @Override
    public void handleAgroaMsg(AgroaMsg msg) {
        if (msg != null) {
            final String action = msg.action;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                        ToastUtil.show(CpRoomActivity.this, "您已被设为旁听", 1);
                        releaseAgoraPrompt();
                    } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
                        //当前用户被踢出房间
                        Intent intent = new Intent("action.user.role.change");
                        intent.putExtra("action.user.role.change", AgoraBroadInfo.STATE_LEAVE_ROOM);
                        roomController.getController().sendBroadcast(intent, null);
                        Toast.makeText(CpRoomActivity.this, "您已被踢出房间", 1).show();
                        exitRoom(false);
                    } else if (action.equals(AgroaMsg.ActionType.TEXT.getVelue())) {
                        Toast.makeText(CpRoomActivity.this, msg.content, 1).show();
                    }
                }
            });

        }
    }


}
