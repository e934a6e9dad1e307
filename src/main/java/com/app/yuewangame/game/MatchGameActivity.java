/*
 * Shows the matchmaking screen and leaves it for a chat or a game once an opponent is found. There
 * are two modes chosen by needChat: the default chat mode (also used when there is no form or
 * game_id is 0), and the game mode. In chat mode, a 3 s timer asks the presenter for a match, and
 * showMatchGame shows both users and opens a chat 1.5 s later. In game mode, the match is
 * submitted when a 30 s timer starts, and the screen waits for a local "match_notice" broadcast.
 * MatchReceiver fills both sides, sets matched so the timeout does not close the screen, and after
 * 1.5 s opens a chat or the message url. finish() unregisters the receiver and stops the ripple;
 * back and cancel also cancel a submitted game match.
 */
package com.app.yuewangame.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.impl.UserController;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.UserDetailP;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.utils.TimerUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.ChatActivity;
import com.app.cydatia.game.presenter.MatchGamePresenter;
import com.app.cydatia.game.view.MatchGameView;
import com.skyfishjy.library.RippleBackground;
import com.yuewan.main.R;

/**
 * 匹配游戏
 */

public class MatchGameActivity extends CommonActivity implements View.OnClickListener, MatchGameView {

    /**
     * 中间的头像
     */
    private CircleImageView headView;

    /**
     * 匹配等待动画
     */
    private RippleBackground rippleView;

    /**
     * 匹配中视图
     */
    private View matchingView;

    /**
     * 取消匹配
     */
    private View cancelView;

    /**
     * 匹配成功视图
     */
    private View successView;

    /**
     * VS图标
     */
    private View vsView;

    /**
     * 左侧头像
     */
    private CircleImageView leftAvatar;

    /**
     * 右侧头像
     */
    private CircleImageView rightAvatar;

    /**
     * 左侧名称
     */
    private TextView leftNameText;

    /**
     * 右侧名称
     */
    private TextView rightNameText;

    /**
     * 详情布局
     */
    private View detailsLayout;

    /**
     * MVP
     */
    private MatchGamePresenter presenter;

    /**
     * 图片管理
     */
    private ImageLoader imageLoader;

    /**
     * 游戏ID
     */
    private String gameId = "";

    /**
     * 是否需要聊天
     */
    private boolean needChat = true;

    /**
     * 广播管理
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * 广播接收器
     */
    private MatchReceiver matchReceiver;

    /**
     * 自身个人信息
     */
    private UserDetailP selfDetail;

    /**
     * 是否已经匹配到了
     */
    private boolean matched;

    /**
     * 参数
     */
    private UserForm form;

    /**
     * Hands the base class the same lazily created presenter that this activity uses.
     */
    @Override
    public BasePresenter getPresenter() {
        return getGamePresenter();
    }

