/*
 * Drives a two-host voice chat room screen: it binds the room that LiveRoomPresenter loads, joins
 * the Agora audio and signalling channels, and renders seats, public chat, gifts, mini-games, PK
 * scores and menus. Room events travel as Gson-encoded AgroaMsg JSON on the signalling channel and
 * are applied on the UI thread in onAgroaMsg. Websocket events reaching ChatRoomActionReceiver are
 * mostly re-sent onto that channel marked MSG_FROM 1. A background thread drains two gift queues,
 * SVGA notices before expiring timed gifts. Setup runs onCreateContent, registerReceivers,
 * initViews, then mainHandler message 450 builds the adapters and requests room info, which
 * arrives in bindRoomInfo.
 */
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
import com.app.yuewangame.listener.MusicPopWindow;
import com.app.chatRoom.theme.RoomLayoutHelper;
import com.app.chatRoom.theme.SeatAnimator;
import com.app.chatRoom.theme.ThemeManager;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.GiftPopup;
import com.app.cydatia.widget.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.bean.GiftItem;
import com.app.notice.NoticeMarqueeHelper;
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
import android.annotation.SuppressLint;
import com.app.chatRoom.adapter.ActionMenuAdapter;
import com.app.chatRoom.views.gifdoublehit.CustomAnim;
import com.app.controller.DataCallback;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.utils.AppUtils;
import com.app.util.LogUtil;
import com.app.websocket.WSManager;
import com.app.widget.DialogHelper;
import android.content.Intent;
import android.widget.Toast;
import com.app.chatRoom.views.popup.BannerManager;
import com.app.controller.AppController;
import com.app.controller.image.ImageController;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.RManagerB;
import com.app.util.ToastUtil;
import com.io.agoralib.MusicPlayer;
import java.util.Map;
import android.graphics.drawable.Drawable;
import com.app.form.UserRoleForm;
import com.app.model.protocol.bean.PkUserB;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import com.app.chatRoom.pk.LiveSeatDispatcher;
import com.app.chatRoom.theme.ThemePagerManager;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.zxing.util.ScreenUtils;
import com.bumptech.glide.Glide;
import android.view.Gravity;
import android.widget.Button;
import com.app.model.BaseAppContext;
import com.app.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;
import android.view.ViewStub;
import com.app.model.agora.GiftAgora;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.widget.BackPressManager;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import com.app.helper.GiftAnimHelper;
import com.app.model.protocol.bean.GiftB;
import com.app.widget.GiftManager;
import io.agora.rtc.IRtcEngineEventHandler;
import java.util.Collections;
import android.os.Looper;
import com.app.utils.GifDownloadTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.Music;
import com.app.util.ScreenUtil;
import android.content.BroadcastReceiver;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SimpleAgoraMsg;

