/*
 * Shows one game's details and starts entry into it, using the form passed in at launch. Each
 * resume asks the presenter for the details. The presenter's showGameDetails callback fills the
 * stats, the entry fee and reward, and the rule dialog, and stores the details for later. Quick
 * start disables its button and asks the presenter to enter the game. showBeforeEnterGame then
 * uses the stored details to do one of three things: open a returned url, offer a recharge when
 * the balance is below the fee, or confirm and move on to MatchGameActivity. The share view first
 * loads share info, then captures the details layout and shows one reused share popup.
 */
package com.app.yuewangame.game;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.impl.UserController;
import com.app.dialog.ConfirmDialog;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.GameScenesB;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.UserAccount;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.utils.CycleTimer;
import com.app.utils.FileUtils;
import com.app.views.AutoTextView;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.cydatia.game.presenter.GameDetailPresenter;
import com.app.cydatia.game.view.GameDetailView;
import com.umeng.a.ReportingSharePopup;
import com.yuewan.main.R;

import java.util.List;

/**
 * 游戏详情
 */

public class GameDetailsActivity extends CommonActivity implements View.OnClickListener, GameDetailView {
    /**
     * 弹出页面
     */
    private Dialog promptDialog;

    /**
     * 游戏内容
     */
    private View gameContent;

    /**
     * 游戏图片
     */
    private CircleImageView gameImage;

    /**
     * 弹起游戏
     */
    private View joinButton;

    /**
     * 游戏详情
     */
    private GameDetailsP details;

    /**
     * MVP，Presenter
     */
    private GameDetailPresenter presenter;

    /**
     * 界面使用的参数
     */
    private UserForm form;

    /**
     * 图片加载
     */
    private ImageLoader imageLoader;

    /**
     * 用户头像
     */
    private CircleImageView userAvatar;

    /**
     * 胜场次数
     */
    private TextView winCountText;

    /**
     * 当日排名
     */
    private TextView dayRankingText;

    /**
     * 进入费用
     */
    private TextView feeText;

    /**
     * 获得奖励
     */
    private TextView rewardText;

    /**
     * 快速开始
     */
    private View fastStartView;

    /**
     * 今日排名
     */
    private View rankingView;

    /**
     * 分享视图
     */
    private View shareView;

    /**
     * 钻石类型行
     */
    private View diamondTypeView;

    /**
     * 钻石类型
     */
    public static final int DIAMOND_TYPE = 1;

    /**
     * 普通游戏
     */
    public static final int NORMAL_TYPE = 0;

    /**
     * 跑马灯布局
     */
    private View broadcastLayout;

    /**
     * 跑马灯文字
     */
    private AutoTextView broadcastText;

    /**
     * 跑马灯轮播
     */
    private CycleTimer broadcastTimer;

    /**
     * 分享图片
     */
    private Bitmap shareBitmap;

    /**
     * 分享布局
     */
    private View detailsLayout;

    /**
     * 分享管理
     */
    private ReportingSharePopup shareHelper;

    /**
     * Delegates to the lazy getter, so the base class and this activity work with the same
     * presenter instance.
     */
    @Override
    protected BasePresenter getPresenter() {
        return getGamePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_ready;
    }

