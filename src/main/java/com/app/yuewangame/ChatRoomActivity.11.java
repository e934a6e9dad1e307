package com.app.yuewangame;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.i.ImageLoader;
import com.app.model.AgChannelMsgManager;
import com.app.model.BindEventModel;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.ParticleInfoB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.DensityUtil;
import com.app.widget.CircleImageView;
import com.app.yuewangame.a.MessageAdapter;
import com.app.yuewangame.a.MenuAdapter;
import com.app.yuewangame.a.SeatAdapter;
import com.app.yuewangame.c.AgoraEventListener;
import com.app.yuewangame.c.RoomView;
import com.app.yuewangame.d.DiamondCounter;
import com.app.yuewangame.e.RoomController;
import com.app.yuewangame.g.EmojiPanelManager;
import com.app.yuewangame.g.EmojiSelectListener;
import com.app.yuewangame.widget.a.ParticleView;
import com.app.yuewangame.widget.rocket.RocketView;
import com.b.BottomDialog;
import com.b.PkHelper;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

import com.google.gson.Gson;

/**
 * Chat room screen. It receives presenter callbacks through RoomView, Agora channel events and
 * callbacks, rocket events and bottom-dialog actions, and it drives the seat grid, the message
 * list, PK, particle and red-packet views.
 */
