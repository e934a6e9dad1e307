/*
 * Runs the voice chat room screen. It loads the room, joins the Agora signalling and audio
 * channels, and keeps the seat grid, chat list, gift animations, room games and host tools in step
 * with what other clients send. Almost every change travels as a JSON AgroaMsg sent with
 * AgoraHelper.sendChannelMessage and comes back through onAgroaMsg, which switches on the action
 * and edits seatList, onlineCount, the manager list or the gift queues on the UI thread. Websocket
 * pushes reach AnimationReceiver and are re-sent into the channel the same way, marked MSG_FROM 1.
 * Server calls go through one RoomController, held as both presenter and roomPresenter, which
 * answers through RoomView callbacks such as getLiveRoomSuccess. The adapters exist only after
 * MainHandler handles the 450 message posted by initRoom, and many fields name the same view or
 * list under two names, so a change made through one name is seen through the other.
 */
package com.app.yuewangame;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.app.core.ActionHandler;
import com.app.bean.GiftItem;
import com.app.mvp.ImageLoader;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.DensityUtil;
import com.app.util.Logger;
import com.app.views.MarqueeTextView;
import com.app.widget.CircleImageView;
import com.app.yuewangame.adapter.MenuAdapter;
import com.app.yuewangame.adapter.MessageAdapter;
import com.app.yuewangame.adapter.SeatAdapter;
import com.app.chatRoom.views.popup.GiftPopup;
import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.yuewangame.iview.RoomGiftView;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.listener.GiftPanelListener;
import com.app.yuewangame.listener.MusicPopWindow;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.CountdownTimer;
import com.app.yuewangame.widget.dialog.RoomDialog;
import com.app.cydatia.widget.rocket.RocketView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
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
import android.app.Activity;
import android.content.Context;
import com.app.controller.DataCallback;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.utils.ActivityChecker;
import com.app.websocket.WSManager;
import com.app.widget.DialogHelper;
import com.pk.PkHelper;
import com.yuewan.main.R;
import floatwindow.float_lib.FloatWindowManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.Toast;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.RManagerB;
import com.app.util.SharedPrefsHelper;
import com.app.utils.GifLoader;
import com.app.chatRoom.views.popup.BannerManager;
import com.io.agoralib.AgoraManager;
import com.umeng.analytics.MobclickAgent;
import java.util.Map;
import android.graphics.drawable.Drawable;
import com.app.form.UserRoleForm;
import com.app.yuewangame.widget.particle.ParticleView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import com.app.model.agora.SeatAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.notice.NoticeMarqueeHelper;
import com.app.util.SharedPrefsHelper;
import com.app.utils.NoticeSettings;
import com.app.chatRoom.theme.ThemeManager;
import com.app.zxing.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.app.chatRoom.pk.LiveSeatDispatcher;
import com.app.chatRoom.RoomManagerActivity;
import com.app.chatRoom.RoomUserListActivity;
import com.app.chatRoom.GiftStoreActivity;
import com.app.chatRoom.RoomGiftActivity;
import com.app.chatRoom.CreatPkActivity;
import com.app.chatRoom.TopicSettingActivity;
import com.app.chatRoom.MusicLibraryActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.dialog.BottomDialog;
import android.view.View.OnClickListener;
import com.app.model.agora.GiftAgora;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.widget.BackPressManager;
import com.app.model.BaseAppContext;
import com.io.agoralib.MusicPlayer;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import com.app.helper.GiftAnimHelper;
import com.app.model.protocol.bean.GiftB;
import com.app.widget.GiftManager;
import io.agora.rtc.IRtcEngineEventHandler;
import java.util.Collections;
import android.os.Looper;
import android.os.Message;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.ThemeB;
import com.app.utils.GifLoadTask;
import android.content.BroadcastReceiver;
import com.app.model.BindEventModel;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.ParticleInfoB;
import com.app.model.protocol.bean.PkUserB;
import com.app.chatRoom.theme.ThemePagerManager;
import com.app.yuewangame.g.EmojiSelectListener;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.EventBus;
import com.app.controller.AppController;
import com.app.controller.image.ImageController;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SimpleAgoraMsg;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomView, AgoraEventListener, RocketView.RocketListener, BottomDialog.ActionListener, AgoraCallback {

    /**
     * Request code for GiftStoreActivity. openGiftStore and onActivityResult both write the same
     * value 10086 as a literal rather than reading this constant, so the three places must agree
     * for a bought gift to be broadcast.
     */
    private static final int REQUEST_CODE_ROOM = 10086;

    /**
     * Emoji codes of the five room games. The emoji listener uses them to decide what random
     * result to draw. The SENDGIF handler, playGameAnimation and both countdowns compare seat
     * codes against this first group to pick the animation and the result images. The groups of
     * constants further down hold the same strings under other names.
     */
    public static String moraCode = "mora";
    public static         String diceCode       = "dice";
    public static         String slotMachineCode = "slot_machine";
    public static         String pumpingNumberCode = "pumping_number";
    public static         String flipCoinCode = "flipcoin";

    private View                    contentView;
    private TextView                titleView;
    private ImageView               lockIcon;
    private TextView                onlineCountView;
    private View                    floatingView;
    private View                    dotsView;
    private TextView                topicView;
    private ImageView               copyTopicIcon;
    private ViewGroup               seatContainer;
    /**
     * Seat or user that the open popup menu acts on. Seat taps, the host avatar, onSeatClicked and
     * onUserSelected set it. showSeatMenu swaps it for the matching seatList entry when that user
     * is seated, so later edits made through it change the shared seat object that the grid shows.
     */
    private LiveSeatB               selectedSeat;
    /**
     * Built in MainHandler case 450 together with the message adapter. It is therefore null until
     * the init message posted by initRoom has run, and code reached before then must not use it.
     */
    private SeatAdapter             seatAdapter;
    private MessageAdapter          messageAdapter;
    private ImageLoader             imageLoader;
    /**
     * The same RoomController object as roomPresenter, because initViews assigns both in one
     * statement. Calls through either name reach the same state: host id, channel name, managers
     * and user detail.
     */
    private RoomController          presenter;
    private PopupWindow             seatPopup;
    private View                    popupView;
    private PopupWindow             anchorSelfPopup;
    private View                    anchorSelfView;
    private PopupWindow             normalUserPopup;
    private View                    normalUserView;
    private PopupWindow             exitPopup;
    private View                    exitView;
    private PopupWindow             morePopup;
    private View                    moreView;
    private View                    anchorView;
    /**
     * Host-area game images: laohujiMainIcon shows the running animation, and the other three are
     * the slot-machine reels. initViews also points giftIcon at the second reel, so hiding
     * giftIcon hides that reel.
     */
    private ImageView               laohujiIcon1, laohujiIcon2, laohujiIcon3, laohujiMainIcon;
    private int                     frameResIds[];
    private int                     coinArray[];
    /**
     * Result image tables loaded by ActivityChecker.getResIdArray. levelResIds is the same array
     * as moraResIds, avatarResIds the same as diceResIds, and colorResIds the same as
     * sequenceResIds; coinArray holds the coin faces. A game result number indexes one of them,
     * e.g. a dice result of 3 shows avatarResIds[3].
     */
    private int                     levelResIds[];
    private int                     avatarResIds[];
    private int                     colorResIds[];
    private int                     iconResIds[];
    private int                     animResIds[];
    /**
     * The three reels in screen order. The countdowns index them 0, 1 and 2 as the reels stop one
     * after another.
     */
    private ImageView[]             laohujiIcons;
    private View                    noticeView;
    private MarqueeTextView         noticeMarquee;
    private AudioManager            audioManager;
    private PkActionInfoP           pkActionInfo;
    private TextView                pkTimeText;
    private View                    maskView;
    private View                    emojiBackgroundView;
    private View                    themeLayout;
    private View                    themeShadow;
    private ViewPager               themePager;
    private TextView                closeThemesText;
    private View                    giftDotsView;
    private LinearLayout            indicatorLayout;
    private View                    redPacketView;
    private View                    bottomPanelView;
    private TextView                redPacketCountText;
    private TextView                followHostText;
    private RocketView              rocketView;
    private SVGAImageView           svgaImageView;
	/**
	 * The single background worker that drains the gift queues. startGiftThread makes a new one
	 * only when this is null or no longer alive.
	 */
	private Thread giftThread = null;
    private AnimationReceiver       roomReceiver;
    private ChatBroadcastReceiver   networkReceiver;
    private LocalBroadcastManager   localBroadcast;
    private GifImageView            gifImage;
    private ImageView               micButton;
    private ImageView               musicButton;
    private ImageView               cameraButton;
    private View                    emojiPanel;
    private View                    inviteView;
    private View                    floatShadow;
    private View                    giftBarView;
    private ViewPager               giftPager;
    private LinearLayout            giftIndicatorLayout;
    private Dialog                  loadsDialog;
    private RoomDialog              widgetHelper;
    private LiveRoomInfoP           roomInfo;
    private int                     seatCount;
    private LiveSeatB               actionSeat;
    /**
     * Used only by ChatBroadcastReceiver, where it means the network dropped since the last
     * reconnect. It is set on a drop and cleared after the next reconnect. A reconnect more than
     * 35 seconds after the drop, while it is set, ends the session.
     */
    private boolean isChatEnabled;
    private boolean                 isMusic;
    private int                     currentIndex;
    private HashMap<Integer, CountdownTimer> giftTimers;
    private ImageView               alertImage;
    private boolean isGiftEnabled;
    private PkHelper                pkHelper;
    private SVGACallback            svgaCallback;
    private AudioManager            audioManager2;
    /**
     * Fetched in MainHandler case 450. Until then it is null, which is why both copy actions check
     * it before use.
     */
    private ClipboardManager        clipboardManager;
    /**
     * Gift panel popup, built at the end of initRoom. onRestart and onParticleEnd push the new
     * diamond balance into it, and the gift and user menus reset its receiver list before showing
     * it.
     */
    private GiftPopup               diamondCounter;
    private GridView                glMenu;
    private MenuAdapter             menuAdapter;
    private RoomGiftView            giftRoomView;
    private ActionHandler           actionHandler;
    private boolean                 hasDynamic;
    private CircleImageView         crownImage;
    private CircleImageView         lightImage;
    private ImageView               imgReward;
    private TextView                lightSenderName;
    private TextView                lightAccepterName;
    private ImageView               imgTimes;
    private TextView                laohujiCountText;
    private View                    laohujiMenuLayout;
    private View                    laohujiMainView;
    private Banner                  activityBanner;
    private Runnable                noticeRunnable;
    private Red_packet              redPacket;
    private GridView                seatGrid;
    private ListView                danmuListView;
    private List<LiveSeatB> seatList;
    private List<LiveSeatB>         massSeatList;
    private ImageView               coverImage;
    private ImageView               bottomIcon;
    private ImageView               centerIcon;
    private ImageView               crownIcon;
    private ImageView               closeButton;
    private ImageView               menuButton;
    private CircleImageView         avatarView;
    private View                    bottomLayoutView;
    private GifImageView            gifView;
    private TextView                crownText;
    private TextView                giftCountTipText;
    private TextView                carInfoText;
    private TextView                giftInfoText;

    private boolean addGiftNotice = true;
    private boolean switchGift = false;
    /**
     * Holds a time in whole seconds since the epoch, not a count. It records the moment the
     * network dropped, or the last reconnect that did not end the session. ChatBroadcastReceiver
     * subtracts it from the current second to measure the outage.
     */
    private int                   disconnectTime = 0;      // 断网次数
    /**
     * User ids, as strings, whose departure has already been counted once. On a second report for
     * the same id, the id is removed without lowering onlineCount. This lets onUserLeave and the
     * LEAVEROOM message, which both report leaves, count one departure between them.
     */
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    private HashSet<Integer> playedSeatSet = new HashSet<>();
    private LinkedList<GiftNotifyB> giftNotifyQueue = null;
    private LinkedList<GiftNotifyB> bigGiftNotifyQueue = null;
    private List<Integer> seatIdList = new ArrayList<>();
    private ShareDetailsP shareDetails = null;
    /**
     * 0x1C2 is 450 in decimal, the what value that MainHandler answers by fetching the clipboard,
     * building the seat and message adapters and asking the presenter for the seats.
     */
    private final int initMessage = 0x00001C2;
    private List<int[]> colorList = new ArrayList<int[]>();
    private String[]             strTags = null;
    /**
     * Server time of the room load, then of each seat message that carries a nonzero service_time.
     * receiveChannelMsgModifySeat updates it at its end.
     */
    private long lastClickTime = 0;
    private long lastFreshTime = 0;
    /**
     * Main-thread handler. It runs the init message, delivers the emoji list, drives the notice
     * loop and runs several delayed tasks. onDestroy removes all its callbacks and messages, which
     * also ends those loops.
     */
    private MainHandler handler = null;
    /**
     * Chat input sheet. showDialogFragment creates it once and shows the same instance on every
     * chat click.
     */
    BottomDialog dialogFragment = null;

    //礼物位置缓存
    private List<GiftItem>          gifts = new ArrayList<GiftItem>();
    /**
     * Array copy of the cached screen positions, filled once by cacheSeatPositions and passed to
     * GiftAnimHelper so the gift images fly between the right places.
     */
    private GiftItem[]              giftArray = null;
    private boolean autoHide = false;
    private boolean isSending = false;
    private boolean isPlay = true;
    private boolean isFirst = false;
    private boolean isShow = false;
    private int svgaIndex = 0;
    /**
     * Web page opened by the game icon. GAMENOTICE messages and the room activities answer set it;
     * the click does nothing while it is empty.
     */
    private String                gameUrl = null;
    private DialogHelper giftDialog = null;
    private CountdownTimer giftTimer = null;
    /**
     * Guards the emoji listener. It starts true and turns false after the first emoji sent from
     * this screen, after which the listener's guard rejects further picks.
     */
    private boolean canSendEmoji = true;

    AnimationDrawable animationDrawable = null;
    /**
     * Host-area game countdown created by startResultCountdown. Its own finish cancels and clears
     * it, and onDestroy cancels it too.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Theme pager selection callback that forwards the position and checked state to
     * presenter.sendTheme. seatListener holds the same instance and is the one showThemeIfHost
     * registers with ThemePagerManager.
     */
    private GiftPanelListener itemStateListener = new GiftPanelListener() {
        @Override
        public void onItemStateChanged(int position, boolean checked) {
            presenter.sendTheme(position, checked);
        }
    };
    /**
     * Emoji pick handler. It builds a SENDGIF message for the local user with name, medals and
     * segment, draws the game result here, sends the message to the channel, closes the emoji
     * panel and shows the grey mask. effectsManager holds the same instance, and MainHandler case
     * 1 registers that with ThemeManager.
     */
    private EmojiSelectListener emojiSelectListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(int position, EmojiB emoji) {
            if (canSendEmoji && emoji.getId() > 0) {
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                msg.isBySelf = true;
                msg.seatInfo = new LiveSeatB();
                msg.seatInfo.setCode(emoji.getCode());
                msg.seatInfo.setUser_id(presenter.getUserDetail().getId());
                msg.seatInfo.setNickname(presenter.getUserDetail().getNickname());
                msg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
                msg.seatInfo.setSegment(presenter.getUserDetail().getSegment());
                // The list of medal images is preferred over the single medal url, and only one of
                // the two is copied into the message.
                if (presenter.getUserDetail().getMedal_image_urls() != null
                        && presenter.getUserDetail().getMedal_image_urls().size() > 0) {
                    msg.seatInfo.setMedal_image_urls(presenter.getUserDetail().getMedal_image_urls());
                } else if (!TextUtils.isEmpty(presenter.getUserDetail().getMedal_image_url())) {
                    msg.seatInfo.setMedal_image_url(presenter.getUserDetail().getMedal_image_url());
                }
                msg.duration = emoji.getDuration();
                // game emojis carry their random result so every client shows the same outcome
                if (msg.seatInfo.getCode().equals(slotMachineCode)) {
                    // Slot machine: three reel results and three colour indexes, each joined by
                    // underscores, e.g. "3_0_7" and "1_2_0". Receivers split both strings on "_";
                    // each colour index picks the red, green or gold image array and the reel
                    // result picks the image inside it.
                    String randomNumbers = DensityUtil.randomInt(0, 8) + "_" + DensityUtil.randomInt(0, 8) + "_" + DensityUtil.randomInt(0, 8);
                    String colorNumbers = DensityUtil.randomInt(0, 2) + "_" + DensityUtil.randomInt(0, 2) + "_" + DensityUtil.randomInt(0, 2);
                    msg.randomNumber = randomNumbers;
                    msg.colorRandomNumber = colorNumbers;
                } else if (msg.seatInfo.getCode().equals(moraCode)) {
                    // Single-value games send one number with no underscore, which receivers parse
                    // into a one-element array.
                    msg.randomNumber = String.valueOf(DensityUtil.randomInt(0, 2));
                } else if (msg.seatInfo.getCode().equals(pumpingNumberCode)) {
                    msg.randomNumber = String.valueOf(DensityUtil.randomInt(0, 8));
                } else if (msg.seatInfo.getCode().equals(diceCode)) {
                    msg.randomNumber = String.valueOf(DensityUtil.randomInt(0, 5));
                } else if (msg.seatInfo.getCode().equals(flipCoinCode)) {
                    msg.randomNumber = String.valueOf(DensityUtil.randomInt(0, 1));
                }
                // The message is serialised with Gson and sent to the room channel under the
                // presenter's channel name.
                AgoraHelper.getInstance(getApplicationContext())
                        .sendChannelMessage(presenter.getChannelName(), new Gson().toJson(msg));
                // Clearing the flag makes the guard at the top of this listener reject every later
                // pick.
                canSendEmoji = false;
                emojiPanel.setVisibility(View.GONE);
                emojiBackgroundView.setBackgroundColor(getResources()
                        .getColor(com.app.hx.R.color.transparent));
                // The grey mask dims the room while the game runs. maskView is the same view as
                // backgroundView, and the countdowns and GIF timers set this view back to
                // transparent when the local user's own game ends.
                maskView.setVisibility(View.VISIBLE);
                maskView.setBackgroundColor(getResources()
                        .getColor(com.yuewan.main.R.color.color_view_mask));
                com.umeng.analytics.c_2.a(getActivity(), "10009", new HashMap());
            }
        }
    };
    private MusicPopWindow musicPopWindow = null;
    private boolean isShowDown;
    private Handler delayHandler = new Handler();
    /**
     * Room notices from ROOMNOTICE messages wait here in arrival order. noticeRunnable removes and
     * shows one per round.
     */
    private LinkedList<RoomNotice> noticeQueue = new LinkedList<>();

    private RoomController roomPresenter;

    private View rootView;
    private View animContainer;
    /**
     * Reel images for the red, green and gold colours. initViews adds them to laohujiColorLists in
     * that order, so colour index 0, 1 or 2 selects the array.
     */
    private int[] laohujiRedColors;
    private int[] laohujiGreenColors;
    private int[] laohujiGoldColors;
    private int[] moraResIds;
    private int[] diceResIds;
    private int[] sequenceResIds;
    private View noticeContainer;
    private View backgroundView;
    private View pkBarView;
    private View pkBigView;
    private View themesView;
    private View topCenterView;
    private View emojiContentLayout;
    private View emojiPanelView;
    private View moreSelectorView;
    private View totalLayout;
    private ViewPager emojiPager;
    private LinearLayout emojiIndicatorLayout;
    private ImageView shareIcon;

    /**
     * Whether the public chat is open. SENDTOPICMSG messages are dropped while it is false. The
     * PUBLICCHATLOCK handler sets it, toggleChatLock sends its inverse, and the host menu labels
     * its switch from it.
     */
    private boolean chatEnabled;// topic enable
    private GridView actionMenuGrid;
    private CircleImageView lightSenderAvatar;
    private CircleImageView lightAccepterAvatar;
    private ImageView giftEffectImage;
    private ImageView sendGiftImage;
    private TextView sendNumsText;
    private View oneLightLayout;
    private View particleLayout;
    /**
     * Backing list handed to the message adapter, kept apart from the seat list.
     */
    private List<LiveSeatB> seatList2;
    private ImageView speakerButton;
    private ImageView chatButton;
    private ImageView giftButton;
    private ImageView topLeftButton;
    private ImageView topRightButton;
    private View voiceBorderView;
    private GifImageView hostOrnamentView;
    private TextView hostNameText;
    private TextView roomNameView;
    /**
     * Queued gifts. The gift thread drops expired ones, sorts the rest and shows one at a time.
     * The list also serves as its own lock, shared with addQueuedGift.
     */
    private LinkedList<GiftNotifyB> pendingGifts = null;
    /**
     * Car entrance gifts. The gift thread plays these ahead of any queued gift. The list is also
     * its own lock, shared with addInstantGift.
     */
    private LinkedList<GiftNotifyB> instantGifts = null;
    private List<int[]> laohujiColorLists = new ArrayList<>();
    /**
     * True while an SVGA gift plays, and the gift thread idles while it is set. The SVGA finish
     * callback clears it, and the thread clears it itself after 23 idle rounds.
     */
    private boolean svgaPlaying;

    /**
     * The same five game codes under another set of names; the comparisons in this class read
     * moraCode and its neighbours.
     */
    public static String gameMora = "mora";
    public static String gameDice = "dice";
    public static String gameSlotMachine = "slot_machine";
    public static String gamePumpingNumber = "pumping_number";
    public static String gameFlipCoin = "flipcoin";

    private LinearLayout bottomLayout;
    private View hostLayout;
    private ImageView coinIcon;
    private View cardShadow;
    private View blurLayer;
    /**
     * Set when MainHandler receives the emoji list. Until then, each tap on the emoji icon asks
     * the presenter to load the list.
     */
    private boolean emojiReady;
    /**
     * Server time of the last room load. onAgroaMsg drops any channel message stamped with an
     * earlier nonzero time.
     */
    private long lastRefreshTime;

    /**
     * The speaker state the next speaker click will apply. setSpeakerState stores the inverse of
     * what it just applied, so repeated clicks toggle.
     */
    private boolean autoScroll = true;
    /**
     * The microphone state the next mic click will apply. setMicState2 stores the inverse of what
     * it just applied, so repeated clicks toggle.
     */
    private boolean isLocked = false;

    /**
     * Online count shown in the header. It is seeded from the room info, raised by joins and
     * ENTER_ROOM, lowered by leaves, and replaced by onlineNum when a chat message carries one.
     */
    private int onlineCount = 0;
    private boolean roomLocked;
    /**
     * Room id that FRuntimeData held before this load, read before it is overwritten. Comparing it
     * with the new id shows whether a different room was entered. That decides whether cached
     * messages are cleared and whether the entry message is sent.
     */
    private int currentRoomId;

    /**
     * Room tag ids as strings. They are handed to the rename dialog and replaced with the chosen
     * tag after a rename.
     */
    private String[] roomTagIds;


    private ImageView crystalIcon;

    private ImageView bottomImage;
    private ParticleView particleView;
    /**
     * User ids that onUserJoin has counted in. A leave of a listed id lowers the count once and
     * removes the id. A chat message carrying onlineNum empties the set.
     */
    private HashSet<Integer> onlineUserSet = new HashSet<>();

    private View micView;
    private View pkPanelView;
    /**
     * The same PkHelper as pkHelper. It shows the PK bar and applies score updates.
     */
    private PkHelper mediaPlayer;
    /**
     * PK on screen. A score update is applied only when the incoming PK id equals this PK's id.
     */
    private PkActionInfoP currentPkInfo;
    /**
     * User id from the last websocket exit_room push. onAgroaMsg reports that user's exit when a
     * relayed seat message arrives.
     */
    private int exitingUserId;
    /**
     * Per-seat game countdowns keyed by seat id. playSeatAnimation creates the map lazily, and it
     * goes back to null when its last timer finishes. Seat changes cancel and remove the entry of
     * any seat they clear.
     */
    private HashMap<Integer, CountdownTimer> seatTimers;

    private View topView;
    private TextView titleText;
    private TextView subTitleText;
    private View headerView;
    private MarqueeTextView noticeText;
    private TextView floatingMessageText;
    private View seatBackgroundView;
    private View selectedSeatBackgroundView;
    private AnimationReceiver animationReceiver;
    private ImageView bottomCenterIcon;
    private View animationView;
    private View contentContainer;
    /**
     * The same object as roomInfo; receiveChannelMsgModifySeat reads the room id from it when
     * restoring the mic state.
     */
    private LiveRoomInfoP mLiveRoomInfoP;
    /**
     * Fixed notice entry built by initOfficialNotice. sendSystemMessage appends it only when
     * isCanShowMessage is true.
     */
    private LiveSeatB localInfo;
    private HashMap<Integer,CountdownTimer> countdownTimerMap;
    private boolean isCanShowMessage;
    private NoticeMarqueeHelper noticeHelper;
    private GridView seatGridView;
    /**
     * The same list object as seatList, because initViews assigns both. Seat edits made through
     * either name are the same edits.
     */
    private List<LiveSeatB> seatArr;
    private ImageView speakButton;
    private GifImageView gifImageView;
    private HashMap<String,Integer> mapGiftNumber = new HashMap<>();
    LinkedList<GiftNotifyB> mList = null;
    /**
     * Points at the gift-tip animator so that onDestroy can cancel it.
     */
    private ObjectAnimator floatingAnimator;
    /**
     * Last countdown made by playSeatAnimation. onDestroy cancels only this one; the others are
     * held in seatTimers.
     */
    private CountdownTimer seatCountDownTimer;
    private boolean seatStateChanged;
    /**
     * Music popup that dismissVoiceDialog closes; onDestroy sets it to null.
     */
    private MusicPopWindow dialog;

    private View emojiPopupView;
    private PopupWindow emojiPopup;
    private List<LiveSeatB> seatListBackup;

    // 被禁言的用户id
    private List<Integer> mutedUserIds = new ArrayList();

    /**
     * A third copy of the same game codes.
     */
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIP_COIN = "flipcoin";
    private PopupWindow popupWindow;
    private View bottomBarView;
    /**
     * Keeps the entry message and car gift from onJoinChannelSuccess to a single send per
     * activity.
     */
    private boolean carGiftSent;
    private List<LiveSeatB> micSeats;
    /**
     * Set once the seat screen positions are cached, so showGift calls cacheSeatPositions only for
     * the first gift.
     */
    private boolean chatPaused;
    /**
     * Set by onAgoraJoined. onJoinChannelSuccess reads it to decide whether the entry message goes
     * out at once or two seconds later.
     */
    private boolean hostJoined;


	/**
	 * Loop condition of the gift thread. It is read on that thread and written on the main thread
	 * by startGiftThread and stopGiftThread.
	 */
	private boolean giftThreadRunning;
	/**
	 * Gift-tip slide animator. It is made on the first tip and then reused with the start and end
	 * values of that first tip.
	 */
	private ObjectAnimator animator;
	private View cardView;
    /**
     * Now-playing music popup made by showMusicPop. The player callbacks update it only while it
     * is showing.
     */
    private MusicPopWindow confirmDialog;
    private Handler mainHandler = new Handler();
    private com.umeng.a.ReportingSharePopup shareHelper;
    private ImageView giftIcon;
    /**
     * The theme pager callback under the name showThemeIfHost passes on.
     */
    private GiftPanelListener seatListener = itemStateListener;
    private EmojiSelectListener effectsManager = emojiSelectListener;
    private ViewPager bannerPager;
    /**
     * Topic detail dialog, built once by createTopicDialog and refilled on each showTopicDialog.
     */
    private Dialog loadingDialog;
    private ImageView ivRedPacket;

    private interface OnPositionListener {
        void onPosition(int position);
    }

    /**
     * Wires the screen after setContentView: finds the views, registers local broadcasts for
     * profile edits, exits, room switches and websocket pushes, registers the system connectivity
     * broadcast, then posts the init message. That message runs on a later turn of the main loop,
     * so the adapters are still null when this method returns. diamondCounter and widgetHelper, by
     * contrast, exist right away.
     */
    private void initRoom() {
        initViews();
        roomReceiver = new AnimationReceiver();
        localBroadcast = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        // Local action names handled by AnimationReceiver. "websocket_normal" falls to its default
        // branch, which switches on the push's own action field.
        filter.addAction("editProflie");
        filter.addAction("websocket exit_room");
        filter.addAction("enterchatroom from chatroom");
        filter.addAction("action.finish.liveroom");
        filter.addAction("websocket game_start_or_over");
        filter.addAction("websocket_normal");
        localBroadcast.registerReceiver(roomReceiver, filter);

        //注册网络改变的广播
        networkReceiver = new ChatBroadcastReceiver();
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity itself; onDestroy unregisters it.
        registerReceiver(networkReceiver, networkFilter);
        audioManager2 = (AudioManager) getSystemService(AUDIO_SERVICE);
        com.umeng.analytics.c_2.c(this, "chatroom");
        handler = new MainHandler(this);
        // sendToTarget queues the 450 message, so the adapters it builds appear after this method
        // and onCreateContent have returned.
        handler.obtainMessage(initMessage).sendToTarget();

        diamondCounter = new GiftPopup(this, presenter);
        widgetHelper = new RoomDialog(this, presenter);
    }

    /**
     * Keeps the screen on and sets the layout before initRoom runs, because every findViewById in
     * initViews needs the inflated layout.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        Logger.e("ljx", "chatroom onCreateContent");
        setTransparentStatusbar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(com.yuewan.main.R.layout.activity_chatroom);
        initRoom();
    }

    /**
     * Starts the gift worker, asks for microphone permission where runtime permissions exist (API
     * 23 and later, request code 10000), and starts the notice loop.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        startGiftThread();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }
        // shows the queued room notices one after another
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                // Takes at most one notice per run, then reschedules itself: after the notice's
                // expire_time in seconds, or after 8 seconds when there was no notice or its time
                // is 0. For example, expire_time 5 waits 5000 ms. The loop keeps polling an empty
                // queue until onDestroy removes the handler's callbacks.
                RoomNotice expire_time = null;
                if (noticeQueue != null && noticeQueue.size() > 0) {
                    expire_time = noticeQueue.removeFirst();
                    showRoomNotice(expire_time);
                }
                if (expire_time != null && expire_time.expire_time != 0)
                    handler.postDelayed(this, expire_time.expire_time * 1000);
                else
                    handler.postDelayed(this, 8000);
            }
        };
        // The first round runs as soon as the handler gets to it.
        handler.post(noticeRunnable);
    }

    private interface IndexCallback {
        void onResult(int index);
    }

    /**
     * Finds every view, aliases many fields to the same view, creates the presenter, the PK helper
     * and both gift queues, then binds the click listeners through addViewAction. It must run
     * before anything reads the views or the queues. The gift thread started in onAfterCreate
     * relies on pendingGifts and instantGifts being non-null.
     */
    @SuppressLint("WrongViewCast")
    void initViews() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // One RoomController serves as both presenter and roomPresenter.
        presenter = roomPresenter = new RoomController(this);

        imageLoader = new ImageLoader(0);
        svgaImageView = (SVGAImageView) findViewById(R.id.imgView_SVGA);
        // Each SVGA gift animation plays a single loop.
        svgaImageView.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            // Clears svgaPlaying so the gift thread moves on, and slides out the car notice if it
            // is still on screen.
            @Override
            public void onFinished() {
                Logger.e("XX", "SVGA礼物播放完了");
                svgaPlaying = false;
                if (carInfoText.getVisibility() == View.VISIBLE) {
                    hideFloatingMessage();
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        };
        svgaImageView.setCallback(svgaCallback);
        seatGridView = seatGrid = (GridView) findViewById(R.id.mgridview);
        danmuListView = (ListView) findViewById(R.id.listview_danmu);
        coverImage = (ImageView) findViewById(R.id.img_giftview);
        seatContainer = (ViewGroup) findViewById(R.id.giftgroupview);
        // chatButton and cameraButton are the same image button; setChatEnabled changes its icon
        // and listener.
        cameraButton = chatButton = (ImageView) findViewById(R.id.imgb_chat);
        // coinIcon and speakerButton are the same view, and setSpeakerState sets its icon.
        coinIcon = speakerButton = (ImageView) findViewById(R.id.imgb_speaker);
        micButton = (ImageView) findViewById(R.id.imgb_mic);
        giftButton = (ImageView) findViewById(R.id.img_room_gift);
        topLeftButton = (ImageView) findViewById(R.id.img_live_top_left);
        topRightButton = (ImageView) findViewById(R.id.img_live_top_right);
        // bottomBarView is the room name text view; cacheSeatPositions records its window position
        // as the last cached entry.
        bottomBarView = roomNameView = (TextView) findViewById(R.id.tv_liveroom_name);
        onlineCountView = (TextView) findViewById(R.id.tv_liveroom_usernum);
        avatarView = (CircleImageView) findViewById(R.id.img_host_avatar);
        hostNameText = (TextView) findViewById(R.id.tv_host_name);
        floatingView = findViewById(R.id.layout_gift_show);
        giftInfoText = (TextView) findViewById(R.id.tv_showgiftinfo);
        giftCountTipText = (TextView) findViewById(R.id.tv_giftnum);
        topicView = (TextView) findViewById(R.id.tv_topic);
        contentView = findViewById(R.id.layout_topic);
        titleView = (TextView) findViewById(R.id.tv_topic_content);
        copyTopicIcon = (ImageView) findViewById(R.id.img_copy_topic);
        followHostText = (TextView) findViewById(R.id.tv_follow_host);
        bottomPanelView = findViewById(R.id.view_contribution_list);
        topCenterView = findViewById(R.id.layout_topcenter);
        ActivityChecker.setActivity((Activity) this);
        rocketView = (RocketView) findViewById(R.id.rocketView);

        rocketView.setRocketListener(this);
        actionMenuGrid = (GridView) findViewById(R.id.grid_action_menu);
        ArrayList<MenuActionItemB> list = new ArrayList<>();
        // The menu starts empty; buildActionMenu fills it once the room is loaded.
        menuAdapter = new MenuAdapter(list, roomPresenter);
        actionMenuGrid.setAdapter(menuAdapter);
        gifImage = gifImageView = (GifImageView) findViewById(R.id.img_host_emoji);
        animationView = emojiContentLayout = findViewById(R.id.layout_emoji_content);
        bottomCenterIcon = centerIcon = (ImageView) findViewById(R.id.icon_emoji);
        bottomIcon = (ImageView) findViewById(R.id.img_game_launched);
        menuButton = (ImageView) findViewById(R.id.icon_more);
        // contentContainer, anchorView and totalLayout are one root layout. It receives the room
        // background, anchors popups and closes the emoji area when tapped.
        contentContainer = anchorView = totalLayout = findViewById(R.id.layout_total_view);
        // emojiPanel and emojiPanelView are the same emoji grid. Together with the more-actions
        // panel it sits inside emojiContentLayout, and onClick keeps only one of the two visible
        // at a time.
        emojiPanel = emojiPanelView = findViewById(R.id.layout_emoji_view);
        // inviteView and moreSelectorView are the same more-actions panel.
        inviteView = moreSelectorView = findViewById(R.id.layout_more_seletor);
        bannerPager = emojiPager = (ViewPager) findViewById(R.id.view_pager_emoji);
        bottomLayout = emojiIndicatorLayout = (LinearLayout) findViewById(R.id.layout_small_zero);
        animContainer = findViewById(R.id.layout_laohuji_view);
        laohujiMainIcon = (ImageView) findViewById(R.id.icon_laohuji_main);
        laohujiIcon1 = (ImageView) findViewById(R.id.img_laohuji_1);
        giftIcon = laohujiIcon2 = (ImageView) findViewById(R.id.img_laohuji_2);
        laohujiIcon3 = (ImageView) findViewById(R.id.img_laohuji_3);
        // Reel image arrays for the three colours. Their order in laohujiColorLists further down
        // is red, green, gold.
        laohujiRedColors = ActivityChecker.getResIdArray(R.array.arrays_laohuji_red);
        laohujiGreenColors = ActivityChecker.getResIdArray(R.array.arrays_laohuji_green);
        laohujiGoldColors = ActivityChecker.getResIdArray(R.array.arrays_laohuji_glod);
        // maskView and backgroundView are the same grey mask.
        maskView = backgroundView = findViewById(R.id.view_gray_mask);
        laohujiIcons = new ImageView[]{laohujiIcon1, laohujiIcon2, laohujiIcon3};
        // Result tables for the single-number games; each is stored under two names, and the
        // second name is the one the countdowns read.
        levelResIds = moraResIds = ActivityChecker.getResIdArray(R.array.arrays_mora);
        avatarResIds = diceResIds = ActivityChecker.getResIdArray(R.array.arrays_dice);
        colorResIds = sequenceResIds = ActivityChecker.getResIdArray(R.array.arrays_sequence);
        coinArray = ActivityChecker.getResIdArray(R.array.arrays_conis);
        laohujiColorLists.add(laohujiRedColors);
        laohujiColorLists.add(laohujiGreenColors);
        laohujiColorLists.add(laohujiGoldColors);
        micView = voiceBorderView = findViewById(R.id.view_voice_border);
        gifView = hostOrnamentView = (GifImageView) findViewById(R.id.img_host_ornament);
        // Five fields name the one bottom layout. Its background colour switches between
        // transparent and the emoji colour as panels open and close.
        seatBackgroundView = selectedSeatBackgroundView = emojiBackgroundView = blurLayer = bottomLayoutView = findViewById(R.id.layout_bottom);
        themePager = (ViewPager) findViewById(R.id.view_pager_themes);
        closeThemesText = (TextView) findViewById(R.id.txt_close_themes);
        dotsView = themesView = findViewById(R.id.layout_themes_view);
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_themes_zero);
        shareIcon = (ImageView) findViewById(R.id.icon_share);
        noticeView = noticeContainer = findViewById(R.id.view_room_notify);
        noticeText = noticeMarquee = (MarqueeTextView) findViewById(R.id.tv_room_notidy_content);
        floatingMessageText = carInfoText = (TextView) findViewById(R.id.tv_user_with_car_info);
        redPacketView = findViewById(R.id.layout_redpack_view);
        redPacketCountText = (TextView) findViewById(R.id.txt_redpack_num);

        pkBarView = findViewById(R.id.pk_small_view);
        pkBigView = findViewById(R.id.pk_big_view);
        // One PkHelper under two names, bound to the small PK bar and reporting back to this
        // activity.
        mediaPlayer = pkHelper = new PkHelper(pkBarView, this, this);
        // seatArr and seatList are one list; MainHandler case 450 hands it to the seat adapter.
        seatArr = seatList = new ArrayList<>();
        seatList2 = new ArrayList<>();
        // The hardware volume keys then control the voice-call stream, which is the stream
        // onKeyDown reads.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        pendingGifts = new LinkedList<>();
        instantGifts = new LinkedList<>();
        lightAccepterAvatar = (CircleImageView) findViewById(R.id.img_light_accepter_avatar);
        lightSenderAvatar = (CircleImageView) findViewById(R.id.img_light_sender_avatar);
        lightSenderName = (TextView) findViewById(R.id.txt_light_sender_name);
        lightAccepterName = (TextView) findViewById(R.id.txt_light_accepter_name);
        crownIcon = sendGiftImage = (ImageView) findViewById(R.id.img_send_gift);
        crownText = sendNumsText = (TextView) findViewById(R.id.txt_send_nums);
        giftEffectImage = (ImageView) findViewById(R.id.view_one_light_bg);
        cardView = oneLightLayout = findViewById(R.id.layout_one_light);
        activityBanner = (Banner) findViewById(R.id.layout_room_banner);
        particleLayout = findViewById(R.id.layout_particle);
        // Created in code rather than found in the layout.
        particleView = new ParticleView(this);
        cardShadow = findViewById(R.id.view_card_shadow);

        addViewAction();

    }


    /**
     * Lets the float window manager apply or show its window each time the room comes back to the
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FloatWindowManager.getInstance().applyOrShowFloatWindow();
    }

    /**
     * Reloads the user's details whenever the activity restarts, and passes the diamond balance to
     * the gift panel once it has been built.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        roomPresenter.loadUserDetail(new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                UserDetailP userDetailP = (UserDetailP) o;
                handleUserDetail(userDetailP);

            }

            public void handleUserDetail(UserDetailP userDetailP) {
                if (userDetailP != null) {
                    if (diamondCounter != null) {
                        diamondCounter.setDiamondText(userDetailP.getDiamond());
                    }
                }

            }
        });
    }

    @Override
    protected void addViewAction() {
        topicView.setOnClickListener(this);
        followHostText.setOnClickListener(this);
        micButton.setOnClickListener(this);
        topLeftButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        topRightButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        topCenterView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        centerIcon.setOnClickListener(this);
        totalLayout.setOnClickListener(this);
        closeThemesText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        bottomPanelView.setOnClickListener(this);
        redPacketView.setOnClickListener(this);
        copyTopicIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);
        bottomIcon.setOnClickListener(this);
    }

    /**
     * Creates the chat input sheet once, with this activity as its action listener, and shows it
     * with an empty fragment tag.
     */
    private void showDialogFragment() {
        if (dialogFragment == null) {
            dialogFragment = new BottomDialog();
            dialogFragment.setActionListener(this);
        }
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    // Debug helper: broadcasts fake gift messages to the room channel
    private void sendTestGifts(int counts) {
        // Each round picks one of two gift shapes. It sends from the local user's seat index, or 4
        // when not seated, and aims at a random index from 0 to 8, taking that seat's user when it
        // has a nickname. Every send is also reported over the websocket.
        for (int index = 0; index < counts; index++) {
            // Math.random()*3 truncates to 0, 1 or 2, so the SVGA shape comes up one time in three
            // and the GIF shape otherwise.
            int giftIndex = (int) (Math.random() * 3);
            AgroaMsg giftmsg = new AgroaMsg();
            giftmsg.action = AgroaMsg.ActionType.GIFT.getVelue();
            giftmsg.gift = new GiftNotifyB();
            if (giftIndex == 1) {
                giftmsg.gift.setName("小天使");
                giftmsg.gift.setId(30);
                giftmsg.gift.setRender_type("svga");
                giftmsg.gift.setNum(2);
            } else {
                giftmsg.gift.setName("美女");
                giftmsg.gift.setId(12);
                giftmsg.gift.setRender_type("gif");
                giftmsg.gift.setNum(12450);
            }
            giftmsg.gift.setImage_url("http://dev-images.example/chance/gifts/big_image/5a7954e601f13.png");
            giftmsg.gift.setSvga_image_url("https://images.example/chance/gifts/svga_image/5ab2166079c6f.svga");
            giftmsg.gift.setSvga_image_name("5aa7c911c0b77.svga");
            String[] strings = {
                    "http://dev-images.example/chance/albums/256_20180323205ab4f8ad646a9.jpg",
                    "https://cards.example/chara2/115/13.png",
                    "https://cards.example/chara2/101/11.png",
                    "https://cards.example/puchi/200511.png",
                    "https://cards.example/puchi/100509.png",
                    "https://images.example/chance/albums/1001308_20180322165ab36c6f84315.jpg",
                    "https://images.example/chance/albums/1001308_20180322155ab35ab539651.jpg"};
            giftmsg.gift.setImage_big_url(strings[(int) (Math.random() * strings.length)]);
            giftmsg.gift.setUser_id(roomPresenter.getUserDetail().getId());
            giftmsg.gift.setUser_nickname(roomPresenter.getUserDetail().getNickname());
            giftmsg.gift.setSender_id(roomPresenter.getUserDetail().getId());
            giftmsg.gift.setSender_nickname(roomPresenter.getUserDetail().getNickname());
            // Expires ten hours ahead.
            giftmsg.gift.setExpire_time(System.currentTimeMillis() + 10 * 60 * 60 * 1000L);
            int i = (int) (Math.random() * 9);
            giftmsg.gift.setSend_position(4);
            giftmsg.gift.setReceiver_id(30);
            giftmsg.gift.setReceiver_nickname("所有人");
            for (int j = 0; j < seatList.size(); j++) {
                if (seatList.get(j).getUser_id() == roomPresenter.getUserDetail().getId()) {
                    giftmsg.gift.setSend_position(j);
                    break;
                }
            }
            for (int j = 0; j < seatList.size(); j++) {
                if (j == i) {
                    if (!TextUtils.isEmpty(seatList.get(j).getNickname())) {
                        giftmsg.gift.setReceiver_id(seatList.get(j).getUser_id());
                        giftmsg.gift.setReceiver_nickname(seatList.get(j).getNickname());
                        break;
                    }
                }
            }
            giftmsg.gift.setTimer(System.currentTimeMillis());
            Logger.e("XX", "模拟:" + giftmsg.gift.getId() + "," + giftmsg.gift.getSender_nickname() + ":送礼物:" + giftmsg.gift.getName() + "给:" + giftmsg.gift.getReceiver_nickname());
            giftmsg.gift.setReceive_position(i);
            giftmsg.gift.setUser_nickname(giftmsg.gift.getReceiver_nickname());
            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(giftmsg));
            WSManager.instance().reportAction(roomPresenter.getUserDetail().getId(), "send_gift_report");
        }
    }

    /**
     * Only when Logger.DEBUG is set: asks for confirmation, then sends 450 test gifts.
     */
    private void showFakeGiftConfirm() {
        if (Logger.DEBUG) {
            DialogHelper.getInstance().showDialog(this, "温馨提示", "发假礼物吗?",
                    "拒绝", "确定", new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            sendTestGifts(450);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onData(Object o) {

                        }
                    });
        }
    }


    /**
     * One handler for all buttons, chosen by view id. The gift tip is matched by object instead,
     * because it is registered in showGiftTip.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the host can edit the topic from the topic line; other users get no action here.
        if (id == R.id.tv_topic) {
            if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {
                UserForm userForm = new UserForm();
                userForm.channel_name = roomPresenter.getChannelName();
                userForm.room_id = roomPresenter.getRoomId();
                goTo(TopicSettingActivity.class, userForm);
            }
        } else if (id == R.id.tv_topic_content) {
            // A non-host tapping the topic content loads its details, which arrive in
            // showTopicDialog.
            if (roomPresenter.getHostId() != roomPresenter.getUserDetail().getId()) {
                roomPresenter.loadTopicDetails(roomPresenter.getRoomId());
            }
        } else if (id == R.id.img_copy_topic) {
            // The copy icon opens the topic editor for the host and copies the topic text for
            // everyone else.
            if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {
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
            // The host gets the host menu only once the room info with a channel name has loaded;
            // everyone else gets the exit menu.
            if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getChannel_name())) {
                    showHostExitMenu();
                }
            } else {
                showExitMenu();
            }
        } else if (id == R.id.img_room_gift) {
            // The gift panel receives a fresh receiver list from buildSeatList each time it opens.
            diamondCounter.updateSeats(buildSeatList());
            diamondCounter.show();
        } else if (id == R.id.imgb_speaker) {
            // Passes the value the toggle should apply next; see setSpeakerState.
            setSpeakerState(autoScroll, true);
        } else if (id == R.id.imgb_mic) {
            setMicState2(isLocked, true);
        } else if (id == R.id.imgb_chat) {
            // Closes the emoji area and clears the bottom colour before opening the chat input.
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                emojiContentLayout.setVisibility(View.GONE);
            }
            blurLayer.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
            showDialogFragment();
        } else if (id == R.id.layout_topcenter) {
            UserForm userForm = new UserForm();
            userForm.user_id = roomPresenter.getUserDetail().getId();
            userForm.room_src = 0;
            userForm.room_id = roomPresenter.getRoomId();
            goTo(RoomUserListActivity.class, userForm);
        } else if (id == R.id.img_host_avatar) {
            /*进入个人主页*/
            if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(this, "10013", map);
                goTo(DetailsActivity.class, new UserForm());
            } else {
                // A non-host gets the user menu for the host, built from the room info. Position 8
                // is the host slot, as getSeatPosition returns for the host.
                selectedSeat = new LiveSeatB();
                selectedSeat.setUser_id(roomPresenter.getHostId());
                selectedSeat.setNickname(roomInfo.getNickname());
                selectedSeat.setAvatar_small_url(roomPresenter.getHostAvatarUrl());
                showNormalUserMenu(8);
            }
        } else if (id == R.id.icon_more) {
            // The more icon toggles the actions panel. If the area is open with the emoji grid, it
            // swaps to the actions. If the area is open with the actions, it closes. If the area
            // is closed, it opens with the actions.
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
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
            // Emojis are fetched on the first open, and again on later opens until the list
            // arrives through onEmojiList.
            if (!emojiReady) {
                roomPresenter.loadEmojis();
            }
            // Same toggle as the more icon, but with the emoji grid as the target panel.
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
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
            // Tapping the room background closes the whole emoji area. loadBackgroundVfx also
            // triggers this branch through performClick.
            if (emojiContentLayout.getVisibility() == View.VISIBLE) {
                emojiContentLayout.setVisibility(View.GONE);
                emojiPanelView.setVisibility(View.GONE);
                inviteView.setVisibility(View.GONE);
            }
            blurLayer.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        } else if (id == R.id.txt_close_themes) {
            roomPresenter.clearThemeImage();
        } else if (id == R.id.icon_share) {
            // Share details are fetched on the first tap; after that, the kept details and popup
            // are reused.
            if (null == shareDetails) {
                roomPresenter.shareRoom();
            } else {
                showShareDialog();
            }
        } else if (view == floatingView) {
            goTo(RoomGiftActivity.class);
        } else if (id == R.id.view_contribution_list) {
            roomPresenter.openWealthRank();
        } else if (id == R.id.img_game_launched) {
            if (!TextUtils.isEmpty(gameUrl)) {
                roomPresenter.getAppController().getFunctionRouter().openWebView(gameUrl);
            }
        } else if (id == R.id.layout_redpack_view) {
            // Opens the red packet page only while a known packet has a page address.
            if (redPacket != null) {
                if (!TextUtils.isEmpty(redPacket.client_url)) {
                    roomPresenter.getAppController().getFunctionRouter().openWebView(redPacket.client_url);
                }
            }
        } else if (id == R.id.tv_follow_host) {
            roomPresenter.followHost();
        }
    }

    /**
     * Applies a speaker state: the icon, the user detail, Agora's speaker routing, and the
     * per-room map in FRuntimeData that getLiveRoomSuccess restores from. It stores the inverse in
     * autoScroll. For example, a click passing autoScroll true turns the speaker on and leaves
     * false for the next click.
     */
    private void setSpeakerState(boolean autoScrollC, boolean isShowTip) {
        if (autoScrollC) {
            coinIcon.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            coinIcon.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        autoScroll = !autoScrollC;

        roomPresenter.getUserDetail().setSpeaker(autoScrollC);
        AgoraHelper.getInstance(this.getApplicationContext()).setSpeakerEnabled(autoScrollC);
        // Keyed by room id, so each room remembers its own speaker choice for the next entry.
        FRuntimeData.getInstance().getMapSpeaker().put(roomInfo.getId(), autoScrollC);
    }

    /**
     * Applies a microphone state to the icon and to Agora recording. Only user clicks pass
     * isShowTip true. A click also tells the server, saves the choice per room and globally, mutes
     * through the presenter and broadcasts microphoneStatus. Calls made while loading or on seat
     * changes only restore a state. isLocked keeps the inverse for the next click.
     */
    private void setMicState2(boolean state, boolean isShowTip) {
        if (state) {
            micButton.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {
            micButton.setImageResource(R.drawable.icon_liveroom_mic_close);
        }
        isLocked = !state;
        if (isShowTip) {
            roomPresenter.setMicOpen(state);
            FRuntimeData.getInstance().getMapMic().put(roomInfo.getId(), state);
            FRuntimeData.getInstance().setMicState(state);
            roomPresenter.muteMic(state);
            sendMicrophoneStatus(state);
        }
        AgoraHelper.getInstance(this.getApplicationContext()).setRecordingEnabled(state);
    }

    /**
     * Announces the local user's microphone state to the channel as a microphoneStatus message
     * carrying the user id.
     */
    private void sendMicrophoneStatus(boolean state) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = "microphoneStatus";
        agroaMsg.user_id = roomPresenter.getUserDetail().getId();
        agroaMsg.microphone = state;
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agroaMsg));
    }

    /**
     * Room loaded. Records ids, channel, host and server time in the presenter and in fields,
     * joins the signalling and audio channels, and fills the header and seats. It then sets role,
     * mic, speaker, managers and menus from the seat list. Everything after updateSeats runs only
     * when the room has a seat list.
     */
    @Override
    public void getLiveRoomSuccess(LiveRoomInfoP liveRoomInfo) {
        mLiveRoomInfoP = roomInfo = liveRoomInfo;
        roomPresenter.setRoomId(liveRoomInfo.getId());
        // Read before setCurrentRoomId below replaces it, so it still holds the previous room's
        // id. For example, coming back to room 12 from room 12 keeps 12, while entering room 15
        // from room 12 gives 12.
        currentRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        // Both start from this load's server time. Seat messages and the stale-message check in
        // onAgroaMsg compare against them.
        lastClickTime = roomInfo.getService_time();
        lastRefreshTime = roomInfo.getService_time();
        roomPresenter.setHostId(liveRoomInfo.getUser_id());
        roomPresenter.getUserDetail().setCurrent_room_id(liveRoomInfo.getId());
        roomPresenter.setChannelName(liveRoomInfo.getChannel_name());
        roomPresenter.setCommonsId(roomInfo.getRoom_theme_id());
        rocketView.setChannelId(roomPresenter.getChannelName());
        // The card shadow shows only when the room allows launching expressions.
        cardShadow.setVisibility(liveRoomInfo.isShow_launch_expression() ? View.VISIBLE : View.GONE);

        FRuntimeData.getInstance().setCurrentRoomId(liveRoomInfo.getId());
        if (!TextUtils.isEmpty(liveRoomInfo.getTheme_image_url())) {
            loadBackgroundVfx(liveRoomInfo.getTheme_image_url());
        }
        if (liveRoomInfo.getAvatar_small_url() != null) {
            roomPresenter.setHostAvatarUrl(liveRoomInfo.getAvatar_small_url());
        }
        if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {
            roomPresenter.loadOwnerRoomData(liveRoomInfo.getId());
        }
        // The host ornament plays only when the room has one and the effects preference is on.
        if (!TextUtils.isEmpty(liveRoomInfo.getOrnament_dynamic_image_url()) && SharedPrefsHelper.getInstance().getBoolean("spmanager_show_VFX")) {
            gifView.setVisibility(View.VISIBLE);
            GifLoader.loadGif(liveRoomInfo.getOrnament_dynamic_image_url(), gifView, null);
        } else {
            gifView.setVisibility(View.INVISIBLE);
        }
        // Entering a different room discards the previous room's cached chat and gift messages.
        // Re-entering the same room keeps them, so updateRoomInfo can show them again.
        if (currentRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();

        }
        if(currentRoomId != FRuntimeData.getInstance().getCurrentRoomId()){
            // The RTC engine is created only on a room change, and only when none exists yet.
            if (AgoraHelper.getInstance(getApplicationContext()).getRtcEngine() == null) {
                    AgoraHelper.getInstance(getApplicationContext()).initRtcEngine(liveRoomInfo.getApp_id());
            }
        }
        // Joins signalling first, then the audio channel with the channel key and the user's id.
        joinAgoraChannel(liveRoomInfo);
           AgoraHelper.getInstance(this.getApplicationContext()).joinAudioChannel(liveRoomInfo.getChannel_key(), liveRoomInfo.getChannel_name(), roomPresenter.getUserDetail().getId());
        updateRoomInfo(liveRoomInfo);
        List<LiveSeatB> room_seats = liveRoomInfo.getRoom_seats();
        if (room_seats != null) {
            // Everyone starts as audience (role 2). The loop below raises the local user to
            // broadcaster (role 1) when they are seated.
            updateSeats(room_seats);
            AgoraHelper.getInstance(this.getApplicationContext()).setClientRole(2);
            boolean canPlayMusic = false;
            // The mic button stays disabled unless a seat with the microphone allowed is found, or
            // the user is the host.
            micButton.setEnabled(false);
            // look for the current user among the seats
            for (int i = 0; i < room_seats.size(); i++) {
                if (room_seats.get(i).getUser_id() == roomPresenter.getUserDetail().getId()) {
                    bottomIcon.setVisibility(View.VISIBLE);
                    AgoraHelper.getInstance(this.getApplicationContext()).setClientRole(1);
                    bottomIcon.setVisibility(View.VISIBLE);
                    // A seated user whose seat allows the microphone gets the saved per-room
                    // state, or on by default. A muted seat forces the mic off.
                    if (room_seats.get(i).isMicrophone()) {
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomInfo.getId()) >= 0) {
                            boolean environment = (boolean) FRuntimeData.getInstance().getMapMic().get(liveRoomInfo.getId(), false);
                            setMicState2(environment, false);
                        } else {
                            setMicState2(true, false);
                        }
                        micButton.setEnabled(true);
                    } else {
                        setMicState2(false, false);
                    }
                    roomPresenter.getUserDetail().setSeatId(room_seats.get(i).getId());
                    FRuntimeData.getInstance().setCurrentSeat(room_seats.get(i));
                    if (room_seats.get(i).isCan_play_music()) {
                        canPlayMusic = true;
                    }
                    break;
                }
            }
            // The music menu item is shown to the host and to users whose seat has can_play_music.
            if (roomPresenter.getHostId() != roomPresenter.getUserDetail().getId() && !canPlayMusic) {
                updateMusicMenu(false);
            } else {
                updateMusicMenu(true);
            }
            List<RManagerB> managers = liveRoomInfo.getManagers();
            // The local user becomes a manager if listed. The deadline stored here later decides,
            // through isAdminValid and checkManagerAccess, whether the right still holds.
            if (managers != null) {
                roomPresenter.setManagers(managers);
                for (int i = 0; i < managers.size(); i++) {
                    Logger.e("XX", "检查管理员:" + managers.get(i).getUser_id() + ",自己ID:" + roomPresenter.getUserDetail().getId());

                    if (managers.get(i).getUser_id() == roomPresenter.getUserDetail().getId()) {
                        roomPresenter.setAdminExpireTime(managers.get(i).getDeadline());
                        roomPresenter.setManagerAccess(true);
                        break;
                    }
                }
            }
            // The host always broadcasts, and the mic state is restored the same way as for a
            // seated user.
            if (liveRoomInfo.getUser_id() == roomPresenter.getUserDetail().getId()) {
                AgoraHelper.getInstance(this.getApplicationContext()).setClientRole(1);
                if (FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomInfo.getId()) >= 0) {
                    boolean environment = (boolean) FRuntimeData.getInstance().getMapMic().get(liveRoomInfo.getId(), false);
                    setMicState2(environment, false);
                } else {
                    setMicState2(true, false);
                }
                micButton.setEnabled(true);
            }
            // user_role values 5 and 15 also show the game entry icon.
            if (liveRoomInfo.getUser_role() == 5 || liveRoomInfo.getUser_role() == 15) {

                bottomIcon.setVisibility(View.VISIBLE);
            }
            // Reopens the music popup if a song was left playing or paused.
            resumeMusicPop();
            // Registers for music player callbacks; onDestroy removes this callback.
            AgoraManager.getInstance().register(this);
            chatEnabled = liveRoomInfo.isChat();
            setChatEnabled(chatEnabled);
            initOfficialNotice();


            // Tag ids become strings for the rename dialog.
            if (liveRoomInfo.getRoom_tag_ids() != null && liveRoomInfo.getRoom_tag_ids().length > 0) {
                roomTagIds = new String[liveRoomInfo.getRoom_tag_ids().length];
                for (int i = 0; i < liveRoomInfo.getRoom_tag_ids().length; i++)
                    roomTagIds[i] = String.valueOf(liveRoomInfo.getRoom_tag_ids()[i]);
            }
            // With a wired headset, or a bonded Bluetooth device on an enabled adapter, the
            // speaker is turned off. Otherwise the saved per-room state is restored, or on by
            // default. This runs after updateRoomInfo, so its result is what autoScroll ends up
            // holding.
            boolean isWiredHeadsetOn = audioManager2.isWiredHeadsetOn();
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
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
            // The activities answer comes back through applyRoomActivities.
            roomPresenter.loadActivities();
            Logger.e("ljx", "chatroom getliveroomSuccess");
        }
    }


    /**
     * Shows the banner only when there is at least one activity. Constructing BannerManager binds
     * the list to the banner view.
     */
    private void showRoomActivities(RoomActivitiesP roomActivitiesP) {
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            activityBanner.setVisibility(View.VISIBLE);
            new BannerManager(this, roomActivitiesP.getActivities(), activityBanner);
        } else {
            activityBanner.setVisibility(View.GONE);
        }
    }

    /**
     * A closed public chat greys the chat icon and removes its click listener, so the input sheet
     * cannot be opened. Opening the chat restores both.
     */
    private void setChatEnabled(boolean on) {
        if (on) {
            cameraButton.setImageResource(R.drawable.icon_chatroom_chat);
            cameraButton.setOnClickListener(this);
        } else {
            cameraButton.setImageResource(R.drawable.icon_chatroom_chat_false);
            cameraButton.setOnClickListener(null);
        }
    }

    /**
     * Adds or removes the music item through the adapter's addItemIfAbsent and removeItem, passing
     * a new item with action "action_muisc" and menu type 0.
     */
    private void updateMusicMenu(boolean on) {
        MenuActionItemB menuActionItemB = new MenuActionItemB();
        menuActionItemB.action = "action_muisc";
        menuActionItemB.menuType = 0;
        if (on) {
            menuAdapter.addItemIfAbsent(menuActionItemB);
        } else {
            menuAdapter.removeItem(menuActionItemB);
        }

    }

    /**
     * Fills the room header and the chat list. System tips appear as messages from "Hi". When
     * AgChannelMsgManager still holds this room's messages, they are shown again and its newest
     * gift gets a tip. Then the manager is pointed at this room.
     */
    private void updateRoomInfo(LiveRoomInfoP roomInfoP) {
        if (roomInfoP.system_tips != null && roomInfoP.system_tips.size() > 0) {
            for (int i = 0; i < roomInfoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(roomInfoP.system_tips.get(i));
                liveSeatB.setNickname("Hi");
                messageAdapter.addMessage(liveSeatB);
            }
        }
        // Matches only when re-entering the same room. A room change already cleared the cache,
        // and the stored room id is set only after this check.
        if (AgChannelMsgManager.getInstance().getRoomId() == roomPresenter.getRoomId()) {
            messageAdapter.addMessages(AgChannelMsgManager.getInstance().getTopicMsgList());
            if (AgChannelMsgManager.getInstance().getmGiftList().size() > 0) {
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
        // The host sees the editable topic line without the content line. Others see the topic
        // with a copy icon, or no topic area when the topic is empty.
        if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {
            titleView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(roomInfoP.getTopic())) {
                topicView.setText(roomInfoP.getTopic());
            }
        } else {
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
        // A host who is offline or has no avatar is shown with the "host left" image.
        if (roomInfoP.isOnline_status() && !TextUtils.isEmpty(roomInfoP.getAvatar_small_url()) && avatarView != null) {

            imageLoader.displayImage(roomInfoP.getAvatar_small_url(), avatarView, R.drawable.img_load_default);
        } else {
            avatarView.setImageResource(R.drawable.icon_host_leave_room);
        }
        cameraButton.setEnabled(roomInfoP.isUser_chat());
        // getLiveRoomSuccess later calls setSpeakerState, which overwrites this value.
        if (FRuntimeData.getInstance().isSpeakerState()) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
        // The follow button hides when the user already follows the host or is the host.
        if (roomInfoP.isIs_follow() || roomPresenter.getHostId() == roomPresenter.getUserDetail().getId()) {
            followHostText.setVisibility(View.GONE);
        }
    }

    /*更新麦位状态*/
    private void updateSeats(List<LiveSeatB> seatListP) {
        // Hands the server's seat list to the adapter.
        seatAdapter.setSeats(seatListP);
    }


    /**
     * Handles three direct actions on the UI thread. A seat change means the user was set to
     * listener and music stops. LEAVEROOM means a kick: it sends the leave role change, shows a
     * toast and exits the room. TEXT shows its content as a toast.
     */
    @Override
    public void onReceiveAgoraMessage(final AgroaMsg agroaMsg) {
        if (agroaMsg != null) {
            final String action = agroaMsg.action;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
                        Toast.makeText(ChatRoomActivity.this, "您已被设为旁听", Toast.LENGTH_LONG).show();
                        dismissVoiceDialog();
                    } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
                        Intent intent;
                        if (agroaMsg.use_role == 5) {

                        }
                        // The role change goes out as an app broadcast carrying the leave-room
                        // state.
                        intent = new Intent("action.user.role.change");
                        intent.putExtra("action.user.role.change", AgoraBroadInfo.STATE_LEAVE_ROOM);
                        roomPresenter.getAppController().sendLocalBroadcast(intent, null);
                        Toast.makeText(ChatRoomActivity.this, "您已被踢出房间", Toast.LENGTH_LONG).show();
                        exitRoom(false);
                    } else if (action.equals(AgroaMsg.ActionType.TEXT.getVelue())) {
                        Toast.makeText(ChatRoomActivity.this, agroaMsg.content, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Channel message dispatcher, run on the UI thread. It drops messages stamped before
     * lastRefreshTime, then switches on action. After any branch, a message relayed from the
     * websocket is reported back, but only by the client whose id the message carries in
     * webform_receive_uid.
     */
    @Override
    public void onAgroaMsg(final AgroaMsg message) {
        if (message != null) {
            final String action = message.action;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // messages stamped before lastRefreshTime are ignored
                    if (message.service_time > 0 && message.service_time < lastRefreshTime){
                        return;
                    }
                    if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())){
                        // A seat change relayed from the websocket also reports the exit of the
                        // user named by the last exit_room push.
                        if(message.MSG_FROM==1){
                            WSManager.instance().exitRoomReport(exitingUserId);
                        }
                        receiveChannelMsgModifySeat(message);
                    }else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())){
                        // Each ENTER_ROOM raises the shown count by one.
                        onlineCount ++;
                        if (onlineCountView != null) {
                            onlineCountView.setText(onlineCount + "人同时在线");
                        }
                    }else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())){
                        // While the public chat is closed, chat messages are neither shown nor
                        // cached.
                        if (!chatEnabled){
                            return;
                        }
                        // Red packet chat entries are drawn as message type 5.
                        if (message.seatInfo!=null && !TextUtils.isEmpty(message.seatInfo.content_type)  && message.seatInfo.content_type.equals("red_packet")){
                            message.seatInfo.setMsgType(5);
                        }
                        // A positive onlineNum replaces the local count and forgets which users
                        // were counted in.
                        if (message.seatInfo!=null && message.seatInfo.onlineNum>0){
                            onlineCount = message.seatInfo.onlineNum;
                            if (onlineUserSet!=null){
                                onlineUserSet.clear();
                            }
                            if (onlineCountView != null) {
                                onlineCountView.setText(onlineCount + "人同时在线");
                            }
                        }
                        // Cached so that updateRoomInfo can restore the chat when this room is
                        // entered again.
                        AgChannelMsgManager.getInstance().addTopicMsg(message.seatInfo);
                        Logger.log("xyz","size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
                        updateSeatView(message.seatInfo);
                    }else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())){
                        // receive_uid names the user made to leave. When it is 0, the sender left
                        // on their own, so user_id is used instead.
                        int user_id = 0;
                        if(message.receive_uid == 0){
                            user_id = message.user_id;
                        }else{
                            user_id = message.receive_uid;
                        }
                        // When the local user is the one leaving, the room is exited. A positive
                        // use_role marks a kick; sendLeaveRoomMsg sets it to 5 when the host kicks
                        // and 10 otherwise.
                        if(roomPresenter.getUserDetail().getId()==message.receive_uid||message.user_id==roomPresenter.getUserDetail().getId()){//退出的是自己
                            changeUserRole(UserRoleForm.STATE_LEAVE_ROOM);
                            FloatWindowManager.getInstance().dismiss();
                            exitRoom(false);
                            if(message.use_role>0){
                                Toast.makeText(ChatRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            // Any seat held by the leaving user is emptied and fed through the
                            // normal seat-change path.
                            for (int i = 0; i < seatList.size(); i++) {
                                if(user_id!=0){
                                    if (seatList.get(i).getUser_id()==user_id){
                                        seatList.get(i).setUser_id(0);
                                        AgroaMsg msg = new  AgroaMsg();
                                        msg.seatInfo = seatList.get(i);
                                        receiveChannelMsgModifySeat(msg);
                                    }
                                }
                            }
                        }
                        // The count never drops below 1. A user counted in by onUserJoin is
                        // removed once. Otherwise giftCountMap records the id and lowers the count
                        // on the first report, and drops the id on a second report without
                        // lowering the count.
                        if (onlineCount > 1) {
                            if (onlineUserSet != null && onlineUserSet.contains(user_id)){
                                onlineUserSet.remove(user_id);
                                onlineCount--;
                            } else {
                                if (giftCountMap !=null){
                                    if (!giftCountMap.containsKey("" + user_id)){
                                        giftCountMap.put("" + user_id, user_id);
                                        onlineCount--;
                                    }else{
                                        giftCountMap.remove("" + user_id);
                                    }
                                }
                            }
                        }
                        if (onlineCountView != null) {
                            onlineCountView.setText(onlineCount + "人同时在线");
                        }
                        // A game running on the leaving user's seat is stopped and its countdown
                        // removed.
                        for (int i = 0; i < seatList.size(); i++) {
                            if (seatList.get(i).getUser_id() == message.receive_uid && !TextUtils.isEmpty(seatList.get(i).getCode())){
                                seatList.get(i).setCode("");
                                if(seatTimers!=null&&seatTimers.containsKey(seatList.get(i).getId())){
                                    seatTimers.get(seatList.get(i).getId()).cancel();
                                    seatTimers.remove(seatList.get(i).getId());
                                }
                                seatAdapter.updateSeatEffect(i, seatList.get(i));
                            }
                        }
                    }else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())){
                        // ROOMLOCK and ROOMOPEN only change the lock icon and roomLocked, which
                        // decides whether the host menu offers lock or unlock.
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
                        roomNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        roomLocked = true;
                    }else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())){
                        roomNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        roomLocked = false;
                    }else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())){
                        // An empty name leaves the stored room name unchanged, but the header text
                        // is still set.
                        if (!TextUtils.isEmpty(message.content)){
                            roomInfo.setName(message.content);
                        }
                        roomNameView.setText(message.content);
                        if (roomPresenter.getUserDetail().getId()!= roomPresenter.getHostId()){
                            Toast.makeText(ChatRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                        }
                    }else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())){
                        // A non-host may have had the topic area hidden because the topic was
                        // empty, so it is shown again here.
                        if(roomPresenter.getUserDetail().getId()!= roomPresenter.getHostId()){
                            contentView.setVisibility(View.VISIBLE);
                        }
                        topicView.setText(message.content);
                        if (roomPresenter.getUserDetail().getId()!= roomPresenter.getHostId()){
                            Toast.makeText(ChatRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                        }
                    }else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())){
                        final GiftNotifyB gift = message.gift;
                        // Stamped with the local receive time.
                        gift.setTimer(System.currentTimeMillis());
                        if (gift.isAllSeat()){
                            gift.setUser_nickname("全麦主播");
                        }
                        // For room_id 0 or this room, the gift is cached for this room. A gift
                        // from another room is marked not same-room instead. showGift then skips
                        // the cover image, the single-seat flight and the tip for it.
                        if (message.room_id == 0) {
                            AgChannelMsgManager.getInstance().addGiftMsg(gift);
                        } else if (message.room_id > 0 && message.room_id == roomPresenter.getRoomId()) {
                            AgChannelMsgManager.getInstance().addGiftMsg(gift);
                        } else if (message.room_id > 0 && message.room_id != roomPresenter.getRoomId()) {
                            gift.setSame_room(false);
                        }
                        // expire_time arrives in seconds and becomes an absolute time in ms. For
                        // example, 30 gives now + 30000, and a missing or zero value gives two
                        // minutes. The gift thread drops entries whose time has passed.
                        if (gift.getExpire_time() > 0) {
                            gift.setExpire_time(System.currentTimeMillis() + gift.getExpire_time() * 1000);
                        } else {
                            gift.setExpire_time(System.currentTimeMillis() + 120 * 1000);
                        }
                        addQueuedGift(gift);
                    }else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())){
                        final GiftNotifyB gift = message.gift;
                        gift.setTimer(System.currentTimeMillis());
                        // Car entrances skip the expiry and go to the instant queue, which the
                        // gift thread plays first.
                        addInstantGift(gift);
                    }else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())){
                        // Updates the game entry icon, then posts the notice text as a type 3 chat
                        // line.
                        handleClientMessage(message);
                        final LiveSeatB seatInfo = new LiveSeatB();
                        seatInfo.setMsgType(3);
                        seatInfo.setLiveMsg(message.content);
                        updateSeatView(seatInfo);
                    }else if(action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())){
                        // Only the muted user reacts: the chat button is disabled and music stops.
                        if(message.seatInfo!=null&&message.seatInfo.getUser_id()==roomPresenter.getUserDetail().getId()){
                            cameraButton.setEnabled(false);
                            Toast.makeText(ChatRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
                            dismissVoiceDialog();
                        }
                    }else if(action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())){
                        if(message.seatInfo!=null&&message.seatInfo.getUser_id()==roomPresenter.getUserDetail().getId()){
                            cameraButton.setEnabled(true);
                            Toast.makeText(ChatRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
                        }
                    }else if(action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())){
                        // The target is the admin record's user when the record is present,
                        // otherwise user_id. adminActionType 0 grants or extends; any other value
                        // revokes.
                        int userid = message.user_id;
                        if(message.admin != null){
                            userid = message.admin.getUser_id();
                        }
                        int adminActionType = message.adminActionType;
                        if(roomPresenter.getUserDetail().getId()==userid){//自己被管理员操作
                            // A current manager only gets a new deadline. A new manager is granted
                            // access and added to the list.
                            if(adminActionType==0){
                                roomPresenter.setAdminExpireTime(message.admin.getDeadline());
                                if(roomPresenter.checkManagerAccess()){
                                    showToast("您已被房主增加管理员时长");
                                }else{
                                    roomPresenter.setManagerAccess(true);
                                    showToast("您已被房主设置为管理员");
                                    roomPresenter.getManagers().add(message.admin);
                                }
                            }else{
                                showToast("您已被房主取消管理员");
                                roomPresenter.setManagerAccess(false);
                                for(int j=0;j<roomPresenter.getManagers().size();j++){
                                    if(userid==roomPresenter.getManagers().get(j).getUser_id()){
                                        roomPresenter.getManagers().remove(j);
                                    }
                                }
                            }
                        }else{//其他人被管理员操作
                            // For other users, the list is kept in step. An existing record is
                            // removed and, on a grant, added back from the message. A missing
                            // record is added on a grant.
                            if(roomPresenter.getManagers().size()==0){
                                if(message.admin != null){
                                    roomPresenter.getManagers().add(message.admin);
                                }
                            }else{
                                boolean isHave = false;
                                if(roomPresenter!=null&&roomPresenter.getManagers()!=null){
                                    for(int j=0;j<roomPresenter.getManagers().size();j++){
                                        if(roomPresenter.getManagers().get(j)!=null&&roomPresenter.getManagers().get(j).getUser_id()==userid){
                                            isHave = true;
                                            roomPresenter.getManagers().remove(j);
                                            if(adminActionType==0){
                                                roomPresenter.getManagers().add(message.admin);
                                            }
                                            break;
                                        }
                                    }
                                }
                                if(!isHave){
                                    if(adminActionType==0){
                                        if(message.admin != null){
                                            roomPresenter.getManagers().add(message.admin);
                                        }
                                    }
                                }
                            }
                        }
                        Logger.e("XX", "id:" + userid+ "被进行管理员操作:" + adminActionType);
                    }else if(action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())){//房间主题
                        // Theme changes go through loadBackgroundVfx, which does nothing while
                        // effects are off.
                        loadBackgroundVfx(message.themeUrl);
                    }else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
                        // Toggling the public chat clears the cached chat, and sendSystemMessage
                        // then replaces the list with the notice.
                        AgChannelMsgManager.getInstance().clearTopicMsg();
                        String notice;
                        chatEnabled = message.publicChatLock;
                        if (chatEnabled) {
                            notice = "房主打开公屏";
                            Toast.makeText(ChatRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        } else {
                            notice = "房主关闭公屏";
                            Toast.makeText(ChatRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        }

                        sendSystemMessage(notice);
                        setChatEnabled(chatEnabled);
                    }else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
                        RoomNotice roomNotice = new RoomNotice();
                        roomNotice.client_url = message.client_url;
                        roomNotice.content = message.content;
                        roomNotice.expire_time = message.expire_time;
                        // Queued; noticeRunnable shows it on one of its next rounds.
                        noticeQueue.add(roomNotice);
                    }else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
                        // Game or GIF emoji. The colour and result numbers are parsed from the
                        // underscore strings, e.g. "3_0_7" gives {3, 0, 7} and "2" gives {2}. Any
                        // malformed number drops the whole message.
                        int user_id = message.seatInfo.getUser_id();
                        String code = message.seatInfo.getCode();
                        String gifPicUrl = message.seatInfo.getGifPicUrl();
                        float duration = message.duration;
                        boolean isBySelf = message.isBySelf;
                        List<Integer> list = new ArrayList<>();
                        int [] arrays = null;
                        try {
                            if ( message.colorRandomNumber != null && !TextUtils.isEmpty(message.colorRandomNumber) ) {
                                String[] randomNumbers = message.colorRandomNumber.split("_");
                                if (randomNumbers.length > 0){
                                    for (String num : randomNumbers){
                                        list.add(Integer.valueOf(num.trim()));
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(message.randomNumber)) {
                                if(message.randomNumber.contains("_")){
                                    // Multi-value results always get three slots; extra parts are
                                    // ignored and missing ones stay 0.
                                    arrays = new int[3];
                                    String[] randomNumbers = message.randomNumber.split("_");
                                    for (int k = 0;k < randomNumbers.length && k < arrays.length;k++){
                                        arrays[k] = Integer.valueOf(randomNumbers[k].trim());
                                    }
                                }else{
                                    arrays = new int[1];
                                    arrays[0] = Integer.valueOf(message.randomNumber.trim());
                                }
                            }
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // A seated user's effect goes through their seat in the adapter. The
                        // host's effect plays in the host area.
                        if (user_id != roomPresenter.getHostId()) {
                            for (int i = 0; i < seatList.size(); i++) {
                                if (user_id == seatList.get(i).getUser_id()) {
                                    // isBySelf marks the local user's own game, so its end clears
                                    // the mask and re-enables gifts.
                                    if (isBySelf) {
                                        seatList.get(i).setBySelf(true);
                                    }
                                    seatList.get(i).setCode(code);
                                    seatList.get(i).setGifPicUrl(gifPicUrl);
                                    if (arrays != null) {
                                        seatList.get(i).setRandomArrays(arrays);
                                    }
                                    if (list.size() > 0) {
                                        seatList.get(i).setColorRandomNumber(list);
                                    }
                                    seatList.get(i).setSegment(message.seatInfo.getSegment());
                                    seatList.get(i).setGifDuration(duration);
                                    seatAdapter.updateSeatEffect(i, seatList.get(i));
                                    break;
                                }
                            }
                        } else {
                            // The drawable chosen for each game matches playGameAnimation's choice
                            // for seats.
                            if (code.equals(diceCode)) {
                                startResultAnimation(message.seatInfo, R.drawable.anim_pumping_number, arrays, code, isBySelf, null);
                            }else if (code.equals(pumpingNumberCode)){
                                startResultAnimation(message.seatInfo, R.drawable.anim_sequence, arrays, code, isBySelf, null);
                            }else if (code.equals(slotMachineCode)) {
                                startResultAnimation(message.seatInfo, R.drawable.anim_laohuji, arrays, code, isBySelf, list);
                            }else if (code.equals(moraCode)) {
                                startResultAnimation(message.seatInfo, R.drawable.anim_mora, arrays, code, isBySelf, null);
                            }else if (code.equals(flipCoinCode)){
                                startResultAnimation(message.seatInfo, R.drawable.anim_coins, arrays, code, isBySelf, null);
                            }else {
                                // Plain GIF emojis play once in the host area for their duration.
                                gifImage.setVisibility(View.VISIBLE);
                                playGifOnce(gifPicUrl, gifImage, duration);
                            }
                        }
                    }else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) {
                        // actionType 1 means a new PK, whose full info is fetched. Other messages
                        // carry scores for the PK already on screen.
                        if(message.pkInfo != null && message.pkInfo.actionType == 1){
                            roomPresenter.loadPkInfo(message.pkInfo.getId());
                        }else{
                            if(currentPkInfo!=null && message.pkInfo != null && currentPkInfo.getId() == message.pkInfo.getId()){
                                currentPkInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
                                currentPkInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
                                mediaPlayer.updatePk(message.pkInfo);
                            }
                        }
                    }else if(action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())){
                        if(rocketView != null){
                            rocketView.bindGift(message.boom_gift,false);
                        }
                    }else if(action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())){
                        Red_packet red_packet = message.red_packet;
                        // A missing packet, or one with num 0, hides the red packet entry.
                        if (red_packet != null && red_packet.num > 0) {
                            redPacket = red_packet;
                            redPacketView.setVisibility(View.VISIBLE);
                            redPacketCountText.setText(String.valueOf(red_packet.num));
                        } else {
                            redPacketView.setVisibility(View.GONE);
                        }
                    }else if(action.equals(AgroaMsg.ActionType.PARTICLE.getVelue())){
                        if(message.particle!=null){
                            // shot_status 0 starts a shot on every other client; the shooter
                            // already played it in onParticleShot. Any other status clears the
                            // shot and posts its message as a type 5 chat line.
                            if(message.particle.shot_status==0){
                                if(message.particle.user_id!=roomPresenter.getUserDetail().getId()){
                                    particleView.play(message.particle);
                                }
                            }else{
                                particleView.clear();
                                if(!TextUtils.isEmpty(message.particle.msg)){
                                    final LiveSeatB seatInfo2 = new LiveSeatB();
                                    seatInfo2.setMsgType(5);
                                    seatInfo2.setLiveMsg(message.particle.msg);
                                    AgChannelMsgManager.getInstance().addTopicMsg(seatInfo2);
                                    updateSeatView(seatInfo2);
                                }
                            }
                        }
                    }

                    // Only the relaying client put its own id into webform_receive_uid, so exactly
                    // that client reports the action back.
                    if (message.MSG_FROM == 1 && !TextUtils.isEmpty(message.reprotAction)){
                        if(message.webform_receive_uid == roomPresenter.getUserDetail().getId()){
                            WSManager.instance().reportAction(message.user_id,message.reprotAction);
                        }
                    }
                }
            });
        }
    }

    /**
     * Notices without content are skipped. The marquee helper is made on first use.
     */
    private void showRoomNotice(RoomNotice notice) {
        if (!TextUtils.isEmpty(notice.content)) {
            if (noticeHelper == null) {
                noticeHelper = new NoticeMarqueeHelper(this, noticeView, noticeText);
            }
            noticeHelper.show(notice);
        }
    }

    /**
     * 从屏幕右侧滑入显示一条消息
     */
    private void showFloatingMessage(String message) {
        // On Android 7 and later, the HTML is parsed in compact mode. Earlier versions get plain
        // text, because toString drops the styling. The view is made visible only when notices are
        // enabled, but the animation runs either way: a 500 ms slide in from the right edge, then
        // a 2 s fade to half and back.
        if (message != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                floatingMessageText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            } else {
                floatingMessageText.setText(Html.fromHtml(message).toString());
            }
            if (NoticeSettings.isShowEnabled()) {
                floatingMessageText.setVisibility(View.VISIBLE);
            }
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(floatingMessageText, "translationX", new float[]{ScreenUtils.getScreenWidth(), 0.0F});
            slideIn.setDuration(500L);
            slideIn.setInterpolator(new LinearInterpolator());
            ObjectAnimator blink = ObjectAnimator.ofFloat(floatingMessageText, "alpha", new float[]{1.0F, 0.5F, 1.0F});
            blink.setDuration(2000L);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(blink).after(slideIn);
            animatorSet.start();
        }
    }

    /**
     * 向左滑出并隐藏消息
     */
    private void hideFloatingMessage() {
        // Slides the notice off to the left over 200 ms and hides it when the slide ends. The SVGA
        // finish callback calls it while the notice is visible.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(floatingMessageText, "translationX", new float[]{0.0F, -ScreenUtils.getScreenWidth()});
        slideOut.setDuration(200L);
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                floatingMessageText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        slideOut.start();
    }

    /**
     * The fixed notice that sendSystemMessage can append.
     */
    private void initOfficialNotice() {
        localInfo = new LiveSeatB();
        localInfo.setLiveMsg("官方的喇叭公告，请遵守秩序");
        localInfo.setNickname("Hi");
    }

    /**
     * Replaces the whole chat list with one notice from "消息", plus the fixed official notice when
     * isCanShowMessage is set.
     */
    private void sendSystemMessage(String message) {
        messageAdapter.clear();
        List<LiveSeatB> list = new ArrayList<>();
        LiveSeatB seat = new LiveSeatB();
        seat.setLiveMsg(message);
        seat.setNickname("消息");
        list.add(seat);
        if (isCanShowMessage) {
            list.add(localInfo);
        }
        messageAdapter.addMessages(list);
    }

    /**
     * Sets the room background: the default drawable for an empty url, otherwise the image Glide
     * loads with source caching and centre crop. Nothing at all happens while the effects
     * preference is off. Glide is started only on the main thread. The final performClick runs
     * onClick's background branch, which closes the emoji area.
     */
    private void loadBackgroundVfx(final String url) {
        if (!SharedPrefsHelper.getInstance().getBoolean("spmanager_show_VFX")) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            contentContainer.setBackgroundResource(com.yuewan.main.R.drawable.bg_liveroom);
        } else {
            if (Util.isOnMainThread()) {
                Glide.with(getApplication())
                        .load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop()
                        .into(new ViewTarget<View, com.bumptech.glide.load.resource.drawable.GlideDrawable>(contentContainer) {
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                    GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                // getCurrent supplies the drawable's current frame as the
                                // background.
                                contentContainer.setBackground(resource.getCurrent());
                            }
                        });
            }
        }

        contentContainer.performClick();
    }

    /**
     * After the server accepts a theme, the image url is broadcast with the server time, so
     * clients whose room load is newer drop it.
     */
    @Override
    public void onThemeChanged(CommomsResultP response) {
        AgroaMsg themeMsg = new AgroaMsg();
        themeMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        themeMsg.themeUrl = response.getTheme_image_url();
        themeMsg.service_time = response.getService_time();
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(presenter.getChannelName(), new Gson().toJson(themeMsg));
    }

    /**
     * Turns a rocket blast into a synthetic gift and queues it like any other. Sender and user id
     * -1 keep it apart from real users, it stays valid for 24 hours (86400000 ms), and it is
     * addressed to "所有人".
     */
    @Override
    public void onRocketBlast(Blasting_gift blasting_gift) {
        if (blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB gift = new GiftNotifyB();
            gift.setName("爆礼物喽");
            gift.setRender_type("svga");
            // The blast's own render type replaces the svga default set just above.
            gift.setRender_type(blasting_gift.render_type);
            gift.setNum(1);
            gift.setShow_rank(blasting_gift.show_rank);
            gift.setImage_url("");
            gift.setSvga_image_url(blasting_gift.svga_image_url);
            // 取地址最后一个“/”之后的部分作为动画文件名
            int lastIndexOf = blasting_gift.svga_image_url.lastIndexOf("/");
            // For example, ".../svga/boom.svga" gives "boom.svga". A url with no slash leaves the
            // name unset.
            if (lastIndexOf >= 0) {
                char[] chars = blasting_gift.svga_image_url.toCharArray();
                String fileName = String.copyValueOf(chars, lastIndexOf + 1, chars.length - lastIndexOf - 1);
                gift.setSvga_image_name(fileName);
                Logger.e("XX", "火箭:礼物爆炸！ " + fileName);
            } else {
                Logger.e("XX", "火箭:礼物爆炸！ " + blasting_gift.svga_image_url);
            }
            gift.setImage_big_url("");
            gift.setUser_id(-1);
            gift.setUser_nickname("");
            gift.setSender_id(-1);
            gift.setSender_nickname("");
            gift.setExpire_time(System.currentTimeMillis() + 86400000L);
            gift.setReceiver_nickname("所有人");
            gift.setTimer(System.currentTimeMillis());
            gift.setUser_nickname("");
            rocketView.setVisibility(View.VISIBLE);
            addQueuedGift(gift);
        }
    }

    /**
     * The form passed in when the activity was started. onNewIntent compares its room id with the
     * loaded room.
     */
    @Override
    public UserForm getUserForm() {
        return (UserForm) getParam();
    }

    /**
     * Broadcasts a compact seat record with its update time, which receivers use to ignore older
     * seat states.
     */
    @Override
    public void sendSeatInfo(SimpleSeatAgoraInfoB info) {
        SeatAgora seats = new SeatAgora();
        seats.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seats.seatInfo = info;
        seats.service_time = info.getLastUpdateSeatTime();
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(presenter.getChannelName(), new Gson().toJson(seats));
    }

    /**
     * Applies a seat change locally only, through the same path that channel messages take.
     */
    @Override
    public void broadcastSeatInfo(LiveSeatB seat) {
        AgroaMsg seats = new AgroaMsg();
        seats.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seats.seatInfo = seat;
        seats.service_time = seat.getLastUpdateSeatTime();
        receiveChannelMsgModifySeat(seats);
    }

    /**
     * Seat grid tap. The host, and managers tapping someone else's seat, get the management menu.
     * For everyone else: a closed seat does nothing; an empty seat moves the user there if already
     * seated, or asks for it if not; their own seat opens the self menu; another user's seat opens
     * the user menu with the seat position.
     */
    @Override
    public void onSeatTapped(int position, LiveSeatB seat) {
        selectedSeat = seat;
        if (animationView.getVisibility() == View.VISIBLE) {
            animationView.setVisibility(View.GONE);
        }
        selectedSeatBackgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        //房主或管理员操作其他用户的麦位
        if (presenter.getHostId() == presenter.getUserDetail().getId()
                || (presenter.checkManagerAccess() && seat != null && seat.getUser_id() != presenter.getUserDetail().getId())) {
            showSeatMenu(false, position, presenter.checkManagerAccess());
        } else {
            if (seat.getStatus() == 0) {//麦位是否开启
                return;
            }
            //空麦位
            if (seat.getUser_id() <= 0) {
                //本地用户当前所在的麦位
                LiveSeatB seatInfo = null;
                for (int i = 0; i < seatArr.size(); i++) {
                    if (presenter.getUserDetail().getId() == seatArr.get(i).getUser_id()) {
                        seatInfo = seatArr.get(i);
                        break;
                    }
                }
                // Already seated: takeSeat moves the user from seatInfo to the tapped seat.
                if (seatInfo != null) {
                    presenter.takeSeat(seat.getId(), seatInfo, new DataCallback() {
                        @Override
                        public void dataCallback(Object o) {
                            onSeatSelected((LiveSeatB) o);
                        }

                        public void onSeatSelected(LiveSeatB remote) {

                        }
                    });
                    return;
                }
                // Not seated: asks the server to place the local user (0 as the user argument) on
                // this seat.
                presenter.updateSeatHost(seat.getId(), 0, false);
                return;

            }

            if (presenter.getUserDetail().getId() == seat.getUser_id()) {
                showAnchorSelfMenu();
            } else {
                showNormalUserMenu(position);
            }

        }

    }

    /**
     * Applies one seat change to seatArr and the UI, then sets the local role, mic and menus. The
     * steps run in order: drop a stale change, notify LiveSeatDispatcher, clear the remote user's
     * other seats, reset the target seat's game, replace the target entry with the received
     * object, then adjust the local user.
     */
    synchronized void receiveChannelMsgModifySeat(AgroaMsg msg) {
        LiveSeatB remote = msg.seatInfo;
        Logger.e("receiveChannelMsgModifySeat", "up start.."+(remote != null ? remote.getLastUpdateSeatTime() : 0L));
        // Nothing happens before the seat list has loaded, or when the message carries no seat.
        if (seatArr.size() == 0 || remote == null) {
            return;
        }
        //忽略比本地更旧的麦位信息
        for (LiveSeatB temp : seatArr) {
            if (temp.getId() == remote.getId()) {
                // A change with a nonzero update time older than the stored one is stale. For
                // example, with 500 stored, an incoming 480 is ignored, while an incoming 0 is
                // always applied.
                if (remote.getLastUpdateSeatTime() != 0 && remote.getLastUpdateSeatTime() < temp.getLastUpdateSeatTime()) {
                    Logger.e("receiveChannelMsgModifySeat", "confirm.."+remote.getLastUpdateSeatTime());
                    return;
                }
            }
        }
        // 在数据层更新麦位信息
        LiveSeatDispatcher.getInstance().notifySeat(remote);
        int userIndex = -1;//远程指定用户所在的麦位
        boolean curIsSit = false;//本地用户是否坐下
        for (int i = 0; i < seatArr.size(); i++) {
            //找到远程交互用户的麦位
            if (seatArr.get(i).getId() == remote.getId()) {
                userIndex = i;
                // curIsSit records whether the local user held the target seat before this change.
                if (seatArr.get(i).getUser_id() == presenter.getUserDetail().getId()) {
                    curIsSit = true;
                }
            }

            //如果远程用户上麦,先将原来的麦位清空
            if (remote.getUser_id() == seatArr.get(i).getUser_id()) {
                seatArr.get(i).setUser_id(0);
                seatArr.get(i).setNickname("");
                if (seatTimers != null && seatTimers.containsKey(seatArr.get(i).getId())) {
                    CountdownTimer countdown = seatTimers.get(seatArr.get(i).getId());
                    countdown.cancel();
                    seatTimers.remove(seatArr.get(i).getId());
                }
                seatArr.get(i).setCode("");
                seatAdapter.updateSeatEffect(i, seatArr.get(i));
                seatStateChanged = true;
                seatBackgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
            }
            //在展示层更新麦位的静音状态
            if (remote.getUser_id() == 0 || !remote.isMicrophone() || remote.getStatus() == 0) {
                View seatView = seatGridView.getChildAt(i);
                if (seatView != null) {
                    seatView.findViewById(com.yuewan.main.R.id.view_voice_border).setVisibility(View.INVISIBLE);
                }
            }
        }

        //修改远程指定用户的麦位信息
        for (int i = 0; i < seatArr.size(); i++) {
            // The target seat's game effect and countdown are stopped whoever the new occupant is.
            if (seatArr.get(i).getId() == remote.getId()) {
                seatArr.get(i).setCode("");
                if (seatTimers != null && seatTimers.containsKey(remote.getId())) {
                    seatTimers.get(remote.getId()).cancel();
                    seatTimers.remove(remote.getId());
                }
                seatAdapter.updateSeatEffect(i, seatArr.get(i));
                seatStateChanged = true;
                seatBackgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                break;
            }
        }

        //界面展示麦位信息
        if(userIndex!=-1){
            // The received object replaces the stored one, so later edits go to the received
            // object.
            seatArr.set(userIndex, remote);
            seatAdapter.notifyDataSetChanged();
        }

        //刷新本地麦克状态
        updateMicrophoneStates();
        // Role for a user who ends up without a seat: 1 for the host, 2 otherwise.
        final int role = presenter.getUserDetail().getId() == presenter.getHostId() ? 1 : 2;
        LiveSeatB localSeat = null;
        for (int i = 0; i < seatArr.size(); i++) {
            if (seatArr.get(i).getUser_id() == presenter.getUserDetail().getId()) {
                localSeat = seatArr.get(i);
                break;
            }
        }
        // The change concerns the local user.
        if(remote.getUser_id()==presenter.getUserDetail().getId()){
            // A host invitation asks first. Accepting calls seatUp and becomes broadcaster;
            // refusing calls seatDown and broadcasts the seat as empty. Nothing is asked while the
            // activity is finishing.
            if(remote.isByHost()){
                if (isFinishing()){
                  return;
                }
                DialogHelper.getInstance().showDialog(this, "温馨提示", "主播邀请你上麦", "拒绝", "开始聊天", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {//上麦
                        presenter.seatUp(remote.getId());
                        AgoraHelper.getInstance(getApplicationContext()).setClientRole(1);
                    }
                    @Override
                    public void onCancel() {//下麦
                        if (remote.getUser_id() == presenter.getUserDetail().getId()) {
                            presenter.seatDown(remote.getId());
                            remote.setUser_id(0);
                            AgroaMsg seats = new AgroaMsg();
                            seats.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            seats.seatInfo = remote;
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(presenter.getChannelName(), new Gson().toJson(seats));
                        }
                    }
                    @Override
                    public void onExtra(Object result) {
                    }
                });
            }

            //房主修改了该麦位的音乐权限
            if (remote.isMusicPowerByHost()&&remote.getUser_id()==presenter.getUserDetail().getId()){
                if(remote.isCan_play_music()){
                    Toast.makeText(this, "房主打开了该麦位音乐权限", Toast.LENGTH_LONG).show();
                    changeUserRole(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                }else{
                    Toast.makeText(this, "房主关闭了该麦位音乐权限", Toast.LENGTH_LONG).show();
                    changeUserRole(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                }

            }

            // Applies the local seat: seat id, current seat, broadcaster role unless the host
            // placed them (the invitation sets it on accept), mic state restored or forced off,
            // role broadcasts, the game icon and the music item, and any music stopped.
            if (localSeat != null) {
                presenter.getUserDetail().setSeatId(localSeat.getId());
                micButton.setEnabled(localSeat.isMicrophone());

                FRuntimeData.getInstance().setCurrentSeat(localSeat);
                if (!localSeat.isByHost()) {
                    AgoraHelper.getInstance(getApplicationContext()).setClientRole(1);
                }

                if (localSeat.isMicrophone()) {
                    if (FRuntimeData.getInstance().getMapMic().indexOfKey(mLiveRoomInfoP.getId()) >= 0) {
                        boolean micState = FRuntimeData.getInstance().getMapMic().get(
                                mLiveRoomInfoP.getId(), false);
                        setMicState2(micState, false);
                    } else {
                        setMicState2(true, false);
                    }
                    micButton.setEnabled(true);
                } else {
                    setMicState2(false, false);
                    micButton.setEnabled(false);
                }

                if (!localSeat.isMicrophone()) {
                    changeUserRole(UserRoleForm.STATE_MUTE_MIC);
                } else if (localSeat.isMicrophone()&&localSeat.isCan_play_music()) {
                    changeUserRole(UserRoleForm.STATE_OPEN_MIC);
                }
                bottomCenterIcon.setVisibility(View.VISIBLE);
                updateMusicMenu(localSeat.isCan_play_music());

                dismissVoiceDialog();
            }
        } else if (localSeat == null && presenter.getUserDetail().getId() != presenter.getHostId()) {
            //本地用户已不在麦位上
            micButton.setEnabled(false);
            // The local user is no longer seated and is not the host: seat cleared, audience role,
            // mic off, music item removed and music stopped.
            presenter.getUserDetail().setSeatId(0);
            FRuntimeData.getInstance().setCurrentSeat(null);
            AgoraHelper.getInstance(getApplicationContext()).setClientRole(role);
            setMicState2(false, false);
            bottomCenterIcon.setVisibility(View.INVISIBLE);
            updateMusicMenu(false);
            dismissVoiceDialog();
            // A seat the user held, emptied by the host while still open, means "set to listener".
            // Every other case is reported as the seat being closed.
            if(remote.getUser_id()==0&&remote.isByHost()){
                if(curIsSit&&remote.getStatus()==1){
                    Toast.makeText(this,"你被设为旁听",Toast.LENGTH_LONG).show();
                    changeUserRole(UserRoleForm.STATE_LEAVE_SEAT);
                }else{
                    changeUserRole(UserRoleForm.STATE_SEAT_CLOSE);
                }

            }else{
                changeUserRole(UserRoleForm.STATE_SEAT_CLOSE);
            }
        }
        if(msg.service_time>0){
            lastClickTime=msg.service_time;
        }
        Logger.e("receiveChannelMsgModifySeat", "up end.."+System.currentTimeMillis());

    }


    /**
     * Stops room music when it is playing or paused, and closes the music popup held in dialog.
     */
    private void dismissVoiceDialog() {
        if (AgoraManager.getInstance().isPlaying()||AgoraManager.getInstance().isPaused()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AgoraManager.getInstance().stopMusic();
        }
    }

    /**
     * Appends one chat line; does nothing before the message adapter exists.
     */
    private void updateSeatView(LiveSeatB local) {
        if(messageAdapter!=null) {
            messageAdapter.addMessage(local);
        }
    }

    /**
     * Back goes through onBackPressed so the float form is saved. The volume keys pass the
     * voice-call volume to Agora's mic volume, and the key event still reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int current = audioManager
                        .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                AgoraHelper.getInstance(this).adjustMicVolume(current);

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new launch for another room, or with no form, resets this screen: hides the gift tip,
     * empties the seats, leaves the old room, loads the new one and restarts the gift thread.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserForm form=getUserForm();
        //进入了另一个房间，重置当前房间
        if(form==null||form.room_id!=presenter.getRoomId()){
            floatingView.setVisibility(View.GONE);
            // seatList is cleared in place, so seatArr sees it empty, and seat messages are
            // ignored until the new seats arrive.
            seatList.clear();
            presenter.leaveRoom();
            presenter.loadRoom();
            if (mList != null) {
                mList.clear();
            }
            if (countdownTimerMap != null) {
                countdownTimerMap.clear();
            }
            countdownTimerMap=null;
            // startGiftThread sets the loop flag back at once, so if the old worker is still alive
            // after the interrupt it keeps running and no second worker is made.
            stopGiftThread();
            startGiftThread();
        }
    }


    /**
     * Releases what the screen registered: the SVGA view, the Agora listener, both receivers, the
     * gift thread, the timers, the theme and share managers, the music callback, the seat listener
     * and every handler callback, which also ends the notice loop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(svgaImageView!=null){
            svgaImageView.stopAnimation();
        }

        presenter.unregisterAgora();
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
        if (roomReceiver != null) {
            localBroadcast.unregisterReceiver(roomReceiver);
            roomReceiver = null;
        }

        stopGiftThread();
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if(seatCountDownTimer!=null){
            seatCountDownTimer.cancel();
            seatCountDownTimer=null;
        }
        if(countdownTimerMap!=null){
            countdownTimerMap.clear();
        }
        countdownTimerMap=null;
        dialog=null;
        ThemePagerManager.getInstance().reset();
        ThemeManager.getInstance().release();
        com.umeng.a.UmengShareManager.getInstance().release(ChatRoomActivity.this);
        AgoraManager.getInstance().removeCallback(ChatRoomActivity.this);

        com.umeng.analytics.c_2.c(ChatRoomActivity.this, "chatroom");

        LiveSeatDispatcher.getInstance().clearListener();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }

        if(mapGiftNumber!=null){
            mapGiftNumber.clear();
        }
        if(floatingView!=null){
            if(floatingAnimator!=null){
             floatingAnimator.cancel();
            }
            floatingView.clearAnimation();
        }

    }

    /**
     * Rejects empty text with a toast, then sends a SENDTOPICMSG through the presenter. The
     * message carries the user's name, medals (the list before the single url), segment and text.
     */
    @Override
    public void sendChatMessage(String message) {
        if(TextUtils.isEmpty(message)){
            Toast.makeText(this,"亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008",new HashMap<>());
        SimpleLiveMsgAgora msgAgroa=new SimpleLiveMsgAgora();
        msgAgroa.action= AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        msgAgroa.content=message;
        SimpleLiveMsg msg=new SimpleLiveMsg();
        msg.setUser_id(roomPresenter.getUserDetail().getId());
        msg.setNickname(roomPresenter.getUserDetail().getNickname());
        if(roomPresenter.getUserDetail().getMedal_image_urls()!=null&&roomPresenter.getUserDetail().getMedal_image_urls().size()>0){
            msg.setMedal_image_urls(roomPresenter.getUserDetail().getMedal_image_urls());
        }else if(!TextUtils.isEmpty(roomPresenter.getUserDetail().getMedal_image_url())){
            msg.setMedal_image_url(roomPresenter.getUserDetail().getMedal_image_url());
        }
        msg.setLiveMsg(message);
        if(!TextUtils.isEmpty(roomPresenter.getUserDetail().getSegment())){
            msg.setSegment(roomPresenter.getUserDetail().getSegment());
        }
        if(!TextUtils.isEmpty(roomPresenter.getUserDetail().getSegment_image_small_url())){
            msg.setSegment_image_small_url(roomPresenter.getUserDetail().getSegment_image_small_url());
        }
        msgAgroa.seatInfo=msg;
        roomPresenter.sendMessage(msgAgroa, msgAgroa.content);

    }

    /**
     * Popups are focusable and close on an outside touch. The background drawable is what lets
     * outside touches dismiss them on older Android versions.
     */
    private void setupPopup(PopupWindow popup) {
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        // 设置动画效果
        popup.setAnimationStyle(com.app.hx.R.style.animation_camera_pop_menu);
    }

    /**
     * show own seat menu
     */
    private void showAnchorSelfMenu() {
        // 设置popupwindow布局文件
        anchorSelfView = View.inflate(this,com.yuewan.main.R.layout.pop_liveroom_anchorself,null);
        // Own-seat menu, inflated anew on each call: leave the seat, view own profile, or cancel.
        anchorSelfPopup = new PopupWindow(anchorSelfView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        Button btnleave = (Button) anchorSelfView
                .findViewById(com.yuewan.main.R.id.btn_seat_leave);
        Button btnuserinfo = (Button) anchorSelfView
                .findViewById(com.yuewan.main.R.id.btn_checkuser_info);
        Button btncancle = (Button) anchorSelfView.findViewById(com.app.hx.R.id.btn_cancle);
        // 设置背景,点击外部可关闭
        anchorSelfPopup.setBackgroundDrawable(new BitmapDrawable());
        anchorSelfPopup.setOutsideTouchable(true);

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchorSelfPopup.dismiss();
            }
        });
        // 下麦
        btnleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map1 = new HashMap();
                map1.put("src", "下麦");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map1);
                // releaseSeat with user 0 means the local user leaves selectedSeat.
                roomPresenter.releaseSeat(selectedSeat.getId(), 0);
                anchorSelfPopup.dismiss();
            }
        });
        // 查看用户信息
        btnuserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    Map<String, String> map = new HashMap();
                    map.put("src", "房间");
                    MobclickAgent.onEvent(ChatRoomActivity.this, "10013", map);
                    UserForm userform=new UserForm();
                    userform.room_src=1;
                    goTo(DetailsActivity.class,userform);

                anchorSelfPopup.dismiss();
            }
        });
        anchorSelfPopup.showAtLocation(anchorSelfView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示用户信息菜单
     */
    private void showNormalUserMenu(final int action) {
        // 设置popupwindow布局文件
        normalUserView = View.inflate(this,com.yuewan.main.R.layout.pop_liveroom_normal_user,null);
        // User menu: send gift, profile, follow, cancel. action is the user's position. A value of
        // 10 (not seated) sends through the gift store; any other value opens the gift panel with
        // this user first. Follow is hidden for user id 0.
        normalUserPopup = new PopupWindow(normalUserView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setupPopup(normalUserPopup);
        Button btnSendGift = (Button) normalUserView
                .findViewById(com.yuewan.main.R.id.btn_send_gift);
        Button btnuserinfo = (Button) normalUserView
                .findViewById(com.yuewan.main.R.id.btn_checkuser_info);
        Button btnCancle = (Button) normalUserView.findViewById(com.app.hx.R.id.btn_cancle);
        Button btnFollow = (Button) normalUserView.findViewById(com.yuewan.main.R.id.btn_follow_user);

        if (selectedSeat.getUser_id() == 0) {
            btnFollow.setVisibility(View.GONE);
        }
        // 送礼物
        btnSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(action==10){
                    openGiftStore(selectedSeat);

                }else {
                    moveSeatToFront(getSeatPosition(roomPresenter.getUserDetail().getId()),action,selectedSeat);

                }
                normalUserPopup.dismiss();
            }
        });
        // 查看用户信息
        btnuserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Map<String, String> map = new HashMap();
                    map.put("src", "房间");
                    MobclickAgent.onEvent(ChatRoomActivity.this, "10013", map);
                    UserForm userForm=new UserForm();
                    userForm.user_id=selectedSeat.getUser_id();
                    userForm.room_src=1;
                    userForm.room_id=roomPresenter.getRoomId();
                    goTo(DetailsActivity.class,userForm);
                    // Cleared after the profile opens; the other buttons keep it.
                    selectedSeat = null;
                normalUserPopup.dismiss();
            }
        });
        // 取消按钮
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalUserPopup.dismiss();
            }
        });

        // 关注用户
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    roomPresenter.followUser(selectedSeat.getUser_id());
                normalUserPopup.dismiss();
            }
        });


        normalUserPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * show exit room menu
     */
    private void showExitMenu() {

        // Non-host menu with leave, report and cancel. On BaseAppContext.X86 it adds a switch for
        // the gift effects preference. The contribution button is always hidden.
        exitView = View.inflate(this,com.yuewan.main.R.layout.pop_liveroom_exit,null);
        exitPopup = new PopupWindow(exitView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setupPopup(exitPopup);

        Button btnGiftHelp = (Button) exitView.findViewById(com.yuewan.main.R.id.btn_exit_room);
        Button btnCharge = (Button) exitView.findViewById(com.yuewan.main.R.id.btn_report_room);
        Button btnFuncs = (Button) exitView.findViewById(com.app.hx.R.id.btn_cancle);
        Button btn_room_contribute=(Button) exitView.findViewById(com.yuewan.main.R.id.btn_room_contribute);
        btn_room_contribute.setVisibility(View.GONE);
        Button btnclose_VFX=(Button) exitView.findViewById(com.yuewan.main.R.id.btn_close_VFX);

        if (BaseAppContext.X86) {
            final boolean isShowVFX = ActivityChecker.isVfxEnabled();
            if(isShowVFX){
                btnclose_VFX.setText("关闭我的礼物特效");
            }else {
                btnclose_VFX.setText("打开我的礼物特效");
            }
            btnclose_VFX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("XX", "房间:是否显示特效:" +!isShowVFX);
                    // Stores the inverse of the value read when the menu opened.
                    SharedPrefsHelper.getInstance().putBoolean("spmanager_show_VFX", !isShowVFX);
                    exitPopup.dismiss();
                }
            });
        }else {
            btnclose_VFX.setVisibility(View.GONE);
        }

        btnGiftHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRoom(false);
                exitPopup.dismiss();
                roomPresenter.leaveRoom();
                finish();

            }
        });
        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
                MobclickAgent.onEvent(ChatRoomActivity.this, "10015", new HashMap());
                // Opens the room's complaint page in the app web view, with the room id as
                // parameter.
                roomPresenter.getAppController().getFunctionRouter().openWebView("/m/complaints?room_id=" + roomPresenter.getRoomId(), true);

            }
        });
        btnFuncs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
            }
        });
        btn_room_contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomPresenter.openWealthRank();
                exitPopup.dismiss();
            }
        });
        exitPopup.showAtLocation(exitView, Gravity.BOTTOM, 0, 0);
    }




    /**
     * Broadcasts the opposite of the current public chat state. The PUBLICCHATLOCK handling sets
     * chatEnabled from it.
     */
    @Override
    public void toggleChatLock() {
        AgroaMsg msgRemoving=new AgroaMsg();
        msgRemoving.action= AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        msgRemoving.publicChatLock = !chatEnabled;
        AgoraHelper.getInstance(ChatRoomActivity.this).sendChannelMessage(roomPresenter.getChannelName(),new Gson().toJson(msgRemoving));
    }

    /**
     * show host room menu
     */
    private void showHostExitMenu() {

        // Host menu: rename and retag, lock or unlock (only the one matching roomLocked is shown),
        // open or close public chat, exit, and cancel. On BaseAppContext.X86 it also shows the
        // effects switch.
        emojiPopupView = View.inflate(this,com.yuewan.main.R.layout.pop_liveroom_host_exit,null);
        emojiPopup = new PopupWindow(emojiPopupView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setupPopup(emojiPopup);
        Button btnclose_VFX=(Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_close_VFX);
        if (BaseAppContext.X86) {
            final boolean isShowVFX = ActivityChecker.isVfxEnabled();
            if(isShowVFX){
                btnclose_VFX.setText("关闭我的礼物特效");
            }else {
                btnclose_VFX.setText("打开我的礼物特效");
            }
            btnclose_VFX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("XX", "房间:是否显示特效:" +!isShowVFX);
                    SharedPrefsHelper.getInstance().putBoolean("spmanager_show_VFX", !isShowVFX);
                    emojiPopup.dismiss();
                }
            });
        }else {
            btnclose_VFX.setVisibility(View.GONE);
        }
        Button btnEmoji = (Button) emojiPopupView
                .findViewById(com.yuewan.main.R.id.btn_modify_roomname);
        Button btnVoiceChat = (Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_lock_room);
        Button btnAutoUp = (Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_unlock_room);
        Button btnCancle = (Button) emojiPopupView.findViewById(com.app.hx.R.id.btn_cancle);
        Button btnSwitchTopic = (Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_switch_toptic);
        btnSwitchTopic
                .setText(chatEnabled ? getString(com.yuewan.main.R.string.txt_liveroom_closetopic)
                        : getString(com.yuewan.main.R.string.txt_liveroom_opentopic));
        Button btnexit = (Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_exit_room);
        Button btn_room_contribute=(Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_room_contribute);
        btn_room_contribute.setVisibility(View.GONE);
        if(roomLocked){
            btnVoiceChat.setVisibility(View.GONE);
            btnAutoUp.setVisibility(View.VISIBLE);
        }else{
            btnVoiceChat.setVisibility(View.VISIBLE);
            btnAutoUp.setVisibility(View.GONE);
        }


        btnSwitchTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to flip the public chat.
                roomPresenter.switchTopic(!chatEnabled);

                emojiPopup.dismiss();
            }
        });
        btn_room_contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomPresenter.openWealthRank();
                emojiPopup.dismiss();
            }
        });

        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().setCancelable(true);

                // The rename dialog opens only when room tags are loaded in FRuntimeData.
                if(FRuntimeData.getInstance().getRoomsTypeP()!=null&&FRuntimeData.getInstance().getRoomsTypeP()
                        .getRoom_tags().size()>0) {
                    DialogHelper.getInstance().showRoomTagDialog(ChatRoomActivity.this,FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(),
                        roomTagIds,"修改房间名或标签","确定" ,roomInfo.getName(),
                        new DialogHelper.ListCallback() {
                            @Override
                            public void onResult(List<String> isholder) {
                                // The result holds the new name followed by the chosen tag id.
                                // Fewer than two entries changes nothing.
                                if(isholder!=null&&isholder.size()>1){

                                    AgroaMsg msgRemoving=new AgroaMsg();
                                    msgRemoving.action= AgroaMsg.ActionType.MODIFYROOM.getVelue();
                                    msgRemoving.content=isholder.get(0);
                                    AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(),new Gson().toJson(msgRemoving));


                                    roomPresenter.updateRoomInfo(isholder.get(0), "");
                                    roomTagIds=new String[]{isholder.get(1)};
                                    Toast.makeText(ChatRoomActivity.this, "房间名修改成功", Toast.LENGTH_LONG).show();
                                }


                            }
                        });
                }

                emojiPopup.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.dismiss();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.dismiss();
                DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this,"温馨提示"
                        , "退出房间将从房间列表里消失,\n请问确定退出吗?","取消", "退出",
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                emojiPopup.dismiss();
                                exitRoom(false);

                            }

                            @Override
                            public void onCancel() { }

                            @Override
                            public void onInput(Object isholder) { }
                        });
            }
        });

        // 房间加锁
        btnVoiceChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(ChatRoomActivity.this, "房间加锁", Toast.LENGTH_LONG).show();
                // An empty password is refused. A non-empty one goes to the server, and the
                // lockRoom callback then broadcasts ROOMLOCK.
                DialogHelper.getInstance().showInputDialog(ChatRoomActivity.this, "房间加锁", "",
                        "请输入房间密码", 0, "取消",
                        "确定", new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() { }

                            @Override
                            public void onCancel() { }

                            @Override
                            public void onInput(Object isHolder) {
                                String isHolderString=(String)isHolder;
                                if(!TextUtils.isEmpty(isHolderString)){
                                    roomPresenter.lockRoom(isHolderString);
                                }else{
                                    Toast.makeText(ChatRoomActivity.this,"您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                emojiPopup.dismiss();
            }
        });
        btnAutoUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this, "温馨提示",
                        "你确定要解锁房间吗？", "取消","解锁",new DialogHelper.DialogCallback(){

                            @Override
                            public void onConfirm() {
                                // Unlocking broadcasts ROOMOPEN before the server call.
                                AgroaMsg msgRemoving=new AgroaMsg();
                                msgRemoving.action= AgroaMsg.ActionType.ROOMOPEN.getVelue();
                                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(),new Gson().toJson(msgRemoving));



                                emojiPopup.dismiss();
                                roomPresenter.unlockRoom();
                                Toast.makeText(ChatRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
                            }
                            @Override
                            public void onCancel() { }

                            @Override
                            public void onInput(Object isholder) { }
                        });
            }
        });
        emojiPopup.showAtLocation(emojiPopupView,
                Gravity.BOTTOM, 0, 0);

    }

    /**
     * Broadcasts a full seat record as MODIFYRSEAT with no service time.
     */
    @Override
    public void sendSeatUpdate(LiveSeatB seat) {
        AgroaMsg msgRemoving=new AgroaMsg();
        msgRemoving.action= AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msgRemoving.seatInfo=seat;
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(),new Gson().toJson(msgRemoving));
    }

    /**
     * Management menu for selectedSeat. getDebate shows the mute-message pair, index is the seat
     * position (10 when the user is not seated), and isAdmin marks a manager. The rules below hide
     * buttons: a host target loses every control, managers cannot kick or seat other managers, and
     * the seat state (closed, mic off, mic on, empty or taken) decides the rest.
     */
    private void showSeatMenu(final boolean getDebate, final int index, final boolean isAdmin) {
        if (selectedSeat != null) {
            popupView =
                    View.inflate(this, com.yuewan.main.R.layout.pop_liveroom_host, null);
            seatPopup =
                    new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setupPopup(seatPopup);

            Button btn_send_gift = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_send_gift);
            Button btn_checkuser_info = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_checkuser_info);
            Button btn_mute = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_mute);
            Button btn_unmute = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_unmute);
            Button btn_setuser_leave = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_setuser_leave);
            Button btn_setuser_leaveroom =
                    (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_setuser_leaveroom);
            Button btn_close_seat = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_close);
            Button btn_open_seat = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_open);
            Button btn_cancel = (Button) popupView.findViewById(com.app.hx.R.id.btn_cancle);

            Button btn_setuserup = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_setuserup);
            Button btn_seat_mutemsg = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_mutemsg);
            Button btn_seat_unmutemsg = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_unmutemsg);
            Button btn_setup = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_setup);
            Button btn_music_permissions = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_music_permissions);
            final Button btn_follow_user = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_follow_user);

            if (selectedSeat.getUser_id() == 0) {
                btn_follow_user.setVisibility(View.GONE);
            }

            // Music permission belongs to the host only and needs a real seat index, because
            // seatList.get(index) is read.
            if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId() && index != 10) {
                btn_music_permissions.setVisibility(View.VISIBLE);
                // Captured now, so the button flips the state the menu showed when it opened.
                final boolean canMusic = seatList.get(index).isCan_play_music();
                if (canMusic) {
                    btn_music_permissions.setText("关闭音乐权限");
                }else {
                    btn_music_permissions.setText("打开音乐权限");
                }
                    btn_music_permissions.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            roomPresenter.applyMusicPermission(!canMusic,selectedSeat.getId());
                            selectedSeat.setCan_play_music(!canMusic);
                            seatPopup.dismiss();
                        }
                    });

            }

            boolean onMicrophone = false;

            // While scanning, null and expired manager records are removed from the shared list.
            // The i-- keeps the record after each removal from being skipped.
            if (isAdmin) {
                if (roomPresenter.getManagers() != null) {

                    for (int i = 0; i < roomPresenter.getManagers().size(); i++) {
                        RManagerB managerB = roomPresenter.getManagers().get(i);

                        if (managerB == null) {//管理员可能会有空的数据
                            roomPresenter.getManagers().remove(i);
                            i--;
                            Logger.w("XX", "管理员不能踢管理员:managerB==null");
                            continue;
                        }

                        Logger.d("XX", "判断管理员是否过期:"
                                + managerB.getDeadline()
                                + ","
                                + System.currentTimeMillis()
                                / 1000);

                        if (!roomPresenter.isAdminValid(managerB
                                .getDeadline())) {// 到期了

                            // 干掉过期管理员
                            roomPresenter.getManagers().remove(i);
                            i--;

                            Logger.e("XX", "干掉过期管理员:"
                                    + managerB.getUser_id()
                                    + ","
                                    + managerB.getNickname());
                            continue;

                        }

                        if (selectedSeat.getUser_id() == managerB
                                .getUser_id()) {
                            Logger.e("XX", "管理员不能踢管理员:"
                                    + managerB.getNickname());
                            btn_setuser_leaveroom.setVisibility(View.GONE);
                            btn_setup.setVisibility(View.GONE);
                            break;
                        }

                    }

                }

                // Managers never get the seat-up button for an occupied seat.
                if (selectedSeat.getUser_id() > 0) {
                    btn_setup.setVisibility(View.GONE);
                }

            }

            if (selectedSeat.getUser_id() == roomPresenter.getHostId()) {
                btn_setup.setVisibility(View.GONE);
                btn_seat_unmutemsg.setVisibility(View.GONE);
                btn_seat_mutemsg.setVisibility(View.GONE);
                btn_setuserup.setVisibility(View.GONE);
                btn_open_seat.setVisibility(View.GONE);
                btn_close_seat.setVisibility(View.GONE);
                btn_setuser_leave.setVisibility(View.GONE);
                btn_setuser_leaveroom.setVisibility(View.GONE);
                btn_unmute.setVisibility(View.GONE);
                btn_mute.setVisibility(View.GONE);
            }

            for (int i = 0; i < seatList.size(); i++) {
                // A seated user's seat object replaces the popup's copy, so id, status and mic
                // flag are current.
                if (selectedSeat.getUser_id() == seatList.get(i).getUser_id() && selectedSeat.getUser_id() > 0) {//如果这个人在麦序上,就直接用麦序上的这个人
                    selectedSeat = seatList.get(i);
                    onMicrophone = true;
                    break;
                }
            }

            //如果这个人不在麦序上,直接把麦序号清零
            if (!onMicrophone && selectedSeat.getUser_id() > 0) {
                // Not seated: id 0 marks this, and that hides the seat buttons below.
                selectedSeat.setId(0);
            }

            // The mute-message buttons show only when getDebate is true. Which one of the pair
            // shows depends on whether this client has muted the user.
            if (!getDebate) {//如果没开启全局禁言,隐藏禁言按钮

                btn_seat_mutemsg.setVisibility(View.GONE);

                btn_seat_unmutemsg.setVisibility(View.GONE);

            } else {// 如果开启了全局禁言

                boolean isInMute = false;

                if (mutedUserIds.contains(selectedSeat.getUser_id())) {//如果当前头像已经是禁言的状态

                    isInMute = true;
                }

                if (isInMute) {

                    btn_seat_mutemsg.setVisibility(View.GONE);

                } else {

                    btn_seat_unmutemsg.setVisibility(View.GONE);

                }

            }

            if (selectedSeat.getId() <= 0) {//如果这个seat没在麦序上.隐藏以下按钮

                btn_mute.setVisibility(View.GONE);
                btn_unmute.setVisibility(View.GONE);
                btn_close_seat.setVisibility(View.GONE);
                btn_open_seat.setVisibility(View.GONE);

                btn_setuser_leave.setVisibility(View.GONE);
                btn_setup.setVisibility(View.GONE);

            } else {

                // Status 0 is a closed seat. Among the seat actions, only open and invite remain.
                if (selectedSeat.getStatus() == 0) {

                    btn_send_gift.setVisibility(View.GONE);
                    btn_checkuser_info.setVisibility(View.GONE);
                    btn_mute.setVisibility(View.GONE);
                    btn_unmute.setVisibility(View.GONE);
                    btn_setuser_leave.setVisibility(View.GONE);
                    btn_setuser_leaveroom.setVisibility(View.GONE);
                    btn_close_seat.setVisibility(View.GONE);
                    btn_setup.setVisibility(View.GONE);

                } else if (!selectedSeat.isMicrophone()) {// 如果麦克风已关闭,隐藏禁麦按钮

                    // Mic off: unmute stays. A taken seat hides open and invite; an empty seat
                    // hides the user actions.
                    if (selectedSeat.getUser_id() > 0) {//如果有人,隐藏解封和抱上麦按钮

                        btn_open_seat.setVisibility(View.GONE);
                        btn_setuserup.setVisibility(View.GONE);

                    } else {//如果没人,隐藏针对用户的按钮

                        btn_send_gift.setVisibility(View.GONE);
                        btn_checkuser_info.setVisibility(View.GONE);
                        btn_setuser_leaveroom.setVisibility(View.GONE);
                        btn_setuser_leave.setVisibility(View.GONE);
                        btn_open_seat.setVisibility(View.GONE);
                    }

                    btn_mute.setVisibility(View.GONE);

                } else {

                    // Mic on: unmute hides. A taken seat also hides open and invite; an empty seat
                    // hides the user actions.
                    if (selectedSeat.getUser_id() > 0) {

                        btn_unmute.setVisibility(View.GONE);
                        btn_open_seat.setVisibility(View.GONE);
                        btn_setuserup.setVisibility(View.GONE);

                    } else {
                        btn_unmute.setVisibility(View.GONE);
                        btn_send_gift.setVisibility(View.GONE);
                        btn_checkuser_info.setVisibility(View.GONE);
                        btn_setuser_leaveroom.setVisibility(View.GONE);
                        btn_setuser_leave.setVisibility(View.GONE);
                        btn_open_seat.setVisibility(View.GONE);
                    }
                }
            }

            // The seat-up action is wired only for managers acting on someone else; otherwise it
            // is hidden.
            if (isAdmin && roomPresenter.getUserDetail().getId() != selectedSeat
                    .getUser_id()) {// 如果我是管理员,且看的人不是我,就可以使用上麦按钮
                // Takes the seat for the manager: moves them if they are already seated, or asks
                // for the seat if not.
                btn_setup.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("src", "上麦");
                        MobclickAgent.onEvent(ChatRoomActivity.this,
                                "10011", map);
                        LiveSeatB seatInfo2 = null;
                        boolean isfaBu = false;
                        int k;

                        for (k = 0; k < seatList.size(); k++) {
                            if (roomPresenter.getUserDetail().getId() == seatList.get(k)
                                    .getUser_id()) {
                                isfaBu = true;
                                seatInfo2 = seatList.get(k);
                                break;
                            }
                        }

                        if (isfaBu && seatInfo2 != null) {

                            // The callback empties the seat it is given and broadcasts it, so
                            // everyone sees the manager's old seat freed.
                            roomPresenter.takeSeat(selectedSeat.getId(), seatInfo2, new DataCallback() {
                                @Override
                                public void dataCallback(Object o) {
                                    modifySeat((LiveSeatB) o);
                                }

                                public void modifySeat(LiveSeatB seatInfo) {
                                    seatInfo.setUser_id(0);
                                    AgroaMsg msg = new AgroaMsg();
                                    msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                    msg.seatInfo = seatInfo;
                                    AgoraHelper
                                            .getInstance(getApplicationContext())
                                            .sendChannelMessage(
                                                    roomPresenter.getChannelName(),
                                                    new Gson().toJson(msg));
                                }
                            });

                        } else {
                            roomPresenter
                                    .updateSeatHost(selectedSeat.getId(), 0, false);
                        }

                        seatPopup.dismiss();

                    }
                });
            } else {
                btn_setup.setVisibility(View.GONE);
            }

            // 封禁用户
            btn_seat_mutemsg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mutes on the server, broadcasts MUTEMSG so the target disables its chat, and
                    // notes the id here so the menu later offers unmute.
                    roomPresenter.muteUserMsg(selectedSeat.getUser_id());
                    seatPopup.dismiss();

                    AgroaMsg msg = new AgroaMsg();
                    msg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                    msg.seatInfo = selectedSeat;
                    AgoraHelper
                            .getInstance(getApplicationContext()).sendChannelMessage(
                            roomPresenter.getChannelName(),
                            new Gson().toJson(msg));


                    selectedSeat.setUser_chat(true);
                    if (!mutedUserIds.contains(selectedSeat.getUser_id())) {
                        mutedUserIds.add(selectedSeat.getUser_id());
                    }

                    messageAdapter.notifyDataSetChanged();
                }

            });

            // 解封用户
            btn_seat_unmutemsg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    roomPresenter.allowUserMsg(selectedSeat.getUser_id());
                    seatPopup.dismiss();

                    AgroaMsg msg = new AgroaMsg();
                    msg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                    msg.seatInfo = selectedSeat;
                    AgoraHelper
                            .getInstance(getApplicationContext()).sendChannelMessage(
                            roomPresenter.getChannelName(),
                            new Gson().toJson(msg));

                    selectedSeat.setUser_chat(false);
                    if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                        //允许发言
                        for (int i = 0; i < mutedUserIds.size(); i++) {
                            if (mutedUserIds.get(i) == selectedSeat.getUser_id()) {
                                mutedUserIds.remove(i);
                            }
                        }
                    }

                }

            });

            btn_setuserup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty seat: pick a user from the room list for this seat. Target not seated:
                    // put them on the first open empty seat, or report there is none. Otherwise
                    // the user is already seated.
                    if (selectedSeat.getId() > 0 && selectedSeat.getUser_id() <= 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("src", "抱用户上麦");
                        MobclickAgent.onEvent(ChatRoomActivity.this,
                                "10011", map);
                        UserForm userForm = new UserForm();
                        userForm.room_src = 1;
                        userForm.user_id = roomPresenter
                                .getUserDetail().getId();
                        userForm.room_id = roomPresenter
                                .getRoomId();
                        userForm.channel_name = roomPresenter.getChannelName();
                        userForm.seat_id = selectedSeat.getId();
                        goTo(RoomUserListActivity.class, userForm);

                    } else if (selectedSeat.getId() <= 0) {
                        LiveSeatB bseat = null;
                        for (int i = 0; i < seatList.size(); i++) {
                            if (seatList.get(i).getUser_id() <= 0
                                    && seatList.get(i).getStatus() == 1) {
                                bseat = seatList.get(i);
                                break;
                            }
                        }

                        if (bseat != null) {
                            roomPresenter.updateSeatHost(bseat.getId(), selectedSeat.getUser_id(), true);
                        } else {
                            showToast("当前没有空余麦位");
                        }

                    } else {
                        showToast("当前用户已经在麦位上");
                    }

                    seatPopup.dismiss();

                }
            });

            btn_send_gift.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 10 means not seated, so the gift goes through the gift store.
                    if (index == 10) {
                        openGiftStore(selectedSeat);
                    } else {
                        moveSeatToFront(8, index, selectedSeat);
                    }

                    seatPopup.dismiss();

                }
            });

            btn_checkuser_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "房间");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10013", map);
                    UserForm form = new UserForm();
                    form.user_id =
                            selectedSeat.getUser_id();
                    form.room_id = roomPresenter.getRoomId();
                    form.room_src = 1;
                    goTo(DetailsActivity.class, form);
                    seatPopup.dismiss();
                }
            });

            btn_mute.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "禁麦");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10011", map);
                    Toast.makeText(ChatRoomActivity.this, "禁麦", Toast.LENGTH_LONG)
                            .show();
                    roomPresenter.muteSeat(selectedSeat.getId());
                    seatPopup.dismiss();
                }
            });

            btn_unmute.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "解除禁麦");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10011", map);
                    roomPresenter.unmuteSeat(selectedSeat.getId());
                    Toast.makeText(ChatRoomActivity.this, "解除禁麦", Toast.LENGTH_LONG)
                            .show();
                    seatPopup.dismiss();
                }
            });

            btn_setuser_leave.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the user from the seat and stops any game running on it.
                    roomPresenter.releaseSeat(selectedSeat.getId(), selectedSeat.getUser_id());

                    if (!TextUtils.isEmpty(selectedSeat.getCode())) {
                        selectedSeat.setCode("");
                        if (seatTimers != null && seatTimers.size() > 0 && seatTimers.containsKey(selectedSeat.getId())) {
                            CountdownTimer timer = seatTimers.get(selectedSeat.getId());
                            timer.cancel();
                            seatTimers.remove(selectedSeat.getId());
                        }
                        seatAdapter.updateSeatEffect(index, selectedSeat);
                    }

                    seatPopup.dismiss();
                }
            });

            // 踢出房间
            btn_setuser_leaveroom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Managers may not kick another valid manager. Null and expired records are
                    // pruned on the way, as in showSeatMenu.
                    if (isAdmin && roomPresenter.getManagers() != null) {

                        for (int i = 0; i < roomPresenter.getManagers().size(); i++) {
                            RManagerB managerB = roomPresenter.getManagers().get(i);

                            if (managerB == null) {//管理员可能会有空的数据
                                roomPresenter.getManagers().remove(i);
                                i--;
                                Logger.w("XX",
                                        "管理员不能踢管理员:managerB==null");
                                continue;
                            }


                            Logger.d("XX", "判断管理员是否过期:"
                                    + managerB.getDeadline()
                                    + ","
                                    + System.currentTimeMillis()
                                    / 1000);

                            if (!roomPresenter
                                    .isAdminValid(managerB.getDeadline())) {// 到期了

                                // 干掉
                                roomPresenter.getManagers().remove(i);
                                i--;

                                Logger.e("XX", "干掉过期管理员:"
                                        + managerB.getUser_id()
                                        + ","
                                        + managerB.getNickname());

                                continue;

                            }

                            if (selectedSeat.getUser_id() == managerB
                                    .getUser_id()) {
                                showToast("您没有此权限,不能这样操作!");
                                seatPopup.dismiss();
                                return;
                            }

                        }
                    }

                    DialogHelper.getInstance().showDialog(ChatRoomActivity.this, "温馨提示",
                            "是否将" + selectedSeat.getNickname() + "踢出房间",
                            "取消", "确定", new DialogHelper.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    // The selected user's id goes to onSeatMicChanged, which asks
                                    // the server to kick that user.
                                    onSeatMicChanged(selectedSeat.getUser_id());
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onData(Object data) {

                                }
                            });
                    seatPopup.dismiss();
                }
            });

            btn_close_seat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "封闭麦位");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10011", map);
                    // Close and open both call updateSeatLock with the seat id; only the analytics
                    // label differs.
                    roomPresenter.updateSeatLock(selectedSeat.getId());
                    seatPopup.dismiss();
                }
            });
            btn_open_seat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "解封此麦位");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10011", map);
                    roomPresenter.updateSeatLock(selectedSeat.getId());
                    seatPopup.dismiss();
                }
            });

            btn_follow_user.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomPresenter.followUser(selectedSeat.getUser_id());
                    seatPopup.dismiss();
                }
            });

            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    seatPopup.dismiss();
                }
            });

            seatPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * Clicks on a user outside the grid. Clicks on oneself or on user 0 are ignored. Plain users
     * get the user menu; the host or managers get the full menu with mute controls. Both use
     * position 10.
     */
    @Override
    public void onSeatClicked(LiveSeatB seat) {

        if (seat.getUser_id() == roomPresenter.getUserDetail().getId()) {

            return;
        }
        //点击的是空闲坐席
        if (seat.getUser_id()==0){
            return;
        }
        //点击的其他用户
        selectedSeat = seat;
        if (roomPresenter.getUserDetail().getId() != roomPresenter.getHostId()
                && !roomPresenter.checkManagerAccess()) {
            //不是房主也不是管理员
            showNormalUserMenu(10);
        }else{
            showSeatMenu(true, 10, roomPresenter.checkManagerAccess());
        }
    }

    /**
     * 监听 打开｜关闭麦克风
     */
    @Override
    public void onSeatMicChanged(int roomSeatId) {
        // Forwards the argument to kickUser; the kick confirmation passes the selected user's id.
        HashMap map = new HashMap();
        com.umeng.analytics.c_2.a(this, "10014", map);
        this.roomPresenter.kickUser(roomSeatId);

    }

    /**
     * 发送离开房间消息
     */
    @Override
    public void sendLeaveRoomMsg(LiveRoomInfoP liveRoomInfoP, int receiveRoleId) {
        // Tells the channel that receiveRoleId must leave, stamped with the room's server time.
        // use_role is 5 when the host sends it and 10 otherwise, and any positive value makes the
        // target show the kick toast.
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msg.service_time = liveRoomInfoP.getService_time();
        msg.receive_uid = receiveRoleId;

        if (roomPresenter.getHostId() == roomPresenter.getUserDetail().getId()) {
            msg.use_role = 5;
        } else {
            msg.use_role = 10;
        }

        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));

    }

    /**
     * Leaves both channels, tells the server unless alreadyLeft, forgets the current room and
     * seat, clears cached messages, stops gifts and music, tears down the presenter, then finishes
     * the activity (after 1 s on BaseAppContext.X86). alreadyLeft is true when another room is
     * being entered from this one.
     */
    private void exitRoom(boolean alreadyLeft) {
        Logger.d("ChatRoom", "exitRoom()");
        AgoraHelper.getInstance(getApplicationContext()).leaveSignalChannel(roomPresenter.getChannelName());
        AgoraHelper.getInstance(getApplicationContext()).leaveRtcChannel();
        if (!alreadyLeft) {
            roomPresenter.leaveRoom();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        if (roomPresenter.getHostId() != roomPresenter.getUserDetail().getId()) {}
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        stopGiftThread();
        MusicPlayer.getInstance().stop();
        roomPresenter.reset();
        roomPresenter.destroy();
        if (BaseAppContext.X86) {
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
        // Opens the gift panel with seat as the first receiver. Entries for the same user are
        // taken out of the usual receiver list, and seat goes to index 0 with itself as gift
        // receiver.
        new HashMap<String, String>().put("src", "房间");
        List<LiveSeatB> list = buildSeatList();
        for (int i = 0; i < list.size(); i++) {
            if (seat.getUser_id() == list.get(i).getUser_id()) {
                list.remove(i);
            }
        }
        seat.setReceive_gift_uid(seat.getUser_id());

        list.add(0, seat);

        diamondCounter.resetSeats(list);
        diamondCounter.show();
    }

    /**
     * Opens the gift store for a user who is not on a seat. The gift bought comes back to
     * onActivityResult under request code 10086.
     */
    private void openGiftStore(LiveSeatB seatB) {
        UserForm form = new UserForm();
        form.user_id = seatB.getUser_id();
        form.src = "room";
        goToForResult(GiftStoreActivity.class, form, 10086);
    }

    @Override
    public void showGiftInfo(GiftInfoP giftInfoP) {
        diamondCounter.updateGiftInfo(giftInfoP);
    }

    /**
     * The server accepted a gift. The panel is updated, then the gift is broadcast with send and
     * receive positions from getSeatPosition, pay type and total. The big image url is cleared,
     * plain GIF gifts without an effect image lose both avatars, and Gson copies the gift into
     * SimpleGiftAgoraInfoB, which keeps only the fields that type declares.
     */
    @Override
    public void onGiftSent(GiftBackP giftBackP) {
        diamondCounter.onGiftSent(giftBackP);

        GiftNotifyB userGift = giftBackP.getData();
        if (userGift != null) {
            userGift.setPay_type(giftBackP.getPay_type());
            userGift.setSend_position(getSeatPosition(roomPresenter.getUserDetail().getId()));
            userGift.setReceive_position(getSeatPosition(userGift.getUser_id()));
            userGift.setTotal_amount(giftBackP.getTotal_amount());
            if (!TextUtils.isEmpty(giftBackP.getGift_effect_image_url())) {
                userGift.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
            }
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
            msg.gift = gson.fromJson(gson.toJson(userGift), SimpleGiftAgoraInfoB.class);
            msg.service_time = giftBackP.getService_time();

            Logger.e("sendGiftSuccess", new Gson().toJson(msg).getBytes().length + "==");
            //发送agora
            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));

        }
    }

    /**
     * Receivers for the gift panel: the host first unless the local user is the host, then every
     * occupied seat except the local user's. It resets select and receive_gift_uid on the shared
     * seat objects themselves.
     */
    private List<LiveSeatB> buildSeatList() {
        List<LiveSeatB> list = new ArrayList<LiveSeatB>();
        //房主
        if (roomPresenter.getUserDetail().getId() != roomPresenter.getHostId()) {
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

        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0
                    && seatList.get(i).getUser_id() != roomPresenter.getUserDetail().getId()) {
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
        // 10086 is the gift store's request code. Its result carries the sent gift, which is
        // broadcast with positions from getSeatPosition.
        if (resultCode == android.app.Activity.RESULT_OK) {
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
        } else if (requestCode == 200 && BackPressManager.getInstance().check(this)) {
            this.onBackPressed();
            this.roomPresenter.destroy();
            finish();
        }
        // Every result, whatever its code, is also passed to the share manager.
        com.umeng.a.UmengShareManager.getInstance().onActivityResult(getApplicationContext(), requestCode, resultCode, data);
    }

    //缓存麦位、房主头像等控件在屏幕上的位置
    private void cacheSeatPositions() {
        // Caches one entry per seat adapter item with its index, then the host avatar as index 8,
        // the gift image as index 9, and the room name's window position last. giftArray is the
        // array form that the fly animations read. Setting chatPaused makes showGift call this
        // only once.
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
        this.bottomBarView.getLocationInWindow(location3);
        giftItem3.x = location3[0];
        giftItem3.y = location3[1];
        this.gifts.add(giftItem3);

        this.chatPaused = true;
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
        // The host check comes last, so a host who also sits on a seat still gets 8. Id 0 never
        // matches a seat and gives 10, unless the host id is 0. For example, a user on the third
        // seat gives 2.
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

    /**
     * Agora audio leave, handled on the UI thread. A departing host gets the "left" image and
     * loses the ornament and host border. The online count falls under the same once-only rules as
     * LEAVEROOM.
     */
    @Override
    public void onUserLeave(final int userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userId == roomPresenter.getHostId()
                        && roomPresenter.getHostId() != roomPresenter.getUserDetail().getId()) { //房主自己就不处理了

                    avatarView.setImageResource(com.yuewan.main.R.drawable.icon_host_leave_room);
                    gifView.setVisibility(View.INVISIBLE);
                    micView.setVisibility(View.INVISIBLE);
                }
                if (onlineUserSet != null && onlineUserSet.contains(userId) && (onlineCount > 1)) {
                    onlineUserSet.remove(userId);
                    onlineCount = onlineCount - 1; //用户上下可能多次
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
                        if (viewById != null) {
                            viewById.findViewById(com.yuewan.main.R.id.view_voice_border).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        });

    }

    /**
     * Agora audio join, handled on the UI thread. A returning host gets avatar and ornament back,
     * and a user not yet counted raises the count once.
     */
    @Override
    public void onUserJoin(final int userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userId == roomPresenter.getHostId()) { //重加房主
                    if (roomPresenter.getHostAvatarUrl() != null) {
                        imageLoader.displayImage(roomPresenter.getHostAvatarUrl(), avatarView,
                                com.yuewan.main.R.drawable.img_load_default);
                    }
                    if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getOrnament_dynamic_image_url())) {
                        gifView.setVisibility(View.VISIBLE);
                        ImageController.loadGif(roomInfo.getOrnament_dynamic_image_url(), gifView);
                    }
                }

                if (onlineUserSet != null && !onlineUserSet.contains(userId)) {
                    onlineUserSet.add(userId);
                    onlineCount = onlineCount + 1; //用户上下可能多次
                    onlineCountView.setText(onlineCount + "人同时在线");
                }
            }
        });
    }


    /**
     * Audio channel joined. The host gets the broadcaster role and its avatar. On a new room, the
     * local user's own join sends an entry chat line and, when the room lists a car for them, a
     * CAR message. Both go out now if onAgoraJoined has run, else after 2 s, and carGiftSent keeps
     * them to one send. Finally, seated users with microphones are unmuted.
     */
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (channel.equals(roomPresenter.getChannelName())
                        && roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {

                    if (roomPresenter.getHostAvatarUrl() != null) {
                        imageLoader.displayImage(roomPresenter.getHostAvatarUrl(), avatarView,
                                com.yuewan.main.R.drawable.img_load_default);

                    }
                    AgoraHelper.getInstance(ChatRoomActivity.this).setClientRole(1);

                }

                if (currentRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
                    final SimpleLiveMsgAgora msg = new SimpleLiveMsgAgora();
                    msg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                    msg.user_id = roomPresenter.getUserDetail().getId();
                    SimpleLiveMsg simpleLiveMsg = new SimpleLiveMsg();
                    msg.seatInfo = simpleLiveMsg;
                    simpleLiveMsg.setMsgType(1);
                    simpleLiveMsg.setLiveMsg("进入房间");
                    msg.service_time = roomInfo.getService_time();
                    if (roomInfo != null) {
                        // onlineNum lets receivers reset their counts to the room's number.
                        simpleLiveMsg.onlineNum = roomInfo.getUser_num();
                    }
                    simpleLiveMsg.setUser_id(roomPresenter.getUserDetail().getId());
                    simpleLiveMsg.setNickname(roomPresenter.getUserDetail().getNickname());
                    simpleLiveMsg.setSegment(roomPresenter.getUserDetail().getSegment());
                    simpleLiveMsg.setSegment_image_small_url(roomPresenter.getUserDetail().getSegment_image_small_url());

                    if (roomPresenter.getUserDetail().getMedal_image_urls() != null
                            && roomPresenter.getUserDetail().getMedal_image_urls().size() > 0) {
                        simpleLiveMsg.setMedal_image_urls(roomPresenter.getUserDetail().getMedal_image_urls());
                    } else if (!TextUtils.isEmpty(roomPresenter.getUserDetail().getMedal_image_url())) {
                        simpleLiveMsg.setMedal_image_url(roomPresenter.getUserDetail().getMedal_image_url());
                    }

                    if (uid == roomPresenter.getUserDetail().getId() && !carGiftSent) {
                        if (hostJoined) {
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));
                            //查看自己是否有车

                            if (roomInfo != null && roomInfo.getUser_car_gift() != null
                                    && uid == roomPresenter.getUserDetail().getId()
                                    ) {
                                GiftNotifyB carGift = roomInfo.getUser_car_gift();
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
                                            && uid == roomPresenter.getUserDetail().getId()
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

                    if (seatList != null) {
                        for (LiveSeatB liveSeatB : seatList
                                ) {
                            if (liveSeatB.getUser_id() > 0
                                    && liveSeatB.isMicrophone()) {
                                AgoraHelper.getInstance(ChatRoomActivity.this).muteRemoteAudio(liveSeatB.getUser_id(), false);
                            }
                        }

                    }

                }
            }
        });
    }


    /**
     * Signalling joined: hostJoined is set, and the local user's seat is fetched again.
     */
    @Override
    public void onAgoraJoined(String channel) {
        hostJoined = true;
        for (LiveSeatB liveSeatB : seatList
                ) {
            if (liveSeatB.getUser_id() != 0) {
                if (liveSeatB.getUser_id() == roomPresenter.getUserDetail().getId()) {
                    roomPresenter.fetchSeatUser(liveSeatB.getId());
                }
            }
        }

    }

    /**
     * Logs into signalling again with the user id as the account.
     */
    @Override
    public void refreshAgoraUser() {
        AgoraHelper.getInstance(ChatRoomActivity.this)
                .loginSignal("" + roomPresenter.getUserDetail().getId());
    }

    /**
     * A join failure only shows a toast with the return value.
     */
    @Override
    public void onHostJoinFailed(String channel, int retValue) {
        //进入房间失败
        showToast("onHostJoinAgoraFailed:..error===" + retValue);

    }


    @Override
    public void onSpeakerListChanged(List<String> accounts) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

	/**
	 * Speaking indicator. Each report lights the border of seated users louder than 20, and the
	 * host border for the host; uid 0 is treated as the local user. Speakers who are neither
	 * seated nor the host are passed to the presenter. Two seconds after each report every border
	 * is hidden, so borders stay lit only while reports keep arriving.
	 */
	@Override
	public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> volumeInfos) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < seatList.size(); i++) {
					for (int j = 0; j < volumeInfos.size(); j++) {
						View view = seatGrid.getChildAt(i);
						if (view != null) {
							View v = view.findViewById(R.id.view_voice_border);
							if (seatList.get(i).getUser_id() != 0 && seatList.get(i).getUser_id() == volumeInfos.get(j).uid && volumeInfos.get(j).volume > 20) {
								v.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				for (IRtcEngineEventHandler.AudioVolumeInfo volumeInfo : volumeInfos) {
					Logger.e("onAudioVolumeIndication", "uid=" + volumeInfo.uid + " volume==" + volumeInfo.volume);
					if (volumeInfo.uid == 0 && volumeInfo.volume > 20) {
						if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {
							micView.setVisibility(View.VISIBLE);
						} else {
							for (int i = 0; i < seatList.size(); i++) {
								if (seatList.get(i).getUser_id() == roomPresenter.getUserDetail().getId()) {
									View view = seatGrid.getChildAt(i);
									if (view != null) {
										view.findViewById(R.id.view_voice_border).setVisibility(View.VISIBLE);
									}
								}
							}
						}
					} else if (volumeInfo.uid == roomPresenter.getHostId() && volumeInfo.volume > 20) {
						micView.setVisibility(View.VISIBLE);
					}

					if (volumeInfo.uid != 0) {
						// isUserInRoom counts the host, uid 0 and seated users as present.
						if (!isUserInRoom(volumeInfo.uid)) {//若不在麦上
							roomPresenter.onSpeakerNotSeated(volumeInfo.uid, 0);
						}
					}
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < seatGrid.getCount(); i++) {
							View view = seatGrid.getChildAt(i);
							if (view != null) {
								View v = view.findViewById(R.id.view_voice_border);
								v.setVisibility(View.INVISIBLE);
							}
						}
						micView.setVisibility(View.INVISIBLE);
					}
				}, 2000);
			}
		});

	}
	/**
	 * Each round of the loop does one of three things. While an SVGA plays, it sleeps 666 ms and
	 * clears svgaPlaying after 23 rounds, about 15.3 s. Otherwise a car gift plays first. Failing
	 * that, the queue drops expired gifts, sorts, puts the local user's gift first, shows one and
	 * waits 2 s; an empty queue is checked again after 100 ms. Any exception, including
	 * stopGiftThread's interrupt, is logged and run() starts again after 250 ms.
	 */
	private void startGiftThread() {
		// A new thread is created only when none is alive. The loop runs while
		// giftThreadRunning is true: set here, cleared by stopGiftThread.
		giftThreadRunning = true;
		if (giftThread == null || !giftThread.isAlive()) {
			giftThread = new Thread() {
				public void run() {
					int svgaTime = 0;
					try {
						while (giftThreadRunning) {
							if (svgaPlaying) {//暂停
								Thread.sleep(666);
								svgaTime++;
								if (svgaTime > 22) {
									svgaPlaying = false;
									svgaTime = 0;
								}
							} else {
								// The size check is outside the lock and the removal inside it,
								// matching addInstantGift.
								if (instantGifts != null && instantGifts.size() > 0) {
									final GiftNotifyB gift;
									synchronized (instantGifts) {
										gift = instantGifts.removeFirst();
									}
									// Set before posting, so the loop idles while the car plays
									// until the SVGA finish callback or the round cap clears it.
									svgaPlaying = true;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											playSvgaGift(gift);
											// 禮物公告
											showFloatingMessage(gift.getNotice_content());
										}
									});
									svgaTime = 0;
								} else {
									GiftNotifyB gift = null;
									synchronized (pendingGifts) {
										// Walks backwards so removals do not shift entries still
										// to be checked.
										for (int i = pendingGifts.size() - 1; i >= 0; i--) {
											if (pendingGifts.get(i).getExpire_time() < System.currentTimeMillis()) {
												pendingGifts.remove(i);
											}
										}
										if (pendingGifts != null && pendingGifts.size() > 0) {
											// Sorted by GiftNotifyB's own ordering, then
											// prioritizeSelfGift moves the local user's gift to
											// the front.
											Collections.sort(pendingGifts);
											prioritizeSelfGift(pendingGifts);
											gift = pendingGifts.removeFirst();
										}
									}
									if (gift != null) {
										showGift(gift);
										// Two seconds per gift, the same length as the gift
										// banner.
										Thread.sleep(2000);
										svgaTime = 0;
									} else {
										svgaTime = 0;
										Thread.sleep(100); // an empty queue is looked at again shortly, not in a busy loop
									}
								}
							}
						}
					} catch (Exception e) {
						Logger.log("XX", "giftThread:" + e.toString());
						SystemClock.sleep(250);
						run();//不管出现什么问题 都要一直retry直到停掉线程
					}
				}


			};
			giftThread.start();
		}
	}

	/**
	 * Swaps each of the local user's gifts with the head in turn, so the last one found ends up
	 * first. For example, [A, B(own), C(own)] becomes [B, A, C] and then [C, A, B]. The list is
	 * changed in place.
	 */
	private LinkedList<GiftNotifyB> prioritizeSelfGift(LinkedList<GiftNotifyB> gifts) {
		for (int i = 0; i < gifts.size(); i++) {
			if (gifts.get(i).getSender_id() == roomPresenter.getUserDetail().getId()) {
				GiftNotifyB element = gifts.get(0);
				gifts.set(0, gifts.get(i));
				gifts.set(i, element);
			}
		}
		return gifts;
	}

	/**
	 * Adds under the queue's lock, because the gift thread reads the queue.
	 */
	private void addQueuedGift(GiftNotifyB gift) {
		if (pendingGifts != null) {
			synchronized (pendingGifts) {
				pendingGifts.add(gift);
			}
		}
	}

	private void addInstantGift(GiftNotifyB gift) {
		if (instantGifts != null) {
			synchronized (instantGifts) {
				instantGifts.add(gift);
			}
		}
	}

	/**
	 * Clears the loop flag and interrupts a sleeping worker. The worker then leaves at its next
	 * check of the flag.
	 */
	private void stopGiftThread() {
		giftThreadRunning = false;
		if (giftThread != null && giftThread.isAlive()) {
			giftThread.interrupt();
		}
	}

	/**
	 * Fills the SVGA's dynamic images and texts (sender and receiver avatars and names, and a
	 * "sender 给 receiver 送 gift" line), then plays it with its music only while the effects
	 * preference is on. An all-seat gift shows "全麦" as receiver. With the preference off nothing
	 * plays, so no finish callback clears svgaPlaying, and the gift thread's round cap ends the
	 * pause.
	 */
	private void playSvgaGift(GiftNotifyB gift) {
		//用于svga idle 和 receiver的头像
		HashMap<String, String> imageUrlMap = new HashMap<String, String>();
		imageUrlMap.put("sender_avatar", gift.getSender_avatar_small_url());

		//用于svga idle 和 receiver的昵称
		HashMap<String, String> textContentMap = new HashMap<String, String>();
		if (gift.isAllSeat()) {
			textContentMap.put("receiver_nickname", "全麦");
			imageUrlMap.put("receiver_avatar", GiftManager.ALLSEAT);
		} else {
			textContentMap.put("receiver_nickname", gift.getUser_nickname());
			imageUrlMap.put("receiver_avatar", gift.getUser_avatar_small_url());
		}

		textContentMap.put("sender_nickname", gift.getSender_nickname());
		textContentMap.put("sender_receiver", gift.getSender_nickname() + "给" + gift.getUser_nickname() + "送" + gift.getName());

		Logger.e("XX", "播放SVGA礼物：" + gift.getName() + "," + gift.getId());

		if (SharedPrefsHelper.getInstance().getBoolean("spmanager_show_VFX")) {
			GiftManager.getIntance().showLocalGift(
					svgaImageView,
					gift.getSvga_image_name(),
					gift.getSvga_image_url(),
					imageUrlMap,
					textContentMap,
					true,
					gift.getMusic_url());
		}
	}

	/**
	 * Shows one gift on the UI thread. SVGA gifts play only while ActivityChecker.isForeground()
	 * is true. Other gifts load their image and fly from the sender's position to the receiver's,
	 * or to each all-seat receiver on a seat or the host, plus particle effects. Non-car gifts
	 * with a pay type then get a banner when they have an effect image, and a tip when they come
	 * from this room.
	 */
	private void showGift(final GiftNotifyB gift) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final int fromIndex = getSeatPosition(gift.getSender_id());
				final int toIndex = getSeatPosition(gift.getUser_id());
				if (gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
					if (ActivityChecker.isForeground()) {
						svgaPlaying = true;
						playSvgaGift(gift);
					}
				} else {
					// 设置背景图片
					if (gift.isSame_room()) {
						if (!TextUtils.isEmpty(gift.getImage_small_url())) {
							imageLoader.displayImage(gift.getImage_small_url(), coverImage);
						} else if (!TextUtils.isEmpty(gift.getImage_url())) {
							imageLoader.displayImage(gift.getImage_url(), coverImage);
						}
					}

					if (!chatPaused) {
						cacheSeatPositions();
					}
					// 当全麦礼物是SVGA时不显示
					List<Integer> posList = new ArrayList<>();
					// Receiver ids arrive as strings. Positions above 8 (users who are not seated)
					// are left out of the all-seat flight.
					if (gift.isAllSeat() && gift.getList_receiver() != null) {
						int seatNum = 0;
						for (int i = 0; i < gift.getList_receiver().size(); i++) {
							seatNum = Integer.parseInt(gift.getList_receiver().get(i));
							if (getSeatPosition(seatNum) <= 8) {
								posList.add(getSeatPosition(seatNum));
							}
						}
						//全麦
						GiftAnimHelper.flyToSeats(
								posList,
								seatContainer,
								coverImage,
								fromIndex,
								toIndex,
								giftArray);

					} else if (gift.isSame_room()) {
						GiftAnimHelper.flyToSeat(
								coverImage,
								fromIndex,
								toIndex,
								giftArray);
					}
					if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
						showIonEffect(gift);
					}
				}
				// gift_type 2 is the value the car paths set, so car entrances skip both banner
				// and tip.
				if (gift.getGift_type() != 2 && !TextUtils.isEmpty(gift.getPay_type())) {
					if (!TextUtils.isEmpty(gift.getGift_effect_image_url()) && gift.getGift_effect_image_url() != null) {
						showGiftBanner(gift);
					}
					if (gift.isSame_room()) {
						showGiftTip(gift);
					}
				}
			}
		});
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
	}
	// 展示礼物特效
	public void showIonEffect(GiftNotifyB gift) {
		// "up" plays above the topic line, "down" at the bottom anchor, and any other value at the
		// centre anchor.
		if (gift.getIon_effects_position().equals("up")) {
			particleView.showTop(topicView, gift.getImage_small_url(), gift.getIon_effects_num());
		} else if (gift.getIon_effects_position().equals("down")) {
			particleView.showBottom(findViewById(R.id.view_particle_bottom), gift.getImage_small_url(), gift.getIon_effects_num());
		} else {
			particleView.showCenter(findViewById(R.id.view_particle_center), gift.getImage_small_url(), gift.getIon_effects_num());
		}
	}

	/**
	 * 横幅展示礼物
	 */
	void showGiftBanner(GiftNotifyB gift) {
		// Fills the banner card with gift image, names and avatars, using the all-seat icon when
		// the gift went to every seat. A null gift does nothing.
		if (gift == null) {
			return;
		}
		//礼物特效图片
		if (!TextUtils.isEmpty(gift.getGift_effect_image_url()) && gift.getGift_effect_image_url() != null) {
			imageLoader.displayImage(gift.getGift_effect_image_url(), giftEffectImage);
		}
		if (!TextUtils.isEmpty(gift.getImage_small_url())) {
			imageLoader.displayImage(gift.getImage_small_url(), crownIcon);
		}
		//接受礼物用户昵称
		if (!TextUtils.isEmpty(gift.getUser_nickname())) {
			lightAccepterName.setText(gift.getUser_nickname());
		}
		//发送礼物用户昵称
		if (!TextUtils.isEmpty(gift.getSender_nickname())) {
			lightSenderName.setText(gift.getSender_nickname());
		}
		//发送礼物用户头像
		if (!TextUtils.isEmpty(gift.getSender_avatar_small_url())) {
			imageLoader.displayImage(gift.getSender_avatar_small_url(), lightSenderAvatar);
		}
		//接收礼物用户头像
		if (gift.isAllSeat()) {
			lightAccepterAvatar.setImageResource(
					R.drawable.icon_all_seat_light);
		} else {
			if (!TextUtils.isEmpty(gift.getUser_avatar_small_url())) {
				imageLoader.displayImage(gift.getUser_avatar_small_url(), lightAccepterAvatar);

			}
		}

		// A count of 0 leaves the previous count text on the card.
		if (gift.getNum() > 0) {
			crownText.setText("x" + gift.getNum());
		}

		// Slides in over 200 ms from 1100 px to the right, stays 1.6 s, then slides out to the
		// left over 200 ms. That is 2 s in all, the gift thread's wait per gift.
		AnimatorSet set = new AnimatorSet();
		final ObjectAnimator m1 = ObjectAnimator.ofFloat(cardView, "translationX", new float[]{1100, 0});
		m1.setDuration(200);
		ObjectAnimator m2 = ObjectAnimator.ofFloat(cardView, "translationX", new float[]{0, -1100});
		m2.setDuration(200);
		m2.setStartDelay(1600);

		set.play(m1).before(m2);

		set.setInterpolator(new LinearInterpolator());
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				cardView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

		});
		set.start();
		cardView.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据消息显示或隐藏入口图标
	 *
	 * @param msg
	 */
	private void handleClientMessage(AgroaMsg msg) {
		// Keeps the latest game url. The game icon shows for a "start" message with a url, with
		// the message's image when it has one, and hides for any other message.
		if (msg != null) {
			//游戏链接
			if (!TextUtils.isEmpty(msg.client_url)) {
				gameUrl = msg.client_url;
			}

			if (msg.type != null && msg.type.equals("start") && !TextUtils.isEmpty(msg.client_url)) {

				centerIcon.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(msg.image_url)) {
					imageLoader.displayImage(msg.image_url, centerIcon);
				}
			} else {
				centerIcon.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 网络长时间未连接，断开连接
	 */
	private void showDisconnectDialog() {
		// Non-cancelable dialog; confirming leaves signalling and the room. It is not shown while
		// the activity is finishing.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("网络长时间未连接，已断开连接")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AgoraHelper.getInstance(ChatRoomActivity.this).leaveCurrentSignalChannel();
						ChatRoomActivity.this.exitRoom(false);
					}
				})
				.setCancelable(false)
				.create();
		if (!this.isFinishing())
			dialog.show();
	}