    /**
     * 游戏的Presenter
     * @return GamePresenter
     */
    protected GameDetailPresenter getGamePresenter() {
        // The presenter is created on first use only; every later call returns that same object.
        if (AppUtils.isNull((Object) presenter)) {
            presenter = new GameDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initView() {
        // The dialog starts without content; showGamePrompt sets its content view each time game
        // details arrive.
        promptDialog = new Dialog(getContext(), com.app.hx.R.style.custom_dialog2);
        gameContent = findViewById(R.id.rl_game_content);
        broadcastLayout = findViewById(R.id.ll_broadcast);
        broadcastText = (AutoTextView) findViewById(R.id.tv_broadcast);
        broadcastText.setTextColor(Color.parseColor("#FFFFFF"));
        gameImage = (CircleImageView) findViewById(R.id.iv_game_img);
        gameImage.setCornerRadius(10, 10);
        gameImageGradient = findViewById(R.id.v_game_img_bottom_gradient);
        joinButton = findViewById(R.id.v_game_join);
        rewardView = findViewById(R.id.v_game_reward);
        diamondTypeView = findViewById(R.id.v_game_type_diamond);
        userAvatar = (CircleImageView) findViewById(R.id.iv_user_avatar);
        rankingView = findViewById(R.id.v_ranking);
        winCountText = (TextView) findViewById(R.id.tv_win_count);
        dayRankingText = (TextView) findViewById(R.id.tv_day_ranking);
        feeText = (TextView) findViewById(R.id.tv_fee);
        rewardText = (TextView) findViewById(R.id.tv_reward);
        fastStartView = findViewById(R.id.v_fast_start);
        shareView = findViewById(R.id.v_share_qq_wechat);
        detailsLayout = findViewById(R.id.ll_game_details);
        // This form supplies game_id and isDiamondGame to onResume, showGameDetails, onClick and
        // the match form built in showBeforeEnterGame.
        form = (UserForm) getParam();
        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        UserForm userForm = (UserForm) getParam();
        if (!AppUtils.isNull(userForm)) {
            // 频道名
            setTitle(userForm.channel_name);
            // The broadcast titles drive a text carousel; with no form or an empty list, the whole
            // broadcast strip is hidden instead.
            final List<String> titles = userForm.broadcast;
            if (!AppUtils.isEmpty(titles)) {
                // Any earlier timer is cancelled before a new one is built, so two timers never
                // write to the same text view.
                if (!AppUtils.isNull(broadcastTimer)) {
                    broadcastTimer.cancel();
                    broadcastTimer = null;
                }
                // The first title shows at once, without waiting for the first tick; each tick
                // then shows the title at the index the timer passes as past.
                broadcastText.setText(titles.get(0));
                broadcastTimer = new CycleTimer(0, titles.size(), getActivity(), new CycleTimer.Callback() {
                    @Override
                    public void onTick(int past, int max) {
                        broadcastText.setText(titles.get(past));
                    }
                });
                // The timer is started with 0 and 3000; onDestroy cancels it.
                broadcastTimer.start(0, 3000);
                broadcastText.requestFocus();
            } else {
                broadcastLayout.setVisibility(View.GONE);
            }
        } else {
            broadcastLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        setLeftPic(R.drawable.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(com.app.hx.R.id.iv_top_right).setOnClickListener(this);

        findViewById(R.id.iv_prompt).setOnClickListener(this);
        rankingView.setOnClickListener(this);
        fastStartView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Details are reloaded on every resume, so the balance and rank refresh after returning
        // from recharge or a match. The flag is sent as 1 for a diamond game and 0 otherwise, the
        // same values as DIAMOND_TYPE and NORMAL_TYPE.
        getGamePresenter().loadGameDetail(form.game_id, form.isDiamondGame ? 1 : 0);
        broadcastText.requestFocus();
        super.onResume();
    }

    /**
     * 图片底部渐变层,奖励层
     */
    private View gameImageGradient, rewardView;

    /**
     * 是否是钻石游戏
     * @param isDiamond true/false
     */
    public void setRewardViewsVisible(boolean isDiamond) {
        // The gradient, join button, reward row and diamond type row are always shown or hidden
        // together.
        if (isDiamond) {
            showView(gameImageGradient);
            showView(joinButton);
            showView(rewardView);
            showView(diamondTypeView);
        } else {
            hideView(gameImageGradient);
            hideView(joinButton);
            hideView(rewardView);
            hideView(diamondTypeView);
        }
    }

    @Override
    public void showGameDetails(GameDetailsP details) {
        // Visibility follows the launch form's isDiamondGame flag, not anything in the loaded
        // details.
        setRewardViewsVisible(form.isDiamondGame);
        // Kept for showBeforeEnterGame, which reads the user account and scenes from it when
        // deciding whether entry needs a recharge.
        GameDetailsActivity.this.details = details;
        if (!AppUtils.isEmpty(UserController.getInstance().getCurrentUser().getAvatar_small_url())) {
            imageLoader.displayImage(UserController.getInstance().getCurrentUser().getAvatar_small_url(), userAvatar, R.drawable.img_default_photo);
        }

        if (!AppUtils.isEmpty(details.getIcon_url())) {
            imageLoader.displayImage(details.getIcon_url(), gameImage, R.drawable.img_game_default);
        }
        winCountText.setText(String.valueOf(details.getWin_num()));
        dayRankingText.setText(String.valueOf(details.getRank()));
        // Fee and reward are only written when scenes are present; otherwise the previous text
        // stays.
        if (!AppUtils.isNull(details.getScenes())) {
            GameScenesB scenesB = details.getScenes();
            rewardText.setText(String.valueOf(scenesB.getReward()));
            feeText.setText(String.valueOf(scenesB.getFee()));
        }
        // The rule dialog's content is rebuilt from the rule text on every details load.
        showGamePrompt(details.getRule_text());
    }

    @Override
    public void showShareDetails(ShareDetailsP details) {
        initShareView(details);
    }

    @Override
    public void showBeforeEnterGame(final BeforeEnterGameP beforeEnterGame) {
        // A non-null url from the server takes precedence: the confirm dialog opens it through the
        // function router, and no balance check or match follows.
        if (!AppUtils.isNull((Object) beforeEnterGame.getUrl())) {
            AppUtils.showConfirmDialog(getContext(), null, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    getGamePresenter().getController().getFunctionRouter().openWeex(beforeEnterGame.getUrl());
                }
            });
        } else {
            // These come from the last details delivered to showGameDetails, so that callback must
            // have run before entry is attempted.
            UserAccount userAccount = details.getUser_account();
            GameScenesB gameScenesB = details.getScenes();
            if (!AppUtils.isNull(gameScenesB) && !AppUtils.isNull(userAccount)) {
                LogUtil.log("XX", "游戏类型:" + gameScenesB.getPay_type());
                LogUtil.log("XX", "游戏花费:" + gameScenesB.getFee());
                // The fee is compared with the balance of the matching currency. Example: pay_type
                // "diamond", fee 50 and 30 diamonds shows the recharge dialog and returns. The
                // same fee with pay_type "gold" is compared against gold instead. Any other pay
                // type never blocks entry.
                if ((AppUtils.isEqual((Object) gameScenesB.getPay_type(), (Object) "diamond") && gameScenesB.getFee() > userAccount.getDiamond())
                        || (AppUtils.isEqual((Object) gameScenesB.getPay_type(), (Object) "gold") && gameScenesB.getFee() > userAccount.getGold())) {
                    showRechargeDialog(gameScenesB.getPay_type(), userAccount.getPay_url());
                    return;
                }
            }
            // This point is also reached when scenes or account are missing, in which case the
            // balance check is skipped.
            AppUtils.showConfirmDialog(getContext(), null, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // 切换到匹配
                    UserForm form = new UserForm();
                    form.isNeedChat = false;
                    form.game_id = GameDetailsActivity.this.form.game_id;
                    form.isDiamondGame = GameDetailsActivity.this.form.isDiamondGame;
                    goTo(MatchGameActivity.class, form);
                }
            });
        }
    }

