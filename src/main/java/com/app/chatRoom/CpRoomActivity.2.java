package com.app.chatRoom;

import android.annotation.SuppressLint;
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
import com.app.chatRoom.adapter.ActionMenuAdapter;
import com.app.chatRoom.listener.AgoraEventListener;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.pk.PkPanel;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.CustomAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.GiftPopup;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.DataCallback;
import com.app.mvp.ImageLoader;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.utils.AppUtils;
import com.app.util.LogUtil;
import com.app.views.MarqueeTextView;
import com.app.websocket.WSManager;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.PlaybackListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Voice chat room screen. It is its own click, room event, Agora event, countdown, chat send,
 * rocket and playback listener, so those callbacks all arrive on this class.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraEventListener, CountdownController.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener, PlaybackListener {
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_FLIPCOIN = "flipcoin";
    private TextView emptyTextView, roomNameView, onlineCountView, badgeText, giftBannerText;
    private ImageLoader imageLoader;
    private ImageView ivBottomLeft, gameIcon, emojiIcon, giftImageView;
    private View bottomBarView, redPacketView, bottomPanel, giftAnimView;
    private LiveRoomPresenter roomController;
    private ViewGroup seatContainer;

    //表情相关
    private ViewPager emojiPager;
    private LinearLayout indicatorLayout;

    //老虎机相关
    private View laohujiView, laohujiViewRight;
    private ImageView ivEffect1, ivEffect2, ivEffect3, ivEffect4, ivEffect5, ivEffect6, ivEffect7, ivEffect8;
    private int[] defaultReelImages1, defaultReelImages2, defaultReelImages3, frameResD, diceImages, frameResF, coinValues;
    private ImageView[] ivSeatArrA, ivSeatArrB;


    private View noticeView;
    private MarqueeTextView marqueeText;
    private AudioManager audioManager;
    private TextView floatingText;
    private SVGAImageView svgaView;
    private SVGACallback svgaCallback;

    private RocketView rocketView;
    private GridView seatGrid;//麦位
    private ListView messageList;//消息通知
    private ImageView backgroundImage, lockIcon, crownIcon, speakerButton, micButton, chatButton;
    private CircleImageView hostAvatar, civSeat2;
    private GifImageView gifLeft, gifRight, gifBottomLeft, gifBottomRight;

    private ImageView avatarGroupImage;//CP在线用户头像View

    private View giftPopupView;
    private CircleImageView civAvatarRight, civAvatarLeft;
    private ImageView giftEffectImageView, giftThumbView;
    private TextView lightSenderNameText, lightAccepterNameText, giftNumText;
    private View anchorView, emojiPanel, morePanel;
    private PkPanel giftManager;
    private Banner activityBanner;//房间活动展示
    private View bottomBar, grayMaskView, bottomPanel2;
    private ViewPager bottomPager;
    private LinearLayout linearIndicator;
    private ImageView ivHeart, ivIndicator;
    private TextView payThemesText;
    private FamilyRankView familyRankView;//家族礼物榜
    private GiftControl giftControl;
    private List<LiveSeatB> seatList;
    private List<LiveSeatB> memberSeats;
    private GiftPopup giftDialog;
    private GridView menuGrid;
    private ActionMenuAdapter menuAdapter;
    /**
     * Both queues are created in initViews and are null before it runs.
     */
    private LinkedList<GiftNotifyB> giftQueue = null;
    private LinkedList<GiftNotifyB> noticeQueueB = null;
    private TextView hostNameText, countText;
    ChatInputDialog eventListener;
    private View contentView, bottomBar2;
    /**
     * Holds the three default reel image arrays, filled in initViews.
     */
    private List<int[]> reelImageArrays;
    /**
     * Set while a gift animation is playing and cleared by the SVGA onFinished callback.
     */
    private boolean giftPlaying;

    // Callback that receives a single int value.
    private interface IntCallback {
        void onCallback(int value);
    }

    @SuppressLint("WrongViewCast")
    void initViews() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        this.roomController = new LiveRoomPresenter(this);
        imageLoader = new ImageLoader(0);
        svgaView = (SVGAImageView) findViewById(com.app.chatroomwidget.R.id.imgView_SVGA);
        // The SVGA animation plays only once, so onFinished fires after a single run and
        // giftPlaying gets cleared.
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
        seatGrid = (GridView) findViewById(com.app.chatroomwidget.R.id.mgridview);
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
        countText = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_host_name_right);
        giftAnimView = findViewById(com.app.chatroomwidget.R.id.layout_gift_show);
        giftBannerText = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_showgiftinfo);
        badgeText = (TextView) findViewById(com.app.chatroomwidget.R.id.tv_giftnum);
        bottomBarView = findViewById(com.app.chatroomwidget.R.id.view_contribution_list);
        AppUtils.setActivity(this);
        rocketView = (RocketView) findViewById(com.app.chatroomwidget.R.id.rocketView);
        rocketView.setRocketListener(this);

        menuGrid = (GridView) findViewById(com.app.chatroomwidget.R.id.grid_action_menu);
        ArrayList<MenuActionItemB> menuActionItems = new ArrayList<>();
        menuAdapter = new ActionMenuAdapter(menuActionItems, roomController);
        menuGrid.setAdapter(menuAdapter);


        avatarGroupImage = (ImageView) findViewById(com.app.chatroomwidget.R.id.layout_cp_group_avatar);
        gifLeft = (GifImageView) findViewById(com.app.chatroomwidget.R.id.img_host_ornament);
        gifRight = (GifImageView) findViewById(com.app.chatroomwidget.R.id.img_host_ornament_right);
        gifBottomLeft = (GifImageView) findViewById(com.app.chatroomwidget.R.id.img_host_emoji);
        gifBottomRight = (GifImageView) findViewById(com.app.chatroomwidget.R.id.img_host_emoji_right);
        bottomPanel = findViewById(com.app.chatroomwidget.R.id.layout_emoji_content);
        emojiIcon = (ImageView) findViewById(com.app.chatroomwidget.R.id.icon_emoji);
        gameIcon = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_game_launched);
        ivBottomLeft = (ImageView) findViewById(com.app.chatroomwidget.R.id.icon_more);
        anchorView = findViewById(com.app.chatroomwidget.R.id.layout_total_view);
        emojiPanel = findViewById(com.app.chatroomwidget.R.id.layout_emoji_view);
        morePanel = findViewById(com.app.chatroomwidget.R.id.layout_more_seletor);
        emojiPager = (ViewPager) findViewById(com.app.chatroomwidget.R.id.view_pager_emoji);
        indicatorLayout = (LinearLayout) findViewById(com.app.chatroomwidget.R.id.layout_small_zero);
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
        grayMaskView = findViewById(com.app.chatroomwidget.R.id.view_gray_mask);
        // Each side has three reel image views in reel order 1, 2, 3. Index i in ivSeatArrA and
        // ivSeatArrB refers to the same reel on the left and right side.
        ivSeatArrA = new ImageView[]{ivEffect3, ivEffect5, ivEffect7};
        ivSeatArrB = new ImageView[]{ivEffect4, ivEffect6, ivEffect8};
        frameResD = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_mora);
        diceImages = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_dice);
        frameResF = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_sequence);
        coinValues = AppUtils.getResIdArray(com.app.chatroomwidget.R.array.arrays_conis);
        // The reel arrays are stored in a fixed order: index 0 red, 1 green, 2 gold.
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
        seatList = new ArrayList<>();
        memberSeats = new ArrayList<>();
        LinearLayout llGiftParent = (LinearLayout) findViewById(com.app.chatroomwidget.R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        // Gifts are laid out inside llGiftParent with 2 passed as the layout count. The custom
        // animation and hide mode are set on the same controller through chained calls.
        giftControl.setGiftLayout(llGiftParent, 2)
                .setHideMode(false)
                .setCustomAnim(new CustomAnim());

        addViewAction();
        // While this activity is in front, the hardware volume keys adjust the voice-call stream
        // rather than the default one.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        giftQueue = new LinkedList<>();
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

    @Override
    protected void onResume() {
        super.onResume();
        if (!AgoraHelper.getInstance().isSignalLoggedIn()) {
            LiveRoomInfoP roomInfo = FRuntimeData.getInstance().getLiveRoomInfoP();
            if (roomInfo != null) {
                // An empty channel name leaves the helper's previous channel id in place. The id
                // is set before login is requested.
                if (!TextUtils.isEmpty(roomInfo.getChannel_name()))
                    AgoraHelper.getInstance().setChannelId(roomInfo.getChannel_name());
                // The numeric id is turned into a string by concatenating it with "".
                AgoraHelper.getInstance().loginSignalIfNeeded(roomController.getUserDetail().getId() + "");
            }
        } else if (FRuntimeData.getInstance().getLiveRoomInfoP() != null && !AgoraHelper.getInstance().isCurrentChannel(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name())) {
            AgoraHelper.getInstance().joinSignalChannel(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name());
            FRuntimeData.getInstance().setCurrentChannelName(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name());
        } else if (!AgoraHelper.getInstance().isInChannel()) {
            AgoraHelper.getInstance().joinSignalChannel(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name());
            FRuntimeData.getInstance().setCurrentChannelName(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name());
        }
    }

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
                    // The popup only exists once the gift dialog has been opened, so a restart
                    // before that updates nothing.
                    giftDialog.setDiamondText(userDetail.getDiamond());
                }
            }
        });
    }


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

    private void showMenuDialog() {
        // The input dialog is created once and reused on later calls, so its send listener is
        // attached only the first time.
        if (eventListener == null) {
            eventListener = new ChatInputDialog();
            eventListener.setListener(this);
        }

        // Shown under an empty tag.
        eventListener.show(getSupportFragmentManager(), "");
    }

    /**
     * Builds `counts` fake gift messages. Each one is serialized with Gson, broadcast on the
     * room's channel, and reported once to WSManager. A count of zero or less sends nothing.
     */
    private void sendMockGifts(int counts) {

        for (int i = 0; i < counts; i++) {
            // The level is 0, 1 or 2. Only level 1, about one draw in three, gives the svga gift
            // (id 30, count 2). Levels 0 and 2 give the gif gift (id 12, count 12450).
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
            // The index is always within 0 to coverUrl.length - 1, because Math.random() never
            // returns 1.
            msg.gift.setImage_big_url(coverUrl[(int) (Math.random() * coverUrl.length)]);
            msg.gift.setUser_id(roomController.getUserDetail().getId());
            msg.gift.setUser_nickname(roomController.getUserDetail().getNickname());
            msg.gift.setSender_id(roomController.getUserDetail().getId());
            msg.gift.setSender_nickname(roomController.getUserDetail().getNickname());
            // 10 * 60 * 60 * 1000 = 36,000,000 ms, which is ten hours. It fits in an int before
            // being added to the long timestamp.
            msg.gift.setExpire_time(System.currentTimeMillis() + 10 * 60 * 60 * 1000);
            // Math.random() is below 1, so this is an index from 0 to 8.
            int receiverID = (int) (Math.random() * 9);
            msg.gift.setSend_position(4);
            msg.gift.setReceiver_id(30);
            msg.gift.setReceiver_nickname("所有人");

            // Send position defaults to 4 and is replaced by the index of the first seat held by
            // the current user. If the user holds no seat, 4 remains.
            for (int i1 = 0; i1 < seatList.size(); i1++) {
                if (seatList.get(i1).getUser_id() == roomController.getUserDetail().getId()) {
                    msg.gift.setSend_position(i1);
                    break;
                }
            }
            // Only the seat whose index equals receiverID is considered. If the list has fewer
            // than receiverID + 1 entries, or that seat's nickname is empty, the default receiver
            // id 30 and its nickname stay.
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

            // The receive position is always the random index, even when the loop above kept the
            // default receiver because that seat was missing or had no nickname.
            msg.gift.setReceive_position(receiverID);
            // This must stay after the receiver loop: the message's user nickname, first set to
            // the current user's nickname, is replaced with the chosen receiver's nickname, or the
            // default one if no seat matched.
            msg.gift.setUser_nickname(msg.gift.getReceiver_nickname());
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
            WSManager.instance().reportAction(roomController.getUserDetail().getId(), "send_gift_report");
        }
    }

    //模拟刷几个假礼物
    private void showFakeGiftDialog() {
        // The fake-gift prompt appears only when LogUtil.DEBUG is true. Confirming sends 450 mock
        // gifts, and cancelling does nothing.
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

}
