package com.app.yuewangame;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.image.ImageLoader;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.ConfigUtil;
import com.app.util.Logger;
import com.app.utils.GifUtil;
import com.app.widget.CircleImageView;
import com.app.yuewangame.adapter.MenuAdapter;
import com.app.yuewangame.adapter.MessageAdapter;
import com.app.yuewangame.adapter.SeatAdapter;
import com.app.yuewangame.helper.ActivityBannerAdapter;
import com.app.yuewangame.helper.DiamondCounter;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.rocket.RocketView;
import com.base.BottomDialog;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraManager;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.yuewan.main.R;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomView, AgoraEventListener, RocketView.RocketListener, BottomDialog.ActionListener, AgoraCallback {

    public static String gameMora = "mora";
    public static String gameDice = "dice";
    public static String gameSlotMachine = "slot_machine";
    public static String gamePumpingNumber = "pumping_number";
    public static String gameFlipCoin = "flipcoin";

    private RoomController roomPresenter;

    private View dotsView;
    private ImageView bottomIcon;
    private ImageLoader imageLoader;
    private LinearLayout bottomLayout;

    private RocketView rocketView;
    private TextView followHostText;
    private TextView roomNameView;

    private GifImageView gifView;
    private CircleImageView avatarView;
    private View hostLayout;
    private TextView hostNameText;
    private TextView onlineCountView;
    private View contentView;
    private TextView titleView;
    private ImageView copyTopicIcon;
    private View bottomPanelView;
    private ImageView coinIcon;
    private ImageView micButton;
    private ImageView cameraButton;
    private ImageView closeButton;
    private Banner activityBanner;
    private TextView topicView;
    private View cardShadow;
    private View blurLayer;
    private View emojiContentLayout;
    private View emojiPanelView;
    private View inviteView;
    private GridView actionMenuGrid;
    private boolean emojiReady;
    private LiveSeatB selectedSeat;
    private MessageAdapter messageAdapter;
    private RoomBroadcastReceiver roomReceiver;
    private AudioManager audioManager2;
    private Red_packet redPacket;
    private String gameUrl;
    private long lastClickTime;
    private long lastRefreshTime;

    private boolean autoScroll = true;
    private boolean isLocked = false;
    private SeatAdapter seatAdapter;
    private View floatingView;
    private DiamondCounter diamondCounter;
    private List<LiveSeatB> seatList2;
    private int onlineCount = 0;
    private ShareDetailsP shareDetails = null;


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_topic) {
            if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {
                UserForm userForm = new UserForm();
                userForm.channel_name = roomPresenter.getChannelName();
                userForm.room_id = roomPresenter.getRoomId();
                goTo(TopicSettingActivity.class, userForm);
            }
        } else if (id == R.id.tv_topic_content) {
            if (roomPresenter.getHostId() != roomPresenter.getCurrentUser().getId()) {
                roomPresenter.loadRoomTopic(roomPresenter.getRoomId());
            }
        } else if (id == R.id.img_copy_topic) {
            if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {
                UserForm userForm = new UserForm();
                userForm.room_id = roomPresenter.getRoomId();
                userForm.channel_name = roomPresenter.getChannelName();
                goTo(TopicSettingActivity.class, userForm);
            } else if (clipboardManager != null && !TextUtils.isEmpty(topicView.getText().toString())) {
                clipboardManager.setText(topicView.getText().toString());
                showToast("复制成功");
            }
        } else if (id == R.id.img_live_top_left) {
            onBackPressed();
        } else if (id == R.id.img_live_top_right) {
            if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {
                // The host exit menu needs the room info to be loaded with a channel name first.
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getChannel_name())) {
                    showHostExitMenu();
                }
            } else {
                showExitMenu();
            }
        } else if (id == R.id.img_room_gift) {
            diamondCounter.setSeats(buildSeatList());
            diamondCounter.show();
        } else if (id == R.id.imgb_speaker) {
            setSpeakerState(autoScroll, true);
        } else if (id == R.id.imgb_mic) {
            setMicState2(isLocked, true);
        } else if (id == R.id.imgb_chat) {
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                emojiContentLayout.setVisibility(View.GONE);
            }
            // Opening chat clears the tint left by the emoji container.
            blurLayer.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
            showDialogFragment();
        } else if (id == R.id.layout_topcenter) {
            UserForm userForm = new UserForm();
            userForm.user_id = roomPresenter.getCurrentUser().getId();
            userForm.room_src = 0;
            userForm.room_id = roomPresenter.getRoomId();
            goTo(RoomUserListActivity.class, userForm);
        } else if (id == R.id.img_host_avatar) {
            /*进入个人主页*/
            if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(this, "10013", map);
                goTo(DetailsActivity.class, new UserForm());
            } else {
                // For a listener, a seat-like entry is built for the host so the user menu can act
                // on them; this reads roomInfo, so room info must already be loaded.
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomPresenter.getHostId());
                selectedSeat.setNickname(roomInfo.getNickname());
                selectedSeat.setAvatar_small_url(roomPresenter.getHostAvatar());
                showNormalUserMenu(8);
            }
        } else if (id == R.id.icon_more) {
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                // The emoji container holds either the emoji panel or the invite view. Tapping
                // "more" while emojis are shown switches to the invite view; tapping it again
                // closes the container.
                if (emojiPanelView.getVisibility() == View.VISIBLE) {
                    emojiPanelView.setVisibility(View.GONE);
                    inviteView.setVisibility(View.VISIBLE);
                    blurLayer.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
                } else {
                    emojiContentLayout.setVisibility(View.GONE);
                    blurLayer.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                }
                actionMenuGrid.setVisibility(View.VISIBLE);
                dotsView.setVisibility(View.GONE);
            } else {
                if (emojiPanelView.getVisibility() == View.VISIBLE) {
                    emojiPanelView.setVisibility(View.GONE);
                }
                emojiContentLayout.setVisibility(View.VISIBLE);
                inviteView.setVisibility(View.VISIBLE);
                actionMenuGrid.setVisibility(View.VISIBLE);
                dotsView.setVisibility(View.GONE);
                blurLayer.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
            }
        } else if (id == R.id.icon_emoji) {
            // Emojis are loaded lazily on first open until they are marked ready.
            if (!emojiReady) {
                roomPresenter.loadEmojis();
            }
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                // Mirror of the "more" button: switches from the invite view to emojis, or closes
                // the container if emojis are already shown.
                if (inviteView.getVisibility() == View.VISIBLE) {
                    inviteView.setVisibility(View.GONE);
                    emojiPanelView.setVisibility(View.VISIBLE);
                    blurLayer.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
                } else {
                    emojiContentLayout.setVisibility(View.GONE);
                    blurLayer.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                }
            } else {
                if (inviteView.getVisibility() == View.VISIBLE) {
                    inviteView.setVisibility(View.GONE);
                }
                emojiContentLayout.setVisibility(View.VISIBLE);
                emojiPanelView.setVisibility(View.VISIBLE);
                blurLayer.setBackgroundColor(getResources().getColor(R.color.color_bottom_emoji));
            }
        } else if (id == R.id.layout_total_view) {
            // Tapping outside closes the emoji container and both of its panels, and clears the
            // tint.
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                emojiContentLayout.setVisibility(View.GONE);
                emojiPanelView.setVisibility(View.GONE);
                inviteView.setVisibility(View.GONE);
            }
            blurLayer.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        } else if (id == R.id.txt_close_themes) {
            roomPresenter.closeTheme();
        } else if (id == R.id.icon_share) {
            // The first tap only loads share details; the dialog is shown directly once they are
            // cached.
            if (null == shareDetails) {
                roomPresenter.loadShareDetails();
            } else {
                showShareDialog();
            }
        } else if (view == floatingView) {
            goTo(RoomGiftActivity.class);
        } else if (id == R.id.view_contribution_list) {
            roomPresenter.openContributionList();
        } else if (id == R.id.img_game_launched) {
            if (!TextUtils.isEmpty(gameUrl)) {
                roomPresenter.getAppController().getFunctionRouter().openWebView(gameUrl);
            }
        } else if (id == R.id.layout_redpack_view) {
            if (redPacket != null) {
                if (!TextUtils.isEmpty(redPacket.client_url)) {
                    roomPresenter.getAppController().getFunctionRouter().openWebView(redPacket.client_url);
                }
            }
        } else if (id == R.id.tv_follow_host) {
            roomPresenter.followHost();
        }
    }

    private ClipboardManager clipboardManager;
    private boolean roomLocked;
    private int currentRoomId;

    private void setSpeakerState(boolean autoScrollC, boolean isShowTip) {
        if (autoScrollC) {
            coinIcon.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            coinIcon.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        // The field stores the value the next speaker tap will apply, so each tap toggles. Passing
        // true turns the speaker on and leaves false for the next tap.
        autoScroll = !autoScrollC;

        roomPresenter.getCurrentUser().setSpeaker(autoScrollC);
        AgoraHelper.getInstance(this.getApplicationContext()).setSpeakerphone(autoScrollC);
        // Saved per room id so the speaker choice is restored on the next entry into this room.
        FRuntimeData.getInstance().getMapSpeaker().put(roomInfo.getId(), autoScrollC);
    }

    private void setMicState2(boolean state, boolean isShowTip) {
        if (state) {
            micButton.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {
            micButton.setImageResource(R.drawable.icon_liveroom_mic_close);
        }
        // Same toggle rule as the speaker: isLocked holds the mic state the next tap will apply.
        isLocked = !state;
        // Only user taps persist the per-room state, notify the presenter and broadcast to the
        // channel. Restores from saved state pass false so they are not re-broadcast.
        if (isShowTip) {
            roomPresenter.setMicOpen(state);
            FRuntimeData.getInstance().getMapMic().put(roomInfo.getId(), state);
            FRuntimeData.getInstance().setMicState(state);
            roomPresenter.syncMicState(state);
            sendMicrophoneStatus(state);
        }
        // The engine's mic state is always applied, whether or not the change came from a tap.
        AgoraHelper.getInstance(this.getApplicationContext()).setMicEnabled(state);
    }

    private void sendMicrophoneStatus(boolean state) {
        // The mic state is sent as JSON to the room's channel so the change is shared with the
        // room.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = "microphoneStatus";
        agroaMsg.user_id = roomPresenter.getCurrentUser().getId();
        agroaMsg.microphone = state;
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agroaMsg));
    }

    private LiveRoomInfoP roomInfo;
    private boolean chatEnabled;
    private String[] roomTagIds;

    @Override
    public void getLiveRoomSuccess(LiveRoomInfoP liveRoomInfo) {
        roomInfo = liveRoomInfo;
        roomPresenter.setRoomId(liveRoomInfo.getId());
        // Read the previous room id before line 321 overwrites it; the checks below compare
        // against it to detect a switch to a different room.
        currentRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        // Both timestamps start from the server time in the room info, not the device clock.
        lastClickTime = roomInfo.getService_time();
        lastRefreshTime = roomInfo.getService_time();
        roomPresenter.setHostId(liveRoomInfo.getUser_id());
        roomPresenter.getCurrentUser().setCurrent_room_id(liveRoomInfo.getId());
        roomPresenter.setChannelName(liveRoomInfo.getChannel_name());
        roomPresenter.setThemeId(roomInfo.getRoom_theme_id());
        rocketView.setChannelId(roomPresenter.getChannelName());
        // The card shadow is shown only when the room allows launching expressions.
        cardShadow.setVisibility(liveRoomInfo.isShow_launch_expression() ? View.VISIBLE : View.GONE);

        FRuntimeData.getInstance().setCurrentRoomId(liveRoomInfo.getId());
        if (!TextUtils.isEmpty(liveRoomInfo.getTheme_image_url())) {
            loadBackgroundVfx(liveRoomInfo.getTheme_image_url());
        }
        if (liveRoomInfo.getAvatar_small_url() != null) {
            roomPresenter.setHostAvatar(liveRoomInfo.getAvatar_small_url());
        }
        if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {
            roomPresenter.loadOwnerRoomData(liveRoomInfo.getId());
        }
        // The animated ornament is shown only when a URL exists and the VFX setting is on;
        // otherwise it stays INVISIBLE, which keeps its layout space.
        if (!TextUtils.isEmpty(liveRoomInfo.getOrnament_dynamic_image_url()) && ConfigUtil.getInstance().getBoolean("spmanager_show_VFX")) {
            gifView.setVisibility(View.VISIBLE);
            GifUtil.loadGif(liveRoomInfo.getOrnament_dynamic_image_url(), gifView);
        } else {
            gifView.setVisibility(View.INVISIBLE);
        }
        // Cached topic and gift messages belong to the previous room, so they are cleared only
        // when the room id changed.
        if (currentRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();

        }
        // The engine is created only on a room switch, and only if none exists yet; re-entering
        // the same room reuses the current engine.
        if(currentRoomId != FRuntimeData.getInstance().getCurrentRoomId()){
            if (AgoraHelper.getInstance(getApplicationContext()).getRtcEngine() == null) {
                    AgoraHelper.getInstance(getApplicationContext()).initEngine(liveRoomInfo.getApp_id());
            }
        }
        joinAgoraChannel(liveRoomInfo);
           AgoraHelper.getInstance(this.getApplicationContext()).joinChannel(liveRoomInfo.getChannel_key(), liveRoomInfo.getChannel_name(), roomPresenter.getCurrentUser().getId());
        updateRoomInfo(liveRoomInfo);
        List<LiveSeatB> room_seats = liveRoomInfo.getRoom_seats();
        // Everything below runs only when the seat list is present, including role, mic, chat,
        // speaker and menu setup.
        if (room_seats != null) {
            updateSeats(room_seats);
            // Everyone starts with role 2 and a disabled mic button; only a seated user or the
            // host is switched to role 1 below.
            AgoraHelper.getInstance(this.getApplicationContext()).setClientRole(2);
            boolean canPlayMusic = false;
            micButton.setEnabled(false);
            // look for the current user among the seats
            for (int i = 0; i < room_seats.size(); i++) {
                if (room_seats.get(i).getUser_id() == roomPresenter.getCurrentUser().getId()) {
                    bottomIcon.setVisibility(View.VISIBLE);
                    AgoraHelper.getInstance(this.getApplicationContext()).setClientRole(1);
                    bottomIcon.setVisibility(View.VISIBLE);
                    if (room_seats.get(i).isMicrophone()) {
                        // A seat with its microphone allowed restores the mic state saved for this
                        // room, or defaults to on the first time. Passing false avoids
                        // re-broadcasting it.
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomInfo.getId()) >= 0) {
                            boolean environment = (boolean) FRuntimeData.getInstance().getMapMic().get(liveRoomInfo.getId(), false);
                            setMicState2(environment, false);
                        } else {
                            setMicState2(true, false);
                        }
                        micButton.setEnabled(true);
                    } else {
                        // A seat without microphone rights forces the mic off and leaves the mic
                        // button disabled.
                        setMicState2(false, false);
                    }
                    roomPresenter.getCurrentUser().setSeatId(room_seats.get(i).getId());
                    FRuntimeData.getInstance().setCurrentSeat(room_seats.get(i));
                    if (room_seats.get(i).isCan_play_music()) {
                        canPlayMusic = true;
                    }
                    // Only the first seat held by the current user is used.
                    break;
                }
            }
            // The music entry is shown to the host or to a seated user allowed to play music, and
            // removed for everyone else.
            if (roomPresenter.getHostId() != roomPresenter.getCurrentUser().getId() && !canPlayMusic) {
                updateMusicMenu(false);
            } else {
                updateMusicMenu(true);
            }
            List<RManagerB> managers = liveRoomInfo.getManagers();
            if (managers != null) {
                roomPresenter.setManagers(managers);
                for (int i = 0; i < managers.size(); i++) {
                    Logger.e("XX", "检查管理员:" + managers.get(i).getUser_id() + ",自己ID:" + roomPresenter.getCurrentUser().getId());

                    // A match sets manager status, but nothing here resets it to false when the
                    // user is not listed.
                    if (managers.get(i).getUser_id() == roomPresenter.getCurrentUser().getId()) {
                        roomPresenter.setManagerDeadline(managers.get(i).getDeadline());
                        roomPresenter.setManager(true);
                        break;
                    }
                }
            }
            // The host gets role 1 and mic control even without a seat in the list.
            if (liveRoomInfo.getUser_id() == roomPresenter.getCurrentUser().getId()) {
                AgoraHelper.getInstance(this.getApplicationContext()).setClientRole(1);
                if (FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomInfo.getId()) >= 0) {
                    boolean environment = (boolean) FRuntimeData.getInstance().getMapMic().get(liveRoomInfo.getId(), false);
                    setMicState2(environment, false);
                } else {
                    setMicState2(true, false);
                }
                micButton.setEnabled(true);
            }
            if (liveRoomInfo.getUser_role() == 5 || liveRoomInfo.getUser_role() == 15) {

                bottomIcon.setVisibility(View.VISIBLE);
            }
            resumeMusicPop();
            AgoraManager.getInstance().register(this);
            chatEnabled = liveRoomInfo.isChat();
            setChatEnabled(chatEnabled);
            initOfficialMessage();


            // Tag ids are converted to strings; a null or empty list leaves the previous value in
            // place.
            if (liveRoomInfo.getRoom_tag_ids() != null && liveRoomInfo.getRoom_tag_ids().length > 0) {
                roomTagIds = new String[liveRoomInfo.getRoom_tag_ids().length];
                for (int i = 0; i < liveRoomInfo.getRoom_tag_ids().length; i++)
                    roomTagIds[i] = String.valueOf(liveRoomInfo.getRoom_tag_ids()[i]);
            }
            boolean isWiredHeadsetOn = audioManager2.isWiredHeadsetOn();
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A wired headset, or an enabled Bluetooth adapter with at least one bonded device,
            // forces the speakerphone off. Otherwise the per-room saved choice is restored,
            // defaulting to on.
            if (isWiredHeadsetOn) {
                setSpeakerState(false, false);
            } else if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothAdapter.getBondedDevices().size() > 0) {
                bluetoothAdapter.getBondedDevices();
                setSpeakerState(false, false);
            } else {
                if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(liveRoomInfo.getId()) >= 0) {
                    boolean speakerState = (boolean) FRuntimeData.getInstance().getMapSpeaker().get(liveRoomInfo.getId());
                    setSpeakerState(speakerState, false);
                } else {
                    setSpeakerState(true, false);
                }
            }
            buildActionMenu(liveRoomInfo.getMenu_config());
            roomPresenter.loadRoomExtras();
            Logger.e("ljx", "chatroom getliveroomSuccess");
        }
    }


    private void showRoomActivities(RoomActivitiesP roomActivitiesP) {
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            activityBanner.setVisibility(View.VISIBLE);
            // The adapter binds itself to the banner when constructed, so no reference to it is
            // kept.
            new ActivityBannerAdapter(this, roomActivitiesP.getActivities(), activityBanner);
        } else {
            activityBanner.setVisibility(View.GONE);
        }
    }

    private void setChatEnabled(boolean on) {
        if (on) {
            cameraButton.setImageResource(R.drawable.icon_chatroom_chat);
            cameraButton.setOnClickListener(this);
        } else {
            // Disabling chat also removes the click listener, so the button stops responding
            // instead of only changing its icon.
            cameraButton.setImageResource(R.drawable.icon_chatroom_chat_false);
            cameraButton.setOnClickListener(null);
        }
    }

    private MenuAdapter menuAdapter;

    private void updateMusicMenu(boolean on) {
        // A fresh item with the same action and type is built for both adding and removing.
        MenuActionItemB menuActionItemB = new MenuActionItemB();
        menuActionItemB.action = "action_muisc";
        menuActionItemB.menuType = 0;
        if (on) {
            menuAdapter.addItem(menuActionItemB);
        } else {
            menuAdapter.removeItem(menuActionItemB);
        }

    }

    private void updateRoomInfo(LiveRoomInfoP roomInfoP) {
        // System tips are added as chat messages with the fixed nickname "Hi".
        if (roomInfoP.system_tips != null && roomInfoP.system_tips.size() > 0) {
            for (int i = 0; i < roomInfoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(roomInfoP.system_tips.get(i));
                liveSeatB.setNickname("Hi");
                messageAdapter.addMessage(liveSeatB);
            }
        }
        // Cached channel messages are replayed only when they were collected for this room. The
        // manager's room id is compared before line 497 updates it, so this order must stay.
        if (AgChannelMsgManager.getInstance().getRoomId() == roomPresenter.getRoomId()) {
            messageAdapter.addMessages(AgChannelMsgManager.getInstance().getTopicMsgList());
            if (AgChannelMsgManager.getInstance().getmGiftList().size() > 0) {
                // Only the newest gift is shown; with 3 cached gifts this picks index 2.
                int index = AgChannelMsgManager.getInstance().getmGiftList().size() - 1;
                showGiftTip(AgChannelMsgManager.getInstance().getmGiftList().get(index));
            }
        }

        AgChannelMsgManager.getInstance().setRoomId(roomPresenter.getRoomId());
        roomNameView.setText(roomInfoP.getName());
        onlineCountView.setText(roomInfoP.getUser_num() + "人同时在线");
        onlineCount = roomInfoP.getUser_num();
        hostNameText.setText(roomInfoP.getNickname());
        topicView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_room_toppic_speaker, 0, 0, 0);
        if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {
            titleView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(roomInfoP.getTopic())) {
                topicView.setText(roomInfoP.getTopic());
            }
        } else {
            // For listeners, an empty topic hides the whole topic area instead of showing an empty
            // line.
            if (TextUtils.isEmpty(roomInfoP.getTopic())) {
                contentView.setVisibility(View.INVISIBLE);
            } else {
                topicView.setText(roomInfoP.getTopic());
                copyTopicIcon.setImageResource(R.drawable.icon_text_copy);
            }
        }
        roomPresenter.setRoomName(roomInfoP.getName());
        roomLocked = roomInfoP.isLock();
        if (roomInfoP.isLock()) {
            roomNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }
        // The host's avatar is shown only while the host is online and has an avatar URL;
        // otherwise the left-room icon is used.
        if (roomInfoP.isOnline_status() && !TextUtils.isEmpty(roomInfoP.getAvatar_small_url()) && avatarView != null) {

            imageLoader.displayImage(roomInfoP.getAvatar_small_url(), avatarView, R.drawable.img_load_default);
        } else {
            avatarView.setImageResource(R.drawable.icon_host_leave_room);
        }
        cameraButton.setEnabled(roomInfoP.isUser_chat());
        // This value is overwritten later in getLiveRoomSuccess by setSpeakerState when seats are
        // present.
        if (FRuntimeData.getInstance().isSpeakerState()) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
        // The follow button is hidden once the host is followed or when viewing one's own room.
        if (roomInfoP.isIs_follow() || roomPresenter.getHostId() == roomPresenter.getCurrentUser().getId()) {
            followHostText.setVisibility(View.GONE);
        }
    }

    /*更新麦位状态*/
    private void updateSeats(List<LiveSeatB> seatListP) {
        seatAdapter.setSeats(seatListP);
    }


    @Override
    public void onReceiveAgoraMessage(final AgroaMsg agroaMsg) {
        if (agroaMsg != null) {
            final String action = agroaMsg.action;
            // Channel messages may arrive off the main thread, so UI work is posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                        // Being moved to listener closes any open voice dialog.
                        Toast.makeText(ChatRoomActivity.this, "您已被设为旁听", Toast.LENGTH_LONG).show();
                        dismissVoiceDialog();
                    } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
                        Intent intent;
                        if (agroaMsg.use_role == 5) {

                        }
                        // A kick broadcasts the leave-room state locally before exiting, so local
                        // listeners see it before the activity closes.
                        intent = new Intent("action.user.role.change");
                        intent.putExtra("action.user.role.change", AgoraBroadInfo.STATE_LEAVE_ROOM);
                        roomPresenter.getAppController().sendLocalBroadcast(intent, null);
                        Toast.makeText(ChatRoomActivity.this, "您已被踢出房间", Toast.LENGTH_LONG).show();
                        exitRoom2(false);
                    } else if (action.equals(AgroaMsg.ActionType.TEXT.getVelue())) {
                        Toast.makeText(ChatRoomActivity.this, agroaMsg.content, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private interface IndexCallback {
        void onResult(int value);
    }
}
