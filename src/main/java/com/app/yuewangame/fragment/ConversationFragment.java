/*
 * Message-center screen: a pull-to-refresh list of chat conversations topped by a header with rows
 * for call history, system notices, greetings and feed messages, each with an unread badge.
 * ConversationPresenter loads conversations and notices, and results come back through
 * showConversations, showCommonsResult and showSysNotify, while EventBus events, a local broadcast
 * and websocket notices update the header between loads. The fragment keeps the latest
 * CommomsResultP counts and a hasUnread flag; opening a header row zeroes its count, and
 * checkClearMsg posts a clear-message result once neither reports anything unread. Header views
 * exist only after onActivityCreated, so several handlers null-check them.
 */
package com.app.yuewangame.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fragment.BaseFragment2;
import com.app.controller.AppController;
import com.app.jokes.activity.FeedsMessageActivity;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.bean.GreetInfoB;
import com.app.model.protocol.bean.RecommendGameEvent;
import com.app.model.protocol.bean.SysnotifyChatB;
import com.app.model.protocol.bean.SystemUserB;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.utils.GifLoader;
import com.app.yuewangame.CallHistoryActivity;
import com.app.yuewangame.GreetMessagesActivity;
import com.app.yuewangame.SysnotifyActivity;
import com.app.yuewangame.adapter.ConversationAdapter;
import com.app.yuewangame.iview.ConversationView;
import com.app.yuewangame.mode.APPConst;
import com.app.yuewangame.presenter.ConversationPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.DateUtils;
import com.umeng.analytics.d_2;
import com.yuewan.main.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class ConversationFragment extends BaseFragment2 implements OnClickListener, ConversationView {
    private View headerView;
    private PullToRefreshListView conversationList;
    private TextView sysName, greetTitle, greetLastMsg, greetUnreadLabel, greetLastTime;
    private ConversatReceiver receiver;
    private TextView unreadLabel, unreadFeedLabel;
    private GifImageView loadingView;
    private View sysNotifyView, callHistoryView, greetView, feedView;
    private TextView lastMsg, lastTime;
    private ListView listView;
    private ConversationAdapter adapter;
    private ImageView sysAvatar, greetAvatar;
    private LocalBroadcastManager broadcastManager;
    private ConversationPresenter presenter;
    private FragmentActivity activity;
    private ImageLoader imageLoader = new ImageLoader(-1);
    /**
     * True while any loaded conversation has unread messages; set by showConversations and
     * setHasUnread and read by checkClearMsg.
     */
    private boolean hasUnread = false;
    /**
     * Starts empty so onActivityCreated has a value to render; each showCommonsResult replaces it
     * and the header clicks zero its counts.
     */
    private CommomsResultP commonsResult = new CommomsResultP();
    private RelativeLayout loadingLayout;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through getPresenter so the base class and the rest of this fragment share one
        // cached presenter.
        return getPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommomsResultP commomsResultP) {
        // Results flagged as clear-message are skipped, including the one checkClearMsg posts, so
        // the fragment never renders its own clear signal.
        if(!commomsResultP.isClearMsg())
            showCommonsResult(commomsResultP);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(RecommendGameEvent recommendGameEvent) {
        // A recommended-game event reloads conversations, notices and greetings.
        refreshData();
        presenter.loadConversations();
    }
    /**
     * websocket 消息通知处理
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(WebSocketMsgForm msg) {
        // Only unread notices of type feed_message are handled; other actions and types are
        // ignored.
        if (msg.getAction().equals("unread_message_notice")) {
            if(msg.type.equals("feed_message")){//新鲜事
                setFeedUnread(msg.message_num);
            }
        }
    }

    public CommomsResultP getCommonsResult() {
        return commonsResult;
    }

    public void setCommonsResult(CommomsResultP commonsResult) {
        this.commonsResult = commonsResult;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not only ones this fragment posted.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Null when initHeaderViews never ran, in which case no receiver was registered.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    protected ConversationPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ConversationPresenter(this);
        }
        return presenter;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_conversation, container, false);
        setRootView(v);
        // greenrobot EventBus throws when the same subscriber registers twice, so registration is
        // guarded; it happens here, before the header views exist.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("");
        // The back button finishes the hosting activity, not just this fragment.
        setLeftButton(com.app.hx.R.drawable.icon_back_color_red, new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        activity = getActivity();
        d_2.c(
            getActivity(), "message_list");
        // Order matters: listeners attach to views created by initHeaderViews, and
        // showCommonsResult writes to the greet views without null checks.
        initHeaderViews();
        initListeners();
        showCommonsResult(commonsResult);
    }

    private void initHeaderViews() {

        loadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
        loadingView = (GifImageView) findView(R.id.giftView_loading);
        GifLoader.load(
            getActivity(), loadingView);
        conversationList = (PullToRefreshListView) findView(R.id.prl_message_conversation);
        listView = conversationList.getRefreshableView();
        // Inflated against listView for its layout parameters but not attached; addHeaderView adds
        // it further down.
        headerView =
            LayoutInflater.from(context).inflate(R.layout.fragment_conversation_header, listView, false);
        unreadFeedLabel = (TextView) headerView.findViewById(R.id.unreadLabel_neta);
        callHistoryView = headerView.findViewById(R.id.ll_call_history);
        sysNotifyView = headerView.findViewById(R.id.ll_sys_notify);
        greetView = headerView.findViewById(R.id.ll_greet_sb);
        feedView = headerView.findViewById(R.id.layout_neta);
        unreadLabel = (TextView) headerView.findViewById(R.id.unreadLabel);
        sysName = (TextView) headerView.findViewById(R.id.txt_sysName);
        sysAvatar = (ImageView) headerView.findViewById(R.id.img_xttz);
        greetAvatar = (ImageView) headerView.findViewById(R.id.imgView_greet_sb);
        greetTitle = (TextView) headerView.findViewById(R.id.txt_greet_sb);
        greetUnreadLabel = (TextView) headerView.findViewById(R.id.txt_unreadLabel_greet_sb);
        greetLastMsg = (TextView) headerView.findViewById(R.id.txt_lastmsg_greet_sb);
        greetLastTime = (TextView) headerView.findViewById(R.id.txt_lasttime_greet_sb);
        // The header is added before the adapter is set, which older ListView versions require.
        listView.addHeaderView(headerView);

        lastMsg = (TextView) headerView.findViewById(R.id.txt_lastmsg);
        lastTime = (TextView) headerView.findViewById(R.id.txt_lasttime);
        conversationList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ConversationAdapter(getContext(), this, presenter);
        conversationList.setAdapter(adapter);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new ConversatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only refresh.conver is received; ConversatReceiver handles it.
        intentFilter.addAction("refresh.conver");
        broadcastManager.registerReceiver(receiver, intentFilter);
        // The greet row uses this fragment's onClick; the other rows get their own listeners in
        // initListeners.
        greetView.setOnClickListener(this);
    }

    private void initListeners() {
        conversationList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                // This callback reloads conversations, notices and greetings.
                refreshData();
                presenter.loadConversations();
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
            }
        });

        callHistoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goTo(CallHistoryActivity.class);
                d_2.a(getActivity(), "", new HashMap<>());

            }
        });
        sysNotifyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system-notice count is zeroed locally before checkClearMsg so it no longer
                // counts as unread.
                commonsResult.setUnread_num(0);
                checkClearMsg();
                APPConst.sys_num = 0;
                unreadLabel.setVisibility(View.GONE);
                // APPConst.sys_num was just set to 0, so the refresh.msg.tag broadcast goes out
                // only when the chat client reports no unread messages.
                if (EMClient.getInstance().chatManager().getUnreadMessageCount() > 0
                    || APPConst.sys_num > 0) {
                } else {
                    LocalBroadcastManager manager =
                        LocalBroadcastManager.getInstance(getContext());
                    Intent intent = new Intent();
                    intent.setAction("refresh.msg.tag");
                    manager.sendBroadcast(intent);
                }
                d_2.a(getActivity(), "", new HashMap<>());

                goTo(SysnotifyActivity.class);
            }
        });
        feedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feed count is zeroed first, for the same reason as on the system-notice row.
                commonsResult.setFeed_message_num(0);
                checkClearMsg();
                goTo(FeedsMessageActivity.class);
                unreadFeedLabel.setVisibility(View.GONE);
            }
        });
    }

    private void checkClearMsg(){
        // Posts only when commonsResult reports no conversation message and no conversation is
        // unread; this fragment's own subscriber ignores the posted result.
        if(!commonsResult.hasConversationMsg() && !hasUnread){
            CommomsResultP result = new CommomsResultP();
            result.setClearMsg(true);
            EventBus.getDefault().post(result);
        }
    }

    private synchronized void refreshDataSync() {
        refreshData();
    }

    public void refreshData() {
        // Called from lazy loading, pull-to-refresh, the game event and activity results, so each
        // of them reloads all three sources.
        getPresenter().loadConversations();
        getPresenter().loadNotices();
        EventBus.getDefault().post(new GreetMessagesActivity.RefreshGreetEvent());
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    @Override
    public void showConversations(final List<EMConversation> conversations) {
        // new Handler() binds to the calling thread's looper, so the body runs after the current
        // message on that thread; the views are null-checked because the header may not be built
        // yet.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (loadingLayout != null)
                    loadingLayout.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setImageDrawable(null);
                if (conversationList != null)
                    conversationList.f();
                if (adapter != null)
                    adapter.setConversations(conversations);
                // Stops at the first conversation with unread messages, e.g. counts 0, 3, 5 set
                // hasUnread true at the second; an empty list or all zeros set it false.
                for(EMConversation conversation : conversations){
                    if(conversation.getUnreadMsgCount() > 0){
                        hasUnread = true;
                        return;
                    }
                }
                hasUnread = false;
            }
        });

    }

    @Override
    public void showCommonsResult(CommomsResultP p) {
        commonsResult = p;
        if (unreadLabel != null) {
            // The count text is set even when the badge is hidden at zero.
            if (p.getUnread_num() > 0) {
                unreadLabel.setVisibility(View.VISIBLE);
            } else {
                unreadLabel.setVisibility(View.GONE);
            }
            unreadLabel.setText(p.getUnread_num() + "");
        }
        if (unreadFeedLabel != null) {
            unreadFeedLabel.setText(p.getFeed_message_num() + "");
            if (p.getFeed_message_num() > 0) {
                unreadFeedLabel.setVisibility(View.VISIBLE);
            } else {
                unreadFeedLabel.setVisibility(View.GONE);
            }
        }
        showSystemUser(p.getSystem_user());
        GreetInfoB greetInfoB = p.getGreet_info();
        // Without greet info the row resets to its placeholder and a hidden zero badge.
        if (greetInfoB == null) {
            greetTitle.setText("暂无打招呼消息");
            greetLastMsg.setText("");
            greetUnreadLabel.setVisibility(View.GONE);
            greetUnreadLabel.setText("0");
            greetLastTime.setText("");
        } else {
            // An empty title shows the placeholder but leaves the previous last-message text in
            // place.
            if (TextUtils.isEmpty(greetInfoB.getTitle())) {
                greetTitle.setText("暂无打招呼消息");
            } else {
                greetTitle.setText(greetInfoB.getTitle() + "");
                greetLastMsg.setText(greetInfoB.getDescription() + "");
            }
            greetUnreadLabel.setText(greetInfoB.getUnread_greet_num() + "");
            if (greetInfoB.getUnread_greet_num() > 0) {
                greetUnreadLabel.setVisibility(View.VISIBLE);
            } else {
                greetUnreadLabel.setVisibility(View.GONE);
            }
            // Seconds are multiplied by 1000L in long arithmetic to get milliseconds, e.g. 60
            // becomes 60000, without int overflow.
            greetLastTime.setText(DateUtils.getTimestampString(
                new Date(greetInfoB.getLast_message_time() * 1000L)));
        }
    }

    private void showSystemUser(SystemUserB systemUserB) {
        if (systemUserB != null) {
            long sys_time = systemUserB.getCreated_at() * 1000L;
            // A non-positive creation time falls back to the raw last-message time as text; a null
            // user leaves the row unchanged.
            if (sys_time > 0) {
                lastTime.setText(DateUtils.getTimestampString(new Date(sys_time)));
            } else {
                lastTime.setText(systemUserB.getLast_message_time() + "");
            }
            if (!TextUtils.isEmpty(systemUserB.getDescription())) {
                // The description is rendered as HTML; an empty name, description or avatar keeps
                // what is already shown.
                lastMsg.setText(Html.fromHtml(systemUserB.getDescription()));

            }
            if (!TextUtils.isEmpty(systemUserB.getNickname())) {
                sysName.setText(systemUserB.getNickname() + "");
            }
            if (!TextUtils.isEmpty(systemUserB.getAvatar_url())) {
                imageLoader.displayImage(systemUserB.getAvatar_url(), sysAvatar);
            }
        }
    }

    @Override
    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
        // Rechecks at once so that a change to false can post the clear-message result.
        checkClearMsg();
    }

    @Override
    public void showSysNotify(SysnotifyChatP p) {
        // Only the first chat is shown; an empty list leaves the row as it was.
        if (p.getChats().size() > 0) {
            SysnotifyChatB sysnotifyChatB = p.getChats().get(0);
            int kind = getSysNotifyKind(sysnotifyChatB);
            // 类型为1是新闻公告类的系统通知
            if (kind == 1) {
                long sys_time = sysnotifyChatB.getCreated_at() * 1000L;
                lastTime.setText(DateUtils.getTimestampString(new Date(sys_time)));
                lastMsg.setText(sysnotifyChatB.getTitle());
            } else {// 普通单聊类消息
                long sys_time = sysnotifyChatB.getCreated_at() * 1000L;
                lastTime.setText(DateUtils.getTimestampString(new Date(sys_time)));
                lastMsg.setText(
                    TextUtils.isEmpty(sysnotifyChatB.getContent()) ? "" : sysnotifyChatB.getContent());
            }
        }
    }

    /**
     * Returns 1 only for the news content type; an empty, plain-text or any other type gives 0.
     */
    public int getSysNotifyKind(SysnotifyChatB msg) {
        int kind = 0;//消息类型
        if (TextUtils.isEmpty(msg.getContent_type())) {
            kind = 0;
        } else if (msg.getContent_type()
            .equals(SysnotifyChatB.ContentType.TYPE_TXT_PLAIN.getValue())) {
            kind = 0;
        } else if (msg.getContent_type()
            .equals(SysnotifyChatB.ContentType.TYPE_TXT_NEWS.getValue())) {
            kind = 1;
        }
        return kind;
    }

    /**
     * Handles greet-row clicks, the only view registered with this listener here.
     */
    @Override
    public void onClick(View v) {
        greetUnreadLabel.setVisibility(View.GONE);
        goTo(GreetMessagesActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 452 is the only one that triggers a reload.
        if (requestCode == 452) {
            refreshData();
        }
    }

    public void setFeedUnread(int num){
        // Null until the header is built, since websocket events can arrive after onCreateView
        // registers the bus but before onActivityCreated.
        if(unreadFeedLabel != null){
            unreadFeedLabel.setText(String.valueOf(num));
            if(num > 0){
                unreadFeedLabel.setVisibility(View.VISIBLE);
            } else {
                unreadFeedLabel.setVisibility(View.GONE);
            }
        }
    }

    public class ConversatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh.conver".equals(intent.getAction())) {
                // Always shows the badge with APPConst.sys_num, then updates the system row from
                // the intent's payload; showSystemUser skips a null user.
                unreadLabel.setVisibility(View.VISIBLE);
                unreadLabel.setText(APPConst.sys_num + "");
                SystemUserB systemUserB =
                    (SystemUserB) AppController.getInstance().getIntentData(intent);
                showSystemUser(systemUserB);
            }
        }
    }

}
