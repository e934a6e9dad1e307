/*
 * Matching screen with two modes chosen by its launch parameter. Without a UserForm it runs a
 * random match: after 3 s it asks the presenter for one, and onMatchSuccess shows both players and
 * then opens a chat. With a UserForm it matches for that form's game. The request starts at once,
 * a local broadcast receiver waits for a match_notice with the same game id and opens its URL, and
 * a 30 s timer closes the screen if matched is still false. finish unregisters the receiver and
 * stops the ripple animation.
 */
package com.app.yuewangame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.controller.impl.UserController;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.UserDetailP;
import com.app.utils.AppUtils;
import com.app.utils.DelayTask;
import com.app.utils.ValueUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.iview.MatchGameView;
import com.app.yuewangame.presenter.MatchGamePresenter;
import com.skyfishjy.library.RippleBackground;
import com.yuewan.main.R;

public class MatchGameActivity extends CommonActivity implements
        View.OnClickListener, MatchGameView {

    private MatchGamePresenter presenter;
    private MatchNoticeReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    private CircleImageView headImage;
    private RippleBackground rippleView;
    private View matchingLayout;
    private View cancelButton;
    private View successLayout;
    private View vsLayout;
    private CircleImageView leftAvatar;
    private CircleImageView rightAvatar;
    private View detailsLayout;
    private TextView leftName;
    private TextView rightName;

    private ImageLoader imageLoader;
    /**
     * The signed-in user, shown as the left player on success.
     */
    private UserDetailP currentUser;
    /**
     * Text form of the target game id; empty in random mode.
     */
    private String gameId = "";
    /**
     * Set only by the broadcast receiver; the 30 s timeout checks it before closing the screen.
     */
    private boolean matched;
    /**
     * Cleared in initViews when a UserForm parameter is present; it decides which timer runs,
     * whether the receiver is registered and what cleanup happens.
     */
    private boolean isRandomMode = true;

    @Override
    public BasePresenter getPresenter() {
        return getMatchPresenter();
    }

    public MatchGamePresenter getMatchPresenter() {
        // Created lazily, so getPresenter and the delayed callbacks share one instance.
        if (ValueUtils.isNull(presenter)) {
            presenter = new MatchGamePresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_game;
    }

    @Override
    public void initViews() {
        currentUser = UserController.getInstance().getCurrentUser();

        View titleLayout = findViewById(com.app.hx.R.id.layout_title);
        // A transparent title bar lets the layout's background show behind it.
        titleLayout.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));

        headImage = (CircleImageView) findViewById(R.id.tv_user_head);
        rippleView = (RippleBackground) findViewById(R.id.rippleView);
        matchingLayout = findViewById(R.id.v_match_game_ing);
        cancelButton = findViewById(R.id.v_cancel_match_game);
        successLayout = findViewById(R.id.v_match_game_success);
        vsLayout = findViewById(R.id.v_match_game_vs);
        leftAvatar = (CircleImageView) findViewById(R.id.iv_user_left);
        rightAvatar = (CircleImageView) findViewById(R.id.iv_user_right);
        leftName = (TextView) findViewById(R.id.tv_user_left);
        rightName = (TextView) findViewById(R.id.tv_user_right);
        detailsLayout = findViewById(R.id.ll_match_details);

        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        if (!ValueUtils.isEmpty(currentUser.getAvatar_url())) {
            imageLoader.displayImage(currentUser.getAvatar_url(), headImage, R.drawable.img_default_photo);
        }

        //Title
        findViewById(com.app.hx.R.id.iv_top_left).setVisibility(View.GONE);
        findViewById(com.app.hx.R.id.btn_top_left).setVisibility(View.GONE);
        findViewById(com.app.hx.R.id.view_top_left).setVisibility(View.GONE);

        rippleView.startRippleAnimation();

        // A UserForm parameter switches to targeted mode for its game_id.
        UserForm userForm = (UserForm) getParam();
        if (userForm != null) {
            gameId = String.valueOf(userForm.game_id);
            isRandomMode = false;
        }
        if (isRandomMode) {
            // Random mode waits 3 s with the ripple running before requesting a match.
            DelayTask.start(getActivity(), 3 * 1000, new DelayTask.DelayCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                    getMatchPresenter().startRandomMatch();
                }
            });
        } else {
            // Targeted mode starts matching at once in onStart, and the 30 s finish acts as a
            // timeout.
            DelayTask.start(getActivity(), 30 * 1000, new DelayTask.DelayCallback() {
                @Override
                public void onStart() {
                    getMatchPresenter().startMatch(gameId);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                    // When the receiver has set matched, the timeout does nothing and leaves
                    // closing to the receiver's own delayed finish.
                    if (!matched) {
                        showToast("匹配超时~~~");
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void setListeners() {
        headImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // isRandomMode is set in initViews, so registration depends on initViews having run first.
        if (!isRandomMode) {
            AppUtils.d("XX测试", "注册匹配广播");
            receiver = new MatchNoticeReceiver();
            IntentFilter intentFilter = new IntentFilter("match_notice");
            broadcastManager = LocalBroadcastManager.getInstance(this);
            broadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void finish() {
        if (!isRandomMode) {
            // In targeted mode the receiver is unregistered and nulled here, so onDestroy does not
            // unregister it a second time.
            broadcastManager.unregisterReceiver(receiver);
            receiver=null;
            AppUtils.d("XX测试", "取消注册匹配广播");
        }
        if (rippleView != null) {
            rippleView.stopRippleAnimation();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers the activity being destroyed without going through finish.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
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
                // Routes through onBackPressed, so a targeted match is cancelled through the
                // presenter before the screen closes.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMatchSuccess(final MatchGameP matchGame) {

        // Fills the VS view with the current user on the left and the matched user on the right;
        // an avatar is requested only when its URL is present.
        final UserDetailP matchUser = matchGame.getMatch_user();
        if (!ValueUtils.isEmpty(currentUser.getAvatar_small_url())) {
            imageLoader.displayImage(currentUser.getAvatar_small_url(), leftAvatar, R.drawable.img_default_photo);
        }
        leftName.setText(currentUser.getNickname());
        if (!ValueUtils.isEmpty(matchUser.getAvatar_small_url())) {
            imageLoader.displayImage(matchUser.getAvatar_small_url(), rightAvatar, R.drawable.img_default_photo);
        }
        rightName.setText(matchUser.getNickname());

        showMatchedViews();
        successLayout.setVisibility(View.VISIBLE);
        hideMatchingViews();

        //匹配成功,显示匹配成功图片
        DelayTask.start(getActivity(), 1500, new DelayTask.DelayCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                // After 1.5 s this opens a one-to-one chat with the matched user, carrying the
                // matched game list, and then closes this screen.
                MessageChatForm messageChatForm = new MessageChatForm();
                messageChatForm.toUserId = String.valueOf(matchUser.getId());
                messageChatForm.toNickName = matchUser.getNickname();
                messageChatForm.toUserAvatar = matchUser.getAvatar_small_url();
                messageChatForm.setInStatus(1);
                messageChatForm.setChatType("user");
                messageChatForm.setGameList(matchGame.getGames());
                goTo(ChatActivity.class, messageChatForm);
                //匹配页面finish
                finish();
            }
        });

    }

    private void showMatchedViews() {
        detailsLayout.setVisibility(View.VISIBLE);
        leftAvatar.setVisibility(View.VISIBLE);
        rightAvatar.setVisibility(View.VISIBLE);
        leftName.setVisibility(View.VISIBLE);
        rightName.setVisibility(View.VISIBLE);
    }

    private void hideMatchingViews() {
        matchingLayout.setVisibility(View.GONE);
        rippleView.setVisibility(View.GONE);
        headImage.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFail(final String message) {

        // Shows the error at once in onStart and closes the screen after 2 s.
        DelayTask.start(getActivity(), 2000, new DelayTask.DelayCallback() {
            @Override
            public void onStart() {
                showToast(message);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only a targeted match with a known game id is cancelled; a random match just closes.
        if (!isRandomMode && !ValueUtils.isEmpty(gameId)) {
            getMatchPresenter().cancelMatch(gameId);
        }
        finish();
    }

    class MatchNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            AppUtils.d("XX测试", "游戏匹配到了");
            // The action is checked for null and against the filter's own action before the parcel
            // is read.
            if (intent.getAction() != null && "match_notice".equals(action)) {
                final WebSocketMsgForm msgForm = intent.getParcelableExtra("parcel");
                // Only notices that carry a URL and the same game id as this screen are acted on;
                // other broadcasts are ignored.
                if (!ValueUtils.isEmpty(msgForm.getUrl()) && msgForm.getGame_id() == Integer.parseInt(gameId)) {

                    if (!ValueUtils.isEmpty(currentUser.getAvatar_small_url())) {
                        imageLoader.displayImage(currentUser.getAvatar_small_url(), leftAvatar, R.drawable.img_default_photo);
                    }
                    leftName.setText(currentUser.getNickname());
                    if (!ValueUtils.isEmpty(msgForm.getUser_info().getAvatar_url())) {
                        imageLoader.displayImage(msgForm.getUser_info().getAvatar_url(), rightAvatar, R.drawable.img_default_photo);
                    }
                    rightName.setText(msgForm.getUser_info().getNickname());

                    showMatchedViews();
                    successLayout.setVisibility(View.VISIBLE);
                    hideMatchingViews();
                    // Marks success, so the 30 s timeout neither closes the screen nor shows its
                    // toast.
                    matched = true;

                    //匹配成功,显示匹配成功图片
                    DelayTask.start(getActivity(), 1500, new DelayTask.DelayCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onFinish() {
                            // After 1.5 s this opens the notice's URL and closes this screen.
                            ValueUtils.openUrl(msgForm.getUrl(), true);
                            finish();
                        }
                    });

                }
            }
        }
    }
}