    /**
     * 获取Presenter
     * @return 返回Presenter
     */
    public MatchGamePresenter getGamePresenter() {
        // The presenter is created on first use only and reused after that.
        if (AppUtils.isNull((Object) presenter)) {
            presenter = new MatchGamePresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_game;
    }

    @Override
    public void initView() {
        // The current user supplies the centre avatar and, after a match, the left avatar and
        // name.
        selfDetail = UserController.getInstance().getCurrentUser();
        findViewById(com.app.hx.R.id.layout_title).setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        headView = (CircleImageView) findViewById(R.id.tv_user_head);
        rippleView = (RippleBackground) findViewById(R.id.rippleView);
        matchingView = findViewById(R.id.v_match_game_ing);
        cancelView = findViewById(R.id.v_cancel_match_game);
        successView = findViewById(R.id.v_match_game_success);
        vsView = findViewById(R.id.v_match_game_vs);

        leftAvatar = (CircleImageView) findViewById(R.id.iv_user_left);
        leftAvatar.setBorder(Color.parseColor("#FFFFFF"), 3);
        rightAvatar = (CircleImageView) findViewById(R.id.iv_user_right);
        rightAvatar.setBorder(Color.parseColor("#FFFFFF"), 3);

        leftNameText = (TextView) findViewById(R.id.tv_user_left);
        rightNameText = (TextView) findViewById(R.id.tv_user_right);
        detailsLayout = findViewById(R.id.ll_match_details);

        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        if (!AppUtils.isEmpty(selfDetail.getAvatar_url())) {
            imageLoader.displayImage(selfDetail.getAvatar_url(), headView, R.drawable.img_default_photo);
        }
        // All three top-left back controls are hidden, so the screen is left through the cancel
        // view, the system back key, a match or a timeout.
        findViewById(com.app.hx.R.id.iv_top_left).setVisibility(View.GONE);
        findViewById(com.app.hx.R.id.btn_top_left).setVisibility(View.GONE);
        findViewById(com.app.hx.R.id.view_top_left).setVisibility(View.GONE);

        rippleView.startRippleAnimation();

        // A missing form or a game_id of 0 keeps the defaults: gameId "" and needChat true.
        form = (UserForm) getParam();
        if (form != null
                && form.game_id != 0) {
            gameId = String.valueOf(form.game_id);
            needChat = form.isNeedChat;
        }

        if (needChat) {
            // Chat mode waits 3000 ms and then asks the presenter for a match; the result arrives
            // through showMatchGame or requestDataFail.
            TimerUtils.start(getActivity(), 3000, new TimerUtils.TimerCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onTick() {
                }

                @Override
                public void onFinish() {
                    getGamePresenter().loadMatchGame();
                }
            });
        } else {
            // Game mode submits the match when the timer starts (1 for a diamond game, 0
            // otherwise) and gives it 30000 ms. If matched is still false when the timer finishes,
            // a timeout toast shows and the screen closes.
            TimerUtils.start(getActivity(), 30000, new TimerUtils.TimerCallback() {
                @Override
                public void onStart() {
                    getGamePresenter().submitMatch(gameId, form.isDiamondGame ? 1 : 0);

                }

                @Override
                public void onTick() {
                }

                @Override
                public void onFinish() {
                    if (!matched) {
                        showToast("匹配超时~~~");
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void initListener() {
        headView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        LogUtil.log("XX测试", "注册匹配广播");
        matchReceiver = new MatchReceiver();
        // The receiver only listens for "match_notice" through LocalBroadcastManager, so only
        // broadcasts from inside this app reach it.
        IntentFilter intentFilter = new IntentFilter("match_notice");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(matchReceiver, intentFilter);
    }

    @Override
    public void finish() {
        // Unregistering here and nulling matchReceiver makes onDestroy skip a second unregister.
        super.finish();
        if (matchReceiver != null) {
            broadcastManager.unregisterReceiver(matchReceiver);
            broadcastManager = null;
            matchReceiver = null;
        }
        LogUtil.log("XX测试", "取消注册匹配广播");
        // The ripple is stopped only if it is still running, and the reference is dropped
        // afterwards.
        if (rippleView != null && rippleView.isRippleAnimationRunning()) {
            rippleView.stopRippleAnimation();
            rippleView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Covers destruction paths that never went through finish().
        if (matchReceiver != null) {
            broadcastManager.unregisterReceiver(matchReceiver);
            matchReceiver = null;
        }
        super.onDestroy();
    }

    class MatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.log("XX测试", "游戏匹配到了");
            // Anything other than a "match_notice" action is ignored.
            if (intent.getAction() == null
                    || !"match_notice".equals(action)) {
                return;
            }
            // The match message arrives as a parcelable under "parcel"; a message without
            // user_info changes nothing.
            final WebSocketMsgForm msgForm = intent.getParcelableExtra("parcel");
            if (!AppUtils.isNull(msgForm.getUser_info())) {
                if (!AppUtils.isEmpty(selfDetail.getAvatar_small_url())) {
                    imageLoader.displayImage(selfDetail.getAvatar_small_url(), leftAvatar, R.drawable.img_default_photo);
                }
                leftNameText.setText(selfDetail.getNickname());
                if (!AppUtils.isEmpty(msgForm.getUser_info().getAvatar_url())) {
                    imageLoader.displayImage(msgForm.getUser_info().getAvatar_url(), rightAvatar, R.drawable.img_default_photo);
                }
                rightNameText.setText(msgForm.getUser_info().getNickname());
                showMatchedViews();
                successView.setVisibility(View.VISIBLE);
                hideMatchingViews();
                // Setting matched keeps the 30 s game-mode timer from treating this as a timeout.
                matched = true;
                TimerUtils.start(getActivity(), 1500, new TimerUtils.TimerCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onTick() {

                    }

                    @Override
                    public void onFinish() {
                        // With needChat (also when no form came) the chat opens with the matched
                        // user, otherwise the url from the message opens.
                        if (needChat) {
                            MessageChatForm chatForm = new MessageChatForm();
                            // The chat target is the matched user's id, nickname and full-size
                            // avatar url. The games list and the recommend-game flag from the
                            // message are passed along.
                            chatForm.toUserId = String.valueOf(msgForm.getUser_info().getId());
                            chatForm.toNickName = msgForm.getUser_info().getNickname();
                            chatForm.toUserAvatar = msgForm.getUser_info().getAvatar_url();
                            chatForm.setInStatus(1);
                            chatForm.setChatType("user");
                            chatForm.setGameList(msgForm.getGames());
                            chatForm.setIs_send_recommend_game(msgForm.is_send_recommend_game());
                            chatForm.setWhereFrom(ChatActivity.TYPE_FROM_OTHER);
                            goTo(ChatActivity.class, chatForm);
                        } else {
                            AppUtils.openUrl(msgForm.getUrl(), true);
                        }
                        // The matching screen closes after either destination has been opened.
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.app.hx.R.id.btn_top_left:
            case com.app.hx.R.id.iv_top_left:
            case com.app.hx.R.id.view_top_left:
                finish();
                break;
            case R.id.v_cancel_match_game:
                // The cancel view goes through onBackPressed so that it shares the cancelMatch
                // logic.
                onBackPressed();
                break;
        }
    }

    @Override
    public void showMatchGame(final MatchGameP matchGame) {
        // Chat mode's result: the matched user fills the right side in the same way the broadcast
        // does in game mode.
        final UserDetailP matchUser = matchGame.getMatch_user();
        if (!AppUtils.isEmpty(selfDetail.getAvatar_small_url())) {
            imageLoader.displayImage(selfDetail.getAvatar_small_url(), leftAvatar, R.drawable.img_default_photo);
        }
        leftNameText.setText(selfDetail.getNickname());
        if (!AppUtils.isEmpty(matchUser.getAvatar_small_url())) {
            imageLoader.displayImage(matchUser.getAvatar_small_url(), rightAvatar, R.drawable.img_default_photo);
        }
        rightNameText.setText(matchUser.getNickname());
        showMatchedViews();
        successView.setVisibility(View.VISIBLE);
        hideMatchingViews();
        TimerUtils.start(getActivity(), 1500, new TimerUtils.TimerCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick() {

            }

            @Override
            public void onFinish() {
                // This path always opens a chat, using the small avatar url and the games returned
                // with the match.
                MessageChatForm chatForm = new MessageChatForm();
                chatForm.toUserId = String.valueOf(matchUser.getId());
                chatForm.toNickName = matchUser.getNickname();
                chatForm.toUserAvatar = matchUser.getAvatar_small_url();
                chatForm.setInStatus(1);
                chatForm.setChatType("user");
                chatForm.setGameList(matchGame.getGames());
                goTo(ChatActivity.class, chatForm);
                finish();
            }
        });

    }

    /**
     * 显示匹配结果视图
     */
    private void showMatchedViews() {
        detailsLayout.setVisibility(View.VISIBLE);
        leftAvatar.setVisibility(View.VISIBLE);
        rightAvatar.setVisibility(View.VISIBLE);
        leftNameText.setVisibility(View.VISIBLE);
        rightNameText.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏等待视图
     */
    private void hideMatchingViews() {
        matchingView.setVisibility(View.GONE);
        rippleView.setVisibility(View.GONE);
        headView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFail(final String message) {
        // The failure message shows at once, and the screen closes once the 2000 ms timer
        // finishes.
        TimerUtils.start(getActivity(), 2000, new TimerUtils.TimerCallback() {
            @Override
            public void onStart() {
                showToast(message);
            }

            @Override
            public void onTick() {
            }

            @Override
            public void onFinish() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only a submitted game match is cancelled on the server, and only when there is a game id
        // and a form. The flag is sent as 1 for a diamond game and 0 otherwise. In chat mode, back
        // just closes the screen.
        if (!needChat
                && !AppUtils.isEmpty(gameId)
                && !AppUtils.isNull(form)) {
            getGamePresenter().cancelMatch(gameId, form.isDiamondGame ? 1 : 0);
        }
        finish();
    }
}