/**
 * Receives callbacks from several sources through one object: view clicks go to onClick,
 * AgoraHelper's listener calls (set in bindRoomInfo) feed the join and audio handlers, the
 * ChatInputDialog hands typed text to onSend, the continue-gift CountdownController and RocketView
 * are given this as their listener, and MusicPlayer reports playback to the PlaybackListener
 * methods near the end.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraEventListener, CountdownController.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener, PlaybackListener {

    /**
     * Equals the literal request code that openGiftStore passes to goToForResult and that
     * onActivityResult tests when the gift store answers.
     */
    private static final int REQUEST_CODE_ROOM = 10086;

    /**
     * Emoji codes that start a game animation instead of a plain GIF; onAgroaMsg,
     * startSlotAnimation and the left and right countdowns compare seat and emoji codes against
     * these strings.
     */
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";          //扔骰子
    public static String GAME_SLOT_MACHINE = "slot_machine";    //老虎机
    public static String GAME_PUMPING_NUMBER = "pumping_number";//摇号抽奖
    public static String GAME_FLIP_COIN = "flipcoin";
    private TextView roomNameTextView;
    private TextView onlineCountView;
    private View textLighting;
    private View textLightingAccepter;
    private TextView emptyTextView;
    private ImageView giftBtn;

    private ViewGroup seatContainer;

    private LiveSeatB selectedSeat;
    private com.app.chatRoom.adapter.LiveSeatAdapter seatAdapter;
    private TopicMsgAdapter chatAdapter;
    private com.app.mvp.ImageLoader imageLoader;
    private com.app.chatRoom.presenter.LiveRoomPresenter roomController;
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
    /**
     * Slot-machine views found in initViews: ivEffect1 and ivEffect2 carry the main frame
     * animation on the left and right host panels, ivEffect3, 5 and 7 are the three left reels and
     * ivEffect4, 6 and 8 the three right reels.
     */
    private ImageView ivEffect1, ivEffect2, ivEffect3, ivEffect4, ivEffect5, ivEffect6, ivEffect7, ivEffect8;
    private int[] frameRes1;
    private int[] frameRes2;
    private int[] frameRes3;
    private int[] frameRes4;
    private int[] frameRes5;
    private int[] frameRes6;
    private int[] frameRes7;
    /**
     * The three left reels in reveal order, used by startLeftCountdown; ivSeatArrB is the
     * right-hand set used by startRightCountdown.
     */
    private ImageView[] ivSeatArrA;//左侧
    private ImageView[] ivSeatArrB;//右侧
    private View topicLayout;
    private MarqueeTextView topicText;
    private AudioManager mAudioManager;


    /**
     * The PK taken from the last INITIATE_PK message with actionType 1; later INITIATE_PK messages
     * copy their scores into it, and its expire_at decides whether the next PK start first reports
     * this one's result in chat.
     */
    private PkActionInfoP pkInfo;
    private TextView wishCount;
    private View faceBackground;
    private TextView faceName;
    private TextView faceTip;
    private GifImageView combinationLeftGif;
    private GifImageView combinationRightGif;

    /**
     * Rocket progress widget; bindRoomInfo gives it the channel name, showActivities and BOOM_GIFT
     * messages bind gift data to it, and its blast comes back through onRocketBlast.
     */
    private RocketView rocketView;
    private SVGAImageView giftBackgroundImage;
    /**
     * Same Thread object as mThread, both assigned together in startGiftThread.
     */
    private Thread giftThread;
    /**
     * Same receiver object as localReceiver; onDestroy unregisters it through that field.
     */
    private ChatRoomActionReceiver chatRoomActionReceiver;
    /**
     * Same object as networkReceiver, registered with the activity for connectivity changes and
     * unregistered in onDestroy.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    private LocalBroadcastManager broadcastManager;
    private GifImageView combinationBottomLeftGif;
    private GifImageView combinationBottomRightGif;
    private ImageView ivTopTop;
    private ImageView ivEffectCircle;
    private ImageView passImage;
    /**
     * Emoji page inside bottomPanel; it and morePanel take turns as the visible child, switched by
     * the emoji and more icons in onClick.
     */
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
    /**
     * Same view as grayMaskView: shown with the mask colour while the user's own emoji or game
     * plays, and made transparent or hidden again when that playback ends.
     */
    private View gray_view;
    /**
     * Bottom bar whose background turns to the emoji colour while bottomPanel is open and back to
     * transparent whenever the panel closes.
     */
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
    /**
     * Combo gift display, fed only by the continuous_send_gift_notice broadcast in
     * ChatRoomActionReceiver.
     */
    private GiftControl giftControl;
    private SVGACallback svgaCallback;
    private AudioManager audioManager;
    private ClipboardManager clipboardManager;
    /**
     * Built in registerReceivers after initViews, because it needs roomController; onClick,
     * moveSeatToTop and onGiftSent fill its recipient list and feed it results.
     */
    private GiftPopup giftDialog;//礼物弹窗
    /**
     * Theme list last shown by showThemes; isThemeInList searches it to decide whether
     * loadRoomBackground must reload the themes.
     */
    private List<ThemeB> themeList;
    private GridView themeGrid;
    private ThemeAdapter themeAdapter;
    private SeatDataAdapter seatDataAdapter;
    private com.umeng.a.ReportingSharePopup shareHelper;
    private int maxClickTime;
    private SparseArray<SeatAnimator> seatAnimators;
    private Runnable noticeRunnable;
    /**
     * Set only when a packet with num above 0 arrives; its client_url is what a tap on the red
     * packet view opens.
     */
    private Red_packet redPacket;//红包数据对象

    // CpRoomActivity 特有属性
    private GridView seatGrid;
    /**
     * Public chat list; message 450 attaches chatAdapter to it.
     */
    private ListView messageList;//消息通知

    /**
     * Seats of the room
     */
    private List<LiveSeatB> seatList;
    /**
     * List handed to TopicMsgAdapter in message 450 beside seatList; onNewIntent clears it when
     * the activity is reused for another room.
     */
    private List<LiveSeatB> memberSeats;
    /**
     * Mic toggle; enabled only while the user is owner, other user or on a seat whose microphone
     * flag is set, as bindRoomInfo and updateSeatFromMsg decide.
     */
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
    /**
     * isActive and isFirstLoad each hold the inverse of the last speaker or mic state applied, so
     * onClick passing them to updateSpeaker or updateMic flips the state; after updateMic(true,
     * ...) isFirstLoad is false and the next tap turns the mic off. isAutoScroll mirrors the mic
     * state set by taps.
     */
    private boolean isActive = true, isFirstLoad = false, isAutoScroll = true;
    /**
     * Displayed online count: seeded from the room's user_num, raised by ENTER_ROOM and
     * onUserJoin, replaced by a chat message's onlineNum, and lowered by leave events only while
     * above 1.
     */
    private int onlineCount = 0;//当前房间在线人数
    /**
     * Used as a set of user ids, keyed by the id as text, for leave events not matched in
     * onlineUserIds: the first such event for an id lowers onlineCount and records the id, a
     * second removes the record without lowering it. With count 10 and user 55, LEAVEROOM records
     * 55 and gives 9, then onUserLeave(55) only removes the record.
     */
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    /**
     * Ids counted by onUserJoin, so each id raises onlineCount at most once; cleared when a chat
     * message carries a fresh onlineNum.
     */
    private HashSet<Integer> onlineUserIds = new HashSet<>();
    /**
     * Same list as mWaitingQueue, assigned together in initViews; onNewIntent clears it while
     * holding its lock.
     */
    private LinkedList<GiftNotifyB> giftQueue = null;
    private LinkedList<GiftNotifyB> pendingGiftQueue = null;
    private List<Integer> seatIndexList = new ArrayList<>();

    /**
     * Null until the presenter calls setShareDetails; while null the share icon asks
     * roomController.shareRoom instead of opening the popup.
     */
    private ShareDetailsP shareDetails = null;
    private final int roomCapacity = 450;
    private List<int[]> giftFrameList = new ArrayList<>();
    private String[] titles = null;
    /**
     * Created during construction, so it is bound to the main looper. It handles what 1 (emoji
     * list from sendEmojiMessage) and 450 (posted by registerReceivers), and also carries the
     * delayed runnables for notices, entrance messages, GIF clean-up, voice borders and the
     * network dialog; onDestroy removes all of them.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 表情数据加载完成
                    isEmojiInit = true;
                    // The pages are built from the EmojiB list the presenter delivered, with
                    // emojiListener handling taps on them.
                    ThemeManager.getInstance().setEmojiListener(emojiListener);
                    ThemeManager.getInstance().init(CpRoomActivity.this, (List<ThemeB>) msg.obj, markLayout, pager);
                    break;
                case 450:
                    // 初始化麦位和聊天列表
                    clipboardManager =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Runs after registerReceivers has created the presenter and found seatGrid
                    // and messageList; the adapters wrap seatList and memberSeats, which later
                    // handlers change in place.
                    seatAdapter = new LiveSeatAdapter(seatList, imageLoader, roomController, seatGrid);
                    seatGrid.setAdapter(seatAdapter);

                    chatAdapter =
                            new TopicMsgAdapter(memberSeats, CpRoomActivity.this, imageLoader, CpRoomActivity.this);
                    messageList.setAdapter(chatAdapter);
                    // Requested only now, after both adapters exist, because bindRoomInfo, which
                    // handles the answer, writes to seatAdapter and chatAdapter.
                    roomController.loadLiveRoomInfo();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * ChatInputDialog created on first use by showMenuDialog and then reused; it returns typed
     * text through onSend.
     */
    ChatInputDialog eventListener = null;
    /**
     * Sent to updateSeatLock by the host menu's seat switch: 1 when the grid is visible, asking to
     * hide it, 2 when hidden; onSeatLockChanged compares the answer with it.
     */
    private int seatColumns = 2;
    /**
     * Screen positions gathered by collectSeatLocations; seatItemArr is the array copy handed to
     * GiftAnimHelper.
     */
    private List<GiftItem> seatItems = new ArrayList<>();
    private GiftItem[] seatItemArr = null;
    /**
     * Set once collectSeatLocations has run, so showGiftOnUi measures view positions only for the
     * first non-SVGA gift.
     */
    private boolean isMuted = false;
    /**
     * Set by onAgoraJoined; onJoinChannelSuccess sends the entrance messages at once when it is
     * true and 2000 ms later otherwise.
     */
    private boolean hostJoined = false;
    private boolean giftThreadRunning = true;
    private boolean giftPlaying = false;
    /**
     * isFull marks an ongoing network loss and disconnectTime holds its start in seconds;
     * NetworkChangeReceiver compares them with the reconnect time.
     */
    private boolean isFull = false;
    private int disconnectTime = 0;
    /**
     * Game page opened by the game icon; set from GAMENOTICE messages and from showActivities.
     */
    private String gameUrl = null;
    private ObjectAnimator bounceAnimator = null;
    private SeatAnimator seatAnimator = null;
    /**
     * False from the moment the user sends an emoji or game until its playback finishes, which
     * makes emojiListener ignore taps; playGifOnce, showGifEffect, startSlotAnimation and the left
     * and right countdowns set it back.
     */
    private boolean canSendEmoji = true;
    AnimationDrawable animationDrawable = null;
    private CountDownTimer countDownTimerJianDao = null;
    private CountDownTimer countdowngift = null;
    /**
     * Forwards game events straight to roomController.handleGameEvent.
     */
    private GameEventHandler gameEventHandler = new GameEventHandler() {
        @Override
        public void onGameEvent(int type, boolean result) {
            roomController.handleGameEvent(type, result);
        }
    };
    /**
     * Tap handler for the emoji pages, registered with ThemeManager when message 1 arrives.
     */
    private EmojiClickListener emojiListener = new EmojiClickListener() {
        @Override
        public void onEmojiClick(int position, EmojiB emoji) {
            // Ignores taps while a previous emoji still plays and for items whose id is not above
            // 0.
            if (canSendEmoji && emoji.getId() > 0) {
                // Plain emojis are broadcast here directly; the five game codes go to the
                // presenter through sendEmojiReport, and their channel message is built in
                // sendEmoji, which receives a randomNumber.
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
                    // A medal list takes precedence; the single medal url is used only when the
                    // list is missing or empty. onSend, sendEmoji and the game result methods
                    // follow the same rule.
                    if (roomController.getUserDetail().getMedal_image_urls() != null
                            && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
                        msg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
                    } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
                        msg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
                    }
                    msg.duration = emoji.getDuration();
                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                    // Locks emoji sending and dims the screen until the playback that answers this
                    // message resets canSendEmoji.
                    canSendEmoji = false;
                    emojiPanel.setVisibility(View.GONE);
                    bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    gray_view.setVisibility(View.VISIBLE);
                    gray_view.setBackgroundColor(getResources().getColor(R.color.color_view_mask));
                    com.umeng.analytics.d_2.a(getActivity(), "", new HashMap());
                } else {
                    // 游戏类表情
                    roomController.sendEmojiReport(emoji);
                    canSendEmoji = false;
                }
            }
        }
    };
    /**
     * Set in initViews to a method reference to roomController.sendTheme; seatStateListener holds
     * the same object, and showThemes passes it to ThemePagerManager.
     */
    private RoomLayoutHelper layoutHelper = null;
    private Handler delayHandler = new Handler();
    /**
     * Notices added by ROOMNOTICE messages, shown one at a time by noticeRunnable.
     */
    private LinkedList<RoomNotice> noticeQueue = new LinkedList<>();
    private Dialog dialog = null;
    /**
     * Same string as GAME_FLIP_COIN; the message handlers and the animations compare against this
     * one.
     */
    public static String GAME_FLIPCOIN = "flipcoin";   //抛硬币
    private TextView roomNameView, badgeText, giftBannerText;
    private ImageView ivBottomLeft, gameIcon, emojiIcon, giftImageView;
    private View bottomBarView, redPacketView, bottomPanel, giftAnimView;

    //表情相关
    private ViewPager emojiPager;
    private LinearLayout indicatorLayout;

    //老虎机相关
    private View laohujiView, laohujiViewRight;
    /**
     * Resource id arrays loaded in initViews: three reel image sets, then result images for mora,
     * dice, the number draw and the coin, each indexed by a drawn number.
     */
    private int[] defaultReelImages1, defaultReelImages2, defaultReelImages3, frameResD, diceImages, frameResF, coinValues;


    private View noticeView;
    private MarqueeTextView marqueeText;
    private TextView floatingText;
    private SVGAImageView svgaView;
    private ImageView backgroundImage, lockIcon, crownIcon, chatButton;
    private CircleImageView hostAvatar, civSeat2;
    private GifImageView gifLeft, gifRight, gifBottomLeft, gifBottomRight;

    private ImageView avatarGroupImage;//CP在线用户头像View

    private View giftPopupView;
    private CircleImageView civAvatarRight, civAvatarLeft;
    private ImageView giftEffectImageView, giftThumbView;
    private TextView lightSenderNameText, lightAccepterNameText, giftNumText;
    private View anchorView, morePanel;
    /**
     * PK panel created in initViews; INITIATE_PK messages and showActivities pass PK info to its
     * update.
     */
    private PkPanel giftManager;
    private Banner activityBanner;//房间活动展示
    private View grayMaskView, bottomPanel2;
    private ViewPager bottomPager;
    private LinearLayout linearIndicator;
    private ImageView ivHeart, ivIndicator;
    private TextView payThemesText;
    private FamilyRankView familyRankView;//家族礼物榜
    private GridView menuGrid;

    private ActionMenuAdapter menuAdapter;
    /**
     * Queue of SVGA notices (CAR messages) filled by enqueueSvgaGift; the gift thread serves it
     * before the timed queue.
     */
    private LinkedList<GiftNotifyB> noticeQueueB = null;
    private TextView hostNameText, countText;
    private View contentView, bottomBar2;
    /**
     * Three reel image sets in the order initViews adds them; a colour number 0 to 2 from
     * colorRandomNumber selects one. gameResults is the same list.
     */
    private List<int[]> reelImageArrays = new ArrayList<int[]>();
    private AudioManager audioManager2;
    /**
     * Checked on the emoji icon tap before asking the presenter to load emojis.
     */
    private boolean emojiLoaded;

    /**
     * Lock state from roomInfo.isLock, updated by ROOMLOCK and ROOMOPEN messages and by lockRoom;
     * showHostExitPop shows the lock or the unlock button from it.
     */
    private boolean roomLocked;

    private View contentLayout;
    private TextView otherNameText;
    /**
     * Changed by PUBLICCHATLOCK messages; setChatEnabled follows it and showBroadcastMessage adds
     * the official notice only while it is true.
     */
    private boolean chatEnabled;//是否开启公屏
    /**
     * Filled in bindRoomInfo from room_tag_ids, each id as text.
     */
    private String[] keywordArr;//房间标签id

    /**
     * Room bound in bindRoomInfo. Many handlers, such as updateSpeaker, updateMic, buildSeatList
     * and the avatar clicks, read it directly, so they rely on bindRoomInfo having run.
     */
    private LiveRoomInfoP roomInfo;
    /**
     * FRuntimeData's room id read before bindRoomInfo stores the new one; a difference marks a
     * newly entered room, which clears cached chat and gifts and lets onJoinChannelSuccess send
     * entrance messages.
     */
    private int lastRoomId;


    /**
     * Running seat-game timers keyed by seat id; created on first use in startSlotAnimation and
     * set to null when its last entry finishes, so every reader checks for null first.
     */
    private SparseArray<SeatAnimator> countdownTimers;

    /**
     * User id from the last websocket exit_room broadcast, reported when a seat change that came
     * from the websocket arrives.
     */
    private int exitUserId;

    ChatInputDialog chatInputDialog;
    private ChatRoomActionReceiver localReceiver;
    private NetworkChangeReceiver networkReceiver;
    private LocalBroadcastManager localBroadcast;
    private ImageView seatToolButton;
    private LiveSeatB noticeSeat;
    /**
     * Created on the first notice that has content.
     */
    private NoticeMarqueeHelper noticeController;
    private TextView titleText;
    /**
     * Last SeatAnimator started by startSlotAnimation; onDestroy cancels it.
     */
    private com.app.chatRoom.theme.SeatAnimator animTarget;
    private boolean seatsChanged;
    /**
     * Cancelled in onDestroy; its own onFinish also cancels and clears it.
     */
    private CountDownTimer autoCloseTimer;//左侧计时器
    /**
     * Music popup created by showMusicPanel; dismissed when music stops, on back, and when mute or
     * seat changes stop the music.
     */
    private MusicPopWindow agoraDialog;
    private ImageView speakerBtn;
    private ImageView chatBtn;
    private ImageView avatarGroup;
    private GridView innerSeatView;
    private ImageView backGroundImage;
    //弹出菜单
    private PopupWindow normalAnchor;
    private PopupWindow hostPop;
    private View hostView;
    private PopupWindow popupEmoji;
    private View userView;
    private PopupWindow exitPop;
    private View exitView;
    private TextView textBadge;
    //加载业务
    private LiveRoomPresenter mLiveController;
    //数据
    private LiveSeatB seatInfo;
    private CircleImageView contralIcon;
    private TextView roomName;
    private ImageView lockRoom;
    private View layoutView;
    /*是否开启讨论*/
    private boolean roomMic;
    /*是否锁房*/
    private boolean roomLock;
    private ImageView Speaker;
    private View actionPopupView;
    /**
     * Ids this user muted from chat through the seat menu; showSeatMenu shows unmute for these ids
     * and mute for everyone else.
     */
    private List<Integer> giftIdList = new ArrayList<>();
    /**
     * Inflated from its ViewStub on the first gift answer with continue_num above 0, then reused.
     */
    private View continueButtonView;
    /**
     * Makes the entrance and car messages in onJoinChannelSuccess go out only once per activity.
     */
    private boolean carGiftSent;
    private CountdownController continueGiftButton;
    private LinkedList<GiftNotifyB> mWaitingQueue = null;
    private Thread mThread;
    /**
     * Set by showGiftOnUi on the UI thread when an SVGA gift starts and read by the gift thread,
     * hence volatile; only the thread's own count cap clears it.
     */
    private volatile boolean isPlaying;
    /**
     * Loop flag for the gift thread: startGiftThread sets it and stopGiftThread clears it.
     */
    private volatile boolean SHOW;
    /**
     * Created on the first showComboBanner call from the banner's translation at that moment, then
     * restarted on later calls.
     */
    private ObjectAnimator objectAnimator;
    private SVGAImageView svgaImageView;
    private View headerView;
    private ImageView menuButton;
    /**
     * Shared by the left and right host panels: each startAnimation call replaces it, and either
     * countdown stops whichever animation it holds.
     */
    AnimationDrawable currentAnimation;  //游戏动画
    /**
     * Right-panel countdown, cancelled and cleared in its own onFinish.
     */
    private CountDownTimer countdownB;//右侧
    private RoomLayoutHelper seatStateListener;
    //老虎机，数字排列顺序
    private List<int[]> gameResults = reelImageArrays;
    /**
     * Used only to show a newly created music popup 1000 ms later.
     */
    private Handler handler = new Handler();
    /**
     * Rename dialog, rebuilt on every showRenameDialog call.
     */
    private Dialog loadingDialog;
    private ImageView roomIconView;
    private ImageView leftIconView;
    private ImageView centerIconView;
    private ImageView rightIconView;

    private interface IndexCallback {
        void onResult(int index);
    }

    /**
     * Finishes setup after setContentView. initViews must run first because it finds the views and
     * creates roomController, which the rest of this method uses. It then registers the local and
     * connectivity receivers, asks the presenter to refresh the room, and queues message 450 so
     * the adapters are built and room info requested once onCreateContent has returned.
     */
    private void registerReceivers() {
        initViews();
        // Both receiver fields hold the same object.
        localReceiver = chatRoomActionReceiver = new ChatRoomActionReceiver();
        // 初始化LocalManager 用于注册广播
        localBroadcast = broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        // Actions handled by ChatRoomActionReceiver; websocket_normal, light_send_gift_notice and
        // room_rank_list_notice have no branch of their own and reach its last branch, which
        // switches on the parcel's form.action.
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
        networkReceiver = networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter itFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered with the activity rather than LocalBroadcastManager, because connectivity
        // changes are system broadcasts; onDestroy unregisters it.
        registerReceiver(networkChangeReceiver, itFilter);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // 跟踪页面
        com.umeng.analytics.d_2.c(this, "chatroom");
        roomController.refreshRoom();
        mainHandler.obtainMessage(450).sendToTarget();

        // Needs roomController, so it is built after initViews.
        giftDialog = new GiftPopup(this, roomController);
        particleEffect = new ParticleEffects(this);
    }

    /**
     * Window flags go on before super and setContentView; registerReceivers, which finds views,
     * runs only after the layout is set.
     */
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

    /**
     * Starts the gift thread, asks for the microphone permission at runtime when it is missing,
     * and begins rotating room notices.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        startGiftThread();
        // 高版本申请动态权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // requestPermissions exists only from API 23, which the SDK check above ensures.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }

        // 轮流显示公告队列里的公告
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                // Each run shows at most one queued notice, then reposts itself after that
                // notice's expire_time in seconds, or after 8000 ms when the queue was empty or
                // expire_time is 0; expire_time 5 puts the next check 5000 ms later.
                RoomNotice obj = null;
                if (noticeQueue != null && noticeQueue.size() > 0) {
                    obj = noticeQueue.removeFirst();
                    showNotice(obj);
                }
                mainHandler.postDelayed(this,
                        obj != null && obj.expire_time != 0 ? obj.expire_time * 1000 : 8000L);
            }
        };
        // The first run is immediate; the rotation ends only when onDestroy removes mainHandler's
        // callbacks.
        mainHandler.post(noticeRunnable);
    }

    /**
     * Looks up every view, creates the presenter and the seat lists, and loads the game image
     * arrays; several fields set here hold the same object under two names.
     */
    @SuppressLint("WrongViewCast")
    void initViews() {
        // audioManager and audioManager2 hold the same system service.
        audioManager2 = audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // roomController and mLiveController are one presenter; the code uses both names.
        this.mLiveController = this.roomController = new LiveRoomPresenter(this);
        // RoomLayoutHelper is satisfied by a method reference, so theme picks go straight to
        // roomController.sendTheme.
        seatStateListener = layoutHelper = roomController::sendTheme;
        imageLoader = new ImageLoader(0);
        svgaImageView = svgaView = (SVGAImageView) findViewById(com.app.chatroomwidget.R.id.imgView_SVGA);
        // One loop per SVGA, so onFinished fires after a single pass.
        svgaView.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LogUtil.e("XX", "SVGA礼物播放完了");
                giftPlaying = false;
                if (floatingText.getVisibility() == View.VISIBLE) {
                    hideFloatingText();
                }


            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        };
        svgaView.setCallback(svgaCallback);
        // innerSeatView and seatGrid are the same GridView.
        innerSeatView = seatGrid = (GridView) findViewById(com.app.chatroomwidget.R.id.mgridview);
        messageList = (ListView) findViewById(com.app.chatroomwidget.R.id.listview_danmu);
        giftImageView = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_giftview);
        seatContainer = (ViewGroup) findViewById(com.app.chatroomwidget.R.id.giftgroupview);
        chatButton = (ImageView) findViewById(com.app.chatroomwidget.R.id.imgb_chat);
        speakerButton = (ImageView) findViewById(com.app.chatroomwidget.R.id.imgb_speaker);
        micButton = (ImageView) findViewById(com.app.chatroomwidget.R.id.imgb_mic);
        lockIcon = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_room_gift);
        crownIcon = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_live_top_left);
        backgroundImage = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_live_top_right);
        roomNameView = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_liveroom_name);
        onlineCountView = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_liveroom_usernum);
        hostAvatar = (CircleImageView) findViewById(com.app.chatroomwidget.R.id.img_host_avatar);
        civSeat2 = (CircleImageView) findViewById(com.app.chatroomwidget.R.id.img_host_avatar_right);
        hostNameText = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_host_name);
        // otherNameText and countText name the same TextView, which shows the other user's
        // nickname.
        otherNameText = countText = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_host_name_right);
        giftAnimView = findViewById(com.app.chatroomwidget.R.id.layout_gift_show);
        giftBannerText = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_showgiftinfo);
        badgeText = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_giftnum);
        bottomBarView = findViewById(com.app.chatroomwidget.R.id.view_contribution_list);
        AppUtils.setActivity(this);
        rocketView = (RocketView) findViewById(com.app.chatroomwidget.R.id.rocketView);
        rocketView.setRocketListener(this);

        menuGrid = (GridView) findViewById(com.app.chatroomwidget.R.id.grid_action_menu);
        // The menu starts empty; showMenu and updateMusicMenu fill it once room info is bound.
        ArrayList<MenuActionItemB> menuActionItems = new ArrayList<>();
        menuAdapter = new ActionMenuAdapter(menuActionItems, roomController);
        menuGrid.setAdapter(menuAdapter);


        avatarGroupImage = (ImageView) findViewById(com.app.chatroomwidget.R.id.layout_cp_group_avatar);
        gifLeft = (GifImageView) findViewById(com.app.chatroomwidget.R.id.img_host_ornament);
        gifRight = (GifImageView) findViewById(com.app.chatroomwidget.R.id.img_host_ornament_right);
        gifBottomLeft = (GifImageView) findViewById(com.app.chatroomwidget.R.id.img_host_emoji);
        gifBottomRight = (GifImageView) findViewById(com.app.chatroomwidget.R.id.img_host_emoji_right);
        bottomPanel = findViewById(com.app.chatroomwidget.R.id.layout_emoji_content);
        // seatToolButton is the emoji icon; updateSeatFromMsg shows or hides it as the user takes
        // or leaves a seat.
        seatToolButton = emojiIcon = (ImageView) findViewById(com.app.chatroomwidget.R.id.icon_emoji);
        gameIcon = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_game_launched);
        ivBottomLeft = (ImageView) findViewById(com.app.chatroomwidget.R.id.icon_more);
        anchorView = findViewById(com.app.chatroomwidget.R.id.layout_total_view);
        emojiPanel = findViewById(com.app.chatroomwidget.R.id.layout_emoji_view);
        morePanel = findViewById(com.app.chatroomwidget.R.id.layout_more_seletor);
        // pager and markLayout, the same views as emojiPager and indicatorLayout, are what
        // ThemeManager.init builds the emoji pages into.
        pager = emojiPager = (ViewPager) findViewById(com.app.chatroomwidget.R.id.view_pager_emoji);
        markLayout = indicatorLayout = (LinearLayout) findViewById(com.app.chatroomwidget.R.id.layout_small_zero);
        laohujiView = findViewById(com.app.chatroomwidget.R.id.layout_laohuji_view);
        laohujiViewRight = findViewById(com.app.chatroomwidget.R.id.layout_laohuji_view_right);
        ivEffect1 = (ImageView) findViewById(com.app.chatroomwidget.R.id.icon_laohuji_main);
        ivEffect2 = (ImageView) findViewById(com.app.chatroomwidget.R.id.icon_laohuji_main_right);
        ivEffect3 = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_laohuji_1);
        ivEffect5 = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_laohuji_2);
        ivEffect7 = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_laohuji_3);
        ivEffect4 = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_laohuji_1_right);
        ivEffect6 = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_laohuji_2_right);
        ivEffect8 = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_laohuji_3_right);
        defaultReelImages1 = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_red);
        defaultReelImages2 = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_green);
        defaultReelImages3 = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_laohuji_glod);
        // gray_view and grayMaskView are the same mask view.
        gray_view = grayMaskView = findViewById(com.app.chatroomwidget.R.id.view_gray_mask);
        // Left and right reels in reveal order.
        ivSeatArrA = new ImageView[]{ivEffect3, ivEffect5, ivEffect7};
        ivSeatArrB = new ImageView[]{ivEffect4, ivEffect6, ivEffect8};
        frameResD = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_mora);
        diceImages = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_dice);
        frameResF = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_sequence);
        coinValues = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_conis);
        // Order matters: colour numbers 0, 1 and 2 pick the first, second and third set added
        // here.
        reelImageArrays.add(defaultReelImages1);
        reelImageArrays.add(defaultReelImages2);
        reelImageArrays.add(defaultReelImages3);
        contentView = findViewById(com.app.chatroomwidget.R.id.view_voice_border);
        bottomBar2 = findViewById(com.app.chatroomwidget.R.id.view_voice_border_right);
        bottomBar = findViewById(com.app.chatroomwidget.R.id.layout_bottom);
        bottomPager = (ViewPager) findViewById(com.app.chatroomwidget.R.id.view_pager_themes);
        ivHeart = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_no_homeland);
        payThemesText = (TextView) findViewById(com.app.chatroomwidget.R.id.txt_pay_themes);
        bottomPanel2 = findViewById(com.app.chatroomwidget.R.id.layout_themes_view);
        linearIndicator = (LinearLayout) findViewById(com.app.chatroomwidget.R.id.layout_themes_zero);
        ivIndicator = (ImageView) findViewById(com.app.chatroomwidget.R.id.icon_share);
        noticeView = findViewById(com.app.chatroomwidget.R.id.view_room_notify);
        marqueeText = (MarqueeTextView) findViewById(com.app.chatroomwidget.R.id.tv_room_notidy_content);
        floatingText = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_user_with_car_info);
        redPacketView = findViewById(com.app.chatroomwidget.R.id.layout_redpack_view);
        emptyTextView = (TextView) findViewById(com.app.chatroomwidget.R.id.txt_redpack_num);
        giftManager = new PkPanel(this, this);
        familyRankView = (FamilyRankView) findViewById(com.app.chatroomwidget.R.id.familyRankView);
        // Created here so that message 450 can hand them to the adapters; seatList is read by
        // almost every seat, gift and message handler.
        seatList = new ArrayList<>();
        memberSeats = new ArrayList<>();
        LinearLayout llGiftParent = (LinearLayout) findViewById(com.app.chatroomwidget.R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(llGiftParent, 2)
                .setHideMode(false)
                .setCustomAnim(new CustomAnim());

        // Click listeners need the views found above, so they are wired last.
        addViewAction();
        // Hardware volume keys act on the voice call stream, the same stream onKeyDown reads.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // One list under two names; the gift thread's reassignment through prioritizeOwnGift keeps
        // the same object, so locks taken on either name agree.
        mWaitingQueue = giftQueue = new LinkedList<>();
        noticeQueueB = new LinkedList<>();
        this.civAvatarRight = (CircleImageView) findViewById(com.app.chatroomwidget.R.id.img_light_accepter_avatar);
        civAvatarLeft = (CircleImageView) findViewById(com.app.chatroomwidget.R.id.img_light_sender_avatar);
        lightSenderNameText = (TextView) findViewById(com.app.chatroomwidget.R.id.txt_light_sender_name);
        lightAccepterNameText = (TextView) findViewById(com.app.chatroomwidget.R.id.txt_light_accepter_name);
        giftThumbView = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_send_gift);
        giftNumText = (TextView) findViewById(com.app.chatroomwidget.R.id.txt_send_nums);
        this.giftEffectImageView = (ImageView) findViewById(com.app.chatroomwidget.R.id.view_one_light_bg);
        giftPopupView = findViewById(com.app.chatroomwidget.R.id.layout_one_light);
        activityBanner = (Banner) findViewById(com.app.chatroomwidget.R.id.layout_room_banner);

    }

    /**
     * Restores Agora signalling when the screen comes back, using FRuntimeData's stored room
     * rather than this.roomInfo. Not logged in: set the channel id and log in with the user's id.
     * Logged in but on another channel: join this room's channel and record it. Logged in but in
     * no channel: join it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!AgoraHelper.getInstance().isSignalLoggedIn()) {
            // This local shadows the roomInfo field.
            LiveRoomInfoP roomInfo = FRuntimeData.getInstance().getLiveRoomInfoP();
            if (roomInfo != null) {
                if (!TextUtils.isEmpty(roomInfo.getChannel_name()))
                    AgoraHelper.getInstance().setChannelId(roomInfo.getChannel_name());
                AgoraHelper.getInstance().loginSignalIfNeeded(roomController.getUserDetail().getId() + "");
            }
        } else if (FRuntimeData.getInstance().getLiveRoomInfoP() != null && !AgoraHelper.getInstance().isCurrentChannel(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name())) {
            AgoraHelper.getInstance().joinSignalChannel(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name());
            FRuntimeData.getInstance().setCurrentChannelName(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name());
        } else if (FRuntimeData.getInstance().getLiveRoomInfoP() != null && !AgoraHelper.getInstance().isInChannel()) {
            AgoraHelper.getInstance().joinSignalChannel(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name());
            FRuntimeData.getInstance().setCurrentChannelName(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name());
        }
    }

    /**
     * On return from another screen, reloads the user detail and shows the updated diamond balance
     * in the gift dialog.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        roomController.loadUserDetail(new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                setUserDetail((UserDetailP) o);
            }


            public void setUserDetail(UserDetailP userDetail) {
                if (userDetail != null && giftDialog != null) {
                    giftDialog.setDiamondText(userDetail.getDiamond());
                }
            }
        });
    }


    /**
     * Routes all listed views to onClick, which tells them apart by id; the chat button is
     * re-wired by setChatEnabled and the gift banner by showComboBanner.
     */
    @Override
    protected void addViewAction() {
        micButton.setOnClickListener(this);
        crownIcon.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        lockIcon.setOnClickListener(this);
        onlineCountView.setOnClickListener(this);
        hostAvatar.setOnClickListener(this);
        civSeat2.setOnClickListener(this);
        ivBottomLeft.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        anchorView.setOnClickListener(this);
        payThemesText.setOnClickListener(this);
        ivIndicator.setOnClickListener(this);
        bottomBarView.setOnClickListener(this);
        redPacketView.setOnClickListener(this);
        gameIcon.setOnClickListener(this);

    }

    /**
     * Creates the input dialog once with this activity as its listener and shows it on every call.
     */
    private void showMenuDialog() {
        if (eventListener == null) {
            eventListener = new ChatInputDialog();
            eventListener.setListener(this);
        }

        eventListener.show(getSupportFragmentManager(), "");
    }

    /**
     * Debug helper behind showFakeGiftDialog: builds counts fake GIFT messages with the current
     * user as sender, sends each on the channel and reports a send_gift_report action to the
     * websocket manager. Each is the SVGA sample when Math.random()*3 truncates to 1, about one in
     * three, otherwise the GIF sample.
     */
    private void sendMockGifts(int counts) {

        for (int i = 0; i < counts; i++) {
            int lev = (int) (Math.random() * 3);
            AgroaMsg msg = new AgroaMsg();
            msg.action = AgroaMsg.ActionType.GIFT.getVelue();
            msg.gift = new GiftNotifyB();
            if (lev == 1) {
                msg.gift.setName("小天使");
                msg.gift.setId(30);
                msg.gift.setRender_type("svga");
                msg.gift.setNum(2);
            } else {
                msg.gift.setName("美女");
                msg.gift.setId(12);
                msg.gift.setRender_type("gif");
                msg.gift.setNum(12450);
            }
            msg.gift.setImage_url("http://cdn-dev.example/chance/gifts/big_image/5a7954e601f13.png");
            msg.gift.setSvga_image_url("https://cdn.example/chance/gifts/svga_image/5ab2166079c6f.svga");
            msg.gift.setSvga_image_name("5aa7c911c0b77.svga");
            String[] coverUrl = new String[]{"http://cdn-dev.example/chance/albums/256_20180323205ab4f8ad646a9.jpg", "https://pictures.example/chara2/115/13.png", "https://pictures.example/chara2/101/11.png", "https://pictures.example/puchi/200511.png", "https://pictures.example/puchi/100509.png", "https://cdn.example/chance/albums/1001308_20180322165ab36c6f84315.jpg", "https://cdn.example/chance/albums/1001308_20180322155ab35ab539651.jpg"};
            msg.gift.setImage_big_url(coverUrl[(int) (Math.random() * coverUrl.length)]);
            msg.gift.setUser_id(roomController.getUserDetail().getId());
            msg.gift.setUser_nickname(roomController.getUserDetail().getNickname());
            msg.gift.setSender_id(roomController.getUserDetail().getId());
            msg.gift.setSender_nickname(roomController.getUserDetail().getNickname());
            // Expires ten hours after now, so the gift thread does not drop it as expired.
            msg.gift.setExpire_time(System.currentTimeMillis() + 10 * 60 * 60 * 1000);
            // A random index from 0 to 8; it becomes the receiver only if that seat exists and has
            // a nickname, otherwise the receiver defaults set just below stay.
            int receiverID = (int) (Math.random() * 9);
            msg.gift.setSend_position(4);
            msg.gift.setReceiver_id(30);
            msg.gift.setReceiver_nickname("所有人");

            // The sender's position becomes the user's own seat index when the user is seated.
            for (int i1 = 0; i1 < seatList.size(); i1++) {
                if (seatList.get(i1).getUser_id() == roomController.getUserDetail().getId()) {
                    msg.gift.setSend_position(i1);
                    break;
                }
            }
            for (int i1 = 0; i1 < seatList.size(); i1++) {
                if (i1 == receiverID) {
                    if (!TextUtils.isEmpty(seatList.get(i1).getNickname())) {
                        msg.gift.setReceiver_id(seatList.get(i1).getUser_id());
                        msg.gift.setReceiver_nickname(seatList.get(i1).getNickname());
                        break;
                    }
                }
            }

            msg.gift.setTimer(System.currentTimeMillis());


            LogUtil.e("XX", "模拟:" + msg.gift.getId() + "," + msg.gift.getSender_nickname() + ":送礼物:" + msg.gift.getName() + "给:" + msg.gift.getReceiver_nickname());

            msg.gift.setReceive_position(receiverID);
            msg.gift.setUser_nickname(msg.gift.getReceiver_nickname());
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
            WSManager.instance().reportAction(roomController.getUserDetail().getId(), "send_gift_report");
        }
    }

    //模拟刷几个假礼物
    private void showFakeGiftDialog() {
        // Only in debug builds; confirming sends 450 fake gifts.
        if (LogUtil.DEBUG) {
            DialogHelper.getInstance().showDialog(this, "温馨提示", "发假礼物吗?", "拒绝", "确定", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {

                    sendMockGifts(450);

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onOther(Object o) {

                }
            });
        }
    }


    /**
     * Single click handler for the views wired in addViewAction, the chat button and the gift
     * banner; each branch matches one view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_live_top_left) {
            this.onBackPressed();
        } else if (id == R.id.img_live_top_right) {
            // The owner and the other user get the host menu, but only once a room with a channel
            // name is bound; everyone else gets the audience exit menu.
            if (roomController.getUserDetail().getId() == roomController.getSeatNo() || roomController.getUserDetail().getId() == roomController.getSeatType()) {
                //当前登录用户是房主或者CP
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getChannel_name())) {
                    showHostExitPop();
                }
            } else {
                showExitPop();
            }
        } else if (id == R.id.img_room_gift) {//礼物列表
            //设置麦位信息，并显示
            giftDialog.updateSeats(buildSeatList());
            giftDialog.show();
        } else if (id == R.id.imgb_speaker) {//喇叭
            // Passes the inverse stored in isActive, so each tap flips the speaker.
            updateSpeaker(isActive, true);
        } else if (id == R.id.imgb_mic) {//麦克风
            // isFirstLoad holds the inverse mic state; isClick true makes updateMic report the
            // change to the server and the channel.
            updateMic(isFirstLoad, true);
        } else if (id == R.id.imgb_chat) {//聊天输入框
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
            }
            bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            showMenuDialog();
        } else if (id == R.id.img_host_avatar) {
            // Tapping one's own owner avatar opens one's profile. For others a temporary seat is
            // built from the owner's id, the room's nickname and the avatar url bindRoomInfo
            // stored as the room key, and the user popup opens with type 4, the number
            // getSeatPosition gives the owner.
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
                showUserPop(4);
            }
        } else if (id == R.id.img_host_avatar_right) {
            // Same as the owner avatar for the other user, with type 5.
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
                showUserPop(5);
            }
        } else if (id == R.id.icon_more) {
            // With the panel open, a tap moves from the emoji page to the menu page, or closes the
            // panel when the menu page already shows; with it closed, the panel opens on the menu
            // page. The theme page is always swapped back for the menu grid. openPk and
            // dismissMenu reuse this branch through performClick.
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
            // Emojis are requested while not yet marked loaded; the panel logic below mirrors the
            // more icon, with the emoji page as target.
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
            // A tap on the room background closes the bottom panel; loadRoomBackground triggers
            // this branch with performClick.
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
            // Request code 10010 brings the answer to onActivityResult, which reloads the themes.
            goToForResult(ThemeStoreActivity.class, userForm, 10010);
        } else if (id == R.id.icon_share) {
            // The first tap only requests share details; setShareDetails opens the popup when they
            // arrive.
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
            // Opens nothing until a game url has arrived.
            if(!TextUtils.isEmpty(gameUrl))
            roomController.getController().getRouter().openWeex(gameUrl);

        } else if (id == R.id.layout_redpack_view) {//红包
            if(redPacket!=null&&!TextUtils.isEmpty(redPacket.client_url))
              roomController.getController().getRouter().openWeex(redPacket.client_url);
        } else if (id == R.id.tv_follow_host) {//关注主播
            roomController.refreshRoomStatus();
        }
    }

    /**
     * Applies speaker state b: sets the icon, stores the inverse in isActive for the next tap, and
     * writes the state to the user detail, Agora's speakerphone setting and FRuntimeData's
     * per-room map keyed by roomInfo's id, which bindRoomInfo reads when the room is entered
     * again.
     */
    private void updateSpeaker(boolean b, boolean isClick) {
        boolean isSpeaker = b;
        if (isSpeaker) {
            speakerButton.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            speakerButton.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        isActive = !b;
        roomController.getUserDetail().setSpeaker(isSpeaker);
        AgoraHelper.getInstance().setSpeakerEnabled(isSpeaker);
        FRuntimeData.getInstance().getMapSpeaker().put(roomInfo.getId(), isSpeaker);
    }

    /**
     * Applies mic state b and stores its inverse in isFirstLoad. Only a user tap (isClick true)
     * tells the presenter, saves the state per room and globally, sets the gift switch and
     * broadcasts microphoneStatus; restore paths pass false and only change recording.
     * bindRoomInfo's updateMic(true, false) on first entry opens the mic without sending anything.
     */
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
        // Recording follows b on every path.
        AgoraHelper.getInstance().setRecordingEnabled(isMic);
    }

    /**
     * Broadcasts the user's id and mic state on the room channel as a microphoneStatus message.
     */
    private void sendMicrophoneStatus(boolean isMic) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = "microphoneStatus";
        msg.user_id = roomController.getUserDetail().getId();
        msg.microphone = isMic;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
    }

    /**
     * Entry point when the presenter delivers room info. It stores ids in the presenter, joins
     * Agora audio, fills the views, then, only when room_seats is present, works out the user's
     * Agora role, mic and speaker state, music item, manager rights, chat switch, tags and menu,
     * and finally publishes the floating-window form.
     */
    @Override
    public void bindRoomInfo(LiveRoomInfoP roomInfo1) {
        this.roomInfo = roomInfo1;
        roomController.setRoomId(roomInfo1.getId());
        //进房间时记录上一个房间 为了与本次房间比较
        lastRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        // lastRoomId, read just above, holds the previous room until setCurrentRoomId below
        // overwrites it. getSeatNo holds the owner's user id and getSeatType, set only when there
        // is another user, that user's id; both are compared with the user's id throughout.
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
        // hide_room_seat 1 hides the seat grid; see updateSeatGridLayout.
        updateSeatGridLayout(roomInfo1.getHide_room_seat());
        //保存房间头像
        if (roomInfo1.getAvatar_small_url() != null) {
            roomController.setRoomKey(roomInfo1.getAvatar_small_url());
        }
       //如果是主播和cp 则加载房间主题
        if (roomController.getUserDetail().getId() == roomController.getSeatNo() || roomController.getUserDetail().getId() ==  roomInfo1.getOther_user_id()) {
            // Only the owner and the other user load the theme list.
            roomController.loadTheme(roomInfo1.getId());
        }
        // Entering a different room drops cached chat and gift messages and creates the RTC engine
        // if none exists yet.
        if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            //房间不同则清空缓存的消息
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            if (AgoraHelper.getInstance().getRtcEngine() == null) {
                AgoraHelper.getInstance().initRtcEngine(roomInfo1.getApp_id());
            }
        }
        // The listener is set before joining, so onJoinChannelSuccess and the other callbacks of
        // this join reach the activity.
        AgoraHelper.getInstance().setEventListener(this);
        AgoraHelper.getInstance().joinAudioChannel(roomInfo1.getChannel_key(), roomInfo1.getChannel_name(), roomController.getUserDetail().getId());
        bindRoomInfoViews(roomInfo1);

        //是否包含麦位
        List<LiveSeatB> seats = roomInfo1.getRoom_seats();
        if (seats != null) {
            // Only the first four seats are used; with six seats, indexes 0 to 3 stay. subList is
            // a view of the room's own list.
            if (seats.size() > 4) {
                seats = seats.subList(0, 4);
            }
            updateSeats(seats);

            boolean isCanPlayMusic = false;
            //默认设为观众角色(2)
            AgoraHelper.getInstance().setClientRole(2);
            //禁用按钮
            micButton.setEnabled(false);
            // A seated user becomes broadcaster; the mic is enabled only when the seat's
            // microphone flag is set, restoring the saved per-room state or defaulting to open.
            for (int i = 0; i < seats.size(); ++i) {
                if (seats.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                    avatarGroupImage.setVisibility(View.VISIBLE);
                    //主播角色(1)
                    AgoraHelper.getInstance().setClientRole(1);
                    avatarGroupImage.setVisibility(View.VISIBLE);
                    if (seats.get(i).isMicrophone()) {
                        //当前用户在麦上，根据保存的状态开麦或静音
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo1.getId()) >= 0) {
                            // indexOfKey at or above 0 means a mic state was saved for this room.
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
                // The owner, the other user and holders of a seat allowed to play music see the
                // music item.
                updateMusicMenu(true);
            } else {
                updateMusicMenu(false);
            }
            //判断自己是否是房管
            List<RManagerB> rManagerBList = roomInfo1.getManagers();
            // If the user is listed as a manager, the deadline and manager access are stored in
            // the presenter.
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

            // The owner and the other user are broadcasters with an enabled mic whether or not
            // they hold a seat, which overrides the loop above.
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

            // Reopens the music popup if music is already playing or paused.
            resumeMusicIfPlaying();

            // Removed again in onDestroy.
            MusicPlayer.getInstance().addPlaybackListener(this);

            chatEnabled = roomInfo1.isChat();
            setChatEnabled(chatEnabled);

            // noticeSeat must exist before showBroadcastMessage can append it.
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
                // A wired headset turns the speaker off; otherwise the saved per-room state is
                // used, or on by default.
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
            // The floating window shows this room's id and avatar.
            userForm.room_id = roomController.getRoomId();
            userForm.avatar_url = roomController.getRoomKey();
            FRuntimeData.getInstance().setFloatUserForm(userForm);
            AppController.getInstance().updataFloat(userForm);
            return;
        }
    }

    /**
     * Shows the banner with the room's activities, or hides it when there are none.
     */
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
        // Disabled chat also drops the click listener, so taps do nothing.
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
        // Adds or removes the music menu item, built the same way as in showMenu.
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
        // System tips become chat lines first. Cached channel messages are replayed only when the
        // cache belongs to this room, as when the same room is entered again, and the newest
        // cached gift is shown in the combo banner; the cache is then claimed for this room.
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
        // The lock icon is only added here; ROOMOPEN messages clear it.
        if (roomInfo.isLock()) {
            roomNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }
        // Online status 1 with an avatar url shows the owner's avatar, anything else the leave
        // icon; the other user follows the same rule below.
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
            // Animated avatar frames are shown only for an online user.
            ImageController.displayGif(roomInfo.getOrnament_dynamic_image_url(), gifLeft);
            gifLeft.setVisibility(View.VISIBLE);
        }
        if (roomInfo.getOther_user() != null && !TextUtils.isEmpty(roomInfo.getOther_user().ornament_dynamic_image_url)
                && roomInfo.getOther_user_online_status() == 1) {
            ImageController.displayGif(roomInfo.getOther_user().ornament_dynamic_image_url, gifRight);
            gifRight.setVisibility(View.VISIBLE);
        }

        chatButton.setEnabled(roomInfo.isUser_chat());
        // A preliminary value; bindRoomInfo calls updateSpeaker afterwards, which sets isActive
        // again.
        if (FRuntimeData.getInstance().isSpeakerState()) {
            isActive = true;
        } else {
            isActive = false;
        }
    }

    private void updateSeats(List<LiveSeatB> seats) {
        seatAdapter.setSeats(seats);
    }

    //Agora消息监听
    @Override
    public void handleAgroaMsg(AgroaMsg msg) {
        // Handles three actions on the UI thread: MODIFYRSEAT (toast and stop music), LEAVEROOM
        // (broadcast the leave role change, toast and exitRoom) and TEXT (toast the content);
        // other actions are ignored here.
        if (msg != null) {
            final String action = msg.action;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                        ToastUtil.show(CpRoomActivity.this, "您已被设为旁听", 1);
                        stopMusicIfPlaying();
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

    /**
     * Applies one channel message on the UI thread by matching its action against
     * AgroaMsg.ActionType values: seat changes go to updateSeatFromMsg, gifts into the two gift
     * queues, games and emojis to the seat or host animations. After any branch, a message relayed
     * from the websocket (MSG_FROM 1) is reported once, by the client whose id is
     * webform_receive_uid, the one that relayed it.
     */
    public void onAgroaMsg(final AgroaMsg message) {
        if (null != message) {
            final String action = message.action;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                        // A seat change that came from the websocket reports the exit of the user
                        // recorded by the last exit_room broadcast.
                        if (message.MSG_FROM == 1) {
                            WSManager.instance().exitRoomReport(exitUserId);
                        }
                        updateSeatFromMsg(message);
                    } else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) { //有人进入房间
                        // Anyone entering raises the count by one.
                        onlineCount++;
                        if (onlineCountView != null) {
                            onlineCountView.setText(onlineCount + "人同时在线");
                        }

                    } else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) { //公屏聊天信息
                        // A red packet line is shown as message type 5.
                        if (message.seatInfo != null && !TextUtils.isEmpty(message.seatInfo.content_type) && message.seatInfo.content_type.equals("red_packet")) {
                            message.seatInfo.setMsgType(5);
                        }
                        // A sender's onlineNum replaces the local count, and the join set starts
                        // over.
                        if (message.seatInfo != null && message.seatInfo.onlineNum > 0) {
                            onlineCount = message.seatInfo.onlineNum;
                            if (onlineUserIds != null) {
                                onlineUserIds.clear();
                            }
                            if (onlineCountView != null) {
                                onlineCountView.setText(onlineCount + "人同时在线");
                            }
                        }
                        // Cached for replay when the room is entered again, then shown.
                        AgChannelMsgManager.getInstance().addTopicMsg(message.seatInfo);
                        LogUtil.log("chat", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
                        addChatMessage(message.seatInfo);

                    } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) { //有人退出房间，被踢出房间，或是房主退出
                        // A kick names its target in receive_uid; a plain leave uses user_id.
                        int user_id = 0;
                        if (message.receive_uid == 0) { //receive_uid为0时使用user_id
                            user_id = message.user_id;
                        } else {
                            user_id = message.receive_uid;
                        }
                        // If the user is the one leaving or kicked, the room is left; the toast
                        // appears only for kicks, where sendKickMessage sets use_role above 0.
                        if (roomController.getUserDetail().getId() == message.receive_uid || message.user_id == roomController.getUserDetail().getId()) {
                            sendRoleChange(UserRoleForm.STATE_LEAVE_ROOM);
                            AppController.getInstance().updataFloat(null);
                            exitRoom(false);
                            if (message.use_role > 0) {
                                Toast.makeText(CpRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // For anyone else that user's seat entry goes to updateSeatFromMsg;
                            // because it is the list's own object, the first loop there matches
                            // its user id and clears user and nickname, so the seat is emptied.
                            for (int i = 0; i < seatList.size(); i++) {
                                if (user_id != 0 && seatList.get(i).getUser_id() == user_id) {
                                    AgroaMsg userMsg = new AgroaMsg();
                                    userMsg.seatInfo = seatList.get(i);
                                    updateSeatFromMsg(userMsg);
                                }
                            }
                        }
                        // Lowers the count only while above 1; an id counted by onUserJoin is
                        // removed through onlineUserIds, any other goes through the giftCountMap
                        // pairing.
                        if (onlineCount > 1) {
                            if (onlineUserIds != null && onlineUserIds.contains(user_id)) {
                                onlineUserIds.remove(user_id);
                                onlineCount--;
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
                        // A departing user's running seat game is stopped and its effect cleared.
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
                        // Lock state follows the channel so the host menu shows the right button.
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
                        roomNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        roomLocked = true;
                    } else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) { //房间开锁
                        roomNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        roomLocked = false;
                    } else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) { //修改房间名
                        // Only a non-empty name is stored in roomInfo; the label shows the content
                        // either way.
                        if (!TextUtils.isEmpty(message.content)) {
                            roomInfo.setName(message.content);
                        }
                        roomNameView.setText(message.content);
                        if (roomController.getUserDetail().getId() != roomController.getSeatNo()) {
                            Toast.makeText(CpRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                        }
                    } else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) { //修改聊天话题
                        if (roomController.getUserDetail().getId() != roomController.getSeatNo()) {
                            Toast.makeText(CpRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                        }
                    } else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) { //礼物动画
                        // Each gift is stamped with its arrival time; an all-seat gift shows a
                        // fixed recipient name.
                        GiftNotifyB gift = message.gift;
                        gift.setTimer(System.currentTimeMillis());
                        if (gift.isAllSeat()) {
                            gift.setUser_nickname("全麦主播");
                        }
                        // Room id 0 or this room: cached for replay. Otherwise it is marked as
                        // another room's, which keeps its thumbnail and combo banner off in
                        // showGiftOnUi.
                        if (message.room_id == 0 || message.room_id == roomController.getRoomId()) {//全站广播||同一房间
                            AgChannelMsgManager.getInstance().addGiftMsg(gift);
                        } else {
                            gift.setSame_room(false);
                        }
                        // expire_time arrives in seconds and becomes an absolute time in ms, so 30
                        // gives now + 30000; without one the gift expires after two minutes, and
                        // the gift thread drops it unplayed once that passes.
                        if (gift.getExpire_time() > 0) {
                            gift.setExpire_time(System.currentTimeMillis() + gift.getExpire_time() * 1000);
                        } else {
                            gift.setExpire_time(System.currentTimeMillis() + 2 * 60 * 1000);
                        }
                        enqueueTimedGift(gift);
                    } else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) {
                        // Car gifts skip expiry and go to the SVGA queue.
                        GiftNotifyB gift = message.gift;
                        gift.setTimer(System.currentTimeMillis());
                        enqueueSvgaGift(gift);
                    } else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) { //开始游戏通知
                        // Shows or hides the game icon and puts the notice in chat as type 3.
                        updateStartBanner(message);
                        LiveSeatB seatInfo = new LiveSeatB();
                        seatInfo.setMsgType(3);
                        seatInfo.setLiveMsg(message.content);
                        addChatMessage(seatInfo);
                    } else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) {
                        // Only the muted user reacts: speakerButton is disabled and music stops.
                        LiveSeatB seatInfo = message.seatInfo;
                        if (seatInfo != null && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                            speakerButton.setEnabled(false);
                            Toast.makeText(CpRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
                            stopMusicIfPlaying();
                        }

                    } else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) {
                        LiveSeatB seatInfo = message.seatInfo;
                        if (seatInfo != null && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                            speakerButton.setEnabled(true);
                            Toast.makeText(CpRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
                        }
                    } else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) { //房主设置管理员
                        // The target is the admin record's user when a record is present;
                        // adminActionType 0 grants or extends, anything else revokes.
                        int user_id = message.user_id;
                        if (message.admin != null) {
                            user_id = message.admin.getUser_id();
                        }
                        int adminActionType = message.adminActionType; //0:设置管理员，1:取消管理员
                        if (roomController.getUserDetail().getId() == user_id) { //被操作的id等于自己的id
                            if (adminActionType == 0) {  //设置管理员
                                roomController.setAdminExpireTime(message.admin.getDeadline());
                                // Already a manager: only the deadline changes. Otherwise access
                                // is granted and the record added.
                                if (roomController.checkManagerAccess()) {
                                    roomController.showToastIfActive("您已被房主增加管理员时长");
                                } else {
                                    roomController.setManagerAccess(true);
                                    roomController.showToastIfActive("您已被房主设置为管理员");
                                    roomController.getManagers().add(message.admin);
                                }

                            } else {
                                roomController.showToastIfActive("您已被房主取消管理员");
                                roomController.setManagerAccess(false);
                                for (int i = 0; i < roomController.getManagers().size(); i++) {
                                    if (user_id == roomController.getManagers().get(i).getUser_id()) {
                                        roomController.getManagers().remove(i);
                                    }
                                }
                            }
                        } else { //其他人被操作(刷新管理员列表)
                            // For someone else the local manager list is kept in step: an empty
                            // list just takes the record; otherwise a matching entry is removed
                            // and, for a grant, replaced, and an unmatched grant is appended.
                            if (roomController.getManagers().size() == 0) { //第一个添加的管理员
                                if (message.admin != null)
                                    roomController.getManagers().add(message.admin);
                            } else if (roomController != null && roomController.getManagers() != null) {
                                boolean isnull = true;
                                for (int i = 0; i < roomController.getManagers().size(); i++) {
                                    if (roomController.getManagers().get(i) != null && roomController.getManagers().get(i).getUser_id() == user_id) {
                                        roomController.getManagers().remove(i);
                                        isnull = false;
                                        if (adminActionType == 0) {
                                            roomController.getManagers().add(message.admin);
                                        }
                                        break;
                                    }
                                }
                                if (isnull) {
                                    if (adminActionType == 0 && message.admin != null) {
                                        roomController.getManagers().add(message.admin);
                                    }
                                }
                            }
                        }
                        LogUtil.e("XX", "id:" + user_id + "被进行管理员操作:" + adminActionType);
                    } else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
                        // Missing theme urls are stored as empty strings so the defaults show.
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
                        // Seat backgrounds come from the presenter, so the adapter is refreshed in
                        // both branches.
                        if (!TextUtils.isEmpty(message.seat_background_image_small_url)) {
                            roomController.setRoomBackground(message.seat_background_image_small_url);
                            seatAdapter.notifyDataSetChanged();
                        } else {
                            roomController.setRoomBackground(""); //更换为默认的麦位图片
                            seatAdapter.notifyDataSetChanged();
                        }
                        // Applies the theme background, which also closes the bottom panel.
                        loadRoomBackground(message.themeUrl);

                    } else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) { //锁或者开公屏
                        // A chat lock change clears the cached chat; showBroadcastMessage then
                        // resets the list to one notice line, plus the official notice when chat
                        // was just opened.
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
                        // Queued for noticeRunnable; expire_time sets how long it stays before the
                        // next one.
                        RoomNotice notice = new RoomNotice();
                        notice.client_url = message.client_url;
                        notice.content = message.content;
                        notice.expire_time = message.expire_time;
                        noticeQueue.add(notice);
                    } else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
                        // Emoji or game from a user; isBySelf survives only when the sender is
                        // this user, which later decides who regains canSendEmoji.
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
                        // Slot colours arrive as underscore-joined numbers, so 0_2_1 gives [0, 2,
                        // 1]; a part that is not a number is logged and skipped.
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

                        // With underscores, up to three numbers are read into a fixed array of
                        // three, so 3_7_1 gives {3, 7, 1} and 4_5 gives {4, 5, 0}; a single value
                        // such as 4 gives {4}. Any bad number makes the whole result null.
                        if (!TextUtils.isEmpty(message.randomNumber)) {
                            try {
                                if (message.randomNumber.contains("_")) {
                                    resultArrays = new int[3];
                                    String[] arrays = message.randomNumber.split("_");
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
                        // Owner emojis play on the left host panel, the other user's on the right,
                        // and anyone else's on their seat through the adapter; a non-game code
                        // shows the GIF beside the host for duration seconds.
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
                            // The seat keeps the code, GIF, drawn numbers, colours and duration,
                            // and the adapter redraws it with that effect.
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
                    } else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue()) && message.pkInfo != null) { //房主发起PK
                        // actionType 1 starts a PK. If the stored PK has not yet expired
                        // (expire_at in seconds), its result goes to chat first, so scores 120 and
                        // 80 name the left user as winner with 120:80; then the new PK is
                        // announced and stored.
                        if (message.pkInfo.actionType == 1) {
                            if (pkInfo != null && pkInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000)) {
                                PkUserB leftUserBean = pkInfo.getLeft_pk_user();
                                PkUserB rightUserBean = pkInfo.getRight_pk_user();
                                if (leftUserBean != null && rightUserBean != null && leftUserBean.getNickname() != null) { //上一场PK结果
                                    LiveSeatB seatInfo = new LiveSeatB();
                                    String liveMsg;
                                    if (leftUserBean.getScore() > rightUserBean.getScore()) {
                                        liveMsg = "本场PK结果:" + leftUserBean.getNickname() + "胜利了! PK值 " + leftUserBean.getScore() + ":" + rightUserBean.getScore();
                                    } else if (leftUserBean.getScore() < rightUserBean.getScore()) {
                                        liveMsg = "本场PK结果:" + rightUserBean.getNickname() + "胜利了! PK值 " + rightUserBean.getScore() + ":" + leftUserBean.getScore();
                                    } else {
                                        liveMsg = "本场PK结果:平局! PK值 " + leftUserBean.getScore() + ":" + leftUserBean.getScore();
                                    }
                                    seatInfo.setMsgType(4);
                                    seatInfo.setLiveMsg(liveMsg);
                                    addChatMessage(seatInfo);
                                }
                            }

                            LiveSeatB seatInfo = new LiveSeatB();
                            seatInfo.setMsgType(4);
                            if (message.pkInfo.getLeft_pk_user() != null && message.pkInfo.getRight_pk_user() != null) {
                                seatInfo.setLiveMsg("房主发起了" + message.pkInfo.getLeft_pk_user().getNickname() + "和" + message.pkInfo.getRight_pk_user().getNickname() + "的PK");
                                addChatMessage(seatInfo);
                            }
                            pkInfo = message.pkInfo;
                        }
                        // The owner keeps the new PK in roomInfo as its history.
                        if (roomController.getSeatNo() == roomController.getUserDetail().getId() && message.pkInfo.actionType == 1) { //房主记录PK信息
                            message.pkInfo.ishost = true;
                            roomInfo.setPk_history(message.pkInfo);
                        }
                        // Any PK message refreshes the stored scores when a PK is stored;
                        // websocket relays arrive with actionType 2 and only do this and the panel
                        // update.
                        if (pkInfo != null) {
                            pkInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
                            pkInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
                        }
                        giftManager.update(message.pkInfo);
                    } else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) { //火箭
                        if (rocketView != null) {
                            // Channel blasts bind with false; showActivities binds with true.
                            rocketView.bindGift(message.boom_gift, false);
                        }
                    } else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) { //红包
                        Red_packet red_packet = message.red_packet;
                        // A packet with num above 0 shows the red packet view with that count;
                        // otherwise the view is hidden.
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

    /**
     * Skips notices without content; the marquee helper is created on the first one.
     */
    private void showNotice(RoomNotice n) {
        if (!TextUtils.isEmpty(n.content)) {
            if (noticeController == null) {
                noticeController = new NoticeMarqueeHelper(this, noticeView, marqueeText);
            }
            noticeController.show(n);
        }
    }

    /**
     * Shown for SVGA notices. From API 24 the HTML is parsed with the compact and legacy flags,
     * while older versions keep only the plain text. The view slides in from the right edge in 500
     * ms, then pulses its alpha for 2000 ms; SVGA onFinished slides it out.
     */
    private void showFloatingText(String msg) {
        if (msg != null) {
            if (Build.VERSION.SDK_INT >= 24){
                floatingText.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
            } else {
                floatingText.setText(Html.fromHtml(msg).toString());
            }
            floatingText.setVisibility(View.VISIBLE);
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(floatingText, "translationX", ScreenUtils.getScreenWidth(), 0);
            transAnim.setDuration(500);
            transAnim.setInterpolator(new LinearInterpolator());
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(floatingText, "alpha", 1, 0.5f, 1);
            alphaAnim.setDuration(2000);
            AnimatorSet set = new AnimatorSet();
            set.play(alphaAnim).after(transAnim);
            set.start();
        }
    }

    /**
     * Slides the text off to the left in 200 ms and hides it only when that ends, so it is not cut
     * off mid-slide.
     */
    private void hideFloatingText() {
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(floatingText, "translationX", 0, -ScreenUtils.getScreenWidth());
        transAnim.setDuration(200);
        transAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                floatingText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        transAnim.start();
    }

    /**
     * The official notice line that showBroadcastMessage appends while chat is open.
     */
    private void initOfficialNotice() {
        noticeSeat = new LiveSeatB();
        noticeSeat.setLiveMsg("官方的喇叭公告，请遵守秩序");
        noticeSeat.setNickname(getString(R.string.app_name));
    }

    /**
     * Replaces the whole chat list with one line carrying msg, followed by the official notice
     * when chatEnabled is true, so callers update chatEnabled first.
     */
    private void showBroadcastMessage(String msg) {
        chatAdapter.clearMessages();
        List<LiveSeatB> lst = new ArrayList<LiveSeatB>();
        LiveSeatB se = new LiveSeatB();
        se.setLiveMsg(msg);
        se.setNickname("");
        lst.add(se);
        if (chatEnabled) {
            lst.add(noticeSeat);
        }
        chatAdapter.appendMessages(lst);
    }

    /**
     * True when any theme in themeList has exactly this image url; false for a missing or empty
     * list.
     */
    private boolean isThemeInList(String imgUrl) {
        boolean isInList = false;
        if(themeList != null && themeList.size() != 0) {
            for (ThemeB theme : themeList) {
                if (theme.getTheme_image_url().equals(imgUrl)) {
                    isInList = true;
                }
            }
        }
        return isInList;
    }


    /**
     * Sets the room background from imgUrl, or the default when it is empty, and the avatar group
     * frame from roomInfo likewise. Glide loads only on the main thread; elsewhere the load is
     * skipped. It loads with the application as context, so the requests are not tied to this
     * activity's lifecycle.
     */
    private void loadRoomBackground(String imgUrl) {
        if(!TextUtils.isEmpty(imgUrl)) {
            if (com.bumptech.glide.util.Util.isOnMainThread()) {
                Glide.with(this.getApplication())
                        .load(imgUrl)
                        .dontAnimate()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .into(new com.bumptech.glide.request.target.ViewTarget<View, com.bumptech.glide.load.resource.drawable.GlideDrawable>(anchorView) {

                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                anchorView.setBackground(resource.getCurrent());
                            }
                        });
            }
        } else {
            anchorView.setBackgroundResource(R.drawable.cp_liveroom_default_bg);
        }
        // Programmatic tap on the background, which runs onClick's layout_total_view branch and
        // closes the bottom panel.
        anchorView.performClick();

        if(roomInfo != null && !TextUtils.isEmpty(roomInfo.getAvatar_background_image_url())) {
            if (!TextUtils.isEmpty(roomInfo.getAvatar_background_image_url())) {
                if (com.bumptech.glide.util.Util.isOnMainThread()) {
                    Glide.with(getApplication())
                            .load(roomInfo.getAvatar_background_image_url())
                            .dontAnimate()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .into(new com.bumptech.glide.request.target.ViewTarget<View, com.bumptech.glide.load.resource.drawable.GlideDrawable>(avatarGroupImage) {

                                @Override
                                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                        com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                    avatarGroupImage.setImageDrawable(resource.getCurrent());
                                }
                            });
                }
            } else {
                avatarGroupImage.setImageResource(R.drawable.cp_avatar_group_bg_default);
            }
        } else {
            avatarGroupImage.setImageResource(R.drawable.cp_avatar_group_bg_default);
        }

        // A non-empty url is stored in roomInfo; if themeList does not contain it, the theme list
        // is reloaded.
        if(!TextUtils.isEmpty(imgUrl)) {
            roomInfo.setTheme_image_url(imgUrl);
            if (!isThemeInList(imgUrl)) {
                roomController.loadTheme(roomInfo.getId());
            } else {
                if (!TextUtils.isEmpty(roomInfo.getTheme_image_url()) && !roomInfo.getTheme_image_url().equals(imgUrl)) {
                    showThemes(themeList);
                }
            }
        }
    }

    /**
     * Presenter callback with a changed theme: stores the theme url and broadcasts ROOMTHEME with
     * whichever background urls came back, so each client swaps backgrounds in onAgroaMsg; urls
     * left out reach receivers as missing and are reset there.
     */
    @Override
    public void onRoomThemeChanged(CommomsResultP result) {
        if (result != null && !TextUtils.isEmpty(result.getTheme_image_url())) {
            AgroaMsg agroaMsg = new AgroaMsg();
            agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
            agroaMsg.themeUrl = result.getTheme_image_url();
            if(!TextUtils.isEmpty(result.getAvatar_background_image_url())){
                agroaMsg.avatar_background_image_url = result.getAvatar_background_image_url();
            }
            if (!TextUtils.isEmpty(result.getTitle_background_image_url())){
                agroaMsg.title_background_image_url = result.getTitle_background_image_url();
            }
            if (!TextUtils.isEmpty(result.getSeat_background_image_small_url())){
                agroaMsg.seat_background_image_small_url = result.getSeat_background_image_small_url();
            }

            roomInfo.setTheme_image_url(result.getTheme_image_url());
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
        }
    }

    /**
     * Turns a rocket blast into a timed gift so the gift thread plays its SVGA. The file name is
     * the text after the last slash, so a url ending in /boom.svga gives boom.svga; it expires 24
     * hours on and carries sender and user ids of -1.
     */
    @Override
    public void onRocketBlast(Blasting_gift blasting_gift) {
        if(blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB notifyB = new GiftNotifyB();
            notifyB.setName("");
            notifyB.setRender_type("");
            notifyB.setRender_type(blasting_gift.render_type);
            notifyB.setNum(1);
            notifyB.setShow_rank(blasting_gift.show_rank);
            notifyB.setImage_url("");

            notifyB.setSvga_image_url(blasting_gift.svga_image_url);
            int w = blasting_gift.svga_image_url.lastIndexOf("/");
            if (w >= 0) {
                String base = blasting_gift.svga_image_url;
                char[] c = base.toCharArray();
                String temp = String.copyValueOf(c, w+1, c.length-w-1);
                notifyB.setSvga_image_name(temp);
                LogUtil.e("XX", "" + temp);
            } else {
                LogUtil.e("XX","" + blasting_gift.svga_image_url);
            }

            notifyB.setImage_big_url("");
            notifyB.setUser_id(-1);
            notifyB.setUser_nickname("");
            notifyB.setSender_id(-1);
            notifyB.setSender_nickname("");
            notifyB.setExpire_time(System.currentTimeMillis()+24*60*60*1000);
            notifyB.setReceiver_nickname("");
            notifyB.setTimer(System.currentTimeMillis());
            notifyB.setUser_nickname("");

            rocketView.setVisibility(View.VISIBLE);
            enqueueTimedGift(notifyB);
        }
    }

    /**
     * The UserForm this screen was opened with.
     */
    @Override
    public UserForm getUserForm() {
        UserForm form = (UserForm) getParam();
        return form;
    }

    /**
     * Broadcasts a seat change stamped with the seat's last update time.
     */
    @Override
    public void sendSeatInfo(SimpleSeatAgoraInfoB s) {
        SeatAgora seatAgora = new SeatAgora();
        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seatAgora.seatInfo = s;
        seatAgora.service_time = s.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seatAgora));
    }

    /**
     * Grid tap. A user who is neither owner nor other user and either not a manager or tapping
     * their own seat gets the plain flow on a seat whose status is not 0: an empty seat is taken,
     * their own seat opens the self menu, anyone else's the user popup. Owners, the other user and
     * managers get the seat menu with chat controls off.
     */
    @Override
    public void onSeatClicked(int index, LiveSeatB seat) {
        selectedSeat = seat;
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        }
        bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (roomController.getSeatNo() != roomController.getUserDetail().getId() && roomController.getSeatType() != roomController.getUserDetail().getId()
                && (!roomController.checkManagerAccess() || seat == null || seat.getUser_id() == roomController.getUserDetail().getId())) {
            if (seat.getStatus() != 0) {
                if (seat.getUser_id() <= 0) {
                    LiveSeatB seatB = null;
                    for (int i=0; i<seatList.size(); ++i) {
                        if (roomController.getUserDetail().getId() == seatList.get(i).getUser_id()) {
                            seatB = seatList.get(i);
                            break;
                        }
                    }
                    // Already seated: takeSeat gets the target and the user's current seat, and
                    // its callback does nothing here. Not seated: updateSeatHost receives the seat
                    // id with 0 and false.
                    if (seatB != null) {
                        roomController.takeSeat(seat.getId(), seatB, new DataCallback<LiveSeatB>() {
                            @Override
                            public void dataCallback(LiveSeatB object) {
                            }
                        });
                        return;
                    }
                    roomController.updateSeatHost(seat.getId(), 0, false);
                    return;
                }
                if (roomController.getUserDetail().getId() == seat.getUser_id()) {
                    showAnchorPop();
                } else {
                    showUserPop(index);
                }
            }
        } else {
            showSeatMenu(false, index, roomController.checkManagerAccess());
        }
    }

    /**
     * Applies one seat from a channel message to seatList, then re-derives this user's role. It
     * empties every seat holding the incoming user, clears codes and timers, then puts the
     * incoming object at the matching seat id. When user 77 moves from index 1 to the seat at
     * index 2, index 1 is cleared and index 2 becomes the message's seat with user 77.
     */
    synchronized void updateSeatFromMsg(AgroaMsg msg) {
        LiveSeatB mySeat = null;
        int index = 0;
        if (seatList.size() != 0) {
            LiveSeatB seatInfo = msg.seatInfo;
            if (seatInfo != null) {
                // Other seat listeners hear of the change first.
                LiveSeatDispatcher.getInstance().notifySeat(seatInfo);
                int clientRole = 2;
                boolean wasMySeat = false;
                int changedIndex = -1;
                // wasMySeat remembers whether the user held the changed seat before the change,
                // for the listener toast below.
                for (int i = 0; i < seatList.size(); i++) {
                    if (seatList.get(i).getId() == seatInfo.getId()) {
                        if (seatList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                            wasMySeat = true;
                        }
                        changedIndex = i;
                    }
                    // the user has moved away from this seat
                    if (seatInfo.getUser_id() == seatList.get(i).getUser_id()) {
                        seatList.get(i).setUser_id(0);
                        seatList.get(i).setNickname("");
                        if (countdownTimers != null && countdownTimers.get(seatList.get(i).getId()) != null) {
                            countdownTimers.get(seatList.get(i).getId()).cancel();
                            countdownTimers.remove(seatList.get(i).getId());
                        }
                        seatList.get(i).setCode("");
                        seatAdapter.updateItem(i, seatList.get(i));
                        seatsChanged = true;
                        bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
                // The target seat loses any running game.
                for (int i = 0; i < seatList.size(); i++) {
                    if (seatList.get(i).getId() == seatInfo.getId()) {
                        seatList.get(i).setCode("");
                        if (countdownTimers != null && countdownTimers.get(seatList.get(i).getId()) != null) {
                            countdownTimers.get(seatInfo.getId()).cancel();
                            countdownTimers.remove(seatInfo.getId());
                        }
                        seatAdapter.updateItem(i, seatList.get(i));
                        seatsChanged = true;
                        bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    }
                }
                // The message's object replaces the list entry, so later lookups see its user and
                // flags.
                if (changedIndex != -1) {
                    seatList.set(changedIndex, seatInfo);
                    seatAdapter.notifyDataSetChanged();
                }
                // Remote audio follows each seated user's microphone flag.
                updateMicrophones();
                // Role for a user left without a seat: broadcaster for owner and other user,
                // audience for everyone else.
                if (roomController.getUserDetail().getId() == roomController.getSeatNo() || roomController.getUserDetail().getId() == roomController.getSeatType()) {
                    clientRole = 1;
                }
                for (; index < seatList.size(); index++) {
                    if (seatList.get(index).getUser_id() == roomController.getUserDetail().getId()) {
                        mySeat = seatList.get(index);
                        break;
                    }
                }
                // The message concerns this user.
                if (seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                    // A host-placed seat shows the invitation, unless the activity is closing.
                    if (seatInfo.isByHost()) {
                        if (isFinishing()) {
                            return;
                        }
                        showMicInvite(seatInfo);
                    }
                    // A change to the seat's music right is toasted and announced as a role
                    // change.
                    if (seatInfo.isMusicPowerByHost() && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                        if (seatInfo.isCan_play_music()) {
                            ToastUtil.showToast(this, "房主打开了该麦位音乐权限", 1);
                            sendRoleChange(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                        } else {
                            ToastUtil.showToast(this, "房主关闭了该麦位音乐权限", 1);
                            sendRoleChange(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                        }
                    }
                    if (mySeat != null) {
                        roomController.getUserDetail().setSeatId(mySeat.getId());
                        micButton.setEnabled(mySeat.isMicrophone());
                        FRuntimeData.getInstance().setCurrentSeat(mySeat);
                        // Only a self-taken seat makes the user broadcaster here; a host-placed
                        // user becomes one by accepting in showMicInvite.
                        if (!mySeat.isByHost()) {
                            AgoraHelper.getInstance().setClientRole(1);
                        }
                        if (mySeat.isMicrophone()) {
                            // A host-placed user starts muted, and the change is reported as if
                            // tapped.
                            if (mySeat.isByHost()) {
                                updateMic(false, true);
                            } else if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {
                                updateMic(((Boolean) FRuntimeData.getInstance().getMapMic()
                                        .get(roomInfo.getId(), Boolean.valueOf(false))).booleanValue(), false);
                            } else {
                                updateMic(true, false);
                            }
                            micButton.setEnabled(true);
                        } else {
                            updateMic(false, false);
                            micButton.setEnabled(false);
                        }
                        // Announces mute, or open mic when the seat may also play music.
                        if (!mySeat.isMicrophone()) {
                            sendRoleChange(UserRoleForm.STATE_MUTE_MIC);
                        } else if (mySeat.isMicrophone() && mySeat.isCan_play_music()) {
                            sendRoleChange(UserRoleForm.STATE_OPEN_MIC);
                        }
                        seatToolButton.setVisibility(View.VISIBLE);
                        updateMusicMenu(mySeat.isCan_play_music());
                        stopMusicIfPlaying();
                    }
                    return;
                }
                // The user holds no seat and is neither owner nor other user: back to audience
                // with mic, tool button and music item off. This runs for every seat message while
                // the user stays unseated.
                if (mySeat == null && roomController.getUserDetail().getId() != roomController.getSeatNo() && roomController.getUserDetail().getId() != roomController.getSeatType()) {
                    micButton.setEnabled(false);
                    roomController.getUserDetail().setSeatId(0);
                    FRuntimeData.getInstance().setCurrentSeat(null);
                    AgoraHelper.getInstance().setClientRole(clientRole);
                    updateMic(false, false);
                    seatToolButton.setVisibility(View.INVISIBLE);
                    updateMusicMenu(false);
                    stopMusicIfPlaying();
                    if (seatInfo.getUser_id() == 0 && seatInfo.isByHost() && wasMySeat && seatInfo.getStatus() == 1) {
                        ToastUtil.showToast(this, "你被设为旁听", 1);
                        sendRoleChange(UserRoleForm.STATE_LEAVE_SEAT);
                        return;
                    }
                    sendRoleChange(UserRoleForm.STATE_SEAT_CLOSE);
                }
                return;
            }
        }
    }

    private void stopMusicIfPlaying() {
        if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPaused()) {
            if (agoraDialog != null && agoraDialog.isShowing()) {
                agoraDialog.dismiss();
            }
            MusicPlayer.getInstance().stop();
        }
    }

    private void addChatMessage(LiveSeatB seat) {
        if (chatAdapter != null) {
            chatAdapter.addMessage(seat);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else if (keyCode== KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int current =  audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                AgoraHelper.getInstance().adjustMicVolume(current);
            } else if (keyCode== KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int current =  audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                AgoraHelper.getInstance().adjustMicVolume(current);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserForm form = getUserForm();
        if (form == null || form.room_id != roomController.getRoomId()) {
            giftAnimView.setVisibility(View.GONE);
            memberSeats.clear();
            roomController.refreshRoom();
            roomController.loadLiveRoomInfo();
            synchronized (giftQueue) {
                giftQueue.clear();
            }
            if (countdownTimers != null) {
                countdownTimers.clear();
            }
            countdownTimers = null;
            stopGiftThread();
            startGiftThread();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (svgaView != null) {
            svgaView.stopAnimation();
        }
        roomController.onDestroy();
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
        if (localReceiver != null) {
            localBroadcast.unregisterReceiver(localReceiver);
            localReceiver = null;
        }
        stopGiftThread();
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
            autoCloseTimer = null;
        }
        if (animTarget != null) {
            animTarget.cancel();
            animTarget = null;
        }
        if (countdownTimers != null) {
            countdownTimers.clear();
        }
        countdownTimers = null;
        agoraDialog = null;
        ThemeManager.getInstance().release();
        ThemePagerManager.getInstance().reset();
        com.umeng.a.UmengShareManager.getInstance().release(this);
        MusicPlayer.getInstance().removePlaybackListener(this);
        com.umeng.analytics.d_2.c(this, "chatroom");
        LiveSeatDispatcher.getInstance().clearListener();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (giftCountMap != null) {
            giftCountMap.clear();
        }
        if (giftAnimView != null) {
            if (bounceAnimator != null) {
                bounceAnimator.cancel();
            }
            giftAnimView.clearAnimation();
        }
    }

    @Override
    public void onSend(String ext) {
        if (TextUtils.isEmpty(ext)) {
            Toast.makeText(this, "亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();
            return;
        }
        com.umeng.analytics.d_2.a(getActivity(), "", new HashMap<String, String>());
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.content = ext;
        SimpleLiveMsg liveMsg = new SimpleLiveMsg();
        liveMsg.setUser_id(roomController.getUserDetail().getId());
        liveMsg.setNickname(roomController.getUserDetail().getNickname());
        if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
            liveMsg.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())){
            liveMsg.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
        }

        liveMsg.setLiveMsg(ext);
        if (!TextUtils.isEmpty(roomController.getUserDetail().getSegment())) {
            liveMsg.setSegment(roomController.getUserDetail().getSegment());
        }
        simpleLiveMsgAgora.seatInfo = liveMsg;
        roomController.sendMessage(simpleLiveMsgAgora, simpleLiveMsgAgora.content);

    }

    private void setupPopupWindow(PopupWindow pw) {
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.animation_camera_pop_menu);
    }

    /**
     * 主播自己的麦序菜单
     */

    private void showAnchorPop() {

        View anchorPopView = View.inflate(this, R.layout.pop_liveroom_anchorself,
                null);
        // 直播房间主播自己点击麦序时菜单
        normalAnchor = new PopupWindow(anchorPopView, -1, -2);
        Button seat_leave = (Button) anchorPopView.findViewById(R.id.btn_seat_leave);
        Button checkuser = (Button) anchorPopView.findViewById(R.id.btn_checkuser_info);
        Button cancel = (Button) anchorPopView.findViewById(R.id.btn_cancle);
        normalAnchor.setBackgroundDrawable(new BitmapDrawable());
        normalAnchor.setOutsideTouchable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                normalAnchor.dismiss();
            }
        });
        // 点击离开麦序钮
        seat_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", map);
                //正常离麦
                mLiveController.releaseSeat(selectedSeat.getId(), 0);
                normalAnchor.dismiss();
            }
        });

        // 点击查看自己资料的按钮
        checkuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", map);
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                AppController.getInstance().goToUserDeatails(userForm);
                normalAnchor.dismiss();
            }
        });

        normalAnchor.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0); // 设置层级,显示方式

    }

    private void showUserPop(final int type) {
        userView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popupEmoji = new PopupWindow(userView, -1, -2);
        setupPopupWindow(popupEmoji);
        //礼物按钮
        Button send_gift = userView.findViewById(R.id.btn_send_gift);
        // 查看资料按钮
        Button checkuser = userView.findViewById(R.id.btn_checkuser_info);
        Button cancel = userView.findViewById(R.id.btn_cancle);
        // 关注
        Button close_room = (Button) userView.findViewById(R.id.btn_follow_user);
        if (selectedSeat.getUser_id() == 0) {
            close_room.setVisibility(View.GONE);
        }

        send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 类型为10时直接打开礼物
                if (type == 10) {
                    openGiftStore(selectedSeat);
                } else {
                    moveSeatToTop(getSeatPosition(mLiveController.getUserDetail().getId()), type, selectedSeat);
                }
                popupEmoji.dismiss();
            }
        });

        checkuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", map);
                UserForm userForm = new UserForm();
                userForm.user_id = selectedSeat.getUser_id();
                userForm.room_src = 1;
                userForm.room_id = mLiveController.getRoomId();
                AppController.getInstance().goToUserDeatails(userForm);
                selectedSeat = null;
                popupEmoji.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupEmoji.dismiss();
            }
        });

        close_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mLiveController.closeRoomStatus(selectedSeat.getUser_id());
                popupEmoji.dismiss();
            }
        });
        popupEmoji.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 直播房间 退出房间界面
     */
    private void showExitPop() {
        exitView = View.inflate(this,
                R.layout.pop_liveroom_exit, null);
        exitPop = new PopupWindow(exitView, -1, -2);
        setupPopupWindow(exitPop);
        //退出
        Button exit = (Button) exitView
                .findViewById(R.id.btn_exit_room);
        //举报
        Button report = (Button) exitView.findViewById(R.id.btn_report_room);
        //取消
        Button cancle = (Button) exitView.findViewById(R.id.btn_cancle);
        //贡献
        Button contribute = (Button) exitView.findViewById(R.id.btn_room_contribute);
        //做X86判断,是否版本为不显示礼物特效
        Button close_VFX = (Button) exitView.findViewById(R.id.btn_close_VFX);
        if (BaseAppContext.X86) {
            // 当前是否显示礼物特效
            final boolean isVFX = AppUtils.isVfxEnabled();
            if (isVFX) {
                close_VFX.setText("关闭我的礼物特效");
            } else {
                close_VFX.setText("打开我的礼物特效");
            }

            close_VFX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logError("XX", "房间:是否显示特效:" + (!isVFX));
                    // 切换礼物特效显示
                    SharedPrefsHelper.getInstance().putBoolean("spmanager_show_VFX", !isVFX);
                    exitPop.dismiss();
                }
            });
        } else {
            close_VFX.setVisibility(View.GONE);
        }

        contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开贡献榜
                mLiveController.openWealthRank();
                exitPop.dismiss();
            }
        });

        exit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitRoom(false);
                exitPop.dismiss();
                mLiveController.unregisterAgora();
                finish();
            }
        });
        report.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitPop.dismiss();
                MobclickAgent.onEvent(CpRoomActivity.this, "", new HashMap<String, String>());
                //打开WebView
                mLiveController.getController().getNavigator().openWebView("/m/complaints?room_id=" + mLiveController.getRoomId(), true);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitPop.dismiss();
            }
        });
        exitPop.showAtLocation(exitView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void toggleChatLock() {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        agroaMsg.publicChatLock = !roomMic;
        AgoraHelper.getInstance().sendChannelMessage(mLiveController.getChannelName(), new Gson().toJson(agroaMsg));
    }

    /**
     * 直播房间主持设置
     */
    private void showHostExitPop() {
        // *********************房间拥有者 点击房间主持设置
        hostView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        hostPop = new PopupWindow(hostView, -1, -2);
        setupPopupWindow(hostPop);
        Button updateRoomTitle = (Button) hostView.findViewById(R.id.btn_modify_roomname);
        updateRoomTitle.setText("");
        Button lock_room = (Button) hostView.findViewById(R.id.btn_lock_room);//锁定
        Button unlock_room = (Button) hostView.findViewById(R.id.btn_unlock_room);//解锁
        Button cancleRoomHolder = (Button) hostView.findViewById(R.id.btn_cancle);//取消
        Button btnSwitchSeat = (Button) hostView.findViewById(R.id.btn_switch_control_seat);// 隐藏/显示座位
        Button btnChatroom = (Button) hostView.findViewById(R.id.btn_switch_toptic);// 开启/关闭话题
        Button contribute = (Button) hostView.findViewById(R.id.btn_room_contribute);
        btnChatroom.setText(roomMic ? getString(R.string.txt_liveroom_closetopic) : getString(R.string.txt_liveroom_opentopic));
        Button exit = (Button) hostView.findViewById(R.id.btn_exit_room);

        btnSwitchSeat.setText(innerSeatView.getVisibility() == View.VISIBLE ? "" : "");
        btnSwitchSeat.setVisibility(View.VISIBLE);
        //做X86判断,是否版本为不显示礼物特效
        Button close_VFX = (Button) hostView.findViewById(R.id.btn_close_VFX);
        if (BaseAppContext.X86) {
            // 当前是否显示礼物特效
            final boolean isVFX = AppUtils.isVfxEnabled();
            if (isVFX) {
                close_VFX.setText("关闭我的礼物特效");
            } else {
                close_VFX.setText("打开我的礼物特效");
            }

            close_VFX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logError("XX", "房间:是否显示特效:" + (!isVFX));
                    // 切换礼物特效显示
                    SharedPrefsHelper.getInstance().putBoolean("spmanager_show_VFX", !isVFX);
                    hostPop.dismiss();
                }
            });
        } else {
            close_VFX.setVisibility(View.GONE);
        }

        if (roomLocked) {
            lock_room.setVisibility(View.GONE);
            unlock_room.setVisibility(View.VISIBLE);
        } else {
            lock_room.setVisibility(View.VISIBLE);
            unlock_room.setVisibility(View.GONE);
        }

        // 开启还是关闭讨论
        btnChatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveController.setRoomMic(!roomMic);
                hostPop.dismiss();
            }
        });

        contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开贡献榜
                mLiveController.openWealthRank();
                hostPop.dismiss();
            }
        });

        //切换座位状态
        btnSwitchSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (innerSeatView.getVisibility() == View.VISIBLE) {
                    seatColumns = 1;
                } else {
                    seatColumns = 2;
                }


                mLiveController.updateSeatLock(seatColumns);
                hostPop.dismiss();
            }
        });

        updateRoomTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRenameDialog();
                hostPop.dismiss();
            }
        });

        // 取消主持设置
        cancleRoomHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostPop.dismiss();
            }
        });

        // 点击退出房间的按钮
        exit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hostPop.dismiss();
                DialogHelper.getInstance().showDialog(CpRoomActivity.this, "",
                        "退出房间将从房间列表里消失,\n请问确定退出吗?", "", "", new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                hostPop.dismiss();
                                exitRoom(false);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onInput(Object data) {

                            }
                        });
            }
        });
        //锁定房间
        lock_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                DialogHelper.getInstance().showInputDialog(CpRoomActivity.this, "", "", "", 0, "", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onInput(Object data) {
                        String msg = (String) data;
                        if (!TextUtils.isEmpty(msg)) {
                            mLiveController.setRoomNotice(msg);
                        } else {
                            Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                hostPop.dismiss();
            }

        });
        unlock_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showDialog(CpRoomActivity.this, "", "你确定要解锁房间吗？", "", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                        AgoraHelper.getInstance().sendChannelMessage(mLiveController.getChannelName(), new Gson().toJson(agroaMsg));
                        hostPop.dismiss();
                        AppController.getInstance().unlockRoom(mLiveController.getRoomId(), null);
                        Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onInput(Object data) {

                    }
                });

            }
        });
        hostPop.showAtLocation(hostView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void modifySeat(LiveSeatB newSeat) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        agroaMsg.seatInfo = newSeat;
        AgoraHelper.getInstance().sendChannelMessage(mLiveController.getChannelName(), new Gson().toJson(agroaMsg));
    }

    private void showSeatMenu(boolean canChat, final int seatIndex, final boolean isOwner) {
        if (selectedSeat == null) {
            return;
        }
        actionPopupView = View.inflate(this, R.layout.pop_liveroom_host, null);
        actionPopup = new PopupWindow(actionPopupView, -1, -2);
        setupPopupWindow(actionPopup);
        Button btSendGift = (Button) actionPopupView.findViewById(R.id.btn_send_gift);
        Button btCheckUserInfo = (Button) actionPopupView.findViewById(R.id.btn_checkuser_info);
        Button btSeatMute = (Button) actionPopupView.findViewById(R.id.btn_seat_mute);
        Button btSeatUnmute = (Button) actionPopupView.findViewById(R.id.btn_seat_unmute);

        Button btSetUserLeave = (Button) actionPopupView.findViewById(R.id.btn_seat_setuser_leave);
        Button btSetUserLeaveRoom = (Button) actionPopupView.findViewById(R.id.btn_seat_setuser_leaveroom);

        Button btSeatClose = (Button) actionPopupView.findViewById(R.id.btn_seat_close);
        Button btSeatOpen = (Button) actionPopupView.findViewById(R.id.btn_seat_open);
        Button btCancel = (Button) actionPopupView.findViewById(R.id.btn_cancle);
        Button btSetUserUp = (Button) actionPopupView.findViewById(R.id.btn_setuserup);
        Button btSeatMuteMsg = (Button) actionPopupView.findViewById(R.id.btn_seat_mutemsg);
        Button btSeatUnMuteMsg = (Button) actionPopupView.findViewById(R.id.btn_seat_unmutemsg);
        Button btSetUserLock = (Button) actionPopupView.findViewById(R.id.btn_setup);
        Button btMusicPermission = (Button) actionPopupView.findViewById(R.id.btn_music_permissions);
        Button btFollowUser = (Button) actionPopupView.findViewById(R.id.btn_follow_user);
        if (selectedSeat.getUser_id() == 0) {
            btFollowUser.setVisibility(View.GONE);
        }
        if (seatIndex != 10 && (roomController.getUserDetail().getId() == roomController.getSeatNo() || roomController.getUserDetail().getId() == roomController.getSeatType())) {
            btMusicPermission.setVisibility(View.VISIBLE);
            final boolean enable = seatList.get(seatIndex).isCan_play_music();
            if (enable) {
                btMusicPermission.setText("");
            } else {
                btMusicPermission.setText("打开音乐权限");
            }
            btMusicPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomController.applyMusicPermission(!enable, selectedSeat.getId());
                    selectedSeat.setCan_play_music(!enable);
                    actionPopup.dismiss();
                }
            });
        }

        if (isOwner) {
            // A manager may not act on another manager; expired managers are dropped on the way
            if (roomController.getManagers() != null) {
                for (int i = 0; i < roomController.getManagers().size(); i++) {
                    RManagerB managerB = roomController.getManagers().get(i);
                    if (managerB == null) {
                        roomController.getManagers().remove(i);
                        LogUtil.w("XX", "管理员不能踢管理员:managerB==null");
                        continue;
                    }
                    LogUtil.d("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                    boolean notTimeout = roomController.isAdminValid(managerB.getDeadline());
                    if (!notTimeout) {
                        roomController.getManagers().remove(i);
                        LogUtil.e("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                    } else if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                        LogUtil.e("XX", "管理员不能踢管理员:" + managerB.getNickname());
                        btSetUserLeaveRoom.setVisibility(View.GONE);
                        btSetUserLock.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            if (selectedSeat.getUser_id() > 0) {
                btSetUserLock.setVisibility(View.GONE);
            }
        }

        if (selectedSeat.getUser_id() == roomController.getSeatNo() || selectedSeat.getUser_id() == roomController.getSeatType()) {
            btSetUserLock.setVisibility(View.GONE);
            btSeatUnMuteMsg.setVisibility(View.GONE);
            btSeatMuteMsg.setVisibility(View.GONE);
            btSetUserUp.setVisibility(View.GONE);
            btSeatOpen.setVisibility(View.GONE);
            btSeatClose.setVisibility(View.GONE);
            btSetUserLeaveRoom.setVisibility(View.GONE);
            btSetUserLeave.setVisibility(View.GONE);
            btSeatUnmute.setVisibility(View.GONE);
            btSeatMute.setVisibility(View.GONE);
        }
        boolean isOwnerSeat = false;

        for (int i = 0; i < seatList.size(); i++) {
            if (selectedSeat.getUser_id() == seatList.get(i).getUser_id() && selectedSeat.getUser_id() > 0) {
                selectedSeat = seatList.get(i);
                isOwnerSeat = true;
                break;
            }
        }
        if (!isOwnerSeat && selectedSeat.getUser_id() > 0) {
            selectedSeat.setId(0);
        }


        if (!canChat) {
            btSeatMuteMsg.setVisibility(View.GONE);
            btSeatUnMuteMsg.setVisibility(View.GONE);
        } else if (giftIdList.contains(selectedSeat.getUser_id())) {
            btSeatMuteMsg.setVisibility(View.GONE);
        } else {
            btSeatUnMuteMsg.setVisibility(View.GONE);
        }

        if (selectedSeat.getId() <= 0) {
            btSeatUnmute.setVisibility(View.GONE);
            btSeatMute.setVisibility(View.GONE);
            btSeatClose.setVisibility(View.GONE);
            btSeatOpen.setVisibility(View.GONE);
            btSetUserLeave.setVisibility(View.GONE);
            btSetUserLock.setVisibility(View.GONE);
        } else if (selectedSeat.getStatus() == 0) {
            btSendGift.setVisibility(View.GONE);
            btCheckUserInfo.setVisibility(View.GONE);
            btSeatMute.setVisibility(View.GONE);
            btSeatUnmute.setVisibility(View.GONE);
            btSetUserLeave.setVisibility(View.GONE);
            btSetUserLeaveRoom.setVisibility(View.GONE);
            btSeatClose.setVisibility(View.GONE);
            btSetUserLock.setVisibility(View.GONE);
        } else if (!selectedSeat.isMicrophone()) {
            if (selectedSeat.getUser_id() > 0) {
                btSeatOpen.setVisibility(View.GONE);
                btSetUserUp.setVisibility(View.GONE);
            } else {
                btSendGift.setVisibility(View.GONE);
                btCheckUserInfo.setVisibility(View.GONE);
                btSetUserLeave.setVisibility(View.GONE);
                btSetUserLeaveRoom.setVisibility(View.GONE);
                btSeatOpen.setVisibility(View.GONE);
            }
            btSeatMute.setVisibility(View.GONE);
        } else if (selectedSeat.getUser_id() > 0) {
            btSeatUnmute.setVisibility(View.GONE);
            btSeatOpen.setVisibility(View.GONE);
            btSetUserUp.setVisibility(View.GONE);
        } else {
            btSeatUnmute.setVisibility(View.GONE);
            btSendGift.setVisibility(View.GONE);
            btCheckUserInfo.setVisibility(View.GONE);
            btSetUserLeave.setVisibility(View.GONE);
            btSetUserLeaveRoom.setVisibility(View.GONE);
            btSeatOpen.setVisibility(View.GONE);
        }
        if (isOwner && roomController.getUserDetail().getId() != selectedSeat.getUser_id()) {
            btSetUserLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("src", "");
                    MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                    LiveSeatB liveSeatB = null;
                    for (int i = 0; i < seatList.size(); i++) {
                        if (roomController.getUserDetail().getId() == seatList.get(i).getUser_id()) {
                            liveSeatB = seatList.get(i);
                            break;
                        }
                    }
                    if (liveSeatB != null) {
                        roomController.takeSeat(selectedSeat.getId(), liveSeatB, new DataCallback() {
                            @Override
                            public void dataCallback(Object data) {
                                modifySeat((LiveSeatB) data);
                            }

                            public void modifySeat(LiveSeatB data) {
                                data.setUser_id(0);
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                msg.seatInfo = data;
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                            }
                        });
                    } else {
                        roomController.updateSeatHost(selectedSeat.getId(), 0, false);
                    }
                    actionPopup.dismiss();
                }
            });
        } else {
            btSetUserLock.setVisibility(View.GONE);
        }
        if (seatGrid.getVisibility() != View.VISIBLE) {
            btSetUserUp.setVisibility(View.GONE);
        }
        btSeatMuteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.muteUserMsg(selectedSeat.getUser_id());
                actionPopup.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                msg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                selectedSeat.setUser_chat(true);
                if (!giftIdList.contains(selectedSeat.getUser_id())) {
                    giftIdList.add(selectedSeat.getUser_id());
                }
                chatAdapter.notifyDataSetChanged();
            }
        });
        btSeatUnMuteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.allowUserMsg(selectedSeat.getUser_id());
                actionPopup.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                msg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                selectedSeat.setUser_chat(false);
                if (giftIdList.contains(selectedSeat.getUser_id())) {
                    for (int i = 0; i < giftIdList.size(); i++) {
                        if (giftIdList.get(i) == selectedSeat.getUser_id()) {
                            giftIdList.remove(i);
                        }
                    }

                }

            }
        });
        btSetUserUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeat.getId() <= 0 || selectedSeat.getUser_id() > 0) {
                    if (selectedSeat.getId() > 0) {
                        showToast("当前用户已经在麦位上");
                    } else {
                        LiveSeatB seatInfo = null;
                        for (int i = 0; i < seatList.size(); i++) {
                            if (seatList.get(i).getUser_id() <= 0 && seatList.get(i).getStatus() == 1) {
                                seatInfo = seatList.get(i);
                                break;
                            }
                        }
                        if (seatInfo != null) {
                            roomController.updateSeatHost(seatInfo.getId(), selectedSeat.getUser_id(), true);
                        } else {
                            showToast("当前没有空余麦位");
                        }
                    }
                } else {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("src", "");
                    MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                    UserForm userForm = new UserForm();
                    userForm.seat_id = selectedSeat.getId();
                    userForm.room_src = 1;
                    userForm.user_id = roomController.getUserDetail().getId();
                    userForm.room_id = roomController.getRoomId();
                    userForm.channel_name = roomController.getChannelName();
                    goTo(RoomUserListActivity.class, userForm);
                }
                actionPopup.dismiss();
            }
        });

        btSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seatIndex == 10) {
                    openGiftStore(selectedSeat);
                } else {
                    moveSeatToTop(8, seatIndex, selectedSeat);
                }
                actionPopup.dismiss();
            }
        });

        btCheckUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                UserForm userForm = new UserForm();
                userForm.user_id = selectedSeat.getUser_id();
                userForm.room_id = roomController.getRoomId();
                userForm.room_src = 1;
                AppController.getInstance().goToUserDeatails(userForm);
                actionPopup.dismiss();
            }
        });

        btSeatMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                roomController.muteSeat(selectedSeat.getId());
                actionPopup.dismiss();
            }
        });

        btSeatUnmute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                roomController.unmuteSeat(selectedSeat.getId());
                Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                actionPopup.dismiss();
            }
        });

        btSetUserLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.releaseSeat(selectedSeat.getId(), selectedSeat.getUser_id());
                if (!TextUtils.isEmpty(selectedSeat.getCode())) {
                    selectedSeat.setCode("");
                    if (countdownTimers != null && countdownTimers.size() > 0 && countdownTimers.get(selectedSeat.getId()) != null) {
                        countdownTimers.get(selectedSeat.getId()).cancel();
                        countdownTimers.remove(selectedSeat.getId());
                    }
                    seatAdapter.updateItem(seatIndex, selectedSeat);
                }
                actionPopup.dismiss();
            }
        });
        btSetUserLeaveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwner && roomController.getManagers() != null) {
                    for (int i = 0; i < roomController.getManagers().size(); i++) {
                        RManagerB managerB = roomController.getManagers().get(i);
                        if (managerB == null) {
                            roomController.getManagers().remove(i);
                            LogUtil.w("XX", "管理员不能踢管理员:managerB==null");
                            continue;
                        }
                        LogUtil.d("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                        boolean notTimeout = roomController.isAdminValid(managerB.getDeadline());
                        if (!notTimeout) {
                            roomController.getManagers().remove(i);
                            LogUtil.e("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                        } else if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                            showToast("您没有此权限,不能这样操作!");
                            actionPopup.dismiss();
                            return;
                        }
                    }

                }
                DialogHelper.getInstance().showDialog(CpRoomActivity.this, "", "" + CpRoomActivity.this.selectedSeat.getNickname() + "", "", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onResult(Object obj) {
                    }

                    @Override
                    public void onConfirm() {
                        CpRoomActivity.this.onSeatItemClicked(CpRoomActivity.this.selectedSeat.getUser_id());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                actionPopup.dismiss();
            }
        });
        btSeatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                roomController.updateSeatLock(selectedSeat.getId());
                actionPopup.dismiss();
            }
        });
        btSeatOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                roomController.updateSeatLock(selectedSeat.getId());
                actionPopup.dismiss();
            }
        });

        btFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roomController.followUser(selectedSeat.getUser_id());
                actionPopup.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPopup.dismiss();

            }
        });
        actionPopup.showAtLocation(actionPopupView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onSeatSelected(LiveSeatB seat) {
        if (seat.getUser_id() == roomController.getUserDetail().getId()) {
            return;
        }
        if (seat.getUser_id() == 0) {
            return;
        }
        selectedSeat = seat;
        if (roomController.getUserDetail().getId() == roomController.getSeatNo() || roomController.getUserDetail().getId() == roomController.getSeatType() || roomController.checkManagerAccess()) {
            showSeatMenu(true, 10, roomController.checkManagerAccess());
        } else {
            showUserPop(10);
        }
    }

    @Override
    public void onSeatItemClicked(int userId) {
        Map<String, String> eventMap = new HashMap<>();
        MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
        roomController.kickUser(userId);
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
        if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            showToast("您已成功将" + kickUserInfoP.getUser_nickname() + "踢出房间" + kickUserInfoP.getKick_user_message());
        }
        if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            msg.content = kickUserInfoP.getKick_user_message();
        }
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
    }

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
        goToForResult(GiftStoreActivity.class, userForm, 10086);
    }

    @Override
    public void showGiftInfo(GiftInfoP giftInfoP)
    {
        giftDialog.updateGiftInfo(giftInfoP);
    }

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
                gift.setSend_position(getSeatPosition(roomController.getUserDetail().getId()));
                gift.setReceive_position(getSeatPosition(gift.getUser_id()));
                gift.setTotal_amount(giftBackP.getTotal_amount());
                if (!TextUtils.isEmpty(giftBackP.getGift_effect_image_url())) {
                    gift.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
                }
                gift.setImage_big_url("");
                if (gift.getRender_type().equals("gif") && TextUtils.isEmpty(gift.getGift_effect_image_url())) {
                    gift.setSender_avatar_small_url("");
                    gift.setUser_avatar_small_url("");
                }
                gift.setRoom_id(roomController.getRoomId());
                GiftAgora agoraMsg = new GiftAgora();
                agoraMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
                Gson gson = new Gson();
                agoraMsg.gift = gson.fromJson(gson.toJson(gift), SimpleGiftAgoraInfoB.class);

                agoraMsg.service_time = giftBackP.getService_time();
                LogUtil.e("sendGiftSuccess","getNot_signalling_notify=="+giftBackP.getNot_signalling_notify());
                if (giftBackP.getNot_signalling_notify() == 0) {
                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(),new Gson().toJson(agoraMsg));
                }
            }
        }
    }

    private List<LiveSeatB> buildSeatList() {
        ArrayList arrayList = new ArrayList();
        if(roomController.getUserDetail().getId()!=roomController.getSeatNo())
        {
            LiveSeatB liveSeatB = new LiveSeatB();
            liveSeatB.setAvatar_small_url(roomInfo.getAvatar_small_url());
            liveSeatB.setUser_id(roomInfo.getUser_id());
            liveSeatB.setNickname(roomInfo.getNickname());
            liveSeatB.setSelect(false);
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
        com.umeng.a.UmengShareManager.getInstance().onActivityResult(getApplicationContext(), reqCode, resultCode, intent);
    }

    private void collectSeatLocations() {
        for (int i = 0; i < seatAdapter.getCount(); i++) {
            GiftItem bounds = new GiftItem();
            View childAt = seatGrid.getChildAt(i);
            int[] iArr = new int[2];
            childAt.getLocationOnScreen(iArr);
            bounds.x = iArr[0];
            bounds.y = iArr[1];
            bounds.index = i;
            this.seatItems.add(bounds);
        }
        GiftItem bounds2 = new GiftItem();
        int[] iArr2 = new int[2];
        this.hostAvatar.getLocationOnScreen(iArr2);
        bounds2.x = iArr2[0];
        bounds2.y = iArr2[1];
        bounds2.index = this.seatAdapter.getCount();
        this.seatItems.add(bounds2);
        GiftItem bounds3 = new GiftItem();
        int[] iArr3 = new int[2];
        this.civSeat2.getLocationOnScreen(iArr3);
        bounds3.x = iArr3[0];
        bounds3.y = iArr3[1];
        bounds3.index = this.seatAdapter.getCount() + 1;
        this.seatItems.add(bounds3);
        GiftItem bounds4 = new GiftItem();
        int[] iArr4 = new int[2];
        this.giftImageView.getLocationOnScreen(iArr4);
        bounds4.index = this.seatAdapter.getCount() + 2;
        bounds4.x = iArr4[0];
        bounds4.y = iArr4[1];
        this.seatItems.add(bounds4);
        GiftItem bounds5 = new GiftItem();
        int[] iArr5 = new int[2];
        this.roomNameView.getLocationInWindow(iArr5);
        bounds5.x = iArr5[0];
        bounds5.y = iArr5[1];
        this.seatItems.add(bounds5);
       this. isMuted=true;
        this. seatItemArr = new GiftItem[this.seatItems.size()];
        this.seatItems.toArray(this.seatItemArr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.giftImageView != null) {
            int[] iArr = new int[2];
            this.giftImageView.getLocationOnScreen(iArr);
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
                if (userId == roomController.getSeatNo()&&roomController.getSeatNo()!=roomController.getUserDetail().getId()) {
                    hostAvatar.setImageResource(R.drawable.icon_host_leave_room);
                }
                if (userId == roomController.getSeatType()&&roomController.getSeatType()!=roomController.getUserDetail().getId()) {
                    civSeat2.setImageResource(R.drawable.icon_host_leave_room);
                }
                if (onlineUserIds != null && onlineUserIds.contains(userId) && onlineCount > 1) {
                    onlineUserIds.remove(userId);
                    onlineCount -= 1;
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
                if (channel.equals(roomController.getChannelName())
                        && roomController.getUserDetail().getId() == roomController.getSeatNo()) {
                    if (roomController.getRoomKey() != null) {
                        imageLoader.displayImage(roomController.getRoomKey(), hostAvatar, R.drawable.img_load_default);
                    }
                    AgoraHelper.getInstance().setClientRole(1);
                }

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
                    if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
                        msg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
                    } else if(!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
                        msg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
                    }
                    if (uid == roomController.getUserDetail().getId() && !carGiftSent) {
                        if (hostJoined) {
                            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                            if (roomInfo != null && roomInfo.getUser_car_gift() != null && uid == roomController.getUserDetail().getId()) {
                                GiftNotifyB gift = roomInfo.getUser_car_gift();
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
                    if (seatList != null) {
                        for (LiveSeatB liveSeatB : seatList) {
                            if (liveSeatB.getUser_id() > 0 && liveSeatB.isMicrophone()) {
                                AgoraHelper.getInstance().muteRemoteAudio(liveSeatB.getUser_id(), false);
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

    @Override
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < speakers.size(); k++) {
                    if (speakers.get(k).uid == 0) {
                        if (roomController.getSeatNo() == roomController.getUserDetail().getId() && speakers.get(k).volume > 20) {
                            contentView.setVisibility(View.VISIBLE);
                        } else if (roomController.getSeatType() == roomController.getUserDetail().getId() && speakers.get(k).volume > 20) {
                            bottomBar2.setVisibility(View.VISIBLE);
                        } else {
                            for (int i = 0; i < seatList.size(); i++) {
                                if (roomController.getUserDetail().getId() == seatList.get(i).getUser_id() && speakers.get(k).volume > 20) {
                                    if (seatList.get(i).isMicrophone()) {
                                        if (seatGrid == null) {
                                            return;
                                        }
                                        View view1 = seatGrid.getChildAt(i);
                                        if (view1 != null) {
                                            view1.findViewById(R.id.view_voice_border).setVisibility(View.VISIBLE);
                                        }

                                    }
                                }


                            }
                        }
                    } else if (speakers.get(k).uid == roomController.getSeatNo()) {
                        if (speakers.get(k).volume > 20) {
                            contentView.setVisibility(View.VISIBLE);
                        }
                    } else if (speakers.get(k).uid == roomController.getSeatType()) {
                        if (speakers.get(k).volume > 20) {
                            bottomBar2.setVisibility(View.VISIBLE);
                        } else {
                            bottomBar2.setVisibility(View.GONE);
                        }
                    } else {
                        for (int i = 0; i < seatList.size(); i++) {
                            if (speakers.get(k).uid == seatList.get(i).getUser_id() && speakers.get(k).volume > 20) {
                                if (seatList.get(i).isMicrophone()) {

                                    View view1 = seatGrid.getChildAt(i);
                                    if (view1 != null) {
                                        view1.findViewById(R.id.view_voice_border).setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        }
                    }




                    if (speakers.get(k).uid != 0 && !isUserOnSeat(speakers.get(k).uid)) {
                        roomController.changeSeat(speakers.get(k).uid, 0);

                    }

                }

                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < seatList.size(); i++) {
                            View view = seatGrid.getChildAt(i);
                            if (view == null) continue;
                            View volume_border = view.findViewById(R.id.view_voice_border);
                            if (volume_border == null) {
                                continue;
                            }
                            if (volume_border.getVisibility() == View.VISIBLE) {
                                volume_border.setVisibility(View.GONE);
                            }
                        }

                        if (contentView.getVisibility() == View.VISIBLE) {
                            contentView.setVisibility(View.GONE);
                        }

                        if (bottomBar2.getVisibility() == View.VISIBLE) {
                            bottomBar2.setVisibility(View.GONE);
                        }
                    }
                }, 2000);

            }
        });

    }

    private void startGiftThread() {
        SHOW = true;
        if (mThread == null || (mThread != null && !mThread.isAlive())) {
            giftThread = mThread = new Thread() {
                @Override
                public void run() {
                    try {
                        int count = 0;
                        while (SHOW) {
                            if (isPlaying) {
                                Thread.sleep(666);
                                if (++count > 22) { // 播放状态最多保持 22 个周期
                                    isPlaying = false;
                                    count = 0;
                                }
                                continue;
                            }

                            if (noticeQueueB != null && noticeQueueB.size() > 0) {
                                final GiftNotifyB notice;
                                synchronized (noticeQueueB) {
                                    notice = noticeQueueB.removeFirst();
                                }
                                playSvgaGift(notice);

                                count = 0;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFloatingText(notice.getNotice_content());
                                    }
                                });
                            } else {
                                // 清除过期的礼物
                                synchronized (mWaitingQueue) {
                                    for (int i = mWaitingQueue.size() - 1; i >= 0; i--) {
                                        if (mWaitingQueue.get(i).getExpire_time() < System.currentTimeMillis()) {
                                            mWaitingQueue.remove(i);
                                        }
                                    }
                                }
                                if (mWaitingQueue != null && mWaitingQueue.size() > 0) {
                                    // The sort uses GiftNotifyB's own ordering. prioritizeOwnGift
                                    // then moves the current user's gifts ahead of it. The UI
                                    // thread adds to the queue, so it is held while it changes.
                                    final GiftNotifyB global;
                                    synchronized (mWaitingQueue) {
                                        Collections.sort(mWaitingQueue);

                                        mWaitingQueue = prioritizeOwnGift(mWaitingQueue);

                                        global = mWaitingQueue.removeFirst();
                                    }
                                    showGiftOnUi(global);

                                    // 两次礼物信息展示的间隔时间
                                    Thread.sleep(2000);
                                    count = 0;
                                } else {
                                    count = 0;
                                    Thread.sleep(100); // an empty queue is looked at again shortly, not in a busy loop
                                }
                            }

                        }
                    } catch (Exception e) {
                        LogUtil.error("XX", "giftThread:" + e.toString());
                        SystemClock.sleep(250);
                        run();
                    }
                }
            };
            mThread.start();
        }
    }

    /**
     * 重排序列表:自己礼物优先展示
     */
    private LinkedList<GiftNotifyB> prioritizeOwnGift(LinkedList<GiftNotifyB> mWaitingQueue) {
        for (int i = 0; i < mWaitingQueue.size(); i++) {
            if (mWaitingQueue.get(i).getSender_id() == roomController.getUserDetail().getId()) {
                GiftNotifyB temp = mWaitingQueue.get(0);
                mWaitingQueue.set(0, mWaitingQueue.get(i));
                mWaitingQueue.set(i, temp);
            }
        }
        return mWaitingQueue;
    }

    private void enqueueTimedGift(GiftNotifyB gift) {
        if (mWaitingQueue != null) {
            synchronized (mWaitingQueue) {
                mWaitingQueue.add(gift);
            }
        }
    }

    private void enqueueSvgaGift(GiftNotifyB gift) {
        if (noticeQueueB != null) {
            synchronized (noticeQueueB) {
                noticeQueueB.add(gift);
            }
        }
    }


    private void stopGiftThread() {
        SHOW = false;
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
    }

    private void playSvgaGift(GiftNotifyB notice) {
        HashMap<String, String> tmpLinkHashMap = new HashMap<>();
        tmpLinkHashMap.put("sender_avatar", notice.getSender_avatar_small_url());
        HashMap<String, String> nameLinkHashMap = new HashMap<>();
        if (notice.isAllSeat()) {
            nameLinkHashMap.put("receiver_nickname", "全麦");
            tmpLinkHashMap.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            nameLinkHashMap.put("receiver_nickname", notice.getUser_nickname());
            tmpLinkHashMap.put("receiver_avatar", notice.getUser_avatar_small_url());
        }
        nameLinkHashMap.put("sender_nickname", notice.getSender_nickname());
        nameLinkHashMap.put("sender_receiver", notice.getSender_nickname() + "给" + notice.getUser_nickname() + "送" + notice.getName());

        LogUtil.info("XX", "播放SVGA礼物：" + notice.getName() + "," + notice.getId());
        GiftManager.getIntance().showLocalGift(svgaImageView, notice.getSvga_image_name(), notice.getSvga_image_url(), tmpLinkHashMap, nameLinkHashMap, true, notice.getMusic_url());
    }

    private void showGiftOnUi(final GiftNotifyB gift) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int indexFrom = getSeatPosition(gift.getSender_id());
                int indexTo = getSeatPosition(gift.getUser_id());

                if(gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    isPlaying = true; // 播放期间暂停礼物队列
                    playSvgaGift(gift);
                } else {

                    if (gift.isSame_room()) {
                        imageLoader.displayImage(gift.getImage_small_url(), giftImageView);
                    }
                    if (!isMuted) {
                        collectSeatLocations();
                    }

                    List<Integer> listSeat = new ArrayList<>();
                    if (gift.isAllSeat() && gift.getList_receiver() != null) {
                        for (int i = 0; i < gift.getList_receiver().size(); i++) {
                            int userId = Integer.parseInt(gift.getList_receiver().get(i));
                            if (getSeatPosition(userId) <= 8)
                                listSeat.add(getSeatPosition(userId));
                        }
                        GiftAnimHelper.flyToSeats(listSeat, seatContainer, giftImageView, indexFrom, indexTo, seatItemArr);
                    } else {
                        GiftAnimHelper.flyToSeat(giftImageView, indexFrom, indexTo, seatItemArr);
                    }

                    if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
                        showIonEffect(gift);
                    }
                }

                if (gift.getGift_type() != 2) {
                    if (!TextUtils.isEmpty(gift.getPay_type())) {
                        if (!TextUtils.isEmpty(gift.getGift_effect_image_url()) && gift.getGift_effect_image_url() != null) {
                            showGiftBanner(gift);
                        }
                        if (gift.isSame_room()) {
                            showComboBanner(gift);
                        }
                    }
                }

            }
        });
    }

    public void showIonEffect(GiftNotifyB giftNotifyB) {
        if (particleEffect != null) {
            if (giftNotifyB.getIon_effects_position().equals("up")) {
                particleEffect.playFall(roomNameView, giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
            } else if (giftNotifyB.getIon_effects_position().equals("down")) {
                particleEffect.playRise(findViewById(R.id.view_particle_bottom), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
            } else {
                particleEffect.playBurst(findViewById(R.id.view_particle_center), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
            }
        }
    }

    void showGiftBanner(GiftNotifyB giftNotifyB) {
        if (null != giftNotifyB) {
            if (!TextUtils.isEmpty(giftNotifyB.getGift_effect_image_url()) && giftNotifyB.getGift_effect_image_url() != null)
                imageLoader.displayImage(giftNotifyB.getGift_effect_image_url(), giftEffectImageView);

            if (!TextUtils.isEmpty(giftNotifyB.getImage_small_url()))
                imageLoader.displayImage(giftNotifyB.getImage_small_url(), giftThumbView);

            if (!TextUtils.isEmpty(giftNotifyB.getUser_nickname())) {
                lightAccepterNameText.setText(giftNotifyB.getUser_nickname());
            }
            if (!TextUtils.isEmpty(giftNotifyB.getSender_nickname())) {
                lightSenderNameText.setText(giftNotifyB.getSender_nickname());
            }
            if (!TextUtils.isEmpty(giftNotifyB.getSender_avatar_small_url())) {
                imageLoader.displayImage(giftNotifyB.getSender_avatar_small_url(), civAvatarLeft);
            }
            if (giftNotifyB.isAllSeat()) {
                civAvatarRight.setImageResource(R.drawable.icon_all_seat_light);
            } else if (!TextUtils.isEmpty(giftNotifyB.getUser_avatar_small_url())) {
                imageLoader.displayImage(giftNotifyB.getUser_avatar_small_url(), civAvatarRight);
            }

            if (giftNotifyB.getNum() > 0) {
                giftNumText.setText("x" + giftNotifyB.getNum());
            }

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator in = ObjectAnimator.ofFloat(giftPopupView, "translationX",
                    new float[]{1100, 0});
            in.setDuration(200);
            ObjectAnimator out = ObjectAnimator.ofFloat(giftPopupView, "translationX",
                    new float[]{0, -1100});
            out.setDuration(200);
            out.setStartDelay(1600);
            animatorSet.play(in).before(out);

            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    giftPopupView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
            giftPopupView.setVisibility(View.VISIBLE);
        }
    }

    private void updateStartBanner(AgroaMsg agoraBean) {
        if (agoraBean != null) {
            if (!TextUtils.isEmpty(agoraBean.client_url)) {
                gameUrl = agoraBean.client_url;
            }

            if (agoraBean.type != null && agoraBean.type.equals("start") && !TextUtils.isEmpty(agoraBean.client_url)) {
                gameIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(agoraBean.image_url))
                    imageLoader.displayImage(agoraBean.image_url, gameIcon);
            } else {
                gameIcon.setVisibility(View.GONE);
            }
        }
    }

    private void showNetworkTimeoutDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("网络长时间未连接，已断开连接")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AgoraHelper.getInstance().leaveCurrentSignalChannel();
                        exitRoom(false);
                    }
                }).setCancelable(false).create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (agoraDialog != null && agoraDialog.isShowing()) {
            agoraDialog.dismiss();
        }

        super.onBackPressed();
    }

    private void showComboBanner(GiftNotifyB giftNotifyB) {
        if (giftAnimView.getVisibility() == View.VISIBLE) {
            float currentX = giftAnimView.getTranslationX();
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(giftAnimView, "translationX", currentX, -500, currentX);
            }
        } else {
            float currentX = giftAnimView.getTranslationX();
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(giftAnimView, "translationX", -500, currentX);
            }
        }
        objectAnimator.setDuration(1800L);
        objectAnimator.start();
        giftAnimView.setVisibility(View.VISIBLE);
        giftAnimView.setOnClickListener(this);

        StringBuffer stringBuffer = new StringBuffer();
        String sender_nickname = giftNotifyB.getSender_nickname();
        String user_nickname = giftNotifyB.getUser_nickname();

        if (!TextUtils.isEmpty(sender_nickname) && !TextUtils.isEmpty(user_nickname)) {

            if (sender_nickname != null && sender_nickname.length() > 4) {
                sender_nickname = sender_nickname.substring(0, 4) + "..";
            }

            if (user_nickname != null && user_nickname.length() > 4) {
                user_nickname = user_nickname.substring(0, 4) + "..";
            }


            String senderNickname = "<font color='" + "#FFEB38" + "'>" + TextUtils.htmlEncode(sender_nickname) + "</font>";
            String nickname = "<font color='" + "#FFEB38" + "'>" + TextUtils.htmlEncode(user_nickname) + "</font>";
            stringBuffer.append(senderNickname).append("送给").append(nickname).append(giftNotifyB.getName());
            giftBannerText.setText(Html.fromHtml(stringBuffer.toString()));

            if (giftNotifyB.getNum() > 1) {
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText("X" + giftNotifyB.getNum());
            } else {
                badgeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    private synchronized void startSlotAnimation(final int seatPosition, final int resId, final ImageView imageView, final LiveSeatB seat, ImageView[] ivSeatArr, int[] randomArray) {
        final AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(resId);
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(View.VISIBLE);
        drawable.start();
        animTarget = new com.app.chatRoom.theme.SeatAnimator(seat.getId(), 6 * 1000, 500, new com.app.chatRoom.theme.SeatAnimator.OnCountdownTickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 500 == 7) {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    if (seat.getRandomArrays() != null) {
                        int[] content = new int[1];
                        if (seat.getCode().equals(GAME_MORA)) {
                            if (seat.getRandomArrays() != null && seat.getRandomArrays().length > 0 && seat.getRandomArrays()[0] < frameResD.length) {
                                imageView.setImageResource(frameResD[seat.getRandomArrays()[0]]);
                                content[0] = frameResD[seat.getRandomArrays()[0]];
                                sendGameResult(seat, content);
                            }
                        } else if (seat.getCode().equals(GAME_DICE)) {
                            if (diceImages != null && seat.getRandomArrays() != null && seat.getRandomArrays().length > 0 && seat.getRandomArrays()[0] < diceImages.length) {
                                imageView.setImageResource(diceImages[seat.getRandomArrays()[0]]);
                                content[0] = diceImages[seat.getRandomArrays()[0]];
                                sendGameResult(seat, content);
                            }
                        } else if (seat.getCode().equals(GAME_PUMPING_NUMBER)) {
                            if (frameResF != null && seat.getRandomArrays() != null && seat.getRandomArrays().length > 0 && seat.getRandomArrays()[0] < frameResF.length) {
                                imageView.setImageResource(frameResF[seat.getRandomArrays()[0]]);
                                content[0] = frameResF[seat.getRandomArrays()[0]];
                                sendSequenceResult(seat, seat.getRandomArrays()[0]);
                            }
                        } else if (seat.getCode().equals(GAME_FLIPCOIN)) {
                            if (seat.getRandomArrays().length > 0 && seat.getRandomArrays()[0] < coinValues.length) {
                                imageView.setImageResource(coinValues[seat.getRandomArrays()[0]]);
                                content[0] = coinValues[seat.getRandomArrays()[0]];
                                sendGameResult(seat, content);
                            }
                        }
                    }
                }
                if (seat.getCode().equals(GAME_SLOT_MACHINE)) {//老虎机狂闪
                    if (ivSeatArr == null) {
                        ivSeatArrA = new ImageView[]{ivEffect3, ivEffect5, ivEffect7};
                    }
                    if (millisUntilFinished / 500 == 8) {
                        ivSeatArr[0].setVisibility(View.VISIBLE);
                    } else if (millisUntilFinished / 500 == 7) {
                        ivSeatArr[1].setVisibility(View.VISIBLE);
                    } else if (millisUntilFinished / 500 == 6) {
                        ivSeatArr[2].setVisibility(View.VISIBLE);
                        if (randomArray != null && randomArray.length == 3) {
                            sendGameResult(seat, randomArray);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (seat.isBySelf()) {
                    canSendEmoji = true;
                    grayMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                imageView.setImageDrawable(null);
                seat.setCode("");
                seat.setBySelf(false);
                seat.setRandomArrays(null);
                seatAdapter.updateSeatEffect(seatPosition, seat);
                if (countdownTimers != null && countdownTimers.size() > 0 && countdownTimers.get(seat.getId()) != null) {
                    countdownTimers.get(seat.getId()).cancel();
                    countdownTimers.remove(seat.getId());
                }
                if (countdownTimers != null && countdownTimers.size() == 0) {
                    countdownTimers.clear();
                    countdownTimers = null;
                }
            }
        });
        if (countdownTimers == null) {
            countdownTimers = new SparseArray<>();
        }
        countdownTimers.put(seat.getId(), animTarget);
    }

    //gif effect
    @Override
    public synchronized void showGifEffect(final int seatPosition, final LiveSeatB seat, final GifImageView gifView) {
        GifDownloadTask netTask = new GifDownloadTask(seat.getGifPicUrl(), new GifDownloadTask.GifDownloadCallback() {
            @Override
            public void onDownloaded(pl.droidsonroids.gif.e_2 gifDrawable) {
                if (gifDrawable != null) {
                    gifDrawable.a(10);
                    gifView.setImageDrawable(gifDrawable);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (seat.isBySelf()) {
                                canSendEmoji = true;
                            }
                            gifView.setImageDrawable(null);
                            seat.setCode("");
                            seatAdapter.updateSeatEffect(seatPosition, seat);
                            grayMaskView.setVisibility(View.GONE);
                        }
                    }, ((long) (seat.getGifDuration() * 1000)));
                }
            }
        });
        netTask.execute("");
    }

    //effect
    @Override
    public void playRandomAnimation(final int seatPosition, final LiveSeatB seat, final ImageView imageView, ImageView[] ivSeatArr, int[] randomArray) {
        if (AppUtils.isActivityOnTop(this, getClass().getName())) {
            startSlotAnimation(seatPosition, seat.getCode().equals(GAME_SLOT_MACHINE) ? R.drawable.anim_laohuji : seat.getCode().equals(GAME_DICE) ? R.drawable.anim_pumping_number : seat.getCode().equals(GAME_MORA) ? R.drawable.anim_mora : seat.getCode().equals(GAME_FLIPCOIN) ? R.drawable.anim_coins : R.drawable.anim_sequence, imageView, seat, ivSeatArr, randomArray);
        }
    }

    private void playGifOnce(String effectUrl, final GifImageView gifView, float duration) {
        GifDownloadTask netTask = new GifDownloadTask(effectUrl, new GifDownloadTask.GifDownloadCallback() {
            @Override
            public void onDownloaded(pl.droidsonroids.gif.e_2 gifDrawable) {

                if (gifDrawable != null) {
                    gifDrawable.a(10);
                    // 显示GIF
                    gifView.setImageDrawable(gifDrawable);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifView.setVisibility(View.GONE);
                            gifView.setImageDrawable(null);
                            canSendEmoji = true;
                            grayMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                            if (!gifDrawable.b()) {
                                gifDrawable.a();
                            }
                        }
                    }, ((long) (duration * 1000)));
                }
            }
        });
        netTask.execute("");
    }

    private void startAnimation(LiveSeatB seat, int resId, int[] results, String code, boolean isInitiator, List<Integer> index, boolean isLeft) {
        if (AppUtils.isActivityOnTop(this, getClass().getName())) {
            if (isLeft) {
                laohujiView.setVisibility(View.VISIBLE);
                currentAnimation = (AnimationDrawable) getResources().getDrawable(resId);
                ivEffect1.setImageDrawable(currentAnimation);
                ivEffect1.setVisibility(View.VISIBLE);
                currentAnimation.start();
                startLeftCountdown(seat, results, code, isInitiator, index, true);
            } else {
                laohujiViewRight.setVisibility(View.VISIBLE);
                currentAnimation = (AnimationDrawable) getResources().getDrawable(resId);
                ivEffect2.setImageDrawable(currentAnimation);
                ivEffect2.setVisibility(View.VISIBLE);
                currentAnimation.start();
                startRightCountdown(seat, results, code, isInitiator, index, false);
            }
        }
    }

    private void startLeftCountdown(final LiveSeatB seat, int[] results, String code, boolean isInitiator, List<Integer> index, boolean isLeft) {
        autoCloseTimer = new CountDownTimer(6 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 500 == 6) {
                    if (currentAnimation != null) {
                        currentAnimation.stop();
                    }
                    if (results.length == 1) {
                        int[] content = new int[1];
                        if (code.equals(GAME_MORA)) {
                            ivEffect1.setImageResource(frameResD[results[0]]);
                            content[0] = frameResD[results[0]];
                            sendGameResult(seat, content);
                        } else if (code.equals(GAME_DICE)) {
                            ivEffect1.setImageResource(diceImages[results[0]]);
                            content[0] = diceImages[results[0]];
                            sendGameResult(seat, content);
                        } else if (code.equals(GAME_PUMPING_NUMBER)) {
                            ivEffect1.setImageResource(frameResF[results[0]]);
                            content[0] = frameResF[results[0]];
                            sendSequenceResult(seat, results[0]);
                        } else if (code.equals(GAME_FLIPCOIN)) {
                            ivEffect1.setImageResource(coinValues[results[0]]);
                            content[0] = coinValues[results[0]];
                            sendGameResult(seat, content);
                        }
                    }
                }
                if (results.length > 1) { //老虎机
                    if (code.equals(GAME_SLOT_MACHINE)) {
                        int[] numbers = new int[3];
                        if (millisUntilFinished / 500 == 8) {
                            ivSeatArrA[0].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrA[0].setImageResource(gameResults.get(index.get(0))[results[0]]);
                                numbers[0] = gameResults.get(index.get(0))[results[0]];
                            } else {
                                ivSeatArrA[0].setImageResource(defaultReelImages1[results[0]]);
                            }
                        } else if (millisUntilFinished / 500 == 7) {
                            ivSeatArrA[1].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrA[1].setImageResource(gameResults.get(index.get(1))[results[1]]);
                                numbers[1] = gameResults.get(index.get(1))[results[1]];
                            } else {
                                ivSeatArrA[1].setImageResource(defaultReelImages2[results[1]]);
                            }
                        } else if (millisUntilFinished / 500 == 6) {
                            ivSeatArrA[2].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrA[2].setImageResource(gameResults.get(index.get(2))[results[2]]);
                                numbers[0] = gameResults.get(index.get(0))[results[0]];
                                numbers[1] = gameResults.get(index.get(1))[results[1]];
                                numbers[2] = gameResults.get(index.get(2))[results[2]];
                                sendGameResult(seat, numbers);
                            } else {
                                ivSeatArrA[2].setImageResource(defaultReelImages3[results[2]]);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                laohujiView.setVisibility(View.GONE);
                if (ivEffect1.getVisibility() == View.VISIBLE) {
                    ivEffect1.setVisibility(View.GONE);
                    ivEffect1.setImageDrawable(null);
                    ivEffect3.setVisibility(View.GONE);
                    ivEffect5.setVisibility(View.GONE);
                    ivEffect7.setVisibility(View.GONE);
                    currentAnimation = null;
                    autoCloseTimer.cancel();
                    autoCloseTimer = null;
                }
                if (isInitiator && isLeft) {
                    canSendEmoji = true;
                    grayMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        };
        autoCloseTimer.start();
    }

    private void startRightCountdown(final LiveSeatB seat, int[] results, String code, boolean isInitiator, List<Integer> index, boolean isLeft) {
        countdownB = new CountDownTimer(6 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 500 == 6) {
                    if (currentAnimation != null) {
                        currentAnimation.stop();
                    }
                    if (results.length == 1) {
                        int[] values = new int[1];
                        if (code.equals(GAME_MORA)) {
                            ivEffect2.setImageResource(frameResD[results[0]]);
                            values[0] = frameResD[results[0]];
                            sendGameResult(seat, values);
                        } else if (code.equals(GAME_DICE)) {
                            ivEffect2.setImageResource(diceImages[results[0]]);
                            values[0] = diceImages[results[0]];
                            sendGameResult(seat, values);
                        } else if (code.equals(GAME_PUMPING_NUMBER)) {
                            ivEffect2.setImageResource(frameResF[results[0]]);
                            values[0] = frameResF[results[0]];
                            sendSequenceResult(seat, results[0]);
                        } else if (code.equals(GAME_FLIPCOIN)) {
                            ivEffect2.setImageResource(coinValues[results[0]]);
                            values[0] = coinValues[results[0]];
                            sendGameResult(seat, values);
                        }
                    }
                }
                if (results.length > 1) { //老虎机
                    if (code.equals(GAME_SLOT_MACHINE)) {
                        int[] numbers = new int[3];
                        if (millisUntilFinished / 500 == 8) {
                            ivSeatArrB[0].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrB[0].setImageResource(gameResults.get(index.get(0))[results[0]]);
                                numbers[0] = gameResults.get(index.get(0))[results[0]];
                            } else {
                                ivSeatArrB[0].setImageResource(defaultReelImages1[results[0]]);
                            }
                        } else if (millisUntilFinished / 500 == 7) {
                            ivSeatArrB[1].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrB[1].setImageResource(gameResults.get(index.get(1))[results[1]]);
                                numbers[1] = gameResults.get(index.get(1))[results[1]];
                            } else {
                                ivSeatArrB[1].setImageResource(defaultReelImages2[results[1]]);
                            }
                        } else if (millisUntilFinished / 500 == 6) {
                            ivSeatArrB[2].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrB[2].setImageResource(gameResults.get(index.get(2))[results[2]]);
                                numbers[0] = gameResults.get(index.get(0))[results[0]];
                                numbers[1] = gameResults.get(index.get(1))[results[1]];
                                numbers[2] = gameResults.get(index.get(2))[results[2]];
                                sendGameResult(seat, numbers);
                            } else {
                                ivSeatArrB[2].setImageResource(defaultReelImages3[results[2]]);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                laohujiViewRight.setVisibility(View.GONE);
                if (ivEffect2.getVisibility() == View.VISIBLE) {
                    ivEffect2.setVisibility(View.GONE);
                    ivEffect2.setImageDrawable(null);
                    ivEffect4.setVisibility(View.GONE);
                    ivEffect6.setVisibility(View.GONE);
                    ivEffect8.setVisibility(View.GONE);
                    currentAnimation = null;
                    countdownB.cancel();
                    countdownB = null;
                }
                if (isInitiator && !isLeft) {
                    canSendEmoji = true;
                    grayMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        };
        countdownB.start();
    }
    //主题展示
    private void showThemes(List<ThemeB> themeList) {
        if (themeList != null && themeList.size() > 0) {
            this.themeList = themeList;
            bottomPager.setVisibility(View.VISIBLE);
            ivHeart.setVisibility(View.GONE);
            com.app.chatRoom.theme.ThemePagerManager.getInstance().setListener(seatStateListener);
            com.app.chatRoom.theme.ThemePagerManager.getInstance().show(this, linearIndicator, bottomPager, themeList, roomInfo.getTheme_image_url(), true);
        } else {
            bottomPager.setVisibility(View.GONE);
            ivHeart.setVisibility(View.VISIBLE);
        }
    }
    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    @Override
    public void sendEmojiMessage(List<EmojiB> data) {
        Message message = new Message();
        message.obj = data;
        message.what = 1;
        mainHandler.sendMessage(message);
    }
    @Override
    public void sendEmoji(EmojiB emoji, String randomNumber) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        agroaMsg.isBySelf=true;

        agroaMsg.seatInfo=new LiveSeatB();
        agroaMsg.seatInfo.setCode(emoji.getCode());

        agroaMsg.seatInfo.setUser_id(roomController.getUserDetail().getId());
        agroaMsg.seatInfo.setNickname(roomController.getUserDetail().getNickname());
        agroaMsg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
        agroaMsg.seatInfo.setSegment(roomController.getUserDetail().getSegment());
        if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
            agroaMsg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
        }else {
            if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
                agroaMsg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
            }
        }

        agroaMsg.duration=emoji.getDuration();
        //老虎机随机码生成方式
        if (agroaMsg.seatInfo.getCode().equals(GAME_SLOT_MACHINE)) {
            String pic = ScreenUtil.randomInt(0, 8) + "_" + ScreenUtil.randomInt(0, 8) + "_" + ScreenUtil.randomInt(0, 8);
            String color = ScreenUtil.randomInt(0, 2) + "_" + ScreenUtil.randomInt(0, 2) + "_" + ScreenUtil.randomInt(0, 2);
            agroaMsg.randomNumber = randomNumber;
            agroaMsg.colorRandomNumber = color;
        } else if (agroaMsg.seatInfo.getCode().equals(GAME_MORA)) {
            agroaMsg.randomNumber = String.valueOf(ScreenUtil.randomInt(0, 2));
        } else if (agroaMsg.seatInfo.getCode().equals(GAME_PUMPING_NUMBER)) {
            agroaMsg.randomNumber = String.valueOf(ScreenUtil.randomInt(0, 8));
        } else if (agroaMsg.seatInfo.getCode().equals(GAME_DICE)) {
            agroaMsg.randomNumber = String.valueOf(ScreenUtil.randomInt(0, 5));
        } else if (agroaMsg.seatInfo.getCode().equals(GAME_FLIPCOIN)) {
            agroaMsg.randomNumber = String.valueOf(ScreenUtil.randomInt(0, 1));
        }

        agroaMsg.randomNumber = randomNumber  ;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
        canSendEmoji = false;
        bottomPanel.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        grayMaskView.setVisibility(View.VISIBLE);
        grayMaskView.setBackgroundColor(getResources().getColor(R.color.color_view_mask));
        com.umeng.analytics.d_2.a(getActivity(),"",new HashMap<String, String>());
    }

    @Override
    public void onRoomReset() {
    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void setShareDetails(ShareDetailsP shareDetails) {
        this.shareDetails = shareDetails;
        showShareDialog();
    }

    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new com.umeng.a.ReportingSharePopup(CpRoomActivity.this, anchorView, shareDetails, roomController.getRoomId()) {
                @Override
                protected void shareReport(int type, int chnnel, int id) {

                    roomController.sendGiftFree(type, chnnel, id);
                }
            };
        } else
            shareHelper.show();
    }

    private void resumeMusicIfPlaying() {
        if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPaused()) {
            Music currentPlayingMusic = MusicPlayer.getInstance().getCurrentMusic();
            if (currentPlayingMusic != null) {
                showMusicPanel(currentPlayingMusic);
                agoraDialog.setPlaying(MusicPlayer.getInstance().isPlaying());
            }
        }
    }

    private void showMusicPanel(Music music) {
        if (agoraDialog == null) {
            agoraDialog = new MusicPopWindow(getApplicationContext(), anchorView.getRootView(), music);

            LogUtil.log("", "showMusicPop");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    agoraDialog.show();
                }
            }, 1000);
        } else {
            if (!agoraDialog.isShowing()) {
                agoraDialog.show();
            }else {
                agoraDialog.setVolume(MusicPlayer.getInstance().getSavedVolume());
            }
        }
        if (music != agoraDialog.getMusic()) {
            agoraDialog.setMusic(music);
            agoraDialog.refreshView();
        }
    }

    @Override
    public void onTrackStarted(Music music) {
        showMusicPanel(music);
        LogUtil.log("","isplaying:"+MusicPlayer.getInstance().isPlaying());
    }

    @Override
    public void onPlaying() {
        LogUtil.log("", "onPlayerStart:");
        if (agoraDialog != null && agoraDialog.isShowing()) {
            agoraDialog.setPlaying(true);
            agoraDialog.startProgress();
        }
    }

    @Override
    public void onPaused() {
        LogUtil.log("", "onPlayerPause:");
        if (agoraDialog != null && agoraDialog.isShowing()) {
            agoraDialog.setPlaying(false);
            agoraDialog.stopProgress();
        }
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onStopped() {
        if (agoraDialog != null) {
            agoraDialog.dismiss();

        }

    }

    private void sendRoleChange(int role) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm userRoleForm = new UserRoleForm();
        userRoleForm.setRolestate(role);
        roomController.getController().dispatch(intent, userRoleForm);
    }

    private void sendGameResult(LiveSeatB userB, int[] result) {
        LiveSeatB newSeatB = new LiveSeatB();
        newSeatB.setUser_id(userB.getUser_id());
        newSeatB.setNickname(userB.getNickname());
        newSeatB.setGameResult(result);
        newSeatB.setCode(userB.getCode());
        newSeatB.setSegment(userB.getSegment());
        if (userB.getMedal_image_urls() != null && userB.getMedal_image_urls().size() > 0) {
            newSeatB.setMedal_image_urls(userB.getMedal_image_urls());
        }else {
            if (!TextUtils.isEmpty(userB.getMedal_image_url())) {
                newSeatB.setMedal_image_url(userB.getMedal_image_url());
            }
        }
        newSeatB.setMsgType(2);
        userB.setGameResult(result);
        userB.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(newSeatB);
        addChatMessage(newSeatB);

    }

    @Override
    public void sendLiveMsg(SimpleLiveMsgAgora simpleLiveMsgAgora) {
        if (simpleLiveMsgAgora.not_signalling_notify == 0) {
            AgoraHelper.getInstance().sendChannelMessage("" + roomController.getChannelName(), new Gson().toJson(simpleLiveMsgAgora));
        }
    }

    @Override
    public List<int[]> getGameResults() {
        return gameResults;
    }

    private void showMenu(List<MenuActionItemB> list) {
        List<MenuActionItemB> list2 = new ArrayList<MenuActionItemB>();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).menuType = 1;

                if (list.get(i).isShow()) {
                    list2.add(list.get(i));
                }
            }
        }
        if (roomController.getSeatNo() == roomController.getUserDetail().getId() || roomController.getSeatType() == roomController.getUserDetail().getId()) {
            MenuActionItemB musicMenu = new MenuActionItemB();
            musicMenu.action = "action_muisc";
            musicMenu.menuType = 0;
            MenuActionItemB homeMenu = new MenuActionItemB();
            homeMenu.action = "homeland";
            musicMenu.menuType = 0;
            MenuActionItemB roomOwnerMenu = new MenuActionItemB();
            roomOwnerMenu.action="roomownercertificate";
            musicMenu.menuType=0;
            list2.add(homeMenu);
            list2.add(musicMenu);

        }else {
            for (int i = 0; i < roomInfo.getRoom_seats().size(); i++) {
                if (roomInfo.getRoom_seats().get(i).getUser_id() != 0 && roomInfo.getRoom_seats().get(i).getUser_id() == roomController.getUserDetail().getId() &&
                        roomInfo.getRoom_seats().get(i).isCan_play_music()) {
                    MenuActionItemB musicMenu = new MenuActionItemB();
                    musicMenu.action = "action_muisc";
                    musicMenu.menuType = 0;

                    list2.add(musicMenu);
                }
            }
        }
        if (roomInfo.getUser_role()==10){

        }

        menuAdapter.setItems(list2);
    }

    @Override
    public void openRoomManager() {
        bottomPanel.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        UserForm userForm = new UserForm();
        userForm.room_id = roomController.getRoomId();
        goTo(RoomManagerActivity.class, userForm);
    }

    @Override
    public void openMusicLibrary() {
        bottomPanel.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (roomController.getUserDetail().getId() == roomController.getSeatNo()) {
            goTo(MusicLibraryActivity.class);
        } else {
            for (LiveSeatB liveSeatB : seatList) {
                if (liveSeatB.getUser_id() == roomController.getUserDetail().getId()) {
                    if (!liveSeatB.isMicrophone()) {
                        ToastUtil.show(CpRoomActivity.this, "当前麦位处于禁麦状态，不能播放音乐", 1);
                        return;
                    }
                }
            }
            goTo(MusicLibraryActivity.class);
        }
    }

    @Override
    public void showBottomPanel() {
        menuGrid.setVisibility(View.GONE);
        bottomPanel2.setVisibility(View.VISIBLE);
    }

    @Override
    public void openPk() {
        ivBottomLeft.performClick();
        saveRoomInfo();
        goTo(CreatPkActivity.class);
    }

    @Override
    public void dismissMenu() {
        ivBottomLeft.performClick();
    }

    private void saveRoomInfo() {
        if (null != roomInfo)
            roomInfo.setRoom_seats(seatList);
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfo);
    }

    @Override
    public void onUserSelected(PkUserB membersB) {
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setUser_id(membersB.getId());
        liveSeatB.setNickname(membersB.getNickname());
        liveSeatB.setAvatar_small_url(membersB.getAvatar_small_url());
        selectedSeat = liveSeatB;
        if (membersB.getId() == roomController.getSeatNo()) {
            if (roomController.getUserDetail().getId() == roomController.getSeatNo()) {
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                AppController.getInstance().goToUserDeatails(userForm);
            } else {
                showUserPop(8);
            }
        } else if (roomController.getUserDetail().getId() != membersB.getId()) {
            showUserPop(getSeatPosition(membersB.getId()));
        }
    }

    /** The server's result of a PK that ended (PkPanel), told in the room's chat. */
    @Override
    public void onPkResult(String result) {
        if (!TextUtils.isEmpty(result))
            sendTextMsg(result);
    }

    @Override
    public void sendTextMsg(String msg) {
        LiveSeatB newSeatB = new LiveSeatB();
        newSeatB.setMsgType(4);
        newSeatB.setLiveMsg(msg);
        addChatMessage(newSeatB);
    }

    @Override
    public void showActivities(RoomActivitiesP roomActivitiesP) {
        showActivityBanner(roomActivitiesP);
        if (roomActivitiesP.getBoom_gift() != null) {
            rocketView.bindGift(roomActivitiesP.getBoom_gift(), true);
        }
        if (roomActivitiesP.getGame() != null && !TextUtils.isEmpty(roomActivitiesP.getGame().getIcon())) {

            if (!TextUtils.isEmpty(roomActivitiesP.getGame().getUrl())) {
                gameUrl = roomActivitiesP.getGame().getUrl();
            }
            gameIcon.setVisibility(View.VISIBLE);
            imageLoader.display(roomActivitiesP.getGame().getIcon(), gameIcon);
        }
        PkActionInfoP pkActionInfoP = roomActivitiesP.getPk_history();
        if (pkActionInfoP != null) {
            pkActionInfoP.actionType = 1;
            giftManager.update(roomActivitiesP.getPk_history());
        }
        Red_packet red_packet = roomActivitiesP.getRed_packet();
        if (red_packet != null && red_packet.num > 0) {
            redPacket = red_packet;
            redPacketView.setVisibility(View.VISIBLE);
            emptyTextView.setText(red_packet.num + "");
        } else {
            redPacketView.setVisibility(View.GONE);
        }
        if (roomActivitiesP.getRank_list_notice() != null && roomActivitiesP.getRank_list_notice().getRank_info() != null && !TextUtils.isEmpty(roomActivitiesP.getRank_list_notice().getUrl())) {
            familyRankView.showRank(roomActivitiesP.getRank_list_notice().getRank_info(), roomActivitiesP.getRank_list_notice().getUrl());
        }
    }

    private void updateMicrophones() {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0) {
                if (seatList.get(i).isMicrophone()) {
                    AgoraHelper.getInstance().muteRemoteAudio2(seatList.get(i).getUser_id(), false);
                } else {
                    AgoraHelper.getInstance().muteRemoteAudio2(seatList.get(i).getUser_id(), true);
                }
            }
        }
    }

    private boolean isUserOnSeat(int userId) {
        boolean inSeat = false;
        if (userId == roomController.getSeatNo() || userId == roomController.getSeatType() || userId == 0) {
            return true;
        }
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() != 0 && seatList.get(i).getUser_id() == userId) {
                inSeat = true;
                break;
            }
        }
        return inSeat;
    }

    @Override
    public void muteRemoteUser(int user_id, boolean mute) {
        AgoraHelper.getInstance().muteRemoteAudio2(user_id, mute);
    }

    @Override
    public void requestDataFail(String errorMessage) {
        if (null != errorMessage) {
            showToast(errorMessage);
        }
    }

    @Override
    public void showToastIfNotEmpty(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            showToast(toast);
        }
    }

    @Override
    public void lockRoom() {
        com.umeng.analytics.d_2.a(getActivity(),"",new HashMap<String, String>());
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
        ToastUtil.show(CpRoomActivity.this, "", 1);
        roomLocked = true;
    }

    @Override
    public void applyThemes(List<ThemeB> themes) {
        showThemes(themes);
    }

    @Override
    public void hideAllSeats(int hide) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
        agroaMsg.hide_room_seat = hide;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
    }

    /** updateSeatLock's answer: the host's switch sent 1 or 2 (hide or show all seats), a seat's lock its id. */
    @Override
    public void onSeatLockChanged(int seatNo) {
        if (seatNo == seatColumns)
            hideAllSeats(seatNo);
        else
            roomController.fetchSeatUser(seatNo);
    }

    private void updateSeatGridLayout(int layoutType) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seatGrid.getLayoutParams();
        if (layoutType == 1) {
            layoutParams.setMargins(0, (int) ScreenUtil.dpToPx(this, 250.0F), 0, 0);
        } else {
            layoutParams.setMargins(0, (int) ScreenUtil.dpToPx(this, 300.0F), 0, 0);
        }
        seatGrid.setLayoutParams(layoutParams);
        seatGrid.setVisibility((layoutType == 1) ? View.INVISIBLE : View.VISIBLE);
    }

    private void showRoomGuide() {
        if (!SharedPrefsHelper.getInstance().getBoolean("cp_room_guide") && ScreenUtil.getSdkVersion(this) == 21) {
            if (roomController.getUserDetail().getId()== roomController.getSeatType()|| roomController.getUserDetail().getId() == roomController.getSeatNo()) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
                final PopupWindow popupWindow = new PopupWindow(this);
                imageView.setImageResource(R.drawable.guide_cp_room);
                popupWindow.setContentView(imageView);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                SharedPrefsHelper.getInstance().putBoolean("cp_room_guide", true);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRenameDialog();
                    }
                });
            }

        }
    }

    private void showRenameDialog() {
        loadingDialog = new Dialog(this, R.style.myDialogTheme);
        loadingDialog.setContentView(R.layout.dialog_modify_room_name);
        ImageView closeImg = loadingDialog.findViewById(R.id.img_close);
        final EditText roomNameEdt = loadingDialog.findViewById(R.id.edt_room_name);
        final TextView roomNameWatherTv = loadingDialog.findViewById(R.id.tv_room_name_wather);
        Button submitBtn = loadingDialog.findViewById(R.id.btn_submit);
        if (roomInfo != null) {
            roomNameEdt.setHint(roomInfo.getName());
            roomNameWatherTv.setText(roomInfo.getName().length() + "/10");
        }
        roomNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                roomNameWatherTv.setText(s.length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.cancel();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = roomNameEdt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("");
                } else {
                    AgroaMsg agroaMsg = new AgroaMsg();
                    agroaMsg.action = AgroaMsg.ActionType.MODIFYROOM.getVelue();
                    agroaMsg.content = name;
                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                    roomController.updateRoomInfo(name, "");
                    Toast.makeText(CpRoomActivity.this, "房间名修改成功", Toast.LENGTH_LONG).show();
                    loadingDialog.cancel();
                }
            }
        });
        loadingDialog.show();
    }
    private void onResumeExtra() {
    }
    @Override
    public void onTopicDetails(TopicDetailsP topicDetails) {

    }

    @Override
    public void onPkAction(PkActionInfoP pkActionInfoP) {

    }


    @Override
    public void onSeatUpdated(LiveSeatB seatB) {

    }

    @Override
    public void sendContinueGift() {
        if (roomController.getContinueGift() != null) {
            ContinueGiftB continueGiftB = roomController.getContinueGift();
            if (continueGiftB.getUids().size() == 1) {
                roomController.sendGift(continueGiftB.getGift_id(), continueGiftB.getNums(), Integer.parseInt(continueGiftB.getUids().get(0)), continueGiftB.getPay_type());
            } else {
                roomController.sendAllSeatGift(continueGiftB.getGift_id(), continueGiftB.getNums(), continueGiftB.getPay_type(), continueGiftB.getUids());
            }
        }
    }

    private void sendSequenceResult(LiveSeatB seatB, int position) {
        String gameResult = getResources().getStringArray(R.array.sequence_game_result_des)[position];
        LiveSeatB newSeatB = new LiveSeatB();
        newSeatB.setUser_id(seatB.getUser_id());
        newSeatB.setNickname(seatB.getNickname());
        newSeatB.setLiveMsg(gameResult);
        newSeatB.setCode(seatB.getCode());
        if (seatB.getMedal_image_urls() != null && seatB.getMedal_image_urls().size() > 0) {
            newSeatB.setMedal_image_urls(seatB.getMedal_image_urls());
        }else {
            if (!TextUtils.isEmpty(seatB.getMedal_image_url())) {
                newSeatB.setMedal_image_url(seatB.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seatB.getMedal_image_url())) {
                newSeatB.setMedal_image_url(seatB.getMedal_image_url());
            }
        }

        newSeatB.setSegment(seatB.getSegment());
        newSeatB.setMsgType(6);
        if (!TextUtils.isEmpty((seatB.getSegment_image_small_url()))) {
            newSeatB.setSegment_image_small_url(seatB.getSegment_image_small_url());
        }

        AgChannelMsgManager.getInstance().addTopicMsg(newSeatB);
        addChatMessage(newSeatB);
    }


    private void showMicInvite(final LiveSeatB seat) {
        DialogHelper.getInstance().showDialog(this, "温馨提示", "主播邀请你上麦", "拒绝", "开始聊天",
                new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        roomController.seatUp(seat.getId());
                        AgoraHelper.getInstance().setClientRole(1);
                    }

                    @Override
                    public void onCancel() {
                        if (findMySeat() != null) {
                            LiveSeatB b = findMySeat();
                            roomController.seatDown(b.getId());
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
                    isFull = true;
                    disconnectTime = (int) (System.currentTimeMillis() / 1000);
                    showToast("网络已断开，请重新连接网络");
                    MusicPlayer.getInstance().stop();
                } else { //reconnect
                    boolean isonline = AgoraHelper.getInstance().isSignalLoggedIn();
                    if (!isonline) {
                        if (roomController.getChannelName() != null) {
                            AgoraHelper.getInstance().joinSignalChannel(roomController.getChannelName());

                        }
                        if (!TextUtils.isEmpty(roomController.getUserDetail().getId() + "")) {
                            AgoraHelper.getInstance().loginSignal(roomController.getUserDetail().getId() + "");

                        }

                    }

                    int currentTime = (int) (System.currentTimeMillis() / 1000);
                    int disconnectInterVal = currentTime - disconnectTime;
                    if (disconnectInterVal > 35 && isFull) {//timeout
                        AgoraHelper.getInstance().logoutSignal();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkTimeoutDialog();
                            }

                        }, 2000);

                    } else {
                        disconnectTime = (int) (System.currentTimeMillis() / 1000);
                    }
                    isFull = false;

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
                        roomController.getUserDetail().setAvatar_url(userDetailP.getAvatar_url());
                        if (userDetailP.getId() == roomController.getSeatNo()) {// 修改的是房间的房主
                            roomController
                                    .setHostAvatarUrl(userDetailP.getAvatar_url());
                            imageLoader.displayImage(
                                    userDetailP.getAvatar_url(), hostAvatar,
                                    com.app.chatroomwidget.R.drawable.img_load_default);

                            if (!TextUtils.isEmpty(userDetailP.getOrnament_dynamic_image_url())) {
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
                        msg.webform_receive_uid = roomController.getUserDetail().getId();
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
                        exitUserId = form.user_id;
                        AgroaMsg msg = new AgroaMsg();
                        msg.reprotAction = form.action;
                        msg.MSG_FROM = 1;
                        msg.webform_receive_uid = roomController.getUserDetail().getId();
                        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                        msg.user_id = exitUserId;
                        msg.proxy_id = roomController.getUserDetail().getId();
                        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));

                    }

                }
                // Gift combo notice
                else if ("continuous_send_gift_notice".equals(action)) {
                    WebSocketMsgForm form = intent
                            .getParcelableExtra("parcel");
                    if (form != null) {

                        GiftNotifyB gift = form.getGift();
                        if (gift == null){
                            gift = new GiftNotifyB();
                        }
                        // Identifier
                        gift.setKey(form.getKey());
                        gift.setReplace_key(form.getReplace_key());
                        if (!TextUtils.isEmpty(form.getReplace_key())) {
                            LogUtil.debug("dev..replace_key==" + form.getReplace_key());
                        }
                        gift.setType(form.type);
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
                        switch (form.action) {
                            //server information pass to the client directly
                            case "send_gift":
                                GiftAgora agora = new GiftAgora();
                                agora.action = AgroaMsg.ActionType.GIFT.getVelue();

                                Gson gson = new Gson();
                                agora.gift = gson.fromJson(gson.toJson(form.getGift()),SimpleGiftAgoraInfoB.class);

                                agora.MSG_FROM = 1;
                                agora.reprotAction = form.action;
                                agora.webform_receive_uid = roomController.getUserDetail().getId();
                                if (form.room_id > 0) {
                                    agora.room_id = form.room_id;
                                }

                                if (agora.gift == null) {
                                    LogUtil.error("XX",
                                            "虚拟用户::送礼物:gift为null");
                                } else {
                                    if (form.getGift().getReceiver_id() > -1) {
                                        if (form.getGift().getReceiver_id() == roomController.getSeatNo()){
                                            agora.gift.setReceive_position(8);  // host
                                        } else {
                                            for (int i = 0; i < seatList.size(); i++) {
                                                if (form.getGift().getReceiver_id() == seatList.get(i).getUser_id()) {
                                                    agora.gift.setReceive_position(i);
                                                }
                                            }
                                        }

                                    }
                                    agora.gift.setUser_id(agora.gift.getReceiver_id());
                                    agora.gift.setUser_nickname(agora.gift.getReceiver_nickname());
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agora));

                                }
                                break;
                            case "pk":
                                if (form.room_id > 0 && form.room_id != roomController.getRoomId()) {
                                } else {
                                    PkAgora pkAgora = new PkAgora();
                                    pkAgora.MSG_FROM = 1;
                                    pkAgora.reprotAction = form.action;
                                    pkAgora.webform_receive_uid = roomController.getUserDetail().getId();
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
                                    seatAgora.webform_receive_uid = roomController.getUserDetail().getId();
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
                                    seatAgora.webform_receive_uid = roomController.getUserDetail().getId();
                                    seatAgora.user_id = down_room_seat.getUser_id();
                                    seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                    down_room_seat.setUser_id(0);
                                    seatAgora.seatInfo = down_room_seat;
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seatAgora));

                                }
                                break;

                            case "send_topic_msg":
                                if (form.room_id > 0 && form.room_id != roomController.getRoomId()) {
                                } else {
                                    String lightContent = form.getContent();
                                    if (!TextUtils.isEmpty(lightContent)) {
                                        AgroaMsg msg = new AgroaMsg();
                                        msg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                        msg.MSG_FROM = 1;
                                        msg.reprotAction = form.action;
                                        msg.webform_receive_uid = roomController.getUserDetail().getId();
                                        msg.user_id = form.user_id;
                                        LiveSeatB b = new LiveSeatB();
                                        b.setUser_id(form.getUser_id());
                                        b.setNickname(form.getNickname());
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

                            case "enter_room":
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName() + "", new Gson().toJson(msg));
                                AgroaMsg msg2 = new AgroaMsg();
                                msg2.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                msg2.seatInfo = new LiveSeatB();
                                msg.MSG_FROM = 1;
                                msg.webform_receive_uid = roomController.getUserDetail().getId();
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
                                    user_car_gift.setGift_type(2);
                                    msg.MSG_FROM = 1;
                                    msg.reprotAction = form.action;
                                    msg.webform_receive_uid = roomController.getUserDetail().getId();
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

                                            break;
                                        }
                                    }
                                }

                                SimpleAgoraMsg msg1 = new SimpleAgoraMsg();
                                msg1.MSG_FROM = 1;
                                msg1.reprotAction = form.action;
                                msg1.webform_receive_uid = roomController.getUserDetail().getId();
                                msg1.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                                msg1.boom_gift = form.getBoom_gift();
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg1));

                                break;
                            case "room_notice":
                                SimpleAgoraMsg msg3 = new SimpleAgoraMsg();
                                msg3.MSG_FROM = 1;
                                msg3.reprotAction = form.action;
                                msg3.webform_receive_uid = roomController.getUserDetail().getId();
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
                                msgRed.webform_receive_uid = roomController.getUserDetail().getId();
                                msgRed.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                                msgRed.red_packet = form.getRed_packet();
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

    private LiveSeatB findMySeat() {
        LiveSeatB liveSeatB = null;
        for (LiveSeatB b : seatList) {
            if (b.getUser_id() == roomController.getUserDetail().getId()) {
                liveSeatB = b;
            }
        }
        return liveSeatB;
    }
}
