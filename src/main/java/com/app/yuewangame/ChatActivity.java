/*
 * Runs a one-to-one chat screen on top of the Hyphenate chat client, with gifts, emoji, games,
 * friend requests and voice/video call entry points. The activity is the view for a lazily created
 * ChatPresenter. Outgoing actions go to the presenter, which calls back into sendMessage,
 * sendGameMessage, onGiftSent and the other view methods. Those build EMMessage objects and hand
 * them to sendMessage2. Incoming messages arrive through onMessageReceived and a local broadcast
 * receiver, which update the shared ChatAdapter, the unread counter and a queue of gift
 * animations. Per-conversation state such as groupInfo, cpMessages and acceptGreet is filled in by
 * onChatInfoLoaded, which runs again on every resume.
 */
package com.app.yuewangame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CoreActivity;
import com.app.yuewangame.VioceRoomActivity;
import com.app.chatRoom.theme.EmojiClickListener;
import com.app.chatRoom.theme.GameClickListener;
import com.app.chatRoom.theme.GiftClickListener;
import com.app.chatRoom.theme.ThemeManager;
import com.app.chatRoom.videoChat.VideoChatReadyActivity;
import com.app.chatinputmenu.ChatInputMenu;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.dialog.ConfirmDialog;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.hx.chat.EaseVoiceRecorderView;
import com.app.hx.constant.ChatConstants;
import com.app.hx.helper.ChatHelper;
import com.app.model.RuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.dao.GameStatusDao;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.CpMessageB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GameStatusB;
import com.app.model.protocol.bean.GamesB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.MatchGameB;
import com.app.model.protocol.bean.RecommendGameEvent;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.views.DragView;
import com.app.widget.CircleImageView;
import com.app.widget.GiftManager;
import com.app.yuewangame.adapter.ChatAdapter;
import com.app.yuewangame.iview.IChatView;
import com.app.yuewangame.presenter.ChatPresenter;
import com.app.yuewangame.widget.EmojiManager;
import com.app.yuewangame.widget.GamesManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.yuewan.main.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：私聊界面
 *
 */
