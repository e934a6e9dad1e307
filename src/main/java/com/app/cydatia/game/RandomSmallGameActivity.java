/*
 * Runs the matchmaking screen for a random small game. initData starts a game through the lazily
 * created GameActionPresenter and shows the current user on the left, while initListener registers
 * a local receiver for "match_notice" broadcasts. A notice that carries a nonzero game id and
 * opponent info fills in the right side and the game title, then plays three entrance animations;
 * when the left one ends, the screen opens the notice's URL and closes. Cancelling ends the game
 * through the same presenter and finishes. The receiver is unregistered in finish(), with
 * onDestroy as a fallback.
 */
package com.app.cydatia.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.impl.UserController;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.cydatia.game.presenter.GameActionPresenter;
import com.app.cydatia.game.view.GameView;
import com.yuewan.main.R;

/**
 * 匹配游戏页
 */
public class RandomSmallGameActivity extends CommonActivity implements View.OnClickListener, GameView {


    private View leftLayout, rightLayout, vsView, cancelView, titleLayout;
    private CircleImageView leftAvatar, rightAvatar, gameIcon;
    private TextView leftName, rightName, gameNameView;

    private LocalBroadcastManager localBroadcastManager;
    private ImageLoader imageLoader;
    /**
     * Created on first use by getGamePresenter, so getPresenter, initData and the click handler
     * all share this one instance.
     */
    private GameActionPresenter presenter;
    private MatchGameP matchGame;
    private UserDetailP userInfo;
    /**
     * Set in initListener and cleared in finish(); onDestroy treats null as already unregistered.
     */
    private MatchNoticeReceiver matchReceiver;

    @Override
    protected BasePresenter getPresenter() {
        return getGamePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_random_small_game;
    }

    @Override
    public void initData() {
        // Launch parameter read through getParam; the cast assumes the caller supplied a
        // MatchGameP.
        matchGame = (MatchGameP) getParam();
        userInfo = UserController.getInstance().getCurrentUser();
        findViewById(com.app.hx.R.id.layout_title).setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        titleView.setTextColor(getResources().getColor(R.color.white));

        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);

        gameNameView = (TextView) findViewById(R.id.tv_game_name);

        leftAvatar = (CircleImageView) findViewById(R.id.iv_left);
        rightAvatar = (CircleImageView) findViewById(R.id.iv_right);
        leftName = (TextView) findViewById(R.id.tv_left);
        rightName = (TextView) findViewById(R.id.tv_right);
        gameIcon = (CircleImageView) findViewById(R.id.iv_game_img);
        leftLayout = findViewById(R.id.rl_left);
        rightLayout = findViewById(R.id.rl_right);
        vsView = findViewById(R.id.v_match_game_vs);
        cancelView = findViewById(R.id.v_cancel_match_game);
        titleLayout = findViewById(R.id.ll_title);

        gameIcon.setCornerRadius(5, 5);

        leftAvatar.setBorder(Color.parseColor("#FF664F"), 5);
        rightAvatar.setBorder(Color.parseColor("#1B7FFF"), 5);

        // Starts matchmaking right away; the matched opponent arrives later through
        // MatchNoticeReceiver, not as a return value.
        getGamePresenter().startGame();

        // The left avatar is replaced only when the small URL is non-empty; otherwise the layout's
        // own image stays.
        if (!AppUtils.isEmpty(userInfo.getAvatar_small_url())) {
            imageLoader.displayImage(userInfo.getAvatar_small_url(), leftAvatar, R.drawable.img_default_photo);
        }
        leftName.setText(userInfo.getNickname());

        // the left title button is hidden and does nothing here
        setLeftPic(com.app.hx.R.color.transparent, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Override
    public void initListener() {
        cancelView.setOnClickListener(this);
        LogUtil.log("XX","注册随机小游戏广播");
        matchReceiver = new MatchNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter("match_notice");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(matchReceiver, noticeFilter);

    }

    @Override
    public void showProgress(String pro) {
        // The pro argument is ignored; the dialog always shows the fixed matching text with the
        // custom progress layout.
        showProcess("匹配中...", com.app.hx.R.layout.layout_custom_progress_dialog, true);
    }

    protected GameActionPresenter getGamePresenter() {
        if (AppUtils.isNull(presenter)) {
            presenter = new GameActionPresenter(this);
        }
        return presenter;
    }

    @Override
    public void finish() {
        // Relies on initListener having set localBroadcastManager and matchReceiver. Nulling the
        // receiver here stops onDestroy from unregistering it a second time.
        localBroadcastManager.unregisterReceiver(matchReceiver);
        matchReceiver = null;
        LogUtil.log("XX测试","取消注册匹配广播");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (matchReceiver != null) {
            localBroadcastManager.unregisterReceiver(matchReceiver);
            matchReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.app.hx.R.id.btn_top_left:
            case com.app.hx.R.id.iv_top_left:
            case com.app.hx.R.id.view_top_left:
                // endGame runs before finish so the presenter learns of the cancel while the
                // activity is still alive; the cancel view takes the same path.
                getGamePresenter().endGame();
                finish();
                break;
            case R.id.v_cancel_match_game:
                getGamePresenter().endGame();
                finish();
                break;
        }
    }

    class MatchNoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.log("XX测试","游戏匹配到了");
            // Drops any broadcast whose action is missing or is not "match_notice", on top of the
            // filter used at registration.
            if (intent.getAction() == null || !"match_notice".equals(action))
                return;
            final WebSocketMsgForm msgForm = intent.getParcelableExtra("parcel");
            // A zero game id or a missing opponent means there is no usable match, so the screen
            // keeps waiting for the next notice.
            if (msgForm.getGame_id() == 0 || AppUtils.isNull(msgForm.getUser_info()))
                return;
            final UserDetailP user_info = msgForm.getUser_info();
            rightName.setText(user_info.getNickname());
            if (!AppUtils.isEmpty(user_info.getAvatar_url())) {
                imageLoader.displayImage(user_info.getAvatar_url(), rightAvatar, R.drawable.img_default_photo);
            }

            showView(titleLayout);
            if (!AppUtils.isEmpty(msgForm.getGame_icon_small_url())) {
                imageLoader.displayImage(msgForm.getGame_icon_small_url(), gameIcon, R.drawable.img_default_photo);
            }
            gameNameView.setText(msgForm.getGame_name());
            Animation leftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_left);
            Animation rightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_right);
            Animation centerSpreadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_center);

            requestDataFinish();
            showView(vsView);
            showView(leftLayout);
            showView(rightLayout);
            vsView.startAnimation(centerSpreadAnimation);
            leftLayout.startAnimation(leftAnimation);
            rightLayout.startAnimation(rightAnimation);
            // Only the left animation drives navigation: when it ends, the game URL is opened and
            // the activity finishes, which also unregisters this receiver.
            leftAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AppUtils.openUrl(msgForm.getUrl(), true);
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
}