    @Override
    public void setEnterButtonEnabled(boolean clickable) {
        // The presenter calls this to re-enable quick start after onClick disabled it.
        fastStartView.setClickable(clickable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prompt:
                if (!AppUtils.isNull(promptDialog)) {
                    promptDialog.show();
                } else {
                    showToast("数据加载错误~");
                }
                break;
            case R.id.v_fast_start:
                // Quick start stays unclickable until the presenter re-enables it through
                // setEnterButtonEnabled, so repeated taps do not send duplicate enter requests.
                fastStartView.setClickable(false);
                getGamePresenter().enterGame(form.game_id);
                break;
            case R.id.v_ranking:
                // The ranking page opens as a relative path with the game id; game_id 12 gives
                // "m/games/rank?game_id=12".
                AppUtils.openUrl("m/games/rank?game_id=" + form.game_id, true);
                break;
            case R.id.v_share_qq_wechat:
                // Sharing happens in two steps: share info is loaded first, and the presenter's
                // showShareDetails callback then reaches initShareView.
                getGamePresenter().loadShareInfo(form.game_id);
                break;
        }
    }

    private void showRechargeDialog(String payType, String url) {
        DialogHelper.getInstance().showPayDialog(getActivity(), "余额不足,请选择是否充值~", payType, url);
    }

    @Override
    public void onDestroy() {
        // Stopping the timer prevents further ticks from writing to views after the activity is
        // gone.
        if (!AppUtils.isNull(broadcastTimer)) {
            broadcastTimer.cancel();
        }
        // The last captured share snapshot is recycled here and the reference dropped.
        if (shareBitmap != null
                && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化游戏分享
     */
    private void initShareView(ShareDetailsP details) {
        // A fresh snapshot of the details layout is taken on every share request and held in
        // shareBitmap until onDestroy.
        shareBitmap = FileUtils.captureView(detailsLayout);
        // The helper is created once, with the first ShareDetailsP; later calls reuse it through
        // show() and do not pass the new details to it.
        if (shareHelper == null) {
            // The popup reports each share's type, channel id and share id back to the presenter
            // through shareReport.
            shareHelper = new ReportingSharePopup(this, shareView, details) {
                @Override
                protected void shareReport(int type, int channelId, int shareId) {
                    getGamePresenter().shareGame(type, channelId, shareId);
                }
            };
        } else {
            shareHelper.show();
        }
    }

    /**
     * 游戏指南
     * @param content 内容
     */
    private void showGamePrompt(String content) {
        // Inflated with no parent; the dialog becomes its container through setContentView below.
        View view = LayoutInflater.from(getContext()).inflate(com.app.hx.R.layout.layout_dialog_game_prompt, null);
        // Both the delete control and the cancel control only dismiss the dialog, so it can be
        // reopened from iv_prompt.
        view.findViewById(com.app.hx.R.id.v_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        TextView contentText = ((TextView) view.findViewById(com.app.hx.R.id.tv_content));
        contentText.setText(content);
        view.findViewById(com.app.hx.R.id.v_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setContentView(view);
        //获取当前界面布局参数
        WindowManager.LayoutParams params = promptDialog.getWindow().getAttributes();
        //设置对话框的位置
        params.gravity = Gravity.CENTER;
        //设置宽高
        params.width = ScreenUtil.getScreenWidth(getContext());
        // Width and height are set to the full screen size reported by ScreenUtil.
        params.height = ScreenUtil.getScreenHeight(getContext());
        promptDialog.getWindow().setAttributes(params);
    }

}