//----------------------------------------------- override methods --------------------------------

	@Override
	public void onBackPressed() {
		// Back does not call exitRoom. It saves a form with room id, host avatar and this class in
		// FRuntimeData and as the activity result, then lets super close the screen.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		UserForm userForm = new UserForm();
		userForm.room_id = roomPresenter.getRoomId();
		userForm.avatar_url = roomPresenter.getHostAvatarUrl();
		userForm.aClass = getClass();
		Intent intent = new Intent();
		intent.putExtra("data", userForm);
		FRuntimeData.getInstance().setFloatUserForm(userForm);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	/**
	 * 礼物提示
	 */
	private void showGiftTip(GiftNotifyB gift) {
		// Shows the top gift tip for one gift. The animator is made once, sliding in from
		// off-screen when the tip was hidden or nudging it when shown, and then restarted. The
		// text is both names cut to 4 characters plus "..", e.g. "abcdefg" becomes "abcd..".
		// Nothing is written when either name is empty.
		if (floatingView.getVisibility() == View.VISIBLE) {
			float currentValue = floatingView.getTranslationX();
			if (animator == null) {
				animator = ObjectAnimator.ofFloat(floatingView, "translationX", new float[]{currentValue, -500, currentValue});
			}
		} else {
			float currentValue = floatingView.getTranslationX();
			if (animator == null) {
				animator = ObjectAnimator.ofFloat(floatingView, "translationX", new float[]{-500, currentValue});
			}
		}
		floatingAnimator = animator;
		animator.setDuration(1800);
		animator.start();

		floatingView.setVisibility(View.VISIBLE);
		floatingView.setOnClickListener(this);
		StringBuffer content = new StringBuffer();
		String sendUserName = gift.getSender_nickname();
		String receiveUserName = gift.getUser_nickname();
		if (!TextUtils.isEmpty(sendUserName) && !TextUtils.isEmpty(receiveUserName)) {
			//控制赠送方4位
			if (sendUserName != null) {
				if (sendUserName.length() > 4) {
					sendUserName = sendUserName.substring(0, 4) + "..";
				}
			}
			//控制接收方4位
			if (receiveUserName != null) {
				if (receiveUserName.length() > 4) {
					receiveUserName = receiveUserName.substring(0, 4) + "..";
				}
			}
			content.append("<font color='#FFEB38'>").append(sendUserName).append("</font>")
					.append("送给").append("<font color='#FFEB38'>")
					.append(receiveUserName).append("</font>").append(gift.getName());
			giftInfoText.setText(Html.fromHtml(content.toString()));
			if (gift.getNum() > 1) {
				giftCountTipText.setVisibility(View.VISIBLE);
				giftCountTipText.setText("X" + gift.getNum());
			} else {
				giftCountTipText.setVisibility(View.GONE);
			}
		}
	}


    /**
     * Plays the game animation on a seat and shows the result once the countdown reaches it.
     *
     * @param index seat position in the adapter
     * @param code  animation drawable resource
     * @param iv    view that shows the animation
     * @param list  seat that plays the game
     */
    synchronized private void playSeatAnimation(final int index, final int code, final ImageView iv, final LiveSeatB list, final ImageView[] imageViews, final int[] resultList) {
        // Seat-level game run of 6 s with 500 ms ticks. At 3500–3999 ms left, the animation stops
        // and single-number games show and record their result. Slot reels appear at 4000–4499,
        // 3500–3999 and 3000–3499 ms left, and all three results are recorded with the last. The
        // finish clears the seat's game, updates the adapter and removes the timer, dropping the
        // map once empty.
        final AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(code);
        iv.setImageDrawable(anim);
        iv.setVisibility(View.VISIBLE);
        anim.start();
        seatCountDownTimer = new CountdownTimer(list.getId(), (long) 6 * 1000, 500, new CountdownTimer.SeatTimerCallback() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division groups the remaining time into 500 ms steps, so 7 covers 3500
                // to 3999 ms left.
                if (millisUntilFinished / 500 == (7)) {
                    if (null != anim)
                        anim.stop();
                    if (null != list.getRandomArrays()) {
                        final int[] randomName = {0};
                        if (list.getCode().equals(moraCode)) {
                            // An index past the table end shows and records nothing.
                            if (null != list.getRandomArrays() && list.getRandomArrays().length > 0 && list.getRandomArrays()[0] < levelResIds.length) {
                                iv.setImageResource(levelResIds[list.getRandomArrays()[0]]);
                                randomName[0] = levelResIds[list.getRandomArrays()[0]];
                                recordGameResult(list, randomName);
                            }
                        } else if (list.getCode().equals(diceCode)) {
                            if (null != avatarResIds && null != list.getRandomArrays() && list.getRandomArrays().length > 0 && list.getRandomArrays()[0] < avatarResIds.length) {
                                iv.setImageResource(avatarResIds[list.getRandomArrays()[0]]);
                                randomName[0] = avatarResIds[list.getRandomArrays()[0]];
                                recordGameResult(list, randomName);
                            }

                        } else if (list.getCode().equals(pumpingNumberCode)) {
                            if (null != colorResIds && null != list.getRandomArrays() && list.getRandomArrays().length > 0 && list.getRandomArrays()[0] < colorResIds.length) {
                                iv.setImageResource(colorResIds[list.getRandomArrays()[0]]);
                                randomName[0] = colorResIds[list.getRandomArrays()[0]];
                                recordGameResult(list, randomName);
                            }
                        } else if (list.getCode().equals(flipCoinCode)) {
                            if (null != list.getRandomArrays() && list.getRandomArrays().length > 0 && list.getRandomArrays()[0] < coinArray.length) {
                                iv.setImageResource(coinArray[list.getRandomArrays()[0]]);
                                randomName[0] = coinArray[list.getRandomArrays()[0]];
                                recordGameResult(list, randomName);
                            }
                        }
                    }

                }
                if (list.getCode().equals(slotMachineCode)) {
                    ImageView[] reels = imageViews;
                    // Without reels from the caller, the host-area reels are used.
                    if (null == reels) {
                        laohujiIcons = new ImageView[]{laohujiIcon1, giftIcon, laohujiIcon3};
                        reels = laohujiIcons;
                    }
                    // the three reels stop one after another
                    if (millisUntilFinished / 500 == (8)) {
                        reels[0].setVisibility(View.VISIBLE);
                    } else if (millisUntilFinished / 500 == (7)) {
                        reels[1].setVisibility(View.VISIBLE);
                    } else if (millisUntilFinished / 500 == (6)) {
                        reels[2].setVisibility(View.VISIBLE);

                        if (null != resultList && resultList.length == 3) {
                            recordGameResult(list, resultList);
                        }
                    }
                }
            }


            @Override
            public void onFinish() {
                if (list.isBySelf()) {
                    isGiftEnabled = true;
                    backgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                }
                iv.setImageDrawable(null);
                list.setCode("");
                list.setBySelf(false);
                list.setRandomArrays(null);
                seatAdapter.updateSeatEffect(index, list);
                if (seatTimers != null && seatTimers.size() > 0
                        && seatTimers.containsKey(list.getId())) {
                    seatTimers.get(list.getId()).cancel();
                    seatTimers.remove(list.getId());
                }
                if (seatTimers != null && seatTimers.size() == 0) {
                    seatTimers.clear();
                    seatTimers = null;
                }

            }
        });
        if (null == seatTimers)
            seatTimers = new HashMap<>();
        seatTimers.put(list.getId(), seatCountDownTimer);

    }

    /**
     * Loads the seat's emoji GIF in the background and shows it. After the seat's duration in
     * seconds, it clears the image and the seat code, re-enables gifts for the user's own emoji,
     * and hides the mask view.
     */
    @Override
    synchronized public void showSeatGif(final int index, final LiveSeatB seat, final GifImageView gifImageView) {
        new GifLoadTask(seat.getGifPicUrl(), new GifLoadTask.GifLoadCallback() {
            @Override
            public void onLoaded(pl.droidsonroids.gif.e_2 gifDrawable) {
                if (gifDrawable != null) {
                    gifDrawable.a(10);
                    gifImageView.setImageDrawable(gifDrawable);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (seat.isBySelf()) {
                                isGiftEnabled = true;
                            }
                            gifImageView.setImageDrawable(null);
                            seat.setCode("");
                            seatAdapter.updateSeatEffect(index, seat);
                            backgroundView.setVisibility(View.GONE);
                        }
                    }, (long) (seat.getGifDuration() * 1000));
                }
            }

            @Override
            public void onFailed(String error) {

            }

        }).execute("");
    }


    /**
     * Skipped unless this activity is on top. Maps the seat's game code to its animation, with the
     * sequence animation for any other code, and runs playSeatAnimation.
     */
    @Override
    public void playGameAnimation(final int index, LiveSeatB seat, ImageView imageView, ImageView[] imageViews, int[] resultList) {
        if (!ActivityChecker.isActivityOnTop(ChatRoomActivity.this, getClass().getName()))
            return;
        playSeatAnimation(index, seat.getCode().equals(slotMachineCode) ? com.yuewan.main.R.drawable.anim_laohuji :
                        seat.getCode().equals(diceCode) ? com.yuewan.main.R.drawable.anim_pumping_number :
                                seat.getCode().equals(moraCode) ? com.yuewan.main.R.drawable.anim_mora :
                                        seat.getCode().equals(flipCoinCode) ? com.yuewan.main.R.drawable.anim_coins : com.yuewan.main.R.drawable.anim_sequence,
                imageView, seat, imageViews, resultList);
    }


    /**
     * Host-area GIF, shown until duration seconds pass. Then it is hidden and cleared, gifts are
     * re-enabled and the mask is made transparent.
     */
    private void playGifOnce(final String gifUrl, final GifImageView gifImageView, final float duration) {
        new GifLoadTask(gifUrl, new GifLoadTask.GifLoadCallback() {
            @Override
            public void onLoaded(pl.droidsonroids.gif.e_2 gifDrawable) {
                if (gifDrawable != null) {
                    gifDrawable.a(10);
                    gifImageView.setImageDrawable(gifDrawable);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifImageView.setVisibility(View.GONE);
                            gifImageView.setImageDrawable(null);
                            isGiftEnabled = true;
                            backgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                            if (!gifDrawable.b()) {
                                gifDrawable.a();
                            }
                        }
                    }, (long) (duration * 1000));
                }
            }

            @Override
            public void onFailed(String error) {

            }

        }).execute("");
    }

    /**
     * Host-area game, skipped unless this activity is on top. Shows the container and starts the
     * animation; the countdown then reveals the result.
     */
    private void startResultAnimation(LiveSeatB seat, int code, final int[] callList, String gameCode, boolean isBySelf, List<Integer> mobjleList) {
        if (!ActivityChecker.isActivityOnTop(ChatRoomActivity.this, getClass().getName()))
            return;
        animContainer.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) getResources().getDrawable(code);
        laohujiMainIcon.setImageDrawable(animationDrawable);
        laohujiMainIcon.setVisibility(View.VISIBLE);
        animationDrawable.start();
        startResultCountdown(seat, callList, gameCode, isBySelf,mobjleList);
    }


    /**
     * 6 s with 500 ms ticks. Single-number games stop the animation and show the result at
     * 3000–3499 ms left. The slot machine reveals reels 1, 2 and 3 at 4000–4499, 3500–3999 and
     * 3000–3499 ms left. Each reel image is picked by its colour index from laohujiColorLists, or
     * red, green and gold when there are none, and the three are recorded with the last reel.
     */
    private void startResultCountdown(final LiveSeatB seat, final int[] results, final String gameCode, final boolean isBySelf,final List<Integer> colorIndexes) {
        countDownTimer = new CountDownTimer((long) 6 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 500 == (6)) {


                    if (null != animationDrawable)
                        animationDrawable.stop();
                    // For example, dice results {2} show avatarResIds[2] and record that resource
                    // id as the result.
                    if (results.length == 1) {
                        int[] randomName = new int[1];
                        if (gameCode.equals(moraCode)) {
                            laohujiMainIcon.setImageResource(levelResIds[results[0]]);
                            randomName[0] = levelResIds[results[0]];
                            recordGameResult(seat, randomName);
                        } else if (gameCode.equals(diceCode)) {
                            laohujiMainIcon.setImageResource(avatarResIds[results[0]]);
                            randomName[0] = avatarResIds[results[0]];
                            recordGameResult(seat, randomName);
                        } else if (gameCode.equals(pumpingNumberCode)) {
                            laohujiMainIcon.setImageResource(colorResIds[results[0]]);
                            randomName[0] = colorResIds[results[0]];
                            recordGameResult(seat, randomName);
                        } else if (gameCode.equals(flipCoinCode)) {
                            laohujiMainIcon.setImageResource(coinArray[results[0]]);
                            randomName[0] = coinArray[results[0]];
                            recordGameResult(seat, randomName);
                        }
                    }
                }
                if (results.length > 1) {
                    if (gameCode.equals(slotMachineCode)) {
                        int[] randomName = new int[3];
                        // the three reels stop one after another
                        if (millisUntilFinished / 500 == (8)) {
                            laohujiIcons[0].setVisibility(View.VISIBLE);
                            if (null != colorIndexes && colorIndexes.size() > 0) {
                                // For example, colour index 1 and result 5 show the sixth image of
                                // the green array.
                                laohujiIcons[0].setImageResource(laohujiColorLists.get(colorIndexes.get(0))[results[0]]);
                                randomName[0] =laohujiColorLists.get(colorIndexes.get(0))[results[0]];
                            } else
                                laohujiIcons[0].setImageResource(laohujiRedColors[results[0]]);
                        } else if (millisUntilFinished / 500 == (7)) {
                            laohujiIcons[1].setVisibility(View.VISIBLE);
                            if (null != colorIndexes && colorIndexes.size() > 0) {
                                laohujiIcons[1].setImageResource(laohujiColorLists.get(colorIndexes.get(1))[results[1]]);
                                randomName[1] =laohujiColorLists.get(colorIndexes.get(1))[results[1]];
                            } else
                                laohujiIcons[1].setImageResource(laohujiGreenColors[results[1]]);
                        } else if (millisUntilFinished / 500 == (6)) {
                            laohujiIcons[2].setVisibility(View.VISIBLE);
                            if (null != colorIndexes && colorIndexes.size() > 0) {
                                laohujiIcons[2].setImageResource(laohujiColorLists.get(colorIndexes.get(2))[results[2]]);
                                randomName[0] =laohujiColorLists.get(colorIndexes.get(0))[results[0]];
                                randomName[1] =laohujiColorLists.get(colorIndexes.get(1))[results[1]];
                                randomName[2] =laohujiColorLists.get(colorIndexes.get(2))[results[2]];
                                recordGameResult(seat, randomName);
                            } else
                                laohujiIcons[2].setImageResource(laohujiGoldColors[results[2]]);
                        }
                    }
                }
            }


            @Override
            public void onFinish() {
                animContainer.setVisibility(View.GONE);
                // The cleanup runs once, while the main icon is still visible.
                if (laohujiMainIcon.getVisibility() == View.VISIBLE) {
                    laohujiMainIcon.setVisibility(View.GONE);
                    laohujiMainIcon.setImageDrawable(null);
                    laohujiIcon1.setVisibility(View.GONE);
                    giftIcon.setVisibility(View.GONE);
                    laohujiIcon3.setVisibility(View.GONE);
                    animationDrawable=null;
                    countDownTimer.cancel();
                    countDownTimer=null;
                }
                if (isBySelf) {
                    isGiftEnabled = true;
                    backgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                }
            }
        }.start();
    }


    /**
     * Only the host sees the theme pager. Selections go to seatListener and on to the presenter.
     */
    private void showThemeIfHost(List<ThemeB> themeBList) {
        if (roomInfo.getUser_id() == roomPresenter.getUserDetail().getId()) {
            if (null != themeBList && themeBList.size() > 0) {
                ThemePagerManager.getInstance().setListener(seatListener);
                ThemePagerManager.getInstance().show(this, indicatorLayout, themePager, themeBList, roomInfo.getTheme_image_url(), false);
            }
        }
    }

    /**
     * True when called on the main thread.
     */
    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Hands the list to the main handler as what 1, which sets emojiReady and builds the emoji
     * pager.
     */
    @Override
    public void onEmojiList(List<EmojiB> emojiList) {
        Message message = new Message();
        message.obj = emojiList;
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Keeps the details so the share icon can reuse them.
     */
    @Override
    public void setShareDetails(ShareDetailsP shareDetails) {
        this.shareDetails = shareDetails;
        showShareDialog();
    }

    /**
     * The popup is built on the first call, and later calls show the kept instance. Its share
     * callback reports through the presenter.
     */
    private void showShareDialog() {
        if (null == shareHelper) {
            shareHelper = new com.umeng.a.ReportingSharePopup(ChatRoomActivity.this, anchorView, shareDetails, roomPresenter.getRoomId()) {

                @Override
                protected void shareReport(int title, int drawableId, int sort) {
                    roomPresenter.share(title, drawableId, sort);
                }
            };
        } else
            shareHelper.show();

    }


    /**
     * Reopens the music popup for a song left playing or paused, with the matching play state.
     */
    private void resumeMusicPop() {
        if (AgoraManager.getInstance().isPlaying() || AgoraManager.getInstance().isPaused()) {
            Music music = AgoraManager.getInstance().getCurrentMusic();
            if (music != null) {
                showMusicPop(music);
                confirmDialog.setPlaying(AgoraManager.getInstance().isPlaying());
            }
        }
    }

    /**
     * First use creates the popup and shows it 1 s later. Later calls show it if hidden, or update
     * the progress if showing. In every case the song is switched when it differs.
     */
    private void showMusicPop(Music musicB) {

        if (confirmDialog == null) {
                confirmDialog = new MusicPopWindow(getApplicationContext(), anchorView.getRootView(), musicB);
                Logger.d("wzc","showMusicPop");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmDialog.show();
                    }
                }, 1000);
        } else if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        } else {
            confirmDialog.updateProgress(AgoraManager.getInstance().getCurrentPosition());
        }
        if (musicB != confirmDialog.getMusic()) {
            confirmDialog.setMusic(musicB);
            confirmDialog.refreshView();
        }
    }


    @Override
    public void onMusicChanged(Music musicB) {

        showMusicPop(musicB);
        Logger.d("wzc", "isplaying:" + AgoraManager.getInstance().isPlaying());

    }

    /**
     * Play state and progress changes reach the popup only while it is showing.
     */
    @Override
    public void onPlayerStart() {
        Logger.d("wzc", "onPlayerStart:");
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.setPlaying(true);
            confirmDialog.startProgress();

        }
    }

    @Override
    public void onPlayerPause() {
        Logger.d("wzc", "onPlayerPause:");

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.setPlaying(false);
            confirmDialog.stopProgress();
        }
    }

    @Override
    public void onPlayerSeek(int process) {

    }

    @Override
    public void dismissMusicPop() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
    /**
     * Announces a role state through the app controller as action.user.role.change, with a
     * UserRoleForm.
     */
    private void changeUserRole(int role) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(role);
        roomPresenter.getAppController().sendIntent(intent, form);

    }


    /**
     * Posts a game result as a type 2 chat line. A new entry copies the player's id, name, code,
     * medals and segment along with the result resource ids; it is cached for this room and shown.
     * The seat object also keeps the result.
     */
    private void recordGameResult(LiveSeatB list, int[] callList) {
        LiveSeatB seatB = new LiveSeatB();
        seatB.setUser_id(list.getUser_id());
        seatB.setNickname(list.getNickname());
        seatB.setGameResult(callList);
        seatB.setCode(list.getCode());
        if (null != list.getMedal_image_urls() && list.getMedal_image_urls().size() > 0) {
            seatB.setMedal_image_urls(list.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(list.getMedal_image_url()))
                seatB.setMedal_image_url(list.getMedal_image_url());
            if (!TextUtils.isEmpty(list.getMedal_image_url()))
                seatB.setMedal_image_url(list.getMedal_image_url());
        }
        seatB.setSegment(list.getSegment());
        if (!TextUtils.isEmpty(list.getSegment_image_small_url()))
            seatB.setSegment_image_small_url(list.getSegment_image_small_url());
        seatB.setMsgType(2);
        list.setGameResult(callList);
        list.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(seatB);
        updateSeatView(seatB);
    }

    @Override
    public void onLiveMsg(SimpleLiveMsgAgora simpleLiveMsgAgora) {
        sendTopicMessage(simpleLiveMsgAgora);
    }

    /**
     * Scrolls the message list to the end and sends the message to the room channel.
     */
    private void sendTopicMessage(SimpleLiveMsgAgora obj) {
        if (null != messageAdapter && messageAdapter.getCount() > 0) {
            danmuListView.setSelection(messageAdapter.getCount() - 1);
        }
        Logger.e("sendTopicMessage", new Gson().toJson(obj).getBytes().length + "==");
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName() + "", new Gson().toJson(obj));
    }

    /**
     * Exposes the reel image arrays in red, green, gold order, which is the order colour indexes
     * use.
     */
    @Override
    public List<int[]> getRandomResults() {
        return laohujiColorLists;
    }

    /**
     * Builds the menu: server items marked shown (type 1), then either the host's theme, music and
     * manager items, or the music item for a seated user allowed to play music. The adapter
     * receives the whole list.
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
        if (roomPresenter.getHostId() == roomPresenter.getUserDetail().getId()) {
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
                if (roomInfo.getRoom_seats().get(i).getUser_id() != 0 && roomInfo.getRoom_seats().get(i).getUser_id() == roomPresenter.getUserDetail().getId()) {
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

        menuAdapter.setItems(menuItems);
    }

    /**
     * Hides the bottom layer and opens the manager screen for this room.
     */
    @Override
    public void openRoomManager() {
        blurLayer.setVisibility(View.GONE);
        emojiContentLayout.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        UserForm form = new UserForm();
        form.room_id = roomPresenter.getRoomId();
        goTo(RoomManagerActivity.class, form);
    }

    /**
     * A non-host on a seat with the microphone off is refused with a toast; anyone else opens the
     * library.
     */
    @Override
    public void openMusicLibrary() {
        blurLayer.setVisibility(View.GONE);
        emojiContentLayout.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        if (roomPresenter.getUserDetail().getId() != roomPresenter.getHostId()) {
            for (LiveSeatB seat : seatList) {
                if (seat.getUser_id() == roomPresenter.getUserDetail().getId() && !seat.isMicrophone()) {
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

    /**
     * Closes the menu (the more icon toggles it), saves the room with its seats and the current PK
     * into FRuntimeData for the PK screen, then opens that screen.
     */
    @Override
    public void openPkCreate() {
        menuButton.performClick();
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
     * Writes the current seats into the room info before storing it in FRuntimeData.
     */
    private void saveRoomInfo() {
        if (roomInfo != null)
            roomInfo.setRoom_seats(seatList);
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfo);
    }

    /**
     * A user picked in the PK bar. The host opens their own profile. Others get the user menu for
     * the host (8) or for the picked user at their seat position; picking oneself does nothing.
     */
    @Override
    public void onUserSelected(PkUserB user) {
        selectedSeat = new LiveSeatB();
        selectedSeat.setUser_id(user.getId());
        selectedSeat.setNickname(user.getNickname());
        selectedSeat.setAvatar_small_url(user.getAvatar_small_url());
        if (user.getId() == roomPresenter.getHostId()) {
            if (roomPresenter.getUserDetail().getId() == roomPresenter.getHostId()) {
                UserForm form = new UserForm();
                form.room_src = 1;
                goTo(DetailsActivity.class, form);
            } else {
                showNormalUserMenu(8);
            }
        } else {
            if (roomPresenter.getUserDetail().getId() != user.getId()) {
                int position = getSeatPosition(user.getId());
                showNormalUserMenu(position);
            }
        }
    }

    /** The server's result of a PK that ended (PkPanel), told in the room's chat. */
    @Override
    public void onPkResult(String result) {
        if (!TextUtils.isEmpty(result))
            sendLiveMessage(result);
    }

    /**
     * Local-only type 4 chat line, also cached for this room.
     */
    @Override
    public void sendLiveMessage(String msg) {
        LiveSeatB seat = new LiveSeatB();
        seat.setMsgType(4);
        seat.setLiveMsg(msg);
        updateSeatView(seat);
        AgChannelMsgManager.getInstance().addTopicMsg(seat);
    }

    /**
     * Applies the room's activity data: banner, rocket gift, game icon and url, a PK in progress,
     * the red packet count and the particle state.
     */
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
            pkActionInfoP.actionType = 1;
            currentPkInfo = pkActionInfoP;
            mediaPlayer.showPk(activitiesP.getPk_history());
        }

        Red_packet packet = activitiesP.getRed_packet();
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
     * Mutes or unmutes each seated user's remote audio to match their seat's microphone flag;
     * empty seats are skipped.
     */
    private void updateMicrophoneStates() {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0) {
                if (seatList.get(i).isMicrophone()) {
                    AgoraHelper.getInstance(this)
                            .muteRemoteAudio2(seatList.get(i).getUser_id(), false);
                } else {
                    AgoraHelper.getInstance(this)
                            .muteRemoteAudio2(seatList.get(i).getUser_id(), true);
                }
            }
        }
    }

    /**
     * True for the host, uid 0 and anyone on a seat. The volume handler reports any other speaker
     * to the presenter.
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
        AgoraHelper.getInstance(this).muteRemoteAudio2(userId, mute);
    }

    @Override
    public void requestDataFail(String err) {
        if (err != null) {
            showToast(err);
        }
    }

    /**
     * Shows the message when there is one, and always hides the follow button.
     */
    @Override
    public void showTipMessage(String msg) {
        if (!TextUtils.isEmpty(msg))
            showToast(msg);
        if (followHostText != null)
            followHostText.setVisibility(View.GONE);
    }

    /**
     * Server confirmed the lock: broadcasts ROOMLOCK and marks the room locked.
     */
    @Override
    public void lockRoom() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap<String, String>());
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(msg));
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

    /**
     * Fills the topic dialog, which is created once, with title and content, and clears the
     * content when it is empty.
     */
    @Override
    public void showTopicDialog(TopicDetailsP topicDetailsP) {
        if (loadingDialog == null) {
            createTopicDialog();
        }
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
        // The copy button copies the dialog's own title once the clipboard service is available.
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
     * Three cases. Not in any channel: sets the channel id and joins with the user id. In another
     * channel: joins this one's signalling channel. Already in this channel: rejoins signalling
     * only when logged out. The last two cases record the channel in FRuntimeData.
     */
    private void joinAgoraChannel(LiveRoomInfoP liveRoomInfoP) {
        AgoraHelper.getInstance(getApplicationContext()).setEventListener(this);
        if (!AgoraHelper.getInstance(getApplicationContext()).isInChannel()) {
            if (!TextUtils.isEmpty(liveRoomInfoP.getChannel_name())) {
                AgoraHelper.getInstance(getApplicationContext()).setChannelId(liveRoomInfoP.getChannel_name());
            }
            AgoraHelper.getInstance(getApplicationContext()).joinUserChannel("" + roomPresenter.getUserDetail().getId());
        } else if (liveRoomInfoP != null && !AgoraHelper.getInstance(getApplicationContext()).isCurrentChannel(liveRoomInfoP.getChannel_name())) {
            AgoraHelper.getInstance(getApplicationContext()).joinSignalChannel(liveRoomInfoP.getChannel_name());
            FRuntimeData.getInstance().setCurrentChannelName(liveRoomInfoP.getChannel_name());
        } else {
            if (!AgoraHelper.getInstance(getApplicationContext()).isSignalLoggedIn()) {
                AgoraHelper.getInstance(getApplicationContext()).joinSignalChannel(liveRoomInfoP.getChannel_name());
                FRuntimeData.getInstance().setCurrentChannelName(liveRoomInfoP.getChannel_name());
            }

        }
    }

    /**
     * Pk开始
     */
    @Override
    public void onPkStarted(PkActionInfoP pkInfo) {
        // expire_at is the current time in seconds plus expire_time; e.g. 1000 and 300 give 1300.
        // The starter is marked host of the PK, a chat line names who started it and both sides,
        // and the PK becomes current and is shown.
        pkInfo.setExpire_at((int) (System.currentTimeMillis() / 1000) + pkInfo.getExpire_time());
        pkInfo.actionType = 1;
        LiveSeatB seat = new LiveSeatB();
        seat.setMsgType(4);

        if (roomPresenter.getUserDetail().getId() == pkInfo.getUser_id()) {
            pkInfo.ishost = true;
            roomInfo.setPk_history(pkInfo);
        }

        if (!TextUtils.isEmpty(pkInfo.getResult())) {
            sendLiveMessage(pkInfo.getResult());
        }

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

    /**
     * Error code -1 shows the reason as a toast; the view gets the result either way.
     */
    @Override
    public void onParticleResult(ParticleResultP result) {
        if (result.getError_code() == -1) {
            showToast(result.getError_reason());
        }
        particleView.showResult(result);
    }

    /**
     * Plays locally first, then on success broadcasts shot_status 0 with shooter, seconds, room,
     * description and random icons, so other clients play the same shot.
     */
    @Override
    public void onParticleShot(ParticleResultP result) {
        particleView.shoot(result);
        if (result.isErrorNone()) {
            AgroaMsg msg = new AgroaMsg();
            msg.action = AgroaMsg.ActionType.PARTICLE.getVelue();
            ParticleInfoB particleInfoB = new ParticleInfoB();
            particleInfoB.shot_status = 0;
            if (particleView.getShooter() != null) {
                particleInfoB.avatar_url = particleView.getShooter().getAvatar_small_url();
                particleInfoB.user_id = roomPresenter.getUserDetail().getId();
                particleInfoB.seconds = result.getSeconds();
                particleInfoB.room_id = roomPresenter.getRoomId();
                particleInfoB.shotIcons = DensityUtil.randomIcons(0, 4);
                particleInfoB.description = result.getDescription();
                msg.particle = particleInfoB;
                particleView.setParticleInfo(particleInfoB);
                msg.service_time = result.getService_time();
                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName() + "", new Gson().toJson(msg));
            }
        } else if (result.getError_code() == -1) {
            showToast(result.getError_reason());
        }
    }

    /**
     * Ends the shot and broadcasts shot_status 1 so others clear it, then refreshes the diamond
     * balance from the result.
     */
    @Override
    public void onParticleEnd(ParticleResultP result) {
        particleView.finish(result);
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.PARTICLE.getVelue();
        ParticleInfoB particleInfoB = new ParticleInfoB();
        particleInfoB.shot_status = 1;
        msg.particle = particleInfoB;
        particleInfoB.room_id = roomPresenter.getRoomId();
        msg.service_time = result.getService_time();
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName() + "", new Gson().toJson(msg));
        if (result != null && diamondCounter != null) {
            diamondCounter.setDiamondText(result.getDiamond());
        }
    }

    /**
     * Saves the room info, then refreshes the particle view.
     */
    @Override
    public void onParticleRefresh(ParticleResultP result) {
        saveRoomInfo();
        particleView.refresh(result);
    }

    /**
     * When isShowDown is set, posts a bind event on EventBus each time the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isShowDown) {
            BindEventModel bindEventModel = new BindEventModel();
            bindEventModel.setType("type_bind_public");
            EventBus.getDefault().post(bindEventModel);
        }
    }

    /**
     * Acts only while the activity is still referenced. 450 builds the seat and message adapters
     * and fetches the clipboard, then asks for seats. 1 stores and shows the emoji list.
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
                    case 450:
                        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        seatAdapter = new SeatAdapter(seatList, imageLoader, roomPresenter, seatGrid);
                        seatGrid.setAdapter(seatAdapter);
                        messageAdapter = new MessageAdapter(seatList2, ChatRoomActivity.this, imageLoader, ChatRoomActivity.this);
                        danmuListView.setAdapter(messageAdapter);

                        roomPresenter.refreshSeats();
                        break;
                    case 1:
                        emojiReady = true;
                        ThemeManager.getInstance().setEmojiListener(effectsManager);
                        ThemeManager.getInstance().show(ChatRoomActivity.this, (List) msg.obj, bottomLayout, bannerPager);
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Network changes. A drop sets isChatEnabled, notes the second and pauses music. A return logs
     * into signalling if out of the channel, then ends the session 2 s later when the drop lasted
     * over 35 s, else just resets the time. For example, lost at second 100 and back at 140: 40 >
     * 35 shows the dialog, while back at 130 does not.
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

            // An intent that is not a connectivity change was already filtered out above.
            if (!DensityUtil.isNetworkAvailable(context)) {
                isChatEnabled = true;
                disconnectTime = (int) (System.currentTimeMillis() / 1000);
                showToast("网络已断开，请重新连接网络");
                AgoraManager.getInstance().pause();
            } else {
                if (!AgoraHelper.getInstance(context).isInChannel()) {
                    if (roomPresenter.getChannelName() != null) {
                        AgoraHelper.getInstance(context).setChannelId(roomPresenter.getChannelName());
                    }
                    if (!TextUtils.isEmpty(roomPresenter.getUserDetail().getId() + "")) {
                        AgoraHelper.getInstance(getApplicationContext()).loginSignal(roomPresenter.getUserDetail().getId() + "");
                    }
                }
                // 断网超过35秒后恢复时重新连接
                if ((int) (System.currentTimeMillis() / 1000) - disconnectTime > 35 && isChatEnabled) {
                    AgoraHelper.getInstance(getApplicationContext()).logoutSignal();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDisconnectDialog();
                        }
                    }, 2000);
                } else {
                    disconnectTime = (int) (System.currentTimeMillis() / 1000);
                }
                isChatEnabled = false;

            }
        }
    }

    /**
     * 广播接收者
     */
    class AnimationReceiver extends BroadcastReceiver {
        /**
         * Local broadcasts. Profile edits refresh the user and, for the host, the avatar and
         * ornament. Room switches and finish requests exit the room. Websocket pushes are repacked
         * as channel messages marked MSG_FROM 1 with this user's id and then handled through
         * onAgroaMsg.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "editProflie":
                    UserDetailP userDetailP = AppController.getInstance().getUserDetail();

                    if (userDetailP != null) {
                        roomPresenter.setUserDetail(userDetailP);
                        roomPresenter.getUserDetail().setAvatar_url(userDetailP.getAvatar_url());
                        if (userDetailP.getId() == roomPresenter.getHostId()) {
                           roomPresenter.setHostAvatarUrl(userDetailP.getAvatar_url());
                            imageLoader.displayImage(userDetailP.getAvatar_url(), avatarView, com.yuewan.main.R.drawable.img_load_default);
                            if (!TextUtils.isEmpty(userDetailP.getOrnament_dynamic_image_url())) {
                                // Ornaments ending in ".gif" load as GIFs; others load as still
                                // images.
                                if (userDetailP.getOrnament_dynamic_image_url().endsWith(".gif")){
                                    ImageController.loadGif(userDetailP.getOrnament_dynamic_image_url(), gifView);
                                }else {
                                    imageLoader.loadImage(userDetailP.getOrnament_dynamic_image_url(), gifView);
                                }
                            }
                        }
                    }
                    return;
                case "enterchatroom from chatroom":
                    // alreadyLeft is true because another room is being entered.
                    exitRoom(true);
                    return;
                case "action.finish.liveroom":
                    FloatWindowManager.getInstance().dismiss();
                    exitRoom(false);
                    return;
                case "websocket game_start_or_over": {
                    // Game start or end, repackaged as GAMENOTICE with its url and icon.
                    WebSocketMsgForm wsInfo = intent.getParcelableExtra("parcel");

                    if (wsInfo != null) {
                        AgroaMsg agoraInfo = new AgroaMsg();
                        agoraInfo.content = wsInfo.content;
                        agoraInfo.reprotAction = wsInfo.action;
                        agoraInfo.MSG_FROM = 1;
                        agoraInfo.webform_receive_uid = roomPresenter.getUserDetail().getId();
                        agoraInfo.type = wsInfo.type;
                        agoraInfo.image_url = wsInfo.image_url;
                        agoraInfo.client_url = wsInfo.client_url;
                        agoraInfo.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                        AgoraHelper.getInstance(context).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agoraInfo));
                    }
                }
                return;
                case "websocket exit_room": {
                    // exit_room: the user is remembered in exitingUserId and sent out as LEAVEROOM
                    // for that user.
                    WebSocketMsgForm wsInfo = intent.getParcelableExtra("parcel");
                    if (wsInfo != null) {
                        exitingUserId = wsInfo.user_id;
                        AgroaMsg simpleMsg = new AgroaMsg();
                        simpleMsg.reprotAction = wsInfo.action;
                        simpleMsg.MSG_FROM = 1;
                        simpleMsg.webform_receive_uid = roomPresenter.getUserDetail().getId();
                        simpleMsg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                        simpleMsg.user_id = exitingUserId;
                        simpleMsg.proxy_id = roomPresenter.getUserDetail().getId();
                        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(simpleMsg));
                    }
                }
                return;
                default: {
                    WebSocketMsgForm wsInfo = intent.getParcelableExtra("parcel");
                    if (wsInfo == null || wsInfo.action == null) {
                        return;
                    }

                    Logger.debug("XX", "" + wsInfo.toString());
                    switch (wsInfo.action) {

                        // Sends ENTER_ROOM for the count, then a type 1 "加入房间" chat line, and a
                        // CAR message when the user has a car.
                        case "enter_room": {//有人加入房间
                            AgroaMsg simpleMsg = new AgroaMsg();
                            simpleMsg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage("" + roomPresenter.getChannelName(), new Gson().toJson(simpleMsg));

                            AgroaMsg agoraInfo = new AgroaMsg();
                            agoraInfo.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            LiveSeatB liveSeatB = new LiveSeatB();
                            simpleMsg.MSG_FROM = 1;
                            simpleMsg.webform_receive_uid = roomPresenter.getUserDetail().getId();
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
                                notifyInfo.setGift_type(2);
                                simpleMsg.MSG_FROM = 1;
                                simpleMsg.reprotAction = wsInfo.action;
                                simpleMsg.webform_receive_uid = roomPresenter.getUserDetail().getId();
                                agora.action = AgroaMsg.ActionType.CAR.getVelue();
                                Gson gson = new Gson();
                                agora.gift = gson.fromJson(gson.toJson(notifyInfo), SimpleGiftAgoraInfoB.class);
                                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agora));
                            }
                        }
                        return;
                        case "send_topic_msg": {
                            // Pushes for another room are ignored; room_id 0 passes.
                            if (wsInfo.room_id > 0 && wsInfo.room_id != roomPresenter.getRoomId()) {
                                return;
                            }

                            String content = wsInfo.getContent();
                            if (!TextUtils.isEmpty(content)) {
                                AgroaMsg agoraInfo = new AgroaMsg();
                                agoraInfo.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                agoraInfo.MSG_FROM = 1;
                                agoraInfo.reprotAction = wsInfo.action;
                                agoraInfo.webform_receive_uid = roomPresenter.getUserDetail().getId();
                                agoraInfo.user_id = wsInfo.user_id;
                                LiveSeatB liveSeatB = new LiveSeatB();
                                liveSeatB.setUser_id(wsInfo.getUser_id());
                                liveSeatB.setNickname(wsInfo.getNickname());
                                // Red packet chat lines go out as type 1 with content_type kept,
                                // and the receiving handler redraws them as type 5.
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
                            agora.gift = gson.fromJson(gson.toJson(wsInfo.getGift()), SimpleGiftAgoraInfoB.class);
                            agora.MSG_FROM = 1;
                            agora.reprotAction = wsInfo.action;
                            agora.webform_receive_uid = roomPresenter.getUserDetail().getId();

                            if (wsInfo.room_id > 0) {
                                agora.room_id = wsInfo.room_id;
                                if (agora.gift != null) {
                                    agora.gift.setRoom_id(wsInfo.room_id);
                                }
                            }

                            if (agora.gift == null) {
                                Logger.error("XX", "虚拟用户::送礼物:gift为null");
                                return;
                            }

                            // A receiver id of -1 or less leaves the receive position unset. The
                            // host maps to 8, and a seated user maps to their seat index.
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

                            // The receiver becomes the gift's user, which the animations and
                            // banner read.
                            agora.gift.setUser_id(agora.gift.getReceiver_id());
                            agora.gift.setUser_nickname(agora.gift.getReceiver_nickname());
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agora));
                        }
                        return;
                        case "up": {

                            // "up" and "down" both send a seat record as MODIFYRSEAT. "down"
                            // clears the record's user after noting the original in user_id.
                            SimpleSeatAgoraInfoB simpleSeatAgoraInfoB = wsInfo.room_seat;
                            if (simpleSeatAgoraInfoB == null) {
                                Logger.info("XX", "虚拟用户:" + simpleSeatAgoraInfoB + ":上麦");
                                return;
                            }

                            Logger.info("XX", "虚拟用户:" + simpleSeatAgoraInfoB.getId() + "," + simpleSeatAgoraInfoB.getNickname() + ":上麦");
                            SeatAgora agoraSeat = new SeatAgora();
                            agoraSeat.MSG_FROM = 1;
                            agoraSeat.reprotAction = wsInfo.action;
                            agoraSeat.webform_receive_uid = roomPresenter.getUserDetail().getId();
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
                            agoraSeat.webform_receive_uid = roomPresenter.getUserDetail().getId();
                            agoraSeat.user_id = simpleSeatAgoraInfoB.getUser_id();
                            agoraSeat.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            simpleSeatAgoraInfoB.setUser_id(0);
                            agoraSeat.seatInfo = simpleSeatAgoraInfoB;
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(agoraSeat));
                        }
                        return;

                        case "room_notice": {

                            SimpleAgoraMsg simpleMsg = new SimpleAgoraMsg();
                            simpleMsg.MSG_FROM = 1;
                            simpleMsg.reprotAction = wsInfo.action;
                            simpleMsg.webform_receive_uid = roomPresenter.getUserDetail().getId();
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
                            // A blast for another room is ignored.
                            if (wsInfo.getBoom_gift() != null && roomPresenter != null && wsInfo.getBoom_gift().room_id != roomPresenter.getRoomId()) {
                                Logger.error("XX", "爆礼物不是本房间:" + wsInfo.getBoom_gift().room_id + ",本房间:" + roomPresenter.getRoomId());
                                return;
                            }
                            SimpleAgoraMsg simpleMsg = new SimpleAgoraMsg();
                            simpleMsg.MSG_FROM = 1;
                            simpleMsg.reprotAction = wsInfo.action;
                            simpleMsg.webform_receive_uid = roomPresenter.getUserDetail().getId();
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
                            pkAgora.webform_receive_uid = roomPresenter.getUserDetail().getId();
                            pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                            pkAgora.pkInfo = wsInfo.getPk_history();
                            if (pkAgora.pkInfo != null) {
                                // actionType 2 marks a score update; onAgroaMsg fetches full info
                                // only for 1.
                                pkAgora.pkInfo.actionType = 2;
                            }
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(pkAgora));
                        }
                        return;
                        case "red_packet": {
                            SimpleAgoraMsg simpleMsg = new SimpleAgoraMsg();
                            simpleMsg.MSG_FROM = 1;
                            simpleMsg.reprotAction = wsInfo.action;
                            simpleMsg.webform_receive_uid = roomPresenter.getUserDetail().getId();
                            simpleMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                            simpleMsg.red_packet = wsInfo.getRed_packet();

                            // "ptp" packets update only this client; all others are broadcast.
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
                            if (wsInfo.room_id == roomPresenter.getRoomId()) {
                                ParticleInfoB particle = new ParticleInfoB();
                                particle.shot_status = 1;
                                simpleMsg.action = AgroaMsg.ActionType.PARTICLE.getVelue();
                                // "revoke" only shows the message and stops the particle locally.
                                // Other types broadcast shot_status 1 with the message.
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

    /**
     * A fourth copy of the game codes under other names.
     */
    public static String EMOJI_CODE_IMAGE_FIRST = "mora";
    public static String EMOJI_CODE_IMAGE_SECOND = "dice";
    public static String EMOJI_CODE_IMAGE_THIRD = "pumping_number";
    public static String EMOJI_CODE_IMAGE_FOURTH = "flipcoin";
    public static String EMOJI_CODE_SLOT_MACHINE = "slot_machine";

    // Drops the previous room's seat listener before another room is entered.
    public static void resetInstance() {
        LiveSeatDispatcher.getInstance().clearListener();
    }
}