public class ChatRoomActivity extends YWBaseActivity
        implements View.OnClickListener,
        RoomView, AgoraEventListener, RocketView.RocketListener,
        BottomDialog.ActionListener, AgoraCallback {
    public static String moraCode = "mora";
    public static String diceCode = "dice";
    public static String slotMachineCode = "slot_machine";
    public static String pumpingNumberCode = "pumping_number";
    public static String flipCoinCode = "flipcoin";
    private GifImageView gifView;
    private ClipboardManager clipboardManager;
    private CircleImageView avatarView;
    private MenuAdapter menuAdapter;
    /**
     * Backs the message list adapter, which is built in MainHandler message 450.
     */
    private List<LiveSeatB> seatList2;
    /**
     * Backs the seat grid adapter. saveRoomInfo writes it back into roomInfo.
     */
    private List<LiveSeatB> seatList;
    private MessageAdapter messageAdapter;
    private ImageLoader imageLoader;
    private EmojiSelectListener effectsManager;
    private LiveRoomInfoP roomInfo;
    private RoomController roomPresenter;
    private SeatAdapter seatAdapter;
    private DiamondCounter diamondCounter;
    private ImageView giftIcon;
    private ParticleView particleView;
    private GridView seatGrid;
    /**
     * Set true by the connectivity receiver when the network drops. The long-outage reconnect path
     * runs only while it is true.
     */
    private boolean isChatEnabled;
    private Red_packet redPacket;
    private LinearLayout bottomLayout;
    private TextView followHostText;
    private View redPacketView;
    private TextView redPacketCountText;
    private int onlineCount = 0;
    private boolean roomLocked;
    private LiveSeatB selectedSeat;
    private View micView;
    private PkHelper mediaPlayer;
    private boolean emojiReady;
    private ListView danmuListView;
    private View blurLayer;
    private View emojiContentLayout;
    private RocketView rocketView;
    private View headerView;
    private ImageView menuButton;
    private ViewPager bannerPager;
    private PkActionInfoP currentPkInfo;
    private ImageView coverImage;
    private View dotsView;
    private GridView actionMenuGrid;
    /**
     * Epoch seconds of the last drop. It is also reset on every reconnect that does not take the
     * long-outage path.
     */
    private int disconnectTime;
    private ImageView centerIcon;
    private Dialog loadingDialog;
    private String gameUrl;
    private ImageView micButton;
    private AnimationReceiver roomReceiver;
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    private MainHandler handler;


    private interface IndexCallback {
        void onResult(int index);
    }

    /**
     * Rebuilds the whole action menu. Server items are tagged menuType 1 and kept only if
     * isShow(). Null or empty items leave only the local entries added below.
     */
    private void buildActionMenu(List<MenuActionItemB> items) {
        List<MenuActionItemB> menuItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                MenuActionItemB menuActionItemB = items.get(i);
                menuActionItemB.menuType = 1;
                if (menuActionItemB.isShow())
                    menuItems.add(menuActionItemB);
            }
        }
        // Only the host gets the theme, music and manager entries.
        if (roomPresenter.getHostId() == roomPresenter.getCurrentUser().getId()) {
            MenuActionItemB zhuti = new MenuActionItemB();
            zhuti.action = "action_theme";
            zhuti.menuType = 0;

            MenuActionItemB bjyy = new MenuActionItemB();
            bjyy.action = "action_muisc";
            bjyy.menuType = 0;

            MenuActionItemB glysz = new MenuActionItemB();
            glysz.action = "action_manager";
            bjyy.menuType = 0;
            menuItems.add(zhuti);
            menuItems.add(bjyy);
            menuItems.add(glysz);
        } else {
            for (int i = 0; i < roomInfo.getRoom_seats().size(); i++) {
                // user_id 0 marks an empty seat, so only an occupied seat held by the current user
                // can add the music entry.
                if (roomInfo.getRoom_seats().get(i).getUser_id() != 0 && roomInfo.getRoom_seats().get(i).getUser_id() == roomPresenter.getCurrentUser().getId()) {
                    if (roomInfo.getRoom_seats().get(i).isCan_play_music()) {
                        MenuActionItemB playMusic = new MenuActionItemB();
                        playMusic.action = "action_muisc";
                        playMusic.menuType = 0;
                        menuItems.add(playMusic);
                    }
                }
            }
        }

        if (roomInfo.getUser_role() == 10) {
        }

        // Replaces the adapter's items rather than appending to them.
        menuAdapter.setItems(menuItems);
    }

    @Override
    public void openRoomManager() {
        // Hides the blur layer and clears the emoji panel background before leaving, as
        // openMusicLibrary also does.
        blurLayer.setVisibility(View.GONE);
        emojiContentLayout.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        UserForm form = new UserForm();
        form.room_id = roomPresenter.getRoomId();
        goTo(RoomManagerActivity.class, form);
    }

    @Override
    public void openMusicLibrary() {
        blurLayer.setVisibility(View.GONE);
        emojiContentLayout.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        // The host can always open the library. A seated non-host whose seat has the microphone
        // off is stopped here. A non-host without a seat goes through.
        if (roomPresenter.getCurrentUser().getId() != roomPresenter.getHostId()) {
            for (LiveSeatB seat : seatList) {
                if (seat.getUser_id() == roomPresenter.getCurrentUser().getId() && !seat.isMicrophone()) {
                    Toast.makeText(this, "当前麦位处于禁麦状态，不能播放音乐", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            goTo(MusicLibraryActivity.class);
        } else {
            goTo(MusicLibraryActivity.class);
        }
    }

    @Override
    public void showMusicPanel() {
        actionMenuGrid.setVisibility(View.GONE);
        dotsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openPkCreate() {
        // Clicking the menu button is how the menu is closed here, the same as in closeMenu.
        menuButton.performClick();
        // Runs first, so the PK history below is set on the room info object that was just stored.
        saveRoomInfo();
        if (currentPkInfo != null)
            FRuntimeData.getInstance().getLiveRoomInfoP().setPk_history(currentPkInfo);
        goTo(CreatPkActivity.class);
    }

    @Override
    public void closeMenu() {
        menuButton.performClick();
    }

    /**
     * Publishes roomInfo, with the current seats, to FRuntimeData for other screens. If roomInfo
     * is null, null is stored.
     */
    private void saveRoomInfo() {
        if (roomInfo != null)
            roomInfo.setRoom_seats(seatList);
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfo);
    }

    @Override
    public void onPkUserClicked(PkUserB user) {
        // Builds a seat object from the PK user so the seat-based menus can act on it.
        selectedSeat = new LiveSeatB();
        selectedSeat.setUser_id(user.getId());
        selectedSeat.setNickname(user.getNickname());
        selectedSeat.setAvatar_small_url(user.getAvatar_small_url());
        if (user.getId() == roomPresenter.getHostId()) {
            if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {
                UserForm form = new UserForm();
                form.room_src = 1;
                goTo(DetailsActivity.class, form);
            } else {
                // The host's menu uses the fixed position 8 instead of a seat lookup.
                showNormalUserMenu(8);
            }
        } else {
            // Clicking your own PK entry does nothing.
            if (roomPresenter.getCurrentUser().getId() != user.getId()) {
                int position = getSeatPosition(user.getId());
                showNormalUserMenu(position);
            }
        }
    }

    @Override
    public void sendLiveMessage(String msg) {
        LiveSeatB seat = new LiveSeatB();
        // Type 4 is also used for the PK announcement in onPkStarted. The line is shown locally
        // and added to the shared topic messages.
        seat.setMsgType(4);
        seat.setLiveMsg(msg);
        updateSeatView(seat);
        AgChannelMsgManager.getInstance().addTopicMsg(seat);
    }

    @Override
    public void applyRoomActivities(RoomActivitiesP activitiesP) {
        showRoomActivities(activitiesP);
        if (activitiesP.getBoom_gift() != null) {
            rocketView.bindGift(activitiesP.getBoom_gift(), true);
        }

        if (activitiesP.getGame() != null && !TextUtils.isEmpty(activitiesP.getGame().getIcon())) {
            if (!TextUtils.isEmpty(activitiesP.getGame().getUrl()))
                gameUrl = activitiesP.getGame().getUrl();
            centerIcon.setVisibility(View.VISIBLE);
            imageLoader.loadImage(activitiesP.getGame().getIcon(), centerIcon);
        }

        PkActionInfoP pkActionInfoP = activitiesP.getPk_history();
        if (pkActionInfoP != null) {
            // Marked actionType 1 and kept as currentPkInfo, as onPkStarted also does.
            pkActionInfoP.actionType = 1;
            currentPkInfo = pkActionInfoP;
            mediaPlayer.showPk(activitiesP.getPk_history());
        }

        Red_packet packet = activitiesP.getRed_packet();
        // The red packet view is shown only when num > 0. Otherwise it is hidden.
        if (packet != null && packet.num > 0) {
            redPacket = packet;
            redPacketView.setVisibility(View.VISIBLE);
            redPacketCountText.setText(packet.num + "");

        } else {
            redPacketView.setVisibility(View.GONE);
        }

        if (activitiesP.getParticle() != null) {
            particleView.setParticleInfo(activitiesP.getParticle());
        }
    }

    /**
     * Makes each occupied seat's remote audio follow its microphone flag. Empty seats, with
     * user_id 0 or less, are skipped.
     */
    private void updateMicrophoneStates() {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0) {
                if (seatList.get(i).isMicrophone()) {
                    AgoraHelper.getInstance(this)
                            .setRemoteAudioMute(seatList.get(i).getUser_id(), false);
                } else {
                    AgoraHelper.getInstance(this)
                            .setRemoteAudioMute(seatList.get(i).getUser_id(), true);
                }
            }
        }
    }

    /**
     * The host and id 0 always count as present. Any other id must occupy a seat.
     */
    private boolean isUserInRoom(int userId) {
        if (userId == roomPresenter.getHostId())
            return true;

        if (userId == 0)
            return true;

        for (int j = 0; j < seatList.size(); j++) {

            if (seatList.get(j).getUser_id() == 0)
                continue;

            if (seatList.get(j).getUser_id() == userId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void muteUser(int userId, boolean mute) {
        AgoraHelper.getInstance(this).setRemoteAudioMute(userId, mute);
    }

    @Override
    public void requestDataFail(String err) {
        // A null error is dropped without a toast.
        if (err != null) {
            showToast(err);
        }
    }

    @Override
    public void showTipMessage(String msg) {
        if (!TextUtils.isEmpty(msg))
            showToast(msg);
        // The follow prompt is hidden on every call, even when msg is empty.
        if (followHostText != null)
            followHostText.setVisibility(View.GONE);
    }

    @Override
    public void lockRoom() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap<String, String>());
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance(getApplicationContext()).sendMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));
        Toast.makeText(this, "房间已加密", Toast.LENGTH_LONG).show();
        roomLocked = true;
    }

    @Override
    public void showThemes(List<ThemeB> themes) {
        showThemeIfHost(themes);
    }

    @Override
    public void onAudioChanged(int audioLevelI) {
    }

    @Override
    public void showTopicDialog(TopicDetailsP topicDetailsP) {
        // The dialog is created once and reused.
        if (loadingDialog == null) {
            createTopicDialog();
        }
        // An empty topic leaves the earlier topic text in place, and the copy button then copies
        // that text. An empty content field is cleared instead.
        if (!TextUtils.isEmpty(topicDetailsP.getTopic())) {
            ((TextView) loadingDialog.findViewById(com.yuewan.main.R.id.tv_topic)).setText(topicDetailsP.getTopic());
        }
        if (!TextUtils.isEmpty(topicDetailsP.getTopic_content())) {
            ((TextView) loadingDialog.findViewById(com.app.hx.R.id.tv_content)).setText(topicDetailsP.getTopic_content());
        } else {
            ((TextView) loadingDialog.findViewById(com.app.hx.R.id.tv_content)).setText("");
        }
        loadingDialog.show();
    }

    /**
     * 创建话题dialog
     */
    private void createTopicDialog() {
        // Copy works only once clipboardManager is set, which happens in MainHandler message 450,
        // and only while the topic text is non-empty.
        loadingDialog = new Dialog(this, com.app.hx.R.style.myDialogTheme);
        loadingDialog.setContentView(com.yuewan.main.R.layout.dialog_room_topic);
        final ImageView imageView = (ImageView) loadingDialog.findViewById(com.yuewan.main.R.id.img_close);
        final TextView tv_copy = (TextView) loadingDialog.findViewById(com.yuewan.main.R.id.tv_copy);
        final TextView tv_topic = (TextView) loadingDialog.findViewById(com.yuewan.main.R.id.tv_topic);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.cancel();
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clipboardManager != null && !TextUtils.isEmpty(tv_topic.getText().toString())) {
                    clipboardManager.setText(tv_topic.getText().toString());
                    showToast("复制成功");
                }
            }
        });
    }

    /**
     * Covers three cases. If not in a channel, it sets the channel name when non-empty and joins
     * with the user id as text. If in another channel, it switches. If already in this channel but
     * disconnected, it switches to the same channel. Only the switch paths record the name in
     * FRuntimeData.
     */
    private void joinAgoraChannel(LiveRoomInfoP liveRoomInfoP) {
        if (!AgoraHelper.getInstance(getApplicationContext()).isInChannel()) {
            if (!TextUtils.isEmpty(liveRoomInfoP.getChannel_name())) {
                AgoraHelper.getInstance(getApplicationContext()).setChannelName(liveRoomInfoP.getChannel_name());
            }
            AgoraHelper.getInstance(getApplicationContext()).joinUserChannel("" + roomPresenter.getCurrentUser().getId());
        } else if (liveRoomInfoP != null && !AgoraHelper.getInstance(getApplicationContext()).isCurrentChannel(liveRoomInfoP.getChannel_name())) {
            AgoraHelper.getInstance(getApplicationContext()).switchChannel(liveRoomInfoP.getChannel_name());
            FRuntimeData.getInstance().setCurrentChannelName(liveRoomInfoP.getChannel_name());
        } else {
            if (!AgoraHelper.getInstance(getApplicationContext()).isConnected()) {
                AgoraHelper.getInstance(getApplicationContext()).switchChannel(liveRoomInfoP.getChannel_name());
                FRuntimeData.getInstance().setCurrentChannelName(liveRoomInfoP.getChannel_name());
            }

        }
    }

    /**
     * Pk开始
     */
    @Override
    public void onPkStarted(PkActionInfoP pkInfo) {
        // Expiry in epoch seconds is now plus expire_time. For example, now 1,000,000 and
        // expire_time 300 give 1,000,300.
        pkInfo.setExpire_at((int) (System.currentTimeMillis() / 1000) + pkInfo.getExpire_time());
        pkInfo.actionType = 1;
        LiveSeatB seat = new LiveSeatB();
        seat.setMsgType(4);

        // Only the initiator's copy is marked ishost and stored on roomInfo.
        if (roomPresenter.getCurrentUser().getId() == pkInfo.getUser_id()) {
            pkInfo.ishost = true;
            roomInfo.setPk_history(pkInfo);
        }

        if (!TextUtils.isEmpty(pkInfo.getResult())) {
            sendLiveMessage(pkInfo.getResult());
        }

        // The announcement needs both sides. Its wording depends on whether the host started the
        // PK.
        if (pkInfo.getLeft_pk_user() != null && pkInfo.getRight_pk_user() != null) {
            if (pkInfo.getUser_id() == roomPresenter.getHostId()) {
                seat.setLiveMsg("房主发起了" + pkInfo.getLeft_pk_user().getNickname() + "和" + pkInfo.getRight_pk_user().getNickname() + "的PK");
            } else {
                seat.setLiveMsg(pkInfo.getUser_nickname() + "发起了" + pkInfo.getLeft_pk_user().getNickname() + "和" + pkInfo.getRight_pk_user().getNickname() + "的PK");
            }

            AgChannelMsgManager.getInstance().addTopicMsg(seat);
            updateSeatView(seat);
        }

        currentPkInfo = pkInfo;
        if (currentPkInfo != null) {
            currentPkInfo.getLeft_pk_user().setScore(pkInfo.getLeft_pk_user().getScore());
            currentPkInfo.getRight_pk_user().setScore(pkInfo.getRight_pk_user().getScore());
        }
        mediaPlayer.showPk(pkInfo);
    }

    @Override
    public void onParticleResult(ParticleResultP result) {
        // The result is shown even when error_code is -1.
        if (result.getError_code() == -1) {
            showToast(result.getError_reason());
        }
        particleView.showResult(result);
    }

    @Override
    public void onParticleShot(ParticleResultP result) {
        // The shot is animated even on error. It is broadcast only on success, and only when a
        // shooter is known.
        particleView.shoot(result);
        if (result.isErrorNone()) {
            AgroaMsg msg = new AgroaMsg();
            msg.action = AgroaMsg.ActionType.PARTICLE.getVelue();
            ParticleInfoB particleInfoB = new ParticleInfoB();
            // shot_status 0 is sent for a shot. onParticleEnd sends 1.
            particleInfoB.shot_status = 0;
            if (particleView.getShooter() != null) {
                particleInfoB.avatar_url = particleView.getShooter().getAvatar_small_url();
                particleInfoB.user_id = roomPresenter.getCurrentUser().getId();
                particleInfoB.seconds = result.getSeconds();
                particleInfoB.room_id = roomPresenter.getRoomId();
                particleInfoB.shotIcons = DensityUtil.randomIcons(0, 4);
                particleInfoB.description = result.getDescription();
                msg.particle = particleInfoB;
                particleView.setParticleInfo(particleInfoB);
                msg.service_time = result.getService_time();
                AgoraHelper.getInstance(getApplicationContext()).sendMessage(roomPresenter.getChannelName() + "", new Gson().toJson(msg));
            }
        } else if (result.getError_code() == -1) {
            showToast(result.getError_reason());
        }
    }

    @Override
    public void onParticleEnd(ParticleResultP result) {
        // Ends the particle locally, broadcasts shot_status 1 with the room id and service time,
        // then updates the diamond count.
        particleView.finish(result);
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.PARTICLE.getVelue();
        ParticleInfoB particleInfoB = new ParticleInfoB();
        particleInfoB.shot_status = 1;
        msg.particle = particleInfoB;
        particleInfoB.room_id = roomPresenter.getRoomId();
        msg.service_time = result.getService_time();
        AgoraHelper.getInstance(getApplicationContext()).sendMessage(roomPresenter.getChannelName() + "", new Gson().toJson(msg));
        if (result != null && diamondCounter != null) {
            diamondCounter.setDiamond(result.getDiamond());
        }
    }

    @Override
    public void onParticleRefresh(ParticleResultP result) {
        // Stores the current seats in FRuntimeData before the refresh.
        saveRoomInfo();
        particleView.refresh(result);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isShowDown makes leaving the screen post a type_bind_public event.
        if (isShowDown) {
            BindEventModel bindEventModel = new BindEventModel();
            bindEventModel.setType("type_bind_public");
            EventBus.getDefault().post(bindEventModel);
        }
    }

    /**
     * Messages are handled only while the referenced activity still resolves.
     */
    class MainHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        public MainHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivityReference.get() != null) {
                switch (msg.what) {
                    // Attaches the seat and message adapters, then asks for a seat refresh. Until
                    // this runs, clipboardManager is null.
                    case 450:
                        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        seatAdapter = new SeatAdapter(seatList, imageLoader, roomPresenter, seatGrid);
                        seatGrid.setAdapter(seatAdapter);
                        messageAdapter = new MessageAdapter(seatList2, ChatRoomActivity.this, imageLoader, ChatRoomActivity.this);
                        danmuListView.setAdapter(messageAdapter);

                        roomPresenter.refreshSeats();
                        break;
                    case 1:
                        // msg.obj must be the emoji list passed to the panel.
                        emojiReady = true;
                        EmojiPanelManager.getInstance().setListener(effectsManager);
                        EmojiPanelManager.getInstance().show(ChatRoomActivity.this, (List) msg.obj, bottomLayout, bannerPager);
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Reacts only to connectivity broadcasts. On loss, it flags the outage, stores the time and
     * pauses AgoraManager. On return, it rejoins if it is out of the channel.
     */
    class ChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }

            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            if (!DensityUtil.isNetworkAvailable(context)) {
                isChatEnabled = true;
                disconnectTime = (int) (System.currentTimeMillis() / 1000);
                showToast("网络已断开，请重新连接网络");
                AgoraManager.getInstance().pause();
            } else {
                if (!AgoraHelper.getInstance(context).isInChannel()) {
                    if (roomPresenter.getChannelName() != null) {
                        AgoraHelper.getInstance(context).setChannelName(roomPresenter.getChannelName());
                    }
                    if (!TextUtils.isEmpty(roomPresenter.getCurrentUser().getId() + "")) {
                        // Joins with the user id as text, as joinAgoraChannel does.
                        AgoraHelper.getInstance(getApplicationContext()).joinUserChannel(roomPresenter.getCurrentUser().getId() + "");
                    }
                }
                // 断网超过35秒后恢复时重新连接
                if ((int) (System.currentTimeMillis() / 1000) - disconnectTime > 35 && isChatEnabled) {
                    // For example, a drop at 100 s and a return at 140 s give 40 > 35. That
                    // triggers a reconnect, and the disconnect dialog follows 2000 ms later.
                    AgoraHelper.getInstance(getApplicationContext()).reconnect();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDisconnectDialog();
                        }
                    }, 2000);
                } else {
                    // For a shorter outage, the stored time moves to now, so the next return
                    // measures from this point.
                    disconnectTime = (int) (System.currentTimeMillis() / 1000);
                }

            }
        }
    }
}
