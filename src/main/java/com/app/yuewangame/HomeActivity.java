package com.app.yuewangame;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.activity.CoreActivity;
import com.app.activity.YWBaseActivity;
import com.app.lifecycle.ActivityLifecycle;
import com.app.chatRoom.RoomHistoryActivity;
import com.app.yuewangame.VioceRoomActivity;
import com.app.chatRoom.videoChat.VideoChatReadyActivity;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.OssConfigManager;
import com.app.controller.impl.UserController;
import com.app.foundwidget.FoundFragment;
import com.app.form.CallInfoForm;
import com.app.form.UserForm;
import com.app.hx.helper.ChatEventHxMsg;
import com.app.hx.helper.ChatHelper;
import com.app.jokes.picker.JokesMainFragment;
import com.app.model.BindEventModel;
import com.app.model.FRuntimeData;
import com.app.model.GoHotRoomModel;
import com.app.model.RuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.SystemUserB;
import com.app.mvp.ImageLoader;
import com.app.service.AudioPlayManager;
import com.app.talentwidget.TalentCertifactionActivity;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.util.SharedPrefsHelper;
import com.app.util.ToastUtil;
import com.app.utils.AppUtils;
import com.app.websocket.WSManager;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.decorationmall.MyDecorationsActivity;
import com.cydatia.main.ConversationActivity;
import com.app.yuewangame.fragment.MessageFragment;
import com.app.yuewangame.fragment.RecommendFragment;
import com.app.yuewangame.iview.IHomeView;
import com.app.yuewangame.mode.APPConst;
import com.app.yuewangame.presenter.HomePresenter;
import com.app.yuewangame.views.DialogTreasureBox;
import com.app.yuewangame.widget.floatview.FloatViewManager;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraManager;
import com.umeng.analytics.d_2;
import com.yuewan.main.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends YWBaseActivity implements View.OnClickListener, ActivityLifecycle, JokesMainFragment.MainActivityCallback, IHomeView {

    private TextView fansNumText;
    private TextView followNumText;
    private TextView usernameText;
    private TextView accountText;
    private CircleImageView avatarView;
    private UserDetailP userDetail;
    private ImageLoader imageLoader;
    private HomePresenter presenter;
    private ListView menuListView;
    private TextView unusedTextE;
    private TextView unusedTextF;
    private TextView unusedTextZ;
    private ImageView editIcon;

    private JokesMainFragment jokesFragment;
    Animation jellyAnimation;

    private ImageView homeTabIcon;
    private ImageView yougengTabIcon;
    private ImageView messageTabIcon;
    private ImageView foundTabIcon;
    private TextView homeTabText;
    private TextView yougengTabText;
    private TextView messageTabText;
    private TextView foundTabText;
    private ImageView[] tabIcons;
    private TextView[] tabTexts;
    private View homeView;
    private View yougengView;
    private View messageView;
    private View messageTipView;
    private View foundView;
    private View messageTabLayout;

    private DialogTreasureBox.Builder treasureBoxBuilder;

    private UserForm userForm;

    private LinearLayout recentlyLayout;
    private LinearLayout messageLayout;
    private LinearLayout contactLayout;
    private LinearLayout userInfoLayout;
    private LinearLayout userAccountLayout;
    private LinearLayout settingLayout;
    private LinearLayout myGiftLayout;
    private LinearLayout myEarningsLayout;
    private LinearLayout familyLayout;
    private LinearLayout rankLayout;
    private LinearLayout makeMoneyLayout;
    private LinearLayout safetyCenterLayout;
    private View parentsModeLayout;
    private View myMedalLayout;
    private View certificationLayout;
    private View decorateLayout;
    private Toolbar toolbar;
    private View selectedMenuView;
    private MenuItem roomMenuItem;
    private MenuItem secondMenuItem;
    private MenuItem thirdMenuItem;
    private TextView titleText;
    private DrawerLayout drawerLayout;

    private Fragment currentFragment;


    private LocalBroadcastManager localBroadcastManager;
    private TagShowReceiver tagShowReceiver;
    private RecommendFragment recommendFragment = new RecommendFragment();
    private FoundFragment foundFragment = null;
    private MessageFragment messageFragment = null;
    private String findFragmentTag = "findFragment";
    private String jokesMainFragmentTag = "jokesMainFragment";
    private String messageFragmentTag = "MessageFragment";
    private String roomListFragmentTag = "roomListFragment";
    private String settingFragmentTag = "settingFragment";
    private String conversationTag = "conversationtag";
    private String contactTag = "contacttag";
    private int currentTab = -1;

    private final int[] platinumIcons = {R.drawable.platinum1, R.drawable.platinum2, R.drawable.platinum3, R.drawable.platinum4, R.drawable.platinum5};
    private final int[] kingIcons = {R.drawable.king1, R.drawable.king2, R.drawable.king3, R.drawable.king4, R.drawable.king5};

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommomsResultP commomsResultP) {
        if (messageTipView != null) {
            if (commomsResultP.isClearMsg()) {
                messageTipView.setVisibility(View.INVISIBLE);
            } else {
                if (currentTab != 2) {
                    if (commomsResultP.hasNewMsg()) {
                        messageTipView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserP userP) {
        if (messageTipView != null && userP.isShowHomeRedDot()) {
            if (currentTab != 2) {
                messageTipView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(WebSocketMsgForm form) {
        if (form.getAction().equals("unread_message_notice")) {
            if (form.type.equals("feed_message")) {
                if (form.message_num > 0 && currentTab != 2) {
                    messageTipView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(BindEventModel events) {
        if (AppUtils.isEqual((Object) events.getType(), (Object) "")) {
            removeMessage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(GoHotRoomModel events) {
        selectTab(0);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {


        jellyAnimation = AnimationUtils.loadAnimation(this, R.anim.jelly_effect);

        if (!isTaskRoot()) {
            LogUtil.debug("", "HomeonCreateContent");
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                LogUtil.debug("", "HomeonCreateContent.....");
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_home);
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(this);
        EMClient.getInstance().chatManager().addMessageListener(imMessageListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        WSManager.instance().init();
        super.onCreate(savedInstanceState);
        initViews();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        tagShowReceiver = new TagShowReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh.msg.tag");
        intentFilter.addAction("refresh.friend.tag");
        intentFilter.addAction("editProflie");
        intentFilter.addAction("action.finish.liveroom");
        intentFilter.addAction("enterchatroom from chatroom");
        intentFilter.addAction("app login out");
        intentFilter.addAction("refresh.conver");
        intentFilter.addAction("unread_message_notice");
        localBroadcastManager.registerReceiver(tagShowReceiver, intentFilter);
        PosterB posterB = FRuntimeData.getInstance().getPosterB();
        if (!AppUtils.isEmpty(posterB)) {
            LogUtil.log("", posterB.image_url);
            showPosterDialog(posterB);
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter = new HomePresenter(this);

        presenter.loadInitialData();
        presenter.getController().setAutoLogin(false);
        presenter.loadUserInfo();
        presenter.loadAds();
        AppController.getCore().onActivityAfterCreate(this);

        final UserForm form = (UserForm) getParam();
        if (form != null && form.client_url != null) {
            if (form.client_url.startsWith("app://rooms/detail?id")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getCore().sendEnterRoomBrodCast(form);
                    }
                }, 2000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getCore().notifyClientUrl(form.client_url);
                    }
                }, 2000);
            }
        }

    }


    private void initViews() {
        imageLoader = new ImageLoader(R.drawable.img_load_default);
        menuListView = (ListView) findViewById(R.id.lst_view_menu);
        fansNumText = (TextView) findViewById(R.id.tv_fans_num);
        followNumText = (TextView) findViewById(R.id.tv_follow_num);
        accountText = (TextView) findViewById(R.id.tv_user_account);
        usernameText = (TextView) findViewById(R.id.tv_username);
        editIcon = (ImageView) findViewById(R.id.iv_left_edit);
        avatarView = (CircleImageView) findViewById(R.id.img_avatar);
        avatarView.setBorder(Color.parseColor("#FFFFFF"), 3);
        recentlyLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_recently);
        messageLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_message);
        contactLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_contact);
        userInfoLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_userinfo);
        userAccountLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_useraccount);
        familyLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_family);
        settingLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_setting);
        myEarningsLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_myearnings);
        myGiftLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_mygift);
        rankLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_rank);
        makeMoneyLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_makemoney);
        safetyCenterLayout = (LinearLayout) findViewById(R.id.layout_leftmenu_safetyCenter);
        parentsModeLayout = findViewById(R.id.layout_leftmenu_parentsmode);
        myMedalLayout = findViewById(R.id.layout_leftmenu_mymedal);
        decorateLayout = findViewById(R.id.layout_leftmenu_decorate);


        drawerLayout = (DrawerLayout) findViewById(R.id.mdrawlayout);
        drawerLayout.addDrawerListener(drawerListener);


        foundTabText = (TextView) findViewById(R.id.tab_found_txt);
        foundTabIcon = (ImageView) findViewById(R.id.tab_found_icon);
        homeTabIcon = (ImageView) findViewById(R.id.tab_home_icon);
        homeTabText = (TextView) findViewById(R.id.tab_home_txt);

        messageTabIcon = (ImageView) findViewById(R.id.tab_message_icon);
        messageTabLayout = findViewById(R.id.layout_tab_message);
        messageTabText = (TextView) findViewById(R.id.tab_message_txt);
        yougengTabIcon = (ImageView) findViewById(R.id.tab_yougeng_icon);
        yougengTabText = (TextView) findViewById(R.id.tab_yougeng_txt);


        homeView = findViewById(R.id.view_home);
        yougengView = findViewById(R.id.view_yougeng);
        messageView = findViewById(R.id.view_message);
        messageTipView = findViewById(R.id.tv_message_tip);
        foundView = findViewById(R.id.view_found);

        certificationLayout = findViewById(R.id.layout_leftmenu_certification);

        tabIcons = new ImageView[]{homeTabIcon, yougengTabIcon, messageTabIcon, foundTabIcon};
        tabTexts = new TextView[]{homeTabText, yougengTabText, messageTabText, foundTabText};

        selectedMenuView = recentlyLayout;
        recentlyLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        userAccountLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        myEarningsLayout.setOnClickListener(this);
        myGiftLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        makeMoneyLayout.setOnClickListener(this);
        safetyCenterLayout.setOnClickListener(this);
        parentsModeLayout.setOnClickListener(this);
        myMedalLayout.setOnClickListener(this);
        certificationLayout.setOnClickListener(this);
        decorateLayout.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        homeView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        foundView.setOnClickListener(this);
        yougengView.setOnClickListener(this);
        FloatViewManager.getInstance().attach(this);
        FloatViewManager.getInstance().setUserForm(null);
        findViewById(R.id.layout_talent_certification).setOnClickListener(this);


        if (FRuntimeData.getInstance().getDefault_tab_index() > 0 && FRuntimeData.getInstance().getDefault_tab_index() <= 3) {
            selectTab(FRuntimeData.getInstance().getDefault_tab_index());
        } else {
            selectTab(0);
        }
        initTreasureBox();
    }


    private void initTreasureBox() {
        treasureBoxBuilder = new DialogTreasureBox.Builder(this).setOnTreasureClickListener(new DialogTreasureBox.OnTreasureClickListener() {
            @Override
            public void onTreasureClick(TextView view, int index) {
                presenter.confirmSign();
            }
        });


    }

    @Override
    public void onClick(View v) {
        getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.layout_leftmenu_recently:
                goTo(RoomHistoryActivity.class);
                break;
            case R.id.layout_leftmenu_message:
                goTo(MessageInfoActivity.class);
                break;
            case R.id.layout_leftmenu_contact:
                goTo(ConversationActivity.class);
                break;
            case R.id.layout_leftmenu_userinfo:
                Map<String, String> data = new HashMap<String, String>();
                data.put("src", "");
                d_2.a(this, "", data);
                goTo(DetailsActivity.class);
                break;
            case R.id.layout_leftmenu_useraccount:
                d_2.a(getActivity(), "", new HashMap());
                presenter.getController().getRouter().openWebView("/m/users/account",true);
                break;
            case R.id.layout_leftmenu_setting:
                goTo(SettingActivity.class);
                break;
            case R.id.iv_left_edit:
                goTo(DetailsActivity.class);
                break;
            case R.id.img_avatar:
                Map<String, String> data1 = new HashMap<String, String>();
                data1.put("src", "");
                d_2.a(this, "", data1);
                goTo(DetailsActivity.class);
                break;
            case R.id.layout_leftmenu_family:
                d_2.a(getActivity(), "", new HashMap());
                presenter.getController().getRouter().openWebView("/m/unions",true);
                break;
            case R.id.view_home:
                selectTab(0);
                break;
            case R.id.view_message:
                selectTab(2);
                messageTipView.setVisibility(View.INVISIBLE);
                break;
            case R.id.view_found:
                selectTab(3);
                break;
            case R.id.view_yougeng:
                selectTab(1);
                break;
            case R.id.layout_leftmenu_myearnings:
                presenter.getController().getRouter().openWebView("/m/withdraw_histories/index",true);
                break;
            case R.id.layout_leftmenu_parentsmode:
                presenter.getController().getRouter().openWebView("m/users/parent_monitor",true);
                break;
            case R.id.layout_leftmenu_mymedal:
                presenter.getController().getRouter().openWebView("m/medals",true);
                break;
            case R.id.layout_leftmenu_mygift:
                presenter.getController().getRouter().openWebView("/m/gift_orders",true);
                break;
            case R.id.layout_leftmenu_rank:
                goTo(RankListActivity.class);
                break;
            case R.id.layout_leftmenu_makemoney:
                presenter.getController().getRouter().openWeex("url://m/users/works");
                break;
            case R.id.layout_talent_certification:
                if (userDetail != null) {
                    if (!userDetail.isCertificationId()) {
                        presenter.getController().getRouter().openWebView("m/talent_auth_histories", true);
                    } else if (userDetail.isHasTalent()) {
                        goTo(TalentCertifactionActivity.class);
                    } else {
                        presenter.getController().getRouter().openWebView("m/talent_auth_histories", true);
                    }
                } else {
                    return;
                }
                break;
            case R.id.layout_leftmenu_certification:
                presenter.getController().getRouter().openWebView("m/id_card_auths", true);
                break;
            case R.id.layout_leftmenu_safetyCenter:
                goTo(SafetyCenterActivity.class);
                break;
            case R.id.layout_leftmenu_decorate:
                goTo(MyDecorationsActivity.class);
                break;
        }

        drawerLayout.closeDrawers();
    }


    private void selectTab(int tabIndex) {
        if (currentTab == tabIndex) {
            return;
        }
        currentTab = tabIndex;
        Fragment fragment = null;
        switch (tabIndex) {
            case 0:
                if (recommendFragment == null) {
                    recommendFragment = new RecommendFragment();
                }
                fragment = recommendFragment;
                break;
            case 1:
                if (jokesFragment == null) {
                    jokesFragment = new JokesMainFragment();
                }
                fragment = jokesFragment;
                break;
            case 2:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                }
                fragment = messageFragment;
                break;
            case 3:
                if (foundFragment == null) {
                    foundFragment = new FoundFragment();
                }
                fragment = foundFragment;
                break;
        }

        for (int i = 0; i < tabIcons.length; i++) {
            if (tabIcons[i].getAnimation() != null) {
                tabIcons[i].clearAnimation();
            }
            if (tabIndex == i) {
                tabIcons[i].setSelected(true);
                tabTexts[i].setSelected(true);
            } else {
                tabIcons[i].setSelected(false);
                tabTexts[i].setSelected(false);
            }
        }
        tabIcons[tabIndex].startAnimation(jellyAnimation);

        if (fragment != null) {
            switchFragment(fragment);
        }
    }

    private void setTitleText(String title) {
        titleText.setText(title);
    }

    private void setSelectedMenuView(View view) {
        selectedMenuView = view;
    }

    private void updateRoomTags() {
        DialogHelper.getInstance().setCancelable(true);
        if (FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
            DialogHelper.getInstance().showTagDialog(this, FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), null, "", "", "", new DialogHelper.TagSelectListener() {
                @Override
                public void onTagsSelected(List<String> s) {
                    if (s != null && s.size() > 0) {
                        presenter.enterRoomByTags(s);
                    }
                }
            });
        }
    }


    private boolean drawerOpened = false;
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            drawerOpened = true;
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            drawerOpened = false;
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    public class TagShowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refresh.msg.tag".equals(action) || "refresh.friend.tag".equals(action) || "refresh.conver".equals(action)) {
            } else if ("editProflie".equals(action)) {
                refreshProfile();
            } else if ("action.finish.liveroom".equals(action)) {
                if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                    AppController.getInstance().finishRoom(FRuntimeData.getInstance().getCurrentRoomId(), new DataCallback<GeneralResultP>());
                    AgoraHelper.getInstance().leaveCurrentSignalChannel();
                    FRuntimeData.getInstance().setCurrentRoomId(0);
                }
                FloatViewManager.getInstance().setUserForm(null);
            } else if ("enterchatroom from chatroom".equals(action)) {
                if (RuntimeData.getInstance().getCurrentActivity() == null || !(RuntimeData.getInstance().getCurrentActivity() instanceof HomeActivity)) {
                    if (RuntimeData.getInstance().getCurrentActivity() != null) {
                        RuntimeData.getInstance().getCurrentActivity().finish();
                    }
                }

                final UserForm form = (UserForm) intent.getSerializableExtra("param");
                if (APPConst.X86) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppController.getCore().gotoChatRoom(HomeActivity.this, form);
                        }
                    }, 1111);
                } else {
                    AppController.getCore().gotoChatRoom(HomeActivity.this, form);
                }

            } else if ("app login out".equals(action)) {
                finish();
            } else if ("unread_message_notice".equals(action)) {
                if (currentFragment != null && currentFragment != messageFragment) {
                    messageTipView.setVisibility(View.VISIBLE);
                    WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                    if (webSocketMsgForm != null) {

                        if (messageFragment != null) {
                            messageFragment.updateConversationUnread(webSocketMsgForm.message_num);
                        }


                    }
                }
            } else if ("action_hx_onmessagereceived".equals(action)) {

                ChatEventHxMsg chatEventHxMsg = (ChatEventHxMsg) AppController.getProxy().parseIntent(intent);

                if (chatEventHxMsg == null) {
                    LogUtil.error("XX", "环杏:主页收到广播有问题");
                } else {

                    // type 1 is a group message
                    if (!(chatEventHxMsg.getType() == 1)) {
                        imMessageListener.onMessageReceived(chatEventHxMsg.getMessages());

                    }
                }
            }
        }
    }


    /**
     * 更新用户头像和昵称
     */
    @Override
    public void loadUserDetail(final UserDetailP user) {

        if (user != null) {
            userDetail = user;
            SharedPrefsHelper.getInstance().putInt("music_user_id", userDetail.getId());

            if (user.getApp_id() != null && user.getSignaling_key() != null) {
                AgoraHelper.getInstance().loginSignalWithKey(user.getApp_id(), user.getSignaling_key(), "" + user.getId());
            }
            if (user.getRoom_id() > 0) {
                if (roomMenuItem != null) {
                    roomMenuItem.setTitle("");
                    if (roomMenuItem instanceof TextView) {
                        TextView roomText = (TextView) roomMenuItem;
                    }
                }
            }

            joinRecommendChannels();
            AgoraHelper.getInstance().loginSignalIfNeeded("" + userDetail.getId());
            AgoraHelper.getInstance().setAppId(userDetail.getApp_id());

            imageLoader.loadImage(user.getAvatar_url(), avatarView, com.app.hx.R.drawable.avatar_default_round);
            usernameText.setText(user.getNickname());
            accountText.setText("" + user.getUid());
            followNumText.setText("" + user.getFollow_num());
            fansNumText.setText("" + user.getFollowed_num());
            if (user.getId() > 0&& !TextUtils.isEmpty(user.getIm_password())) {
                loginIm(user.getId(),user.getIm_password());
            }
        }

        hideProgress();
    }

    @Override
    public void loginIm(int id , String password){


        if (!EMClient.getInstance().isLoggedInBefore() ) {
            ChatHelper.getInstance().login("" + id, password, new ImLoginCallback());
        }
    }

    private void joinRecommendChannels() {
        Object object = presenter.getController().getCacheValue("ids", true);
        if (object != null) {
            String[] rids = ((String) object).split(",");
            for (int i = 0; i < rids.length && rids.length > 0; i++) {
                if (AgoraHelper.getInstance().isSignalLoggedIn()) {
                    AgoraHelper.getInstance().joinSignalChannel(rids[i]);
                }
            }
        }
    }


    @Override
    public void openChatRoom(UserForm param) {

        Map<String, String> data = new HashMap<String, String>();
        data.put("name", "");
        d_2.a(this, "", data);
        if (roomMenuItem != null) roomMenuItem.setTitle("");
        AppController.getCore().gotoChatRoom(this, param);
    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) findViewById(R.id.layout_main);
    }

    @Override
    public void updateRoomId(int roomId) {
        if (userDetail != null) {
            userDetail.setRoom_id(roomId);
            UserController.getInstance().updateUserDetail(userDetail);
        }
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void onIntStub(int notice) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatHelper.getInstance().getConversationManager().refresh();
        presenter.postMenuConfig();
        String phone = SharedPrefsHelper.getInstance().getString("phone");
        Long record = SharedPrefsHelper.getInstance().getLong(String.valueOf(phone));
        boolean isBindPhone = SharedPrefsHelper.getInstance().getBoolean("third_auth");
        if (!AppUtils.isEmpty(record)) {
            if (!AppUtils.isSameDay(record, System.currentTimeMillis()) || isBindPhone) {
                if (AppUtils.isEmpty(treasureBoxBuilder.getDialog())) {
                    initTreasureBox();
                }
                presenter.loadSignBox();
            }
        } else {
            if (AppUtils.isEmpty(treasureBoxBuilder.getDialog())) {
                initTreasureBox();
            }
            presenter.loadSignBox();
        }
    }

    /**
     * 处理收到的好友请求
     *
     * @param messageType
     * @param content
     */
    @Override
    public void onFriendRequest(final String messageType, final String content) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (!TextUtils.isEmpty(content)) {

                        if (content.equals("recommend")) {
                            return;
                        }else{
                            AgroaMsg data = JSON.parseObject(content, AgroaMsg.class);
                            if (data != null && data.action.equals("friend")) {
                                EventBus.getDefault().post(data);
                                messageTipView.setVisibility(View.VISIBLE);
                                presenter.postMenuConfig();
                            }
                        }
                    }
                } catch (IllegalStateException | JSONException e) {
                    LogUtil.error("XX", "处理新好友请求:" + e.getLocalizedMessage());
                }
            }
        });

    }

    /**
     * 处理收到的音频/视频邀请
     *
     * @param channelID
     * @param account
     * @param uid
     * @param inviteData
     */
    @Override
    public void onInviteReceived(String channelID, String account, int uid, String inviteData) {
        if (ScreenUtil.isBackground(this)) {
            return;
        }
        LogUtil.log("", "onInviteReceived:" + inviteData);
        if (AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
            AudioPlayManager.instance().stop();
        }
        final CallInfoForm infoForm = new Gson().fromJson(inviteData, CallInfoForm.class);
        if (!TextUtils.isEmpty(infoForm.action) && infoForm.action.equals("video")) {
            if (checkCameraPermission()) {
                goTo(VideoChatReadyActivity.class, infoForm);

            } else {
                setOnRequestPermissionInterface(new CoreActivity.onRequestPermissionsResult() {

                    @Override
                    public void storageAccepted() {
                        goTo(VideoChatReadyActivity.class, infoForm);
                    }

                    @Override
                    public void storageRefuse() {
                        AgoraHelper.getInstance().refuseInvite(infoForm.videoCallP.channel_name, infoForm.account, "");
                    }
                });
            }
        } else {
            infoForm.iscoming = true;
            infoForm.account = account;
            infoForm.chanle_name = channelID;
            goTo(VioceRoomActivity.class, infoForm);
        }
    }

    @Override
    public void onLeftIconClick() {
        toggleDrawer();
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(imMessageListener);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        ChatHelper.getInstance().logout(false, null);
        localBroadcastManager.unregisterReceiver(tagShowReceiver);
        WSManager.instance().disConnect();
        AgoraManager.getInstance().destroy();
        AppController.getCore().onActivityDestory(this);
        AgoraHelper.getInstance().release();
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserForm form = (UserForm) getParam();
        if (form != null) {
            form.aClass = (Class<? extends Activity>) getClass();
            if (form.client_url != null) {
                if (form.client_url.startsWith("app://rooms/detail?id")) {
                    AppController.getCore().sendEnterRoomBrodCast(form);
                }
            } else {
                form.aClass = getClass();
                AppController.getCore().gotoChatRoom(HomeActivity.this, form);
            }
        }
    }

    private void refreshProfile() {
        UserDetailP user = AppController.getInstance().getUserDetail();
        if (user != null) {
            if (user.getAvatar_url() != null) {
                imageLoader.display(user.getAvatar_url(), avatarView, com.app.hx.R.drawable.avatar_default_round);
            }

            if (user.getNickname() != null) {
                usernameText.setText(user.getNickname());
            }
            fansNumText.setText("" + user.getFollowed_num());
            followNumText.setText("" + user.getFollow_num());
        }
    }


    private long lastBackPressTime = 0;
    private long currentBackPressTime = 0;

    @Override
    public void onBackPressed() {
        currentBackPressTime = System.currentTimeMillis();
        if (currentBackPressTime - lastBackPressTime > 2000) {
            showToast("再按一次退出");
            lastBackPressTime = currentBackPressTime;

        } else {
            AppController.getProxy().getAppManager().appExit();
            finish();
        }
    }


    public void toggleDrawer() {
        if (drawerLayout != null) {
            if (drawerOpened) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    @Override
    public void updateMenuVisibility(List<CommomsResultP.MenuConfig> menuConfigs) {
        if (menuConfigs != null && menuConfigs.size() > 0) {
            menuListView.setVisibility(View.VISIBLE);
        } else {
            menuListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSignIn(SignInResultP signInResultP) {
        DialogHelper.getInstance().showSignInDialog(this, signInResultP, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                presenter.signIn();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(Object result) {

            }
        });
    }

    @Override
    public void loginImAfterRegister(LoginRegistP form) {
        
        if (!EMClient.getInstance().isLoggedInBefore() && form !=null) {
            ChatHelper.getInstance().login("" + form.getId(), form.getIm_password(), new ImLoginCallback());
        }
    }


    class ImLoginCallback implements EMCallBack {

        @Override
        public void onSuccess() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LogUtil.isDebug)
                        showToast("登陆环信成功");
                }
            });
        }

        @Override
        public void onProgress(int progress, String status) {
        }

        @Override
        public void onError(final int code, final String message) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LogUtil.isDebug) {
                        switch (code) {

                            // 网络异常 2
                            case EMError.NETWORK_ERROR:
                                ToastUtil.show(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                            // 无效的用户名 101
                            case EMError.INVALID_USER_NAME:
                                ToastUtil.show(HomeActivity.this, "无效的用户名 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                            // 无效的密码 102
                            case EMError.INVALID_PASSWORD:
                                ToastUtil.show(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                            // 用户认证失败，用户名或密码错误 202
                            case EMError.USER_AUTHENTICATION_FAILED:
                                ToastUtil.show(HomeActivity.this, "用户认证失败，用户名或密码错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                            // 用户不存在 204
                            case EMError.USER_NOT_FOUND:
                                ToastUtil.show(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG);
                                presenter.onLoginFailed();
                                break;
                            // 无法访问到服务器 300
                            case EMError.SERVER_NOT_REACHABLE:
                                ToastUtil.show(HomeActivity.this, "无法访问到服务器 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                            // 等待服务器响应超时 301
                            case EMError.SERVER_TIMEOUT:
                                ToastUtil.show(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                            // 服务器繁忙 302
                            case EMError.SERVER_BUSY:
                                ToastUtil.show(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                            // 未知服务器异常 303
                            case EMError.SERVER_UNKNOWN_ERROR:
                                ToastUtil.show(HomeActivity.this, "未知的服务器异常 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                            default:
                                ToastUtil.show(HomeActivity.this, "ml_sign_in_failed code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                                break;
                        }
                    }

                }
            });


        }
    }

    EMMessageListener imMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            boolean isSingle = false;
            boolean isGroup = false;
            for (final EMMessage message : messages) {

                LogUtil.log("XX", "环杏:onMessageReceived(主页)" + message.toString());
                if (message.getIntAttribute("extra_group_chat_id", -1) > 0) {
                    isGroup = true;
                } else {
                    isSingle = true;
                }
            }
            final boolean isS = isSingle;
            final boolean isG = isGroup;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (messageFragment != null && messageFragment.isAdded()) {
                        if (isS) {
                            messageFragment.onShown();
                        }
                        if (isG) {

                            messageFragment.onHidden();
                        }
                    }
                    messageTipView.setVisibility(View.VISIBLE);

                }
            });
            if (!AppUtils.isEmpty(messages)) {
                EMMessage emMessage = messages.get(messages.size() - 1);
                String msg_type = emMessage.getStringAttribute("Chat_SupportType", "");
                if (!AppUtils.isEqual((Object) msg_type, (Object) "")) {
                    return;
                }
                if (!emMessage.getBooleanAttribute("chat_talent_invite_user_if_show", true)) {//是否到达达人邀约显示聊天_list条件
                    Activity activity = RuntimeData.getInstance().getCurrentActivity();
                    FRuntimeData.getInstance().setClickMessage(true);//是个全局变量,记录到达消息
                    if (activity != null && (activity instanceof YWBaseActivity)) {
                        if (activity.getClass().getName().equals(ChatActivity.class.getName()) && ((ChatActivity) activity).getChatTargetId().equals(emMessage.getUserName())) {
                            LogUtil.log("", "ChatActivity.class.getName():" + ChatActivity.class.getName() + "--getToUserId:" + ((ChatActivity) activity).getChatTargetId());
                        } else {

                            if (activity.getClass().getName().equals(VioceRoomActivity.class.getName()) || activity.getClass().getName().equals(VideoChatReadyActivity.class.getName())) {
                                FRuntimeData.getInstance().setClickMessage(false);
                            }
                            YWBaseActivity baseActivity = (YWBaseActivity) activity;
                            NotifiesItemB itemB = new NotifiesItemB();//弹出窗显示
                            itemB.setTitle(emMessage.getStringAttribute("chat_from_nick_name", ""));
                            itemB.setIcon_url(emMessage.getStringAttribute("chat_from_avatar", ""));
                            itemB.setToUserId(emMessage.getUserName());
                            if (emMessage.getBooleanAttribute("chat_if_video_invite_chat",true)) {
                                itemB.setMessageType("");
                            } else {
                                itemB.setMessageType("");
                            }
                            baseActivity.showMessage(itemB);
                        }
                    }
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage cmdMsg : messages) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) cmdMsg.getBody();
                LogUtil.log("", "===cmdMsgBody==action== " + cmdMsgBody.action() + "===Body====" + cmdMsgBody.toString());
                EMMessage.createSendMessage(EMMessage.Type.CMD);
                APPConst.sys_num++;
                SystemUserB itemB = new SystemUserB();
                itemB.setDescription(cmdMsg.getStringAttribute("content", ""));
                itemB.setCreated_at(cmdMsg.getIntAttribute("created_at", 0));
                itemB.setLast_message_time(cmdMsg.getStringAttribute("created_at_text", ""));
                Intent intent = new Intent("refresh.conver");
                presenter.getController().dispatchSystemMessage(intent, itemB);
                try {
                    LogUtil.log("", "message.getFrom()==" + cmdMsg.getFrom());
                    LogUtil.log("", "cmdMsgBody.action()==" + cmdMsgBody.action());
                    LogUtil.log("", "" + cmdMsg.getIntAttribute(""));
                    LogUtil.log("", "ext.sender_id" + cmdMsg.getStringAttribute("sender_id"));
                    LogUtil.log("", "ext.receiver_id" + cmdMsg.getIntAttribute("receiver_id"));
                    LogUtil.log("", "ext.created_at" + cmdMsg.getIntAttribute("created_at"));
                    LogUtil.log("", "ext.content" + cmdMsg.getStringAttribute("content"));
                    LogUtil.log("", "ext.content_type" + cmdMsg.getStringAttribute("content_type"));
                } catch (Exception event) {
                    LogUtil.log("", "onCmdMessageReceived ===" + event.toString());
                }

            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    @Override
    public void handleOssConfig(OssConfigP oss) {
        OssConfigManager.getInstance().init(this, oss);
    }

    private void showPosterDialog(final PosterB poster) {
        if (TextUtils.isEmpty(poster.image_url) || TextUtils.isEmpty(poster.url)) {
            return;
        }
        final Dialog dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_home_guide_img, null);
        view.findViewById(R.id.v_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(com.app.hx.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.iv_img_guide);
        imageView.setCornerRadius(13, 13);
        imageLoader.display(poster.image_url, imageView);
        final GroupChatController controller = UserController.getInstance();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getCore().openWeex(poster.url);
                controller.markPosterRead(poster.id, new DataCallback<GeneralResultP>());
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = ScreenUtil.getScreenHeight(this);
        dialog.getWindow().setAttributes(params);
        FRuntimeData.getInstance().setPosterB(null);
    }

    @Override
    public void showTreasureBox(String data) {
        try {
            treasureBoxBuilder.setContent(data).show();
        } catch (Exception e) {
            LogUtil.log("XX", "展示宝箱出了问题+" + e.getCause());
        }
    }

    @Override
    public void openTreasureBox(String data) {
        try {
            treasureBoxBuilder.setResult(data);
            SharedPrefsHelper.getInstance().putLong(SharedPrefsHelper.getInstance().getString("phone"), System.currentTimeMillis());
            treasureBoxBuilder.showResult();
        } catch (Exception e) {
            LogUtil.log("XX", "开宝箱出了问题+" + e.getCause());
        }
    }

    @Override
    public void closeTreasureBox(String data) {
        try {
        if (!AppUtils.isSuccess(data)) {
            showToast(data);
        } else {
            recordLoginTime();
        }
        requestDataFinish();
        treasureBoxBuilder.dismiss();
        } catch (Exception e) {
            LogUtil.log("XX", "关闭宝箱出了问题+" + e.getCause());
        }
    }

    public void recordLoginTime() {
        SharedPrefsHelper.getInstance().putLong(SharedPrefsHelper.getInstance().getString("phone"), System.currentTimeMillis());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (currentFragment != null) {
            outState.putString("fragment", currentFragment.getClass().getName());

        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String fagmentName = savedInstanceState.getString("fragment");
        if (!TextUtils.isEmpty(fagmentName)) {
            try {
                currentFragment = createFragment(Class.forName(fagmentName));
                if (currentFragment.isHidden()) {
                    switchFragment(currentFragment);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    protected Fragment createFragment(Class cl) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(cl.getSimpleName());
        if (fragment == null) {
            try {
                fragment = (Fragment) cl.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private void switchFragment(Fragment targetFragment) {
        targetFragment.getClass().getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment findFragmetn = fm.findFragmentByTag(targetFragment.getClass().getSimpleName());
        if (findFragmetn != null) {
            targetFragment = findFragmetn;
        }

        if (targetFragment != null) {

            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {

                for (Fragment f : fragments) {

                    if (!f.isHidden()) {
                        transaction.hide(f);
                    }
                }
            }
        }

        if (!targetFragment.isAdded() && fm.findFragmentByTag(targetFragment.getClass().getSimpleName()) == null) {
            transaction.add(R.id.layout_cententview, targetFragment, targetFragment.getClass().getSimpleName());
        } else {
            transaction.show(targetFragment);
        }
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        currentFragment = targetFragment;
    }

}
