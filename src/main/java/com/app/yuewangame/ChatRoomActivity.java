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
import com.app.core.GiftItem;
import com.app.image.ImageLoader;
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
import com.app.yuewangame.helper.DiamondCounter;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomGiftView;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.listener.EmojiSelectListener;
import com.app.yuewangame.listener.GiftPanelListener;
import com.app.yuewangame.listener.MusicPopWindow;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.CountdownTimer;
import com.app.yuewangame.widget.dialog.RoomDialog;
import com.app.yuewangame.widget.rocket.RocketView;
import com.base.BottomDialog;
import com.base.PkHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.ui.dialog.DialogHelper;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomView, AgoraEventListener, RocketView.RocketListener, BottomDialog.ActionListener, AgoraCallback {

    private interface OnPositionListener {
        void onPosition(int position);
    }

    private static final int REQUEST_CODE_ROOM = 10086;

    public static         String moraCode       = "mora";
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
    private LiveSeatB               selectedSeat;
    private SeatAdapter             seatAdapter;
    private MessageAdapter          messageAdapter;
    private ImageLoader             imageLoader;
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
    private ImageView               laohujiIcon1, laohujiIcon2, laohujiIcon3, laohujiMainIcon;
    private int                     frameResIds[];
    private int                     coinArray[];
    private int                     levelResIds[];
    private int                     avatarResIds[];
    private int                     colorResIds[];
    private int                     iconResIds[];
    private int                     animResIds[];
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
    private Thread                  giftThread;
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
    private boolean                 isChatEnabled;
    private boolean                 isMusic;
    private int                     currentIndex;
    private HashMap<Integer, CountdownTimer> giftTimers;
    private ImageView               alertImage;
    private boolean                 isGiftEnabled;
    private PkHelper                pkHelper;
    private SVGACallback            svgaCallback;
    private AudioManager            audioManager2;
    private ClipboardManager        clipboardManager;
    private DiamondCounter          diamondCounter;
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
    private List<LiveSeatB>         seatList;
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
    private int                   disconnectTime = 0;      // 断网次数
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    private HashSet<Integer> playedSeatSet = new HashSet<>();
    private LinkedList<GiftNotifyB> giftNotifyQueue = null;
    private LinkedList<GiftNotifyB> bigGiftNotifyQueue = null;
    private List<Integer> seatIdList = new ArrayList<>();
    private ShareDetailsP shareDetails = null;
    private final int initMessage = 0x00001C2;
    private List<int[]> colorList = new ArrayList<int[]>();
    private String[]             strTags = null;
    private long lastClickTime = 0;
    private long lastFreshTime = 0;
    private MainHandler handler = null;
    BottomDialog dialogFragment = null;
    private List<GiftItem>          gifts = new ArrayList<GiftItem>();
    private GiftItem[]              giftArray = null;
    private boolean autoHide = false;
    private boolean isSending = false;
    private boolean isPlay = true;
    private boolean isFirst = false;
    private boolean isShow = false;
    private int svgaIndex = 0;
    private String                gameUrl = null;
    private DialogHelper giftDialog = null;
    private CountdownTimer giftTimer = null;
    private boolean canSendEmoji = true;
    AnimationDrawable animationDrawable = null;
    private CountDownTimer countDownTimer = null;
    private GiftPanelListener itemStateListener = new GiftPanelListener() {
        @Override
        public void onItemStateChanged(int position, boolean checked) {
            presenter.updateItemState(position, checked);
        }
    };
    private EmojiSelectListener emojiSelectListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(int position, EmojiB emoji) {
            if (canSendEmoji && emoji.getId() > 0) {
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                msg.isBySelf = true;
                msg.seatInfo = new LiveSeatB();
                msg.seatInfo.setCode(emoji.getCode());
                msg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
                msg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
                msg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
                msg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
                if (presenter.getCurrentUser().getMedal_image_urls() != null
                        && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                    msg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                    msg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                }
                msg.duration = emoji.getDuration();
                // game emojis carry their random result so every client shows the same outcome
                if (msg.seatInfo.getCode().equals(slotMachineCode)) {
                    String randomNumbers = DensityUtil.randomInt(0, 8) + "_" + DensityUtil.randomInt(0, 8) + "_" + DensityUtil.randomInt(0, 8);
                    String colorNumbers = DensityUtil.randomInt(0, 2) + "_" + DensityUtil.randomInt(0, 2) + "_" + DensityUtil.randomInt(0, 2);
                    msg.randomNumber = randomNumbers;
                    msg.colorRandomNumber = colorNumbers;
                } else if (msg.seatInfo.getCode().equals(moraCode)) {
                    msg.randomNumber = String.valueOf(DensityUtil.randomInt(0, 2));
                } else if (msg.seatInfo.getCode().equals(pumpingNumberCode)) {
                    msg.randomNumber = String.valueOf(DensityUtil.randomInt(0, 8));
                } else if (msg.seatInfo.getCode().equals(diceCode)) {
                    msg.randomNumber = String.valueOf(DensityUtil.randomInt(0, 5));
                } else if (msg.seatInfo.getCode().equals(flipCoinCode)) {
                    msg.randomNumber = String.valueOf(DensityUtil.randomInt(0, 1));
                }
                AgoraHelper.getInstance(getApplicationContext())
                        .sendChannelMessage(presenter.getChannelName(), new Gson().toJson(msg));
                canSendEmoji = false;
                emojiPanel.setVisibility(View.GONE);
                emojiBackgroundView.setBackgroundColor(getResources()
                        .getColor(com.app.hx.R.color.transparent));
                maskView.setVisibility(View.VISIBLE);
                maskView.setBackgroundColor(getResources()
                        .getColor(com.yuewan.main.R.color.color_view_mask));
                com.umeng.analytics.c_2.a(getActivity(), "10009", new HashMap());
            }
        }
    };
    private com.umeng.a.c_2 umengHelper = null;
    private MusicPopWindow musicPopWindow = null;
    private Handler delayHandler = new Handler();
    private LinkedList<RoomNotice> noticeQueue = new LinkedList<>();

    private void initRoom() {
        initViews();
        roomReceiver = new AnimationReceiver();
        localBroadcast = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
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
        registerReceiver(networkReceiver, networkFilter);
        audioManager2 = (AudioManager) getSystemService(AUDIO_SERVICE);
        com.umeng.analytics.c_2.c(this, "chatroom");
        handler = new MainHandler(this);
        handler.obtainMessage(initMessage).sendToTarget();

        diamondCounter = new DiamondCounter(this, presenter);
        widgetHelper = new RoomDialog(this, presenter);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        Logger.e("ljx", "chatroom onCreateContent");
        setTransparentStatusbar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(com.yuewan.main.R.layout.activity_chatroom);
        initRoom();
    }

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
        handler.post(noticeRunnable);
    }
}