public class ChatActivity extends BaseCameraActivity
        implements View.OnClickListener, View.OnTouchListener, ChatInputMenu.OnChatInputListener, IChatView,
        PullToRefreshBase.OnRefreshListener2, EMMessageListener {
    /**
     * Mutable statics that are compared against chatForm.getWhereFrom() to decide greeting
     * behaviour in onNewIntent, onResume, onMessageReceived and onChatInfoLoaded; every instance
     * of the activity sees the same values.
     */
    public static String whereFromMatch = "";// 匹配一对一
    public static String whereFromGreet = "";
    public static final String EMPTY_NAME = "";
    public static final String EMPTY_CONTENT = "";
    public static final String MP3_TYPE = "audio/mp3";
    public static final String GIFT_PATH = "goods/gift";
    public static final String GAME_PATH = "game";

    /**
     * The pull-to-refresh wrapper; chatListView is its inner ListView, and both point at the same
     * list, so scrolling and selection calls may use either.
     */
    protected PullToRefreshListView refreshList;
    protected ListView chatListView;
    protected ChatAdapter chatAdapter;

    /** 当前用户 */
    protected UserDetailP currentUser;
    /** 上个界面传递的用户 */
    protected MessageChatForm chatForm;

    protected ChatInputMenu inputMenu;
    protected EaseVoiceRecorderView voiceRecorder;
    /**
     * Duration in seconds of the last recorded voice clip. sendVoice writes it before asking the
     * presenter to send, and the audio branch of sendMessage reads it back, so the two calls must
     * stay in that order.
     */
    protected int voiceLength = 0;
    /**
     * Created on the thread that constructs the activity, which is the main thread, so posted
     * runnables touch views safely.
     */
    protected Handler handler = new Handler();
    private ChatPresenter presenter;
    // 表情
    private ViewPager emotionViewPager;
    private LinearLayout emotionPoint;
    // 礼物
    private ViewPager giftViewPager;
    private LinearLayout giftPoint;
    // 游戏
    private ViewPager gameViewPager;
    private LinearLayout gamePoint;

    private TextView bottomTitle;
    private View titleBar;

    private RelativeLayout friendTopView;
    private CircleImageView circleImageView;
    private TextView otherNames;
    private TextView add_friendBtn;
    private SVGAImageView svgaImageView;
    private TextView txt_unread;
    /**
     * Count of messages received since the user last caught up; incremented per received message
     * and cleared by resetUnread or by tapping the unread badge.
     */
    private int unreadCount = 0;
    private CpMessageB cpMessages;
    private GroupChatP groupInfo;
    private ImageLoader imageLoader;
    /**
     * Pending gift animations, filled by onGiftMessage while svgaPlaying is true and drained one
     * at a time by the SVGA onFinished callback.
     */
    private LinkedList<GiftNotifyB> giftQueue = new LinkedList<>();
    /**
     * True from the moment a gift animation starts until the queue is empty and the final
     * animation finishes; it keeps two animations from playing on the same SVGA view at once.
     */
    private boolean svgaPlaying = false;
    private GameMessageReceiver gameReceiver;
    private LocalBroadcastManager localBroadcastManager;
    public static String TYPE_FROM_OTHER = "type_from_other";
    private View imgView_call_video, imgView_call_voice;

    private View v_cpbg;
    private DragView imgView_cproom;

    /**
     * The base class gets the same presenter instance the activity uses, because both paths go
     * through getChatPresenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return getChatPresenter();
    }

    /**
     * Reacts only when the event's user_id equals the chat partner's numeric ID; Integer.valueOf
     * throws if toUserId is not numeric. If the button shows the pending-request label set by
     * onFriendRequestSent or showAddFriendBar, the friend bar is hidden and a toast confirms the
     * friendship.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(AgroaMsg agroaMsg) {
        if (agroaMsg.user_id == Integer.valueOf(chatForm.toUserId)) {
            if (add_friendBtn.getText().toString().equals("")) {
                add_friendBtn.setText("");
                add_friendBtn.setBackgroundResource(R.drawable.shape_tv_bg_red);
                add_friendBtn.setTextColor(Color.parseColor("#999999"));
            } else if (add_friendBtn.getText().toString().equals("等待对方同意")) {
                friendTopView.setVisibility(View.GONE);
                showToast("对方同意了你的好友请求，你们已经是好友啦～");
            }
        }
    }
    
    /**
     * Subscribes with the settings activity class itself as the event type; any such post resets
     * the unread badge and adapter state.
     */
    @Subscribe
    public void onEventBus(ChatSettingsActivity settingsForm) {
        resetUnread();
    }

    /**
     * Only acts for the current chat partner, compared as strings: status 11 switches to the
     * CP-styled title bar and status 12 back to the normal one; other values are ignored.
     */
    public void onUserStatusChanged(int userId, int status) {
        if (chatForm != null && chatForm.toUserId.equals("" + userId)) {
            if (status == 11) {
                applyCpTitle();
                LogUtil.error("XX", "");
            } else if (status == 12) {
                applyNormalTitle();
                LogUtil.error("XX", "");
            }
        }
    }


    /**
     * Builds two placeholder maps for the SVGA file, image slots keyed by sender_avatar and
     * receiver_avatar and text slots keyed by nicknames plus a combined sender_receiver string,
     * then asks GiftManager to render it on svgaImageView along with the gift's music URL.
     */
    private void showGiftAnimation(GiftNotifyB notifyMessageForm) {
        LogUtil.error("XX", notifyMessageForm.getName() + "," + notifyMessageForm.getId());
        HashMap<String, String> imageValueMap = new HashMap<>();
        imageValueMap.put("sender_avatar", notifyMessageForm.getSender_avatar_small_url());
        HashMap<String, String> textValueMap = new HashMap<>();
        textValueMap.put("receiver_nickname", notifyMessageForm.getUser_nickname());
        imageValueMap.put("receiver_avatar", notifyMessageForm.getUser_avatar_small_url());
        textValueMap.put("sender_nickname", notifyMessageForm.getSender_nickname());
        textValueMap.put("sender_receiver",
                notifyMessageForm.getSender_nickname() + "" + notifyMessageForm.getUser_nickname() + "" + notifyMessageForm
                        .getName());
        // 显示礼物
        GiftManager.getIntance()
                .showLocalGift(svgaImageView, notifyMessageForm.getSvga_image_name(), notifyMessageForm.getSvga_image_url(),
                        imageValueMap, textValueMap, true, notifyMessageForm.getMusic_url());
    }

    /**
     * Copies gift display fields from message attributes, each defaulting to empty when absent.
     * The SVGA URL fills both the URL and the name, so the animation is looked up by its URL.
     */
    private GiftNotifyB buildGiftNotify(EMMessage emMessage) {
        GiftNotifyB form = new GiftNotifyB();
        form.setSender_avatar_small_url(emMessage.getStringAttribute("chat_from_avatar", ""));
        form.setUser_nickname(emMessage.getStringAttribute("chat_to_nick_name", ""));
        form.setUser_avatar_small_url(emMessage.getStringAttribute("chat_to_avatar", ""));
        form.setSender_nickname(emMessage.getStringAttribute("chat_from_nick_name", ""));
        form.setName(emMessage.getStringAttribute("gift_name", ""));
        form.setSvga_image_url(emMessage.getStringAttribute("gift_svga_image_url", ""));
        form.setSvga_image_name(emMessage.getStringAttribute("gift_svga_image_url", ""));
        return form;
    }

    /**
     * 是否是新版本,成功保存在sharePerofance里
     */
    public boolean isNewVersion() {
        // Returns true the first time it runs after the installed versionCode rises above the
        // value stored under VERSION_KEY_CHAT, and stores the new code at that point. For example,
        // stored 0 and installed 12 gives true and stores 12; the next call gives false. If the
        // package info cannot be read, the result is true and nothing is stored.
        boolean isNew = true;
        String packageName = this.getPackageName();
        PackageInfo packInfo;
        try {
            packInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return isNew;
        }
        int version = packInfo.versionCode;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        int currentVersion = version;
        int oldVersion = sp.getInt("VERSION_KEY_CHAT", 0);
        if (currentVersion > oldVersion) {
            isNew = true;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("VERSION_KEY_CHAT", currentVersion);
            editor.commit();
        } else {
            isNew = false;
        }
        return isNew;
    }

    /**
     * Subclasses can override this to switch the input menu, gift loading and title handling into
     * group mode; here it always reports a one-to-one chat.
     */
    protected boolean isGroupMode() {
        return false;
    }

    /**
     * The layout is set before the base class runs so that super can find its views. The message
     * listener registered here is removed in onDestroy.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        EMClient.getInstance().chatManager().addMessageListener(this);
        super.onCreateContent(savedInstanceState);
        imageLoader = new ImageLoader(0);
        initViews();
    }

    /**
     * Looks up every view and builds the adapter. addViewAction and onAfterCreate rely on these
     * fields being non-null, so this must run first.
     */
    private void initViews() {
        // 音频、视频按钮
        imgView_call_video = findViewById(R.id.imgView_call_video);
        imgView_call_voice = findViewById(R.id.imgView_call_voice);

        // CP 背景
        v_cpbg =  findViewById(R.id.imgView_cpbg);
        // 拖拽跳转房间漂浮窗
        imgView_cproom = (DragView) findViewById(R.id.imgView_cproom);
        txtTitle = (TextView) findViewById(com.app.hx.R.id.txt_top_center);
        com.umeng.analytics.d_2.c(this, "chat");
        giftViewPager = (ViewPager) findViewById(R.id.view_pager_gift);
        giftPoint = (LinearLayout) findViewById(R.id.layout_small_gift);
        gameViewPager = (ViewPager) findViewById(R.id.view_pager_game);
        gamePoint = (LinearLayout) findViewById(R.id.layout_small_game);
        setLeftPic(com.app.hx.R.drawable.icon_back_finish, this);

        // 标记进入聊天页面
        ChatHelper.getInstance().getSettings().setInChat(true);
        // Fills in the shared application context only if no earlier screen has set it.
        if (RuntimeData.getInstance().getContext() == null) {
            RuntimeData.getInstance().setContext(getApplication().getApplicationContext());
        }
        currentUser = AppController.getInstance().getCurrentUser();
        refreshList = (PullToRefreshListView) findViewById(R.id.prl_chat_list);
        chatListView = refreshList.getRefreshableView();
        voiceRecorder = (EaseVoiceRecorderView) findViewById(R.id.voice_recorder);
        bottomTitle = (TextView) findViewById(R.id.txt_top_center_bottom);
        // 表情界面
        inputMenu = (ChatInputMenu) findViewById(R.id.layout_face_moji);
        inputMenu.setGroup(isGroupMode());
        inputMenu.setOnChatInputListener(this);
        // 下拉刷新
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        chatAdapter = new ChatAdapter(this, this, getChatPresenter(),
                refreshList.getRefreshableView());
        refreshList.setAdapter(chatAdapter);

        // 表情小点
        emotionPoint = (LinearLayout) findViewById(R.id.layout_small_zero);
        emotionViewPager = (ViewPager) findViewById(R.id.view_pager_emoji);
        titleBar = (View) findViewById(R.id.title_top_chat);
        friendTopView = (RelativeLayout) findViewById(R.id.rl_add_friend);
        circleImageView = (CircleImageView) findViewById(R.id.img_other_head);
        otherNames = (TextView) findViewById(R.id.tv_other_name);
        add_friendBtn = (TextView) findViewById(R.id.tv_add_friend);
        svgaImageView = (SVGAImageView) findViewById(R.id.imgView_SVGA);
        txt_unread = (TextView) findViewById(R.id.txt_unread);
        txt_unread.setOnClickListener(this);
        
        // Hides the unread badge once the user has scrolled to the very bottom of the list.
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Leaves when the list is at its top or the last item is not yet on screen. For
                // example, first=5, visible=6, total=11 gives 5+6=11 and carries on; first=3,
                // visible=6, total=11 returns.
                if ((firstVisibleItem == 0) || (firstVisibleItem + visibleItemCount != totalItemCount)) {
                    return;
                }
                
                // 最后一项完全露出时隐藏未读提示
                View lastChildView = chatListView.getChildAt(chatListView.getChildCount() - 1);
                // The bottom of the last child must match the list height exactly, so a partly
                // visible last row keeps the badge.
                if (lastChildView != null && lastChildView.getBottom() == chatListView.getHeight()) {
                    LogUtil.error("XX", "");
                    txt_unread.setVisibility(View.GONE);
                }
            }
        });

        // Asks the presenter to mark the chat; this is the last setup step, after the adapter
        // exists.
        getChatPresenter().markGroupChat();
    }

    /**
     * Settings open only after onChatInfoLoaded has supplied groupInfo; before that a tap does
     * nothing.
     */
    protected void openChatSettings() {
        if (groupInfo != null) {
            goTo(ChatSettingsActivity.class, groupInfo);
        }
    }

    /**
     * Routes every click registered in addViewAction and initViews. The call buttons need
     * groupInfo, and the friend button is keyed on its current label text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case com.app.hx.R.id.btn_top_left:
            case com.app.hx.R.id.iv_top_left:
            case com.app.hx.R.id.view_top_left:
                onBackPressed();
                break;
            // 私聊菜单
            case com.app.hx.R.id.iv_top_right:
            case com.app.hx.R.id.btn_top_right:
            case com.app.hx.R.id.view_top_right:
                openChatSettings();
                break;
            // 视频通话
            case R.id.imgView_call_video:
            case R.id.txt_call_video_menu: // 底部表情-->视频通话按钮
                // Both call paths build the same CallInfoForm: the local user as caller, the chat
                // partner as callee, and an action string of "video" or "voice". startVideoCall
                // receives 1 for video and 2 for voice.
                if (groupInfo != null){
                    CallInfoForm callInfoForm = new CallInfoForm();
                    try {
                        // If toUserId is not a number, the exception is logged and to_user_id
                        // keeps the form's default value, which is then passed to the presenter as
                        // is.
                        callInfoForm.to_user_id = Integer.parseInt(chatForm.toUserId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    callInfoForm.action = "video";
                    callInfoForm.account = presenter.getCurrentUser().getId()+"";
                    callInfoForm.from_nickname = presenter.getCurrentUser().getNickname();
                    callInfoForm.to_nickname = chatForm.toNickName;
                    callInfoForm.from_avatar = presenter.getCurrentUser().getAvatar_url();
                    callInfoForm.to_avatar = chatForm.toUserAvatar;
                    getChatPresenter().startVideoCall(1, callInfoForm.to_user_id, callInfoForm);//视频
                    LogUtil.info("","callInfoForm:"+ new Gson().toJson(callInfoForm));
                }
                break;
            case R.id.imgView_call_voice:
            case R.id.txt_call_voice_menu://语音
                if (groupInfo != null){
                    CallInfoForm callInfoForm = new CallInfoForm();
                    try {
                        callInfoForm.to_user_id = Integer.parseInt(chatForm.toUserId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    callInfoForm.action = "voice";
                    callInfoForm.account = presenter.getCurrentUser().getId()+"";
                    callInfoForm.from_nickname = presenter.getCurrentUser().getNickname();
                    callInfoForm.to_nickname = chatForm.toNickName;
                    callInfoForm.from_avatar = presenter.getCurrentUser().getAvatar_url();
                    callInfoForm.to_avatar = chatForm.toUserAvatar;
                    getChatPresenter().startVideoCall(2, callInfoForm.to_user_id, callInfoForm);//语音
                }
                break;
            // Picks the presenter action from the button's current label: one label calls
            // finishGame and another calls confirmOrder, both with the partner's numeric ID.
            case R.id.tv_add_friend: //添加好友
                if (add_friendBtn.getText().toString().equals("")) {
                    presenter.finishGame(Integer.valueOf(chatForm.toUserId), "", this);
                } else if (add_friendBtn.getText().toString().equals("")) {
                    getChatPresenter().confirmOrder(Integer.valueOf(chatForm.toUserId), this);
                }
                break;
            case R.id.tv_diamond_rest: //钻石余额
                com.umeng.analytics.d_2.a(getActivity(), "", new HashMap<String, String>());
                getChatPresenter().getController().getNavigator()
                        .openWebView("/m/users/account", true);

                break;
            case R.id.tv_gold_rest:
                goTo(MakeMoneyActivity.class);
                break;
            // Clears the local count and the adapter's unread state; the badge itself is hidden by
            // the scroll listener or by the next onMessageReceived.
            case R.id.txt_unread:
                unreadCount = 0;
                if (chatAdapter != null) {
                    chatAdapter.clearUnread();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Before leaving a one-to-one chat, sends the IDs of the adapter's message items to the
     * presenter as a comma-separated string.
     */
    @Override
    public void onBackPressed() {
        if (!isGroupChat() && chatForm != null) {
            List<ChatAdapter.MessageItem> messageItems = chatAdapter.getMessageItems();
            StringBuffer msgIds = new StringBuffer();
            if (messageItems != null && messageItems.size() > 0) {

                for (int i = 0; i < messageItems.size(); i++) {
                    msgIds.append(messageItems.get(i).getMessageId() + ",");
                }
                // Drops the trailing comma left by the loop: IDs a, b, c build "a,b,c," and become
                // "a,b,c". With no items the buffer stays empty and an empty string is sent.
                msgIds.delete(msgIds.length() - 1, msgIds.length());
            }
            getChatPresenter().updateRemark(chatForm.toUserId, msgIds.toString());

        }

        super.onBackPressed();
    }

    /**
     * Restores the white title bar with dark text and hides the CP background and the floating
     * room button. Both title methods do nothing until txtTitle has been found.
     */
    private void applyNormalTitle() {
        if (txtTitle != null) {
            setLeftPic(com.app.hx.R.drawable.icon_back_finish, this);
            txtTitle.setTextColor(getResources().getColor(R.color.color_title_top));
            v_cpbg.setVisibility(View.GONE);
            imgView_cproom.setVisibility(View.GONE);
            bottomTitle.setTextColor(getResources().getColor(R.color.color_title_top));
            titleBar.setBackgroundColor(getResources().getColor(com.app.hx.R.color.whites));
            setRightPic(R.drawable.activity_chat_members, this);
        }

    }

    /**
     * Switches to a transparent title bar with white text and icons, shows the CP background and
     * the draggable room shortcut, and turns on CP mode in the adapter. The normal title does not
     * turn CP mode off again.
     */
    private void applyCpTitle() {
        if (txtTitle != null) {
            setLeftPic(R.drawable.img_left_back_white, this);
            txtTitle.setTextColor(getResources().getColor(com.app.hx.R.color.white_normal));
            v_cpbg.setVisibility(View.VISIBLE);
            imgView_cproom.setVisibility(View.VISIBLE);

            bottomTitle.setTextColor(getResources().getColor(com.app.hx.R.color.white_normal));
            titleBar.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
            chatAdapter.setCpMode(true);
            setRightPic(R.drawable.activity_chat_members_white, this);
        }
    }

    /**
     * Attaches listeners after initViews has created the views; the same activity handles clicks
     * and touches for most of them.
     */
    @Override
    protected void addViewAction() {
        // 视频通话
        findViewById(R.id.txt_call_video_menu).setOnClickListener(this);
        findViewById(R.id.txt_call_voice_menu).setOnClickListener(this);

        imgView_call_video.setOnClickListener(this);
        imgView_call_voice.setOnClickListener(this);
        
        refreshList.setOnRefreshListener(this);
        ((ListView) refreshList.getRefreshableView()).setOnTouchListener(this);
        txtTitle.setOnClickListener(this);
        // 金币
        findViewById(R.id.tv_gold_rest).setOnClickListener(this);
        findViewById(R.id.tv_diamond_rest).setOnClickListener(this);
        // With one loop the SVGA view finishes after each play, which fires onFinished below and
        // lets the gift queue advance.
        svgaImageView.setLoops(1);
        add_friendBtn.setOnClickListener(this);

        SVGACallback svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            // Plays the next queued gift if there is one. Otherwise it clears svgaPlaying and
            // hides the view, so the next onGiftMessage starts playback directly.
            @Override
            public void onFinished() {
                if (giftQueue.size() > 0) {
                    GiftNotifyB notifyMsg = giftQueue.removeFirst();
                    showGiftAnimation(notifyMsg);
                } else {
                    svgaPlaying = false;
                    svgaImageView.setVisibility(View.GONE);
                    LogUtil.error("XX", "");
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

        // Tapping the floating room button with CP data loaded broadcasts an enter-room request
        // for the CP room and closes the chat; without CP data the tap is ignored.
        imgView_cproom.setOnClickListener(new DragView.ClickListener() {
            @Override
            public void onClick() {
                if (cpMessages != null){
                    UserForm userForm = new UserForm();
                    userForm.room_id = cpMessages.getRoom_id();
                    // Records the class of whatever activity RuntimeData reports as current, so
                    // the room screen knows where the request came from.
                    userForm.aClass = (Class<? extends Activity>) RuntimeData.getInstance().getCurrentActivity().getClass();
                    AppController.getRoomController().sendEnterRoomBrodCast(userForm);
                    finish();
                }

            }
        });
        // One-to-one chats show the members icon on the right; the CP and normal title methods
        // swap it for white or dark variants later.
        if (!isGroupMode()) {
            setRightPic(R.drawable.activity_chat_members, this);
        }
        
    }

    /**
     * Reads the MessageChatForm passed by the previous screen and starts loading. Gift info loads
     * only for a one-to-one chat with a non-empty partner ID, and games always load.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; both onEventBus methods depend on it.
        EventBus.getDefault().register(this);
        chatForm = (MessageChatForm) getParam();
        LogUtil.info("","toUserForm.toUserId:"+(chatForm == null ? null : chatForm.toUserId));
        // Integer.parseInt throws if toUserId is non-empty but not numeric.
        if (chatForm != null && !TextUtils.isEmpty(chatForm.toUserId) && !isGroupMode()) {
            int toUserId = Integer.parseInt(chatForm.toUserId);
            getChatPresenter().loadGiftInfo(toUserId);
        }
        getChatPresenter().loadGames();
        // Without a form the screen stays open showing only a toast. History, the recommend
        // message and the game receiver are all skipped.
        if (chatForm == null) {
            showToast("不存在该用户");
        } else {
            setTitle(chatForm.toNickName);
            // 发送推荐游戏消息
            sendRecommendGames();
            loadHistory();
            chatAdapter.setChatTarget(chatForm.toUserId);
            LogUtil.info("","");

            // Game status updates arrive as local broadcasts with the action
            // action.game.websorcket.msg; the receiver is unregistered in onDestroy.
            gameReceiver = new GameMessageReceiver();
            IntentFilter receivedFilter = new IntentFilter("action.game.websorcket.msg");
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.registerReceiver(gameReceiver, receivedFilter);

        }
    }

    /**
     * After the base class handles the intent, removes the partner's pending notifications.
     */
    @Override
    protected void getMessage() {
        super.getMessage();
        // 消除通知
        if (chatForm != null) removeMessage(chatForm.toUserId);
    }

    /**
     * Sends the recommended-games message only when the form has in-status 1, carries the
     * send-recommend flag and holds a non-empty game list.
     */
    private void sendRecommendGames() {
        // 发送游戏消息
        if (chatForm.getInStatus() == 1 && chatForm.isIs_send_recommend_game()) {
            if (!AppUtils.isEmpty(chatForm.getGameList())) {
                getChatPresenter().sendGameList(chatForm.getGameList());
            }
        }
    }

    /**
     * Turns a WebSocketMsgForm from the broadcast extra parcel into adapter updates. Agree, refuse
     * and cancel mark the game message handled, agree also opens the game URL if one is given, and
     * leave-chat clears the messages. After any of these types the list is redrawn.
     */
    class GameMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.info("","接到游戏状态通知");
            if (intent.getAction() == null) {
                return;
            } else if ("action.game.websorcket.msg".equals(action)) {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");

                // Assumes the parcel is present and has a non-null type; other type values change
                // nothing but still redraw the list.
                if (webSocketMsgForm.type.equals("game_agree")) {
                    chatAdapter.markGameHandled(webSocketMsgForm.message_id);
                    if (!TextUtils.isEmpty(webSocketMsgForm.getUrl())) {
                        presenter.getController().getNavigator().openWebView(webSocketMsgForm.getUrl(), true);
                    }
                } else if (webSocketMsgForm.type.equals("game_refuse")) {
                    chatAdapter.markGameHandled(webSocketMsgForm.message_id);
                } else if (webSocketMsgForm.type.equals("game_cancel")) {
                    chatAdapter.markGameHandled(webSocketMsgForm.message_id);
                } else if (webSocketMsgForm.type.equals("game_leave_chat")) {
                    chatAdapter.clearMessages();
                }
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lets a matched-game item start a game after confirmation by copying its icon, name and ID
     * into a GamesB and sending it through the presenter.
     */
    private void bindGameClick(View view, final MatchGameB.GamesBean gamesBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.showConfirm(getActivity(), null, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        GamesB gamesB = new GamesB();
                        gamesB.setIcon_small_url(gamesBean.getIcon_small_url());
                        gamesB.setName(gamesBean.getName());
                        gamesB.setId(gamesBean.getId());
                        gamesB.setIcon_url(gamesBean.getIcon_url());
                        if (!AppUtils.isEmpty(gamesB)) {
                            getChatPresenter().sendGame(getActivity(), gamesB);
                        }
                    }
                });

            }
        });

    }

    // 添加好友方法
    private void showAddFriendBar(final int status) {
        // Slides the add-friend bar in with the partner's avatar and name, and tapping the avatar
        // opens their details page.
        Animation bottomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_top_to_bottom);
        friendTopView.startAnimation(bottomIn);
        friendTopView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(chatForm.toUserAvatar)) {
            imageLoader.display(chatForm.toUserAvatar, circleImageView);
        }
        otherNames.setText(chatForm.toNickName);
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserForm userForm = new UserForm();
                userForm.user_id = Integer.parseInt(chatForm.toUserId);
                goTo(DetailsActivity.class, userForm);
            }
        });
        // Status 2 shows a grey, disabled pending button and status 3 a red enabled one; other
        // statuses show the bar with the button as it already is.
        if (status == 2) {
            add_friendBtn.setText("等待对方同意");
            add_friendBtn.setBackgroundResource(R.drawable.shape_tv_bg_gray);
            add_friendBtn.setTextColor(Color.parseColor("#999999"));
            add_friendBtn.setEnabled(false);
        } else if (status == 3) {
            add_friendBtn.setText("");
            add_friendBtn.setBackgroundResource(R.drawable.shape_tv_bg_red);
            add_friendBtn.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * The partner's user ID serves as the conversation name; the presenter receives 1 and 20 along
     * with it.
     */
    protected void loadHistory() {
        String username = "" + chatForm.toUserId;
        getChatPresenter().openConversation(username, 1, 20);
    }

    /**
     * Loads older messages only when the list is scrolled to its first row and the presenter
     * reports more data. Otherwise it shows the no-more toast and ends the refresh spinner, so the
     * pull gesture never hangs.
     */
    private void tryLoadMore() {
        LogUtil.info("","getFirstVisiblePosition()"+((ListView)refreshList.getRefreshableView()).getFirstVisiblePosition());
        LogUtil.info("","prl_chat_list.isRefreshing()"+refreshList.isRefreshing());
        LogUtil.info("","presenter.isHaveMoreData()"+getChatPresenter().getHasMore());
        if (((ListView)refreshList.getRefreshableView()).getFirstVisiblePosition() == 0 && getChatPresenter().getHasMore()) {
            getChatPresenter().loadMoreMessages();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_more_messages),
                    Toast.LENGTH_SHORT).show();
            stopRefresh();
        }
    }

    /**
     * Created lazily on first use, because getPresenter, initViews and listeners can all ask for
     * it before any explicit setup. Every later call returns the same instance.
     */
    protected ChatPresenter getChatPresenter() {
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    /**
     * A chat counts as a group chat only when a form exists and it carries group data.
     */
    @Override
    public boolean isGroupChat() {
        return !AppUtils.isEmpty(chatForm) && chatForm.getGroupChat() != null;
    }

    @Override
    public void hideInputMenu() {

    }

    @Override
    public void refreshItem(int pos) {
        chatAdapter.refreshItem(pos);
    }

    @Override
    public void resetUnread() {
        unreadCount = 0;
        chatAdapter.clearUnread();
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
    }

    /**
     * Completes the pull-to-refresh through a posted runnable rather than directly, and only while
     * a refresh is in progress.
     */
    @Override
    public void stopRefresh() {
        if (refreshList.isRefreshing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshList.onRefreshComplete();
                }
            });
        }

    }

    @Override
    public MessageChatForm getChatForm() {
        return chatForm;
    }

    /**
     * The greet flag is refreshed from the new form when this chat came from greeting or matching.
     * If the new intent targets the same user the base class handles it; otherwise this screen
     * closes and restarts with the new intent, so one instance never shows two partners.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        MessageChatForm form = (MessageChatForm) getParam();
        // This check reads chatForm, so it expects a form to be present already; the null checks
        // come only in the next condition.
        if (AppUtils.isEqual(chatForm.getWhereFrom(), whereFromGreet) || AppUtils.isEqual(chatForm.getWhereFrom(), whereFromMatch)) {
            getChatPresenter().setGreet(form.isGreetsb());
        }
        if (form != null && chatForm != null && form.toUserId.equals(chatForm.toUserId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * Reactivates the chat listener, folds the input menu, and reloads the chat info for
     * one-to-one chats. The flag passed tells the presenter whether the chat came from greeting or
     * matching.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ChatHelper.getInstance().getListener().activate();
        if (!AppUtils.isEmpty(inputMenu)) {
            inputMenu.hideMenu();
        }

        if (chatForm != null && chatForm.getGroupChat() == null) {
            getChatPresenter().loadGroupChat(AppUtils.isEqual(chatForm.getWhereFrom(), whereFromMatch)
                    || AppUtils.isEqual(chatForm.getWhereFrom(), whereFromGreet), chatForm.toUserId);
        }

    }

    /**
     * Undoes the registrations made in onCreateContent and onAfterCreate, clears the shared emoji,
     * gift and game managers, and marks the app as no longer in chat.
     */
    @Override
    protected void onDestroy() {
        // Removes every sticky event on the default bus, not only those meant for this screen.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        EmojiManager.getInstance().clear();
        ThemeManager.getInstance().clear();
        GamesManager.getInstance().clear();
        ChatHelper.getInstance().getSettings().setInChat(false);
        EMClient.getInstance().chatManager().removeMessageListener(this);

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(gameReceiver);
        }

        gameReceiver = null;
        LogUtil.info("","");
        super.onDestroy();
        com.umeng.analytics.d_2.c(this, "chat");

    }

    /**
     * Emoji without a dynamic image URL are ignored; the others start the loading state and are
     * sent as text/plain with the emoji attached, which sendMessage later turns into a GIF
     * message.
     */
    private EmojiClickListener emojiListener = new EmojiClickListener() {
        @Override
        public void onEmojiClicked(int position, EmojiB emojiB) {
            if (TextUtils.isEmpty(emojiB.getDynamic_image_url())) {
                return;
            }
            startRequestData();
            getChatPresenter().sendEmoji("text/plain", emojiB);

        }
    };
    /**
     * Keeps one gift selected at a time: the previous tile's background is reset, and the new tile
     * and its GiftB are stored for sendGift.
     */
    private GiftClickListener giftListener = new GiftClickListener() {
        @Override
        public void onGiftClicked(int position, View view, GiftB giftB) {
            if (!AppUtils.isEmpty(selectedGiftView)) {
                selectedGiftView.setBackgroundResource(com.app.hx.R.color.white_normal);
            }
            selectedGiftView = view;
            view.setBackgroundResource(R.drawable.bg_gift_choosed);
            selectedGift = giftB;
        }
    };
    /**
     * Both fields stay null until a gift is tapped; sendGift checks selectedGift before use.
     */
    private View selectedGiftView;
    private GiftB selectedGift;
    /**
     * Confirms before sending a chosen game through the presenter.
     */
    private GameClickListener gameListener = new GameClickListener() {

        @Override
        public void onGameClicked(final GamesB gamesB) {
            AppUtils.showConfirm(getActivity(), null, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    if (!AppUtils.isEmpty(gamesB)) {
                        getChatPresenter().sendGame(ChatActivity.this, gamesB);
                    }
                }
            });
        }
    };

    /**
     * Hops to the main thread first, then runs again there. The last message in the batch decides
     * the greet state, and each message adds one to unreadCount. Gift messages from the current
     * partner that have an SVGA URL also play an animation and are added to the adapter. The badge
     * shows the count, or hides at zero.
     */
    @Override
    public void onMessageReceived(final List<EMMessage> list) {
        // The chat client calls this on its own thread; the list and its adapter change on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMessageReceived(list);
                }
            });
            return;
        }
        // A received last message ends greeting mode for chats that came from greeting or
        // matching, because the partner has now replied.
        if (list.get(list.size() - 1).direct() == EMMessage.Direct.RECEIVE) {
            if (AppUtils.isEqual(chatForm.getWhereFrom(), whereFromGreet)
                    || AppUtils.isEqual(chatForm.getWhereFrom(), whereFromMatch)) {

                presenter.setGreet(false);
            }
            LogUtil.info("","是否是打招呼关系:false");
        }
        // Gift messages from someone other than the current partner, or without an SVGA URL, are
        // only logged and not added here.
        for (EMMessage emMessage : list) {
            LogUtil.info("XX", "环杏:聊天页:onMessageReceived:" + emMessage.toString());
            // 礼物等特殊消息
            if (!TextUtils.isEmpty(
                    emMessage.getStringAttribute("gift_name", ""))) {
                if (!TextUtils.isEmpty(
                        emMessage.getStringAttribute("gift_svga_image_url", ""))
                        && chatForm != null) {
                    if (chatForm.toUserId.equals(emMessage.getFrom())) {
                        onGiftMessage(emMessage);
                        chatAdapter.addMessage(emMessage);
                    } else {
                        // 接收到不是当前用户的消息
                        LogUtil.error("XX", "不是当前用户送的礼物：" + chatForm.toUserId + "," + emMessage.getFrom());
                    }
                } else {
                    LogUtil.error("XX", "" + emMessage.getStringAttribute("gift_name", ""));
                }
            }
            // Counted for every message in the batch, gift or not, so a batch of three plain
            // messages raises the count by three.
            ++unreadCount;
        }

        // If the last row is on screen the user is caught up and the count resets; otherwise the
        // adapter refreshes and the badge keeps the count.
        if (chatListView.getLastVisiblePosition() >= chatAdapter.getDataList().size() - 1) {
            resetUnread();
        } else {
            chatAdapter.refresh();
        }
        LogUtil.error("XX", "" + unreadCount);
        // Already on the main thread here, so this runnable executes straight away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (unreadCount > 0) {
                    txt_unread.setText(unreadCount + "");
                    txt_unread.setVisibility(View.VISIBLE);
                } else {
                    txt_unread.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object o) {

    }

    /**
     * Empty input shows a toast and sends nothing; other text goes to the presenter as text/plain
     * with no file.
     */
    @Override
    public void sendText(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.txt_chat_noempty);
        } else {
            LogUtil.error("XX", "" + content);
            getChatPresenter().sendTextMessage("text/plain", content, null);
        }
    }

    /**
     * Voice messages are refused while an Agora call channel is joined, and the false return lets
     * the touch fall through. Otherwise the press drives the recorder, and each finish, cancel or
     * error callback restores the recorder background and hides the cancel hint.
     */
    @Override
    public boolean onRecordTouch(View v, MotionEvent event) {
        // 是否处于通话中
        if (AgoraHelper.getInstance().isJoinedChannel()) {
            showToast(R.string.text_unable_voice_msg);
            return false;
        }
        View recorder = findViewById(R.id.v_recorder);
        recorder.setBackgroundResource(R.drawable.img_recorder_press);
        final TextView cancel = (TextView) findViewById(R.id.tv_recorder_cancel);
        cancel.setVisibility(View.VISIBLE);
        // A finished recording goes through sendVoice with its path and length in seconds.
        return voiceRecorder.onPressToRecord(v, cancel, recorder, event, new EaseVoiceRecorderView.RecorderCallback() {
            @Override
            public void onRecordFinished(String voiceFilePath, int voiceTimeLength) {
                sendVoice(voiceFilePath, voiceTimeLength);
                recorder.setBackgroundResource(R.drawable.img_recorder_normal);
                cancel.setVisibility(View.INVISIBLE);
            }


            @Override
            public void onRecordCancelled() {
                recorder.setBackgroundResource(R.drawable.img_recorder_normal);
                cancel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRecordError() {
                recorder.setBackgroundResource(R.drawable.img_recorder_normal);
                cancel.setVisibility(View.INVISIBLE);
            }
        });
    }

    //发送图片
    @Override
    public void onCameraClick() {
        // Asks for camera and storage access with request code 20000 when the camera is not
        // granted, then opens the camera; a non-empty result path is sent as an image message.
        if (!hasPermission("android.permission.CAMERA")) {
            requestPermissions(new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE" }, 20000);
        }
        camera(new DataCallback() {
            @Override
            public void dataCallback(Object obj) {
                sendImage((String) obj);
            }

            private void sendImage(String path) {
                if (!TextUtils.isEmpty(path)) {
                    // Analytics 发送图片
                    Map<String, String> params = new HashMap<>();
                    params.put("src", "");
                    com.umeng.analytics.d_2.a(getActivity(), "", params);
                    getChatPresenter().sendTextMessage("image/image", null, path);
                }
            }
        }, null);
    }

    /**
     * The same as the camera flow, but picks from the album and starts the loading state before
     * sending.
     */
    @Override
    public void onAlbumClick() {
        selectAlbum(new DataCallback() {
            @Override
            public void dataCallback(Object obj) {
                sendImage((String) obj);
            }

            private void sendImage(String path) {
                if (!TextUtils.isEmpty(path)) {
                    // Analytics 发送图片
                    Map<String, String> params = new HashMap<>();
                    params.put("src", "");
                    com.umeng.analytics.d_2.a(getActivity(), "", params);
                    startRequestData();
                    getChatPresenter().sendTextMessage("image/image", null, path);
                }
            }
        }, null);
    }

    /**
     * A taken picture arrives in imageCallback, which sends it as an image when the path is
     * non-empty.
     */
    @Override
    public void onTakePhoto() {
        takePicture(imageCallback, null, 0);
    }

    private DataCallback<String> imageCallback = new DataCallback() {
        @Override
        public void dataCallback(Object obj) {
            sendImage((String) obj);
        }

        private void sendImage(String path) {
            if (!TextUtils.isEmpty(path)) {
                getChatPresenter().sendTextMessage("image/image", null, path);
            }
        }
    };

    /**
     * Requests microphone access with request code 10000 only when it is not yet granted.
     */
    @Override
    public void requestRecordPermission() {
        if (!hasPermission("android.permission.RECORD_AUDIO")) {
            requestPermissions(new String[] { "android.permission.RECORD_AUDIO" }, 10000);
        }
    }

    //发送礼物
    @Override
    public void sendGift(int count) {
        // Uses the gift picked through giftListener with the requested count; with none picked
        // only a toast is shown.
        if (!AppUtils.isEmpty(selectedGift)) {
            selectedGift.setGive_count(count);
            getChatPresenter().sendGift(this, selectedGift);
        } else {
            showToast("");
        }
    }

    /** 发送语音消息 */
    private void sendVoice(String filePath, int seconds) {
        // Analytics 发送语音
        Map<String, String> params = new HashMap<>();
        params.put("src", "");
        com.umeng.analytics.d_2.a(getActivity(), "", params);

        // The seconds must be stored before sending, because the audio branch of sendMessage reads
        // voiceLength rather than taking a parameter.
        voiceLength = seconds;
        getChatPresenter().sendTextMessage("audio/mp3", null, filePath);
    }

    /**
     * Opens the avatar viewer, passing the image URL under the img key and the title as a second
     * extra.
     */
    @Override
    public void openAvatar(String imgUrl, String title) {
        Intent intent = new Intent(this, AvatarActivity.class);
        intent.putExtra("img", imgUrl);
        intent.putExtra("", title);
        startActivity(intent);
    }

    /**
     * For group conversations, marks the message as a group chat and attaches the group's name,
     * avatar, ID, the sender's ID and role; one-to-one messages are left unchanged.
     */
    private void applyGroupAttributes(EMMessage message) {
        if (chatForm.getGroupChat() != null) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("extra_group_name", chatForm.getGroupChat().getName());
            message.setAttribute("extra_group_avatar",
                    chatForm.getGroupChat().getAvatar_file_small_url());
            message.setAttribute("extra_group_chat_id", chatForm.getGroupChat().getId());
            message.setAttribute("extra_group_from_user_id",
                    currentUser.getId());
            message.setAttribute("Reminder_role", chatForm.getGroupChat().getRole());

        }
    }

    /**
     * Wires the listener before showing so that taps on the new pages are handled.
     */
    @Override
    public void showEmojis(List<EmojiB> emojis) {
        EmojiManager.getInstance().setListener(emojiListener);
        EmojiManager.getInstance()
                .show(this, emojis, emotionPoint, emotionViewPager);
    }

    /**
     * Updates the menu's diamond and gold balances, then fills the gift pager with the same
     * listener pattern as emojis.
     */
    @Override
    public void showGifts(GiftInfoP data) {
        inputMenu.setDiamonds(data.getDiamond());
        inputMenu.setGold(data.getGold());
        ThemeManager.getInstance().setGiftListener(giftListener);
        ThemeManager.getInstance().show(this, data.getGifts(), giftPoint, giftViewPager);
    }

    /**
     * Fills the game pager, and taps go to gameListener, which confirms before sending.
     */
    @Override
    public void showGames(final GamesP data) {
        GamesManager.getInstance().setListener(gameListener);
        GamesManager.getInstance().show(this, data.getGames(), gamePoint, gameViewPager);

    }

    /**
     * After confirmation, saves game status "3" for this game ID, inserting a row if none exists
     * and updating it otherwise. It then marks the message handled, stores the callback, redraws,
     * and opens the game URL if one is given.
     */
    @Override
    public void onGameAgreed(final String gameId, final GameP gameP, final ChatAdapter.GameCallback callback) {

        AppUtils.showConfirm(getActivity(), null, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                GameStatusB gameStatusB = new GameStatusB();
                gameStatusB.setGame_id(gameId);

                GameStatusB game_status_db = GameStatusDao.getInstance().query(gameStatusB);

                if (GameStatusDao.getInstance().query(gameStatusB) == null) {
                    gameStatusB.setGame_status("3");
                    GameStatusDao.getInstance().insert(gameStatusB);
                } else {
                    game_status_db.setGame_status("3");
                    GameStatusDao.getInstance().updata(game_status_db);
                }

                chatAdapter.markGameHandled(gameId);
                chatAdapter.setGameCallback(callback);
                chatAdapter.notifyDataSetChanged();

                if (!TextUtils.isEmpty(gameP.getUrl())) {
                    presenter.getController().getNavigator().openWebView(gameP.getUrl(), true);
                }

            }
        });


    }

    /**
     * Stores game status "4" for the game ID with the same insert-or-update step, then marks the
     * message handled and redraws; no confirmation is asked.
     */
    @Override
    public void onGameRefused(String gameId, GameP gameP, ChatAdapter.GameCallback callback) {
        GameStatusB gameStatusB = new GameStatusB();
        gameStatusB.setGame_id(gameId);
        GameStatusB game_status_db = GameStatusDao.getInstance().query(gameStatusB);

        if (GameStatusDao.getInstance().query(gameStatusB) == null) {
            gameStatusB.setGame_status("4");
            GameStatusDao.getInstance().insert(gameStatusB);
        } else {
            game_status_db.setGame_status("4");
            GameStatusDao.getInstance().updata(game_status_db);
        }
        chatAdapter.markGameHandled(gameId);
        chatAdapter.setGameCallback(callback);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Stores game status "2" for the game ID, then marks the message handled and redraws; no
     * confirmation is asked.
     */
    @Override
    public void onGameCancelled(final String gameId, final GameP gameP, final ChatAdapter.GameCallback callback) {
        GameStatusB gameStatusB = new GameStatusB();
        gameStatusB.setGame_id(gameId);
        GameStatusB game_status_db = GameStatusDao.getInstance().query(gameStatusB);
        if (GameStatusDao.getInstance().query(gameStatusB) == null) {
            gameStatusB.setGame_status("2");
            GameStatusDao.getInstance().insert(gameStatusB);
        } else {
            game_status_db.setGame_status("2");
            GameStatusDao.getInstance().updata(game_status_db);
        }
        chatAdapter.markGameHandled(gameId);
        chatAdapter.setGameCallback(callback);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearInputText() {
        if (!AppUtils.isEmpty(inputMenu)) {
            inputMenu.clearInput();
        }
    }

    /**
     * Pre-fills a thank-you line in the input box, with one text for gifts without an SVGA URL and
     * another for animated gifts.
     */
    @Override
    public void showGiftThanks(EMMessage message) {
        if (!AppUtils.isEmpty(inputMenu)) {
            // 显示输入框感谢送的礼物
            if (TextUtils.isEmpty(
                    message.getStringAttribute("gift_svga_image_url", ""))) {
                inputMenu.setInput("谢谢你送的礼物~~");
            } else {
                inputMenu.setInput("感谢土豪送的大礼");
            }
        }
    }

    /**
     * Starts the animation straight away when none is running; otherwise queues it so the SVGA
     * onFinished callback plays it later, in arrival order.
     */
    @Override
    public void onGiftMessage(EMMessage message) {
        if (svgaPlaying) {
            // 添加到队列
            giftQueue.add(buildGiftNotify(message));
        } else {
            // 直接播放
            svgaPlaying = true;
            showGiftAnimation(buildGiftNotify(message));
            LogUtil.error("XX", "" + svgaImageView.getVisibility() + ",8");
        }
    }

    /**
     * Shows the pending state on the add-friend button and disables it until the partner answers;
     * the AgroaMsg event handler watches for this label.
     */
    @Override
    public void onFriendRequestSent() {
        showToast("您已发送好友请求，等待对方同意~");
        add_friendBtn.setText("等待对方同意");
        add_friendBtn.setBackgroundResource(R.drawable.shape_tv_bg_gray);
        add_friendBtn.setTextColor(Color.parseColor("#999999"));
        add_friendBtn.setEnabled(false);
    }

    @Override
    public void onFriendAdded() {
        friendTopView.setVisibility(View.GONE);
        showToast("你们已经是好友啦~");
    }

    /**
     * Call state lives in the adapter's rows, so a redraw is enough here.
     */
    @Override
    public void onCallStatusChanged(CallInfoForm form) {
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Any non-empty action other than "video" opens the voice room. Video, or an empty action,
     * opens the video screen at once if the camera is allowed, or after the permission is granted.
     * A refusal ends the pending invite on the call's channel. Both screens use request code 450.
     */
    @Override
    public void startCall(final CallInfoForm call) {

        if (!TextUtils.isEmpty(call.action) && !call.action.equals("video")) {
            goToForResult(VioceRoomActivity.class, call,450);
        } else {
            if (checkCameraPermission()) {
                goToForResult(VideoChatReadyActivity.class, call,450);//开始视频通话
            } else {
                setOnRequestPermissionInterface(new CoreActivity.onRequestPermissionsResult() {
                    @Override
                    public void storageAccepted() {
                        goToForResult(VideoChatReadyActivity.class, call,450);//开始视频通话
                    }
                    @Override
                    public void storageRefuse() {
                        AgoraHelper.getInstance().endInvite(call.videoCallP.channel_name, call.account);
                    }
                });
            }
        }
    }
    /**
     * Returning with RESULT_OK from a call screen opened with request code 450 resets the unread
     * state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 450 && resultCode == Activity.RESULT_OK) {
            resetUnread();
        }
    }


    @Override
    public void onChatInfoLoaded(GroupChatP data) {
        // Each resume loads the info again; the notice and the greeting go with the first load only.
        boolean firstLoad = groupInfo == null;
        // Stored before anything else, so the call buttons and settings become usable from this
        // point on.
        groupInfo = data;
        // The notice appears both as an adapter notice and as a local-only group reminder message
        // with type 99; it is added to the list but not sent.
        if (firstLoad && !TextUtils.isEmpty(data.getSystem_notice())) {
            chatAdapter.addNotice(data.getSystem_notice());
            EMMessage emMessage = EMMessage.createTxtSendMessage(data.getSystem_notice(), chatForm.toUserId);
            emMessage.setAttribute("GroupReminder", "GroupReminder");
            emMessage.setChatType(EMMessage.ChatType.GroupChat);
            emMessage.setAttribute("Reminder_type", 99);
            emMessage.setAttribute("chat_beOperatedname", data.getSystem_notice());//文本内容

            chatAdapter.getDataList().add(emMessage);
            chatAdapter.notifyDataSetChanged();
        }

        // Scrolls to the newest row after 250 ms, giving the list time to lay out the rows just
        // added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                (refreshList.getRefreshableView()).setSelection(chatAdapter.getCount() - 1);
            }
        }, 250);

        // Chooses the title style for one-to-one chats. With no CP data, or when the CP notice
        // flag is set, the title is normal. Otherwise a room ID above zero gives the CP title, and
        // zero or below gives the normal one.
        if (!isGroupMode()) {
            if (data.getCp_messages() == null) {
                applyNormalTitle();
            } else {
                cpMessages = data.getCp_messages();
                inputMenu.setCp_messages(cpMessages);

                if (cpMessages.isIs_show_cp_notice()) {
                    applyNormalTitle();
                } else {
                    if (cpMessages.getRoom_id() > 0) {
                        ChatActivity.this.applyCpTitle();
                    } else {
                        ChatActivity.this.applyNormalTitle();//聊天标题
                    }
                }
            }
        }

        // acceptGreet only ever changes from true to false here; once set it stays false for this
        // screen and makes checkAcceptGreet add the tip message.
        if (data.getUser() != null) {
            if (!data.getUser().isIs_accept_greet()) {
                acceptGreet = false;
            }
            // 发送打招呼
            if (firstLoad && (AppUtils.isEqual(chatForm.getWhereFrom(), whereFromGreet) || AppUtils.isEqual(chatForm.getWhereFrom(), whereFromMatch))) {
                // On the first load of a greeting or match chat, stores the greet-friend flag and
                // sends a greeting when the list is empty, or when the newest message is received
                // and its boolean attribute reads false.
                chatForm.setGreetsb(data.getUser().isIs_greet_friend());
                getChatPresenter().setGreet(data.getUser().isIs_greet_friend());

                if (!AppUtils.isEmpty(chatAdapter)) {
                    if (chatAdapter.getCount() != 0) {
                        EMMessage emMessage = chatAdapter.getLastMessage();
                        if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                            if (!emMessage.getBooleanAttribute("", false)) {
                                getChatPresenter().sendGreeting(chatForm, data.getUser().isIs_greet_friend());
                            }
                        }
                    } else {
                        getChatPresenter().sendGreeting(chatForm, data.getUser().isIs_greet_friend());
                    }
                } else {
                    getChatPresenter().sendGreeting(chatForm, data.getUser().isIs_greet_friend());
                }
            }

            // 修改备注名或者昵称
            if (!AppUtils.isBlank(data.getUser().getFriend_note())) {
                // The friend note, when not blank, overrides the nickname as the title.
                setTitle(data.getUser().getFriend_note());
            } else {
                setTitle(data.getUser().getNickname());
            }

            if (AppUtils.isBlank(data.getUser().getDevice_model_text())) {
                bottomTitle.setVisibility(View.GONE);
            } else {
                bottomTitle.setText(data.getUser().getDevice_model_text());
                bottomTitle.setVisibility(View.VISIBLE);
            }

            // Any friend status other than 1 shows the add-friend bar, but only for one-to-one
            // chats.
            if (data.getUser().getFriend_status() != 1 && chatForm.getGroupChat() == null) {
                showAddFriendBar(data.getUser().getFriend_status());
            }

            // Talent status picks the call buttons: 0 hides both, 1 shows voice only, 2 video
            // only, 3 both. Other values leave the buttons as they were.
            switch (data.getUser().getTalent_status()) {
                case 0: // 没有才艺
                    imgView_call_video.setVisibility(View.GONE);
                    imgView_call_voice.setVisibility(View.GONE);
                    break;
                case 1: // 语聊
                    imgView_call_video.setVisibility(View.GONE);
                    imgView_call_voice.setVisibility(View.VISIBLE);
                    break;
                case 2: // 视聊
                    imgView_call_video.setVisibility(View.VISIBLE);
                    imgView_call_voice.setVisibility(View.GONE);
                    break;
                case 3: // 视语聊
                    imgView_call_video.setVisibility(View.VISIBLE);
                    imgView_call_voice.setVisibility(View.VISIBLE);


                    break;
            }

        }
    }

    /**
     * Starts true and is lowered by onChatInfoLoaded when the partner does not accept greetings.
     */
    private boolean acceptGreet = true;
    /**
     * Holds the one local tip message, so repeated checks add it at most once.
     */
    private EMMessage tipMessage = null;

    /**
     * Adds the "friends only" notice and a matching local reminder message of type 99 to the list;
     * it is shown but never sent.
     */
    private void addTipMessage() {
        if (tipMessage != null) {
            return;
        }
        chatAdapter.addNotice("该用户设置不接受非好友消息，先加TA为好友吧！");

        tipMessage = EMMessage.createTxtSendMessage("该用户设置不接受非好友消息，先加TA为好友吧！",
                chatForm.toUserId);

        tipMessage.setAttribute("GroupReminder", "GroupReminder");
        tipMessage.setAttribute("Reminder_systemNotify_textColor", "");//文本颜色

        tipMessage.setAttribute("Reminder_type", 99);
        tipMessage.setAttribute("chat_beOperatedname", "该用户设置不接受非好友消息，先加TA为好友吧！");

        chatAdapter.getDataList().add(tipMessage);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Called before sending to the partner: while greetings are not accepted it adds the tip once
     * and returns false.
     */
    @Override
    public boolean checkAcceptGreet() {
        if (!acceptGreet) {
            addTipMessage();
        }
        return acceptGreet;
    }

    /**
     * Builds the outgoing EMMessage for a type from the presenter, sets sender and receiver
     * display attributes, applies group attributes and sends it through sendMessage2. Plain text
     * and images use support type index 0, emoji index 2, and voice index 0. Unknown types send
     * nothing.
     */
    @Override
    public void sendMessage(String type, ChatMessageP data) {
        if (type.equals("text/plain")) {// 文本消息
            if (data.getEmojiB() == null) {
                EMMessage emMessage = EMMessage.createTxtSendMessage(data.getContent(), chatForm.toUserId);
                emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
                emMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
                emMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
                emMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());
                emMessage.setAttribute("Chat_SupportType", ChatConstants.SUPPORT_TYPES[0]);

                Map<String, String> params = new HashMap<>();
                params.put("src", "");
                com.umeng.analytics.d_2.a(getActivity(), "", params);

                applyGroupAttributes(emMessage);
                getChatPresenter().sendMessage2(emMessage);
            } else {
                // An emoji goes out as a text message of its name in brackets, for example
                // "[smile]", with the animated image URL in gif_url.
                EmojiB eb = data.getEmojiB();
                LogUtil.error("XX", "" + eb.getName() + "," + eb.getImage_url());
                EMMessage emMessage = EMMessage.createTxtSendMessage("[" + eb.getName() + "]", chatForm.toUserId);
                emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
                emMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
                emMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
                emMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());
                emMessage.setAttribute("gif_url", eb.getDynamic_image_url());
                emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
                applyGroupAttributes(emMessage);
                emMessage.setAttribute("Chat_SupportType", ChatConstants.SUPPORT_TYPES[2]);
                getChatPresenter().sendMessage2(emMessage);
            }
        } else if (type.equals("image/image")) {
            // Uses the file from the presenter data; the true flag is passed through to
            // createImageSendMessage.
            EMMessage emMessage = EMMessage.createImageSendMessage(data.getFile(), true, chatForm.toUserId);
            emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
            emMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
            emMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
            emMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());
            applyGroupAttributes(emMessage);
            emMessage.setAttribute("Chat_SupportType", ChatConstants.SUPPORT_TYPES[0]);
            getChatPresenter().sendMessage2(emMessage);
        } else if (type.equals("audio/mp3")) {
            // The length comes from the voiceLength field set by sendVoice; a null message from
            // the client is skipped without any notice.
            EMMessage emMessage = EMMessage.createVoiceSendMessage(data.getFile(), voiceLength, chatForm.toUserId);
            if (emMessage != null) {
                emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
                emMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
                emMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
                emMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());
                applyGroupAttributes(emMessage);
                emMessage.setAttribute("Chat_SupportType", ChatConstants.SUPPORT_TYPES[0]);
                getChatPresenter().sendMessage2(emMessage);
            }
        }
    }

    /**
     * Hides the gift panel and updates the balances from the server reply, then sends a gift text
     * message, tagged with support type index 3, that carries the gift's images, type and charm
     * value. SVGA gifts also play at once on this side, bypassing the queue that incoming gifts
     * use.
     */
    @Override
    public void onGiftSent(GiftBackP data, GiftB giftB) {
        inputMenu.hideGiftPanel();
        inputMenu.setDiamonds(data.getDiamond());
        inputMenu.setGold(data.getGold());
        EMMessage emMessage = EMMessage.createTxtSendMessage("[" + giftB.getName() + "]",
                chatForm.toUserId);
        emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
        emMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
        emMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
        emMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());

        emMessage.setAttribute("gift_svga_image_url", giftB.getSvga_image_url());//礼物SVGA图片
        emMessage.setAttribute("gift_image_url", giftB.getImage_url());//礼物图片
        emMessage.setAttribute("gift_reminderType", giftB.getRender_type());//礼物类型


        // Gold-paid gifts send a charm attribute set to an empty string; other payments send the
        // charm value as a string.
        if (data.getData().getPay_type().equals("gold")) {//礼物魅力值
            emMessage.setAttribute("gift_charmNum", "");
        } else {
            emMessage.setAttribute("gift_charmNum", data.getData().getCharm_value() + "");
        }


        // The gift name attribute is the gift's name followed by the give count.
        emMessage.setAttribute("gift_name", giftB.getName()+""+ giftB.getGive_count());



        applyGroupAttributes(emMessage);
        emMessage.setAttribute("Chat_SupportType", ChatConstants.SUPPORT_TYPES[3]);

        getChatPresenter().sendMessage2(emMessage);
        if (giftB.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
            // 飞屏动画(这里针对SVGA而言)
            GiftNotifyB form = new GiftNotifyB();
            form.setSender_avatar_small_url(emMessage.getStringAttribute("chat_from_avatar", ""));
            // 接收方昵称
            form.setUser_nickname(emMessage.getStringAttribute("chat_to_nick_name", ""));
            form.setUser_avatar_small_url(emMessage.getStringAttribute("chat_to_avatar", ""));
            form.setSender_nickname(emMessage.getStringAttribute("chat_from_nick_name", ""));
            form.setName(emMessage.getStringAttribute("gift_name", ""));

            form.setSvga_image_url(emMessage.getStringAttribute("gift_svga_image_url", ""));

            form.setSvga_image_name(emMessage.getStringAttribute("gift_svga_image_url", ""));
            // SVGA动画
            showGiftAnimation(form);
        }
    }

    /**
     * Hides the game panel and sends a game invite text tagged GameType, with the game's ID, name,
     * icon and a start time in Unix seconds. Once the client reports success, the presenter posts
     * a request with the game ID and the new message ID.
     */
    @Override
    public void sendGameMessage(final ChatMessageP data) {
        inputMenu.hideGamePanel();
        // 创建游戏消息
        final EMMessage emMessage = EMMessage.createTxtSendMessage(data.getContent(), chatForm.toUserId);

        // The same display attributes every other outgoing message carries.
        emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
        emMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
        emMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
        emMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());

        emMessage.setAttribute("chat_game_id",data.getGamesB().getId());
        emMessage.setAttribute("chat_game_name",data.getGamesB().getName());//游戏名称
        emMessage.setAttribute("chat_game_Icon", data.getGamesB().getIcon_small_url());
        emMessage.setAttribute("chat_game_beginTime", System.currentTimeMillis() / 1000);
        emMessage.setAttribute("Chat_SupportType", "GameType");

        applyGroupAttributes(emMessage);
        getChatPresenter().sendMessage2(emMessage);// 发送消息

        // The callback is attached after sendMessage2 has been called; only onSuccess does
        // anything.
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                getChatPresenter()
                        .postUserRequest(String.valueOf(data.getGamesB().getId()), emMessage.getMsgId());
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });

    }

    /**
     * Sends one GameType message that holds up to three recommended games as JSON attributes, then
     * posts a RecommendGameEvent on the default bus.
     */
    @Override
    public void sendGameRecommendMessage(ChatMessageP recommend) {
        // 创建游戏消息
        EMMessage emMessage = EMMessage.createTxtSendMessage(recommend.getContent(),
                chatForm.toUserId);
        emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
        emMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
        emMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
        emMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());
        Gson gson = new Gson();

        // 推荐游戏
        switch (recommend.getGameList().size()) {
            // Lists of one, two or three games set that many attributes; any other size sends the
            // message with no game attributes.
            case 1:
                emMessage.setAttribute("chat_recommend_game1", gson.toJson(recommend.getGameList().get(0)));
                break;
            case 2:
                emMessage.setAttribute("chat_recommend_game1", gson.toJson(recommend.getGameList().get(0)));
                emMessage.setAttribute("chat_recommend_game2", gson.toJson(recommend.getGameList().get(1)));
                break;
            case 3:
                emMessage.setAttribute("chat_recommend_game1", gson.toJson(recommend.getGameList().get(0)));
                emMessage.setAttribute("chat_recommend_game2", gson.toJson(recommend.getGameList().get(1)));
                emMessage.setAttribute("chat_recommend_game3", gson.toJson(recommend.getGameList().get(2)));
                break;
        }

        emMessage.setAttribute("Chat_SupportType", "GameType");
        applyGroupAttributes(emMessage);
        getChatPresenter().sendMessage2(emMessage);// 发送消息
        EventBus.getDefault().post(new RecommendGameEvent());

    }

    /**
     * Pulling from the top is the only enabled mode and loads older history.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase base) {
        tryLoadMore();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {

    }

    /**
     * True only when the newest message was received and its boolean attribute, which defaults to
     * false, reads true; an empty list gives false.
     */
    @Override
    public boolean hasUnreadGameInvite() {
        if (chatAdapter.getCount() == 0) {
            return false;
        }
        boolean flag = false;
        EMMessage lastEmMessaage = chatAdapter.getLastMessage();
        if (lastEmMessaage.direct() == EMMessage.Direct.RECEIVE) {
            boolean isHandled = lastEmMessaage.getBooleanAttribute("", false);
            if (isHandled) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Touching the chat list hides the keyboard and both input panels; returning false lets the
     * list still scroll and take clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(getActivity());
        inputMenu.hideGamePanel();
        inputMenu.hideMenu();
        return false;
    }

    @SuppressLint("NewApi")
    public boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so this reports true without
     * checking.
     */
    public boolean hasPermission(String keys) {
        return !isMarshmallow() || checkPermission(this, keys);
    }

    /**
     * Checks against this activity; the context parameter is not used.
     */
    @SuppressLint("NewApi")
    public boolean checkPermission(Activity context, String permission) {
        return ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A lighter image send that sets only the chat type for groups and leaves out the other group
     * attributes that applyGroupAttributes adds.
     */
    private void sendImageMessage(String path) {
        EMMessage emMessage = EMMessage.createImageSendMessage(path, true, chatForm.toUserId);
        emMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
        // 接收方昵称
        emMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
        emMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
        emMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());
        if (chatForm.getGroupChat() != null) {
            emMessage.setChatType(EMMessage.ChatType.GroupChat);
        }
        getChatPresenter().sendMessage2(emMessage);
    }

    /**
     * Returns an empty string when there is no form or the chat is a group chat, otherwise the
     * partner's user ID.
     */
    public String getChatTargetId() {
        if (chatForm == null || isGroupChat()) {
            return "";
        } else {
            return chatForm.toUserId;
        }
    }
}
