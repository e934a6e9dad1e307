package com.app.chatRoom;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.ThemeAdapter;
import com.app.chatRoom.adapter.TopicMsgAdapter;
import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatRoom.callbacks.SeatDataAdapter;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.pk.ParticleEffects;
import com.app.chatRoom.pk.PkPanel;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.theme.EmojiClickListener;
import com.app.chatRoom.theme.GameEventHandler;
import com.app.chatRoom.theme.RoomLayoutHelper;
import com.app.chatRoom.theme.SeatAnimator;
import com.app.chatRoom.theme.ThemeManager;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.GiftPopup;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.helper.BaseAppHelper;
import com.app.helper.ShareHelper;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThemeB;
import com.app.mvp.ImageLoader;
import com.app.views.MarqueeTextView;
import com.app.widget.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.PlaybackListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraEventListener, CountdownController.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener, PlaybackListener {

    private interface IndexCallback {
        void onResult(int index);
    }

    private static final int REQUEST_CODE_ROOM = 10086;
    // 游戏类表情的code
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIP_COIN = "flipcoin";
    private TextView roomNameTextView;
    private TextView onlineCountView;
    private View textLighting;
    private View textLightingAccepter;
    private TextView emptyTextView;
    private ImageView giftBtn;
    private ViewGroup seatContainer;
    private LiveSeatB selectedSeat;
    private LiveSeatAdapter seatAdapter;
    private TopicMsgAdapter chatAdapter;
    private ImageLoader imageLoader;
    private LiveRoomPresenter roomController;
    private PopupWindow popupHostExit;
    private View viewHostExit;
    private PopupWindow popupAnchor;
    private View viewAnchor;
    private PopupWindow mBottomPopupWindow;
    private View viewPopupMenu;
    private PopupWindow exitMenu;
    private View menuView;
    private PopupWindow actionPopup;
    private View rl_test;
    private View diminfoView;
    private ViewPager pager;
    private LinearLayout markLayout;
    private View viewRoomLock;
    private View noticeLayout;
    private ImageView ivEffect1, ivEffect2, ivEffect3, ivEffect4, ivEffect5, ivEffect6, ivEffect7, ivEffect8;
    private int[] frameRes1;
    private int[] frameRes2;
    private int[] frameRes3;
    private int[] frameRes4;
    private int[] frameRes5;
    private int[] frameRes6;
    private int[] frameRes7;
    private ImageView[] ivSeatArrA;
    private ImageView[] ivSeatArrB;
    private View topicLayout;
    private MarqueeTextView topicText;
    private AudioManager mAudioManager;
    private PkActionInfoP pkInfo;
    private TextView wishCount;
    private View faceBackground;
    private TextView faceName;
    private TextView faceTip;
    private GifImageView combinationLeftGif;
    private GifImageView combinationRightGif;
    private RocketView rocketView;
    private SVGAImageView giftBackgroundImage;
    private Thread giftThread;
    private ChatRoomActionReceiver chatRoomActionReceiver;
    private NetworkChangeReceiver networkChangeReceiver;
    private LocalBroadcastManager broadcastManager;
    private GifImageView combinationBottomLeftGif;
    private GifImageView combinationBottomRightGif;
    private ImageView ivTopTop;
    private ImageView ivEffectCircle;
    private ImageView passImage;
    private View emojiPanel;
    private View giftLayout;
    private View toJade;
    private View topBar;
    private boolean isEmojiInit;
    private CircleImageView chooseHeadLeft;
    private CircleImageView chooseHeadRight;
    private ImageView oneClickBack;
    private TextView jadeNum;
    private TextView cheerCountText;
    private ImageView btnGoldFly;
    private TextView rankText;
    private View viewRocket;
    private Banner circleBanner;
    private FamilyRankView vFamilyOnlineList;
    private LiveRoomInfoP mRoom;
    private int selectedPosition;
    private LiveSeatB topicHost;
    private boolean isMovable;
    private View topping;
    private boolean isPlay;
    private View gray_view;
    private View bottomBar;
    private ViewPager viewPager_picture;
    private ImageView xgift_backlight;
    private TextView tvRoomCountDown;
    private View continuousBtn;
    private ParticleEffects particleEffect;
    private CountdownController continuousGiftButton_Re;
    private LinearLayout progressBar;
    private ImageView txt_emoji_reload;
    private boolean isEnd;
    private PkPanel pkPanel;
    private GiftControl giftControl;
    private SVGACallback svgaCallback;
    private AudioManager audioManager;
    private ClipboardManager clipboardManager;
    private GiftPopup giftDialog;
    private List<ThemeB> themeList;
    private GridView themeGrid;
    private ThemeAdapter themeAdapter;
    private SeatDataAdapter seatDataAdapter;
    private ShareHelper shareHelper;
    private int maxClickTime;
    private SparseArray<SeatAnimator> seatAnimators;
    private Runnable noticeRunnable;
    private Red_packet redPacket;
    private GridView seatGrid;
    private ListView messageList;
    private List<LiveSeatB> seatList;
    private List<LiveSeatB> memberSeats;
    private ImageView micButton;
    private ImageView speakerButton;
    private ImageView ivEffectOne;
    private ImageView ivEffectTwo;
    private ImageView ivEffectCloud;
    private ImageView ivRankList;
    private CircleImageView leftAvatar;
    private CircleImageView rightAvatar;
    private View vibrationSpace;
    private View viewBanner;
    private TextView tvCommonFly;
    private TextView txtPlayerTypeInfo;
    private ImageView ivStartLive;
    private boolean isActive = true;
    private boolean isFirstLoad = false;
    private boolean isAutoScroll = true;
    private int onlineCount = 0;
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    private HashSet<Integer> onlineUserIds = new HashSet<>();
    private LinkedList<GiftNotifyB> giftQueue = null;
    private LinkedList<GiftNotifyB> pendingGiftQueue = null;
    private List<Integer> seatIndexList = new ArrayList<>();
    private ShareDetailsP shareDetails = null;
    private final int roomCapacity = 450;
    private List<int[]> giftFrameList = new ArrayList<>();
    private String[] titles = null;
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 表情数据加载完成
                    isEmojiInit = true;
                    ThemeManager.getInstance().setEmojiListener(emojiListener);
                    ThemeManager.getInstance().init(CpRoomActivity.this, (List<ThemeB>) msg.obj, markLayout, pager);
                    break;
                case 450:
                    // 初始化麦位和聊天列表
                    clipboardManager =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    seatAdapter = new LiveSeatAdapter(seatList, imageLoader, roomController, seatGrid);
                    seatGrid.setAdapter(seatAdapter);

                    chatAdapter =
                            new TopicMsgAdapter(memberSeats, CpRoomActivity.this, imageLoader, CpRoomActivity.this);
                    messageList.setAdapter(chatAdapter);
                    roomController.loadLiveRoomInfo();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    ChatInputDialog eventListener = null;
    private int seatColumns = 2;
    private List<BaseAppHelper> seatItems = new ArrayList<>();
    private BaseAppHelper[] seatItemArr = null;
    private boolean isMuted = false;
    private boolean hostJoined = false;
    private boolean giftThreadRunning = true;
    private boolean giftPlaying = false;
    private boolean isFull = false;
    private int disconnectTime = 0;
    private String gameUrl = null;
    private ObjectAnimator bounceAnimator = null;
    private SeatAnimator seatAnimator = null;
    private boolean canSendEmoji = true;
    AnimationDrawable animationDrawable = null;
    private CountDownTimer countDownTimerJianDao = null;
    private CountDownTimer countdowngift = null;
    private GameEventHandler gameEventHandler = new GameEventHandler() {
        @Override
        public void onGameEvent(int type, boolean result) {
            roomController.handleGameEvent(type, result);
        }
    };
    private EmojiClickListener emojiListener = new EmojiClickListener() {
        @Override
        public void onEmojiClick(int position, EmojiB emoji) {
            if (canSendEmoji && emoji.getId() > 0) {
                if (!emoji.getCode().equals(GAME_SLOT_MACHINE) && !emoji.getCode().equals(GAME_MORA)
                        && !emoji.getCode().equals(GAME_DICE) && !emoji.getCode().equals(GAME_FLIP_COIN)
                        && !emoji.getCode().equals(GAME_PUMPING_NUMBER)) {
                    // 普通动态表情，通过频道消息发送
                    AgroaMsg msg = new AgroaMsg();
                    msg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                    msg.isBySelf = true;
                    msg.seatInfo = new LiveSeatB();
                    msg.seatInfo.setCode(emoji.getCode());
                    msg.seatInfo.setUser_id(roomController.getUserDetail().getId());
                    msg.seatInfo.setNickname(roomController.getUserDetail().getNickname());
                    msg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
                    msg.seatInfo.setSegment(roomController.getUserDetail().getSegment());
                    if (roomController.getUserDetail().getMedal_image_urls() != null
                            && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
                        msg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
                    } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
                        msg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
                    }
                    msg.duration = emoji.getDuration();
                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                    canSendEmoji = false;
                    emojiPanel.setVisibility(View.GONE);
                    bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    gray_view.setVisibility(View.VISIBLE);
                    gray_view.setBackgroundColor(getResources().getColor(R.color.color_view_mask));
                    com.umeng.analytics.d_2.a(getActivity(), "", new HashMap());
                } else {
                    // 游戏类表情
                    roomController.sendGameEmoji(emoji);
                    canSendEmoji = false;
                }
            }
        }
    };
    private com.umeng.a.c_2 socialShare = null;
    private RoomLayoutHelper layoutHelper = null;
    private Handler delayHandler = new Handler();
    private LinkedList<RoomNotice> noticeQueue = new LinkedList<>();
    private Dialog dialog = null;

    private void registerReceivers() {
        initViews();
        chatRoomActionReceiver = new ChatRoomActionReceiver();
        // 初始化LocalManager 用于注册广播
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("editProflie");
        filter.addAction("websocket exit_room");
        filter.addAction("action.finish.liveroom");
        filter.addAction("enterchatroom from chatroom");
        filter.addAction("websocket game_start_or_over");
        filter.addAction("websocket_normal");
        filter.addAction("light_send_gift_notice");
        filter.addAction("room_rank_list_notice");
        filter.addAction("continuous_send_gift_notice");
        broadcastManager.registerReceiver(chatRoomActionReceiver, filter);

        // 初始化网络监听广播
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter itFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, itFilter);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // 跟踪页面
        com.umeng.analytics.d_2.c(this, "chatroom");
        roomController.refreshRoom();
        mainHandler.obtainMessage(450).sendToTarget();

        giftDialog = new GiftPopup(this, roomController);
        particleEffect = new ParticleEffects(this);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // 使状态栏透明
        setTransparentStatusbar();
        // 使屏幕保持常亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_cproom);
        registerReceivers();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        startGiftThread();
        // 高版本申请动态权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }

        // 轮流显示公告队列里的公告
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice obj = null;
                if (noticeQueue != null && noticeQueue.size() > 0) {
                    obj = noticeQueue.removeFirst();
                    showNotice(obj);
                }
                mainHandler.postDelayed(this,
                        obj != null && obj.expire_time != 0 ? obj.expire_time * 1000 : 8000L);
            }
        };
        mainHandler.post(noticeRunnable);
    }
}
