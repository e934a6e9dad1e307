package com.app.yuewangame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.image.ImageLoader;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.util.Logger;
import com.app.utils.ActivityChecker;
import com.app.views.MarqueeTextView;
import com.app.websocket.WSManager;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.adapter.MenuAdapter;
import com.app.yuewangame.dialog.DiamondCounter;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.rocket.RocketView;
import com.pk.BottomDialog;
import com.pk.PkHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;
import com.yuewan.main.R;
import floatwindow.float_lib.FloatWindowManager;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomView, AgoraEventListener,
        RocketView.RocketListener, BottomDialog.ActionListener, AgoraCallback {
    public static String moraCode = "mora";
    public static String diceCode = "dice";
    public static String flipCoinCode = "flipcoin";
    private View contentView;
    private TextView titleView;
    private ImageView copyTopicIcon;
    private TextView followHostText;
    private View bottomPanelView;
    private View redPacketView;
    private TextView redPacketCountText;
    private ImageView coverImage;
    private ViewGroup seatContainer;
    private ImageLoader imageLoader;
    private RoomController roomPresenter;

    private View rootView;
    private View animContainer;
    private ImageView laohujiMainIcon;
    private ImageView laohujiIcon1;
    private ImageView laohujiIcon2;
    private ImageView laohujiIcon3;
    private int[] laohujiRedColors;
    private int[] laohujiGreenColors;
    private int[] laohujiGoldColors;
    private int[] moraResIds;
    private int[] diceResIds;
    private int[] sequenceResIds;
    private int[] coinArray;
    private ImageView[] laohujiIcons;
    private View noticeContainer;
    private MarqueeTextView noticeMarquee;
    private AudioManager audioManager;
    private TextView carInfoText;
    private View backgroundView;
    private View bottomLayoutView;
    private View pkBarView;
    private View pkBigView;
    private ViewPager themePager;
    private TextView closeThemesText;
    private View themesView;
    private LinearLayout indicatorLayout;
    private View topCenterView;
    private View floatingView;
    private TextView giftInfoText;
    private TextView giftCountTipText;
    private RocketView rocketView;
    private SVGAImageView svgaImageView;
    private AnimationReceiver roomReceiver;
    private GifImageView gifImage;
    private ImageView menuButton;
    private ImageView centerIcon;
    private ImageView bottomIcon;
    private View emojiContentLayout;
    private View emojiPanelView;
    private View moreSelectorView;
    private View totalLayout;
    private ViewPager emojiPager;
    private LinearLayout emojiIndicatorLayout;
    private ImageView shareIcon;
    private boolean chatEnabled;
    private PkHelper pkHelper;
    private SVGACallback svgaCallback;
    private DiamondCounter diamondCounter;
    private GridView actionMenuGrid;
    private MenuAdapter menuAdapter;
    private CircleImageView lightSenderAvatar;
    private CircleImageView lightAccepterAvatar;
    private ImageView giftEffectImage;
    private TextView lightSenderName;
    private TextView lightAccepterName;
    private ImageView sendGiftImage;
    private TextView sendNumsText;
    private View oneLightLayout;
    private View particleLayout;
    private Banner activityBanner;

    private GridView seatGrid;
    private ListView danmuListView;

    private List<LiveSeatB> seatList;
    private List<LiveSeatB> seatList2;
    private ImageView speakerButton;
    private ImageView micButton;
    private ImageView chatButton;
    private ImageView giftButton;
    private ImageView topLeftButton;
    private ImageView topRightButton;
    private CircleImageView avatarView;
    private View voiceBorderView;
    private GifImageView hostOrnamentView;
    private TextView hostNameText;
    private TextView roomNameView;
    private TextView onlineCountView;
    private TextView topicView;
    /**
     * Both queues stay null until initViews() creates them.
     */
    private LinkedList<GiftNotifyB> pendingGifts = null;
    private LinkedList<GiftNotifyB> instantGifts = null;
    private List<int[]> laohujiColorLists;

    BottomDialog dialogFragment;
    private boolean svgaPlaying;

    private interface IndexCallback {
        void onResult(int index);
    }

    /**
     * Finds every view before addViewAction() runs at the end, because that method dereferences
     * them. A missing id here surfaces there as a NullPointerException.
     */
    @SuppressLint("WrongViewCast")
    void initViews() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        roomPresenter = new RoomController(this);

        imageLoader = new ImageLoader(0);
        svgaImageView = (SVGAImageView) findViewById(R.id.imgView_SVGA);
        // Plays each SVGA once, so onFinished is reached after a single pass and the svgaPlaying
        // flag can be cleared.
        svgaImageView.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            // Clears the playing flag so the next SVGA effect may start. It also hides the
            // car-entry notice if it is still visible, so that notice does not outlast the
            // animation.
            @Override
            public void onFinished() {
                Logger.e("XX", "SVGA礼物播放完了");
                svgaPlaying = false;
                if (carInfoText.getVisibility() == View.VISIBLE) {
                    hideScrollingNotice();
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
        seatGrid = (GridView) findViewById(R.id.mgridview);
        danmuListView = (ListView) findViewById(R.id.listview_danmu);
        coverImage = (ImageView) findViewById(R.id.img_giftview);
        seatContainer = (ViewGroup) findViewById(R.id.giftgroupview);
        chatButton = (ImageView) findViewById(R.id.imgb_chat);
        speakerButton = (ImageView) findViewById(R.id.imgb_speaker);
        micButton = (ImageView) findViewById(R.id.imgb_mic);
        giftButton = (ImageView) findViewById(R.id.img_room_gift);
        topLeftButton = (ImageView) findViewById(R.id.img_live_top_left);
        topRightButton = (ImageView) findViewById(R.id.img_live_top_right);
        roomNameView = (TextView) findViewById(R.id.tv_liveroom_name);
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
        ActivityChecker.check((Activity) this);
        rocketView = (RocketView) findViewById(R.id.rocketView);

        rocketView.setRocketListener(this);
        actionMenuGrid = (GridView) findViewById(R.id.grid_action_menu);
        ArrayList<MenuActionItemB> list = new ArrayList<>();
        menuAdapter = new MenuAdapter(list, roomPresenter);
        actionMenuGrid.setAdapter(menuAdapter);
        gifImage = (GifImageView) findViewById(R.id.img_host_emoji);
        emojiContentLayout = findViewById(R.id.layout_emoji_content);
        centerIcon = (ImageView) findViewById(R.id.icon_emoji);
        bottomIcon = (ImageView) findViewById(R.id.img_game_launched);
        menuButton = (ImageView) findViewById(R.id.icon_more);
        totalLayout = findViewById(R.id.layout_total_view);
        emojiPanelView = findViewById(R.id.layout_emoji_view);
        moreSelectorView = findViewById(R.id.layout_more_seletor);
        emojiPager = (ViewPager) findViewById(R.id.view_pager_emoji);
        emojiIndicatorLayout = (LinearLayout) findViewById(R.id.layout_small_zero);
        animContainer = findViewById(R.id.layout_laohuji_view);
        laohujiMainIcon = (ImageView) findViewById(R.id.icon_laohuji_main);
        laohujiIcon1 = (ImageView) findViewById(R.id.img_laohuji_1);
        laohujiIcon2 = (ImageView) findViewById(R.id.img_laohuji_2);
        laohujiIcon3 = (ImageView) findViewById(R.id.img_laohuji_3);
        laohujiRedColors = ActivityChecker.getResIdArray(R.array.arrays_laohuji_red);
        laohujiGreenColors = ActivityChecker.getResIdArray(R.array.arrays_laohuji_green);
        laohujiGoldColors = ActivityChecker.getResIdArray(R.array.arrays_laohuji_glod);
        backgroundView = findViewById(R.id.view_gray_mask);
        // The array order fixes the reel index: 0, 1 and 2 map to icons 1, 2 and 3.
        laohujiIcons = new ImageView[]{laohujiIcon1, laohujiIcon2, laohujiIcon3};
        moraResIds = ActivityChecker.getResIdArray(R.array.arrays_mora);
        diceResIds = ActivityChecker.getResIdArray(R.array.arrays_dice);
        sequenceResIds = ActivityChecker.getResIdArray(R.array.arrays_sequence);
        coinArray = ActivityChecker.getResIdArray(R.array.arrays_conis);
        // The add order fixes the colour index: 0 is red, 1 is green and 2 is gold.
        laohujiColorLists.add(laohujiRedColors);
        laohujiColorLists.add(laohujiGreenColors);
        laohujiColorLists.add(laohujiGoldColors);
        voiceBorderView = findViewById(R.id.view_voice_border);
        hostOrnamentView = (GifImageView) findViewById(R.id.img_host_ornament);
        bottomLayoutView = findViewById(R.id.layout_bottom);
        themePager = (ViewPager) findViewById(R.id.view_pager_themes);
        closeThemesText = (TextView) findViewById(R.id.txt_close_themes);
        themesView = findViewById(R.id.layout_themes_view);
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_themes_zero);
        shareIcon = (ImageView) findViewById(R.id.icon_share);
        noticeContainer = findViewById(R.id.view_room_notify);
        noticeMarquee = (MarqueeTextView) findViewById(R.id.tv_room_notidy_content);
        carInfoText = (TextView) findViewById(R.id.tv_user_with_car_info);
        redPacketView = findViewById(R.id.layout_redpack_view);
        redPacketCountText = (TextView) findViewById(R.id.txt_redpack_num);

        pkBarView = findViewById(R.id.pk_small_view);
        pkBigView = findViewById(R.id.pk_big_view);
        // pkBarView must already be looked up, since the helper is built around it.
        pkHelper = new PkHelper(pkBarView, this, this);
        seatList = new ArrayList<>();
        seatList2 = new ArrayList<>();
        // While this activity is in front, the hardware volume keys adjust the voice-call stream
        // rather than media volume.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        pendingGifts = new LinkedList<>();
        instantGifts = new LinkedList<>();
        lightAccepterAvatar = (CircleImageView) findViewById(R.id.img_light_accepter_avatar);
        lightSenderAvatar = (CircleImageView) findViewById(R.id.img_light_sender_avatar);
        lightSenderName = (TextView) findViewById(R.id.txt_light_sender_name);
        lightAccepterName = (TextView) findViewById(R.id.txt_light_accepter_name);
        sendGiftImage = (ImageView) findViewById(R.id.img_send_gift);
        sendNumsText = (TextView) findViewById(R.id.txt_send_nums);
        giftEffectImage = (ImageView) findViewById(R.id.view_one_light_bg);
        oneLightLayout = findViewById(R.id.layout_one_light);
        activityBanner = (Banner) findViewById(R.id.layout_room_banner);
        particleLayout = findViewById(R.id.layout_particle);

        // Must stay last. Every listener target above has to be assigned first.
        addViewAction();

    }


    @Override
    protected void onResume() {
        super.onResume();
        FloatWindowManager.getInstance().applyOrShowFloatWindow();
    }

    /**
     * Refetches the user's details whenever the activity comes back from being stopped. This keeps
     * the diamond balance current for changes made while it was hidden.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        roomPresenter.getUserDetail(new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                UserDetailP userDetailP = (UserDetailP) o;
                handleUserDetail(userDetailP);

            }

            public void handleUserDetail(UserDetailP userDetailP) {
                // A null response, or no counter yet, leaves the display unchanged.
                if (userDetailP != null) {
                    if (diamondCounter != null) {
                        diamondCounter.updateDiamond(userDetailP.getDiamond());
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
     * The dialog is built and given its listener only once, then reused on each later show.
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
        // Each pass builds, sends and reports one gift message. A count of 450 means 450 channel
        // messages and 450 reports.
        for (int index = 0; index < counts; index++) {
            // giftIndex is 0, 1 or 2. Only 1 gives the svga gift, so roughly one pass in three; 0
            // and 2 give the gif gift.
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
            // Math.random() is below 1, so the index always stays within 0..length-1.
            giftmsg.gift.setImage_big_url(strings[(int) (Math.random() * strings.length)]);
            giftmsg.gift.setUser_id(roomPresenter.getCurrentUser().getId());
            giftmsg.gift.setUser_nickname(roomPresenter.getCurrentUser().getNickname());
            giftmsg.gift.setSender_id(roomPresenter.getCurrentUser().getId());
            giftmsg.gift.setSender_nickname(roomPresenter.getCurrentUser().getNickname());
            // Expiry is ten hours ahead: 10 * 60 * 60 * 1000 = 36,000,000 ms.
            giftmsg.gift.setExpire_time(System.currentTimeMillis() + 10 * 60 * 60 * 1000L);
            // i is the random receiving seat, from 0 to 8.
            int i = (int) (Math.random() * 9);
            // Position 4 is kept only if the current user sits in no seat. Otherwise the first
            // matching seat index replaces it.
            giftmsg.gift.setSend_position(4);
            giftmsg.gift.setReceiver_id(30);
            giftmsg.gift.setReceiver_nickname("所有人");
            for (int j = 0; j < seatList.size(); j++) {
                if (seatList.get(j).getUser_id() == roomPresenter.getCurrentUser().getId()) {
                    giftmsg.gift.setSend_position(j);
                    break;
                }
            }
            // Only seat i is considered. If seatList has no entry at i, or that seat's nickname is
            // empty, receiver id 30 and the default nickname stay in place.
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
            // Set to i even when the receiver fell back to the defaults above.
            giftmsg.gift.setReceive_position(i);
            // Replaces the current user's nickname, set earlier, with the receiver's nickname.
            giftmsg.gift.setUser_nickname(giftmsg.gift.getReceiver_nickname());
            // A new Gson instance serialises the message on every pass.
            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(), new Gson().toJson(giftmsg));
            WSManager.instance().reportAction(roomPresenter.getCurrentUser().getId(), "send_gift_report");
        }
    }

    private void showFakeGiftConfirm() {
        // The dialog appears only when Logger.DEBUG is set; otherwise the call does nothing.
        if (Logger.DEBUG) {
            DialogHelper.getInstance().showDialog(this, "温馨提示", "发假礼物吗?",
                    "拒绝", "确定", new DialogHelper.Callback() {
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

}
