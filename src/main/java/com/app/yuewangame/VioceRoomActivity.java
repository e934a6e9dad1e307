/*
 * Runs one side of a timed one-to-one voice call, from ringing through the conversation to a
 * closing rating dialog. onAfterCreate reads a CallInfoForm, rings, asks VoiceRoomPresenter for
 * call and user data and registers AgoraCallbackListener. A caller then probes the peer's online
 * status and invites; a callee accepts and joins the channels once user data loads. During the
 * call, JSON channel messages dispatched by their action field drive gift banners, SVGA effects,
 * add-time banners and avatar emoji GIFs. The shared flags callConnected, sessionEnded and
 * isIncoming decide whether ending hangs up directly, asks first, or refuses the invite.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatinputmenu.popwindow.CustomPopupWindow;
import com.app.controller.AppController;
import com.app.form.CallInfoForm;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.VChatMessage;
import com.app.util.DensityUtil;
import com.app.util.Logger;
import com.app.utils.MessageSender;
import com.app.utils.ActivityChecker;
import com.app.utils.GifLoadTask;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.widget.GiftManager;
import com.app.yuewangame.c.VoiceRoomView;
import com.app.yuewangame.e.VoiceRoomPresenter;
import com.app.yuewangame.widget.EmojiManager;
import com.app.yuewangame.g.EmojiSelectListener;
import com.app.chatRoom.theme.GiftClickListener;
import com.app.yuewangame.widget.GiftPanelManager;
import com.yuewan.main.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraListener;
import com.io.agoralib.AgoraManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.obnoTro.listener.GiftSelectCallback;
import com.app.chatRoom.widget.AddTimerDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the click listener for every button, including the gift-count items in the popup, and as
 * the VoiceRoomView that VoiceRoomPresenter reports results to. Most behaviour splits on
 * isIncoming: the caller path treats callInfo.to_user_id as the peer, and the callee path treats
 * callInfo.account as the peer.
 */
public class VioceRoomActivity extends YWBaseActivity implements
        View.OnClickListener, VoiceRoomView {
    /**
     * Becomes true when the callee taps accept or when the caller receives onCallAccepted. The
     * no-answer timer, the back key, endCall and onDestroy all read it. Before connection, ending
     * means hanging up or refusing at once; after it, the user is asked to confirm.
     */
    private boolean callConnected;
    private VoiceRoomPresenter presenter;
    private Gson gson;
    private ImageLoader imageLoader;
    /**
     * Copied from callInfo.iscoming in onAfterCreate and true on the receiving side. It chooses
     * the call card layout, the channel key used to join, which avatar GIF raises the gray mask,
     * and which account the end and report actions address.
     */
    private boolean isIncoming;
    /**
     * Started in onAfterCreate for both call directions. It is stopped on accept, rejection,
     * failure, call end, peer offline and destroy, and stays null when the system has no default
     * ringtone URI.
     */
    private Ringtone ringtone;
    private AudioManager audioManager;

    private CircleImageView callAvatar;
    private TextView callNickname;
    private TextView callHint;
    private View callView;
    private View incomingCallLayout;
    private View cancelCallLayout;
    private ImageView acceptImage;
    private ImageView refuseImage;
    private ImageView cancelImage;

    /**
     * Launch parameter from getParam. Besides the peer identifiers it carries videoCallP, which
     * holds the channel name and the sender and receiver channel keys. It is serialized whole with
     * Gson as the payload of inviteUser and acceptInvite.
     */
    private CallInfoForm callInfo;

    private CircleImageView leftAvatar;
    private CircleImageView rightAvatar;
    private TextView leftUsername;
    private TextView rightUsername;
    private TextView durationText;
    private TextView countdownText;
    private TextView leftFollow;
    private TextView rightFollow;

    private ImageView micImage;
    private ImageView speakerImage;
    private ViewPager emojiPager;
    private LinearLayout smallEmojiLayout;
    private View emojiLayout;

    private ImageView emojiImage;
    private ImageView giftImage;
    private TextView addTimeText;
    private AddTimerDialog addTimeDialog;

    /**
     * Mirror the current toggle state of the microphone and speaker. onClick flips them and passes
     * the new value to setMicEnabled or setSpeakerEnabled, which update both the icon and
     * AgoraHelper.
     */
    private boolean micOn = true;
    private boolean speakerOn = true;
    private TimerTask timerTask;
    // 60秒无应答则挂断
    private Timer timer;
    /**
     * Counts down the remaining call time. startCountdown cancels the previous instance before
     * replacing it, so at most one runs, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left as of the latest tick, written by the countdown's onTick.
     */
    private int secondsLeft = 0;
    /**
     * Set only when the remote side reports onCallEnded. When true, endCall hangs up without the
     * confirm dialog, and onCallFinished skips sending endInvite because the other party already
     * ended the session.
     */
    private boolean sessionEnded = false;
    private Handler handler;

    private ViewPager giftPager;
    private View giftView;
    private android.os.CountDownTimer spareTimer;
    /**
     * Gift picked in the gift panel by giftListener. The give button reads it, and so does
     * onGiftNeedPay for its pay type. It stays null until a gift is tapped.
     */
    private GiftB selectedGift;
    private LinearLayout smallGiftLayout;
    private TextView goldRestText;
    private TextView diamondRestText;
    /**
     * Holds the chosen gift count as text. The size popup items write fixed numbers into it, and
     * the give button parses it with Integer.parseInt.
     */
    private TextView chooseSizeText;
    private TextView giveText;
    private CustomPopupWindow sizePopup;
    private TextView giftBannerText;
    private ImageView giftBannerImage;
    private View normalGiftLayout;

    private View addTimeBanner;
    private TextView addTimeBannerText;
    private TextView addTimeContentText;
    ImageView addTimeGiftImage;
    private AnimatorSet giftBannerAnimator;
    private AnimatorSet addTimeAnimator;

    private GifImageView leftGifImage;
    private GifImageView rightGifImage;

    private SVGAImageView svgaImageView;
    private SVGACallback svgaCallback;
    /**
     * Cleared by svgaCallback when an SVGA gift animation finishes.
     */
    private boolean svgaPlaying;
    /**
     * Call participants as loaded in onUserInfoLoaded, with sender_info drawn on the left and
     * receiver_info on the right. The gift banner, add-time banner, follow buttons, emoji side
     * choice and rating dialog all read it.
     */
    private VideoUserInfoP userInfo;
    /**
     * Remaining seconds as first loaded. It is handed to AddTimerDialog when that dialog is
     * created, and the add-time banner uses it for the minutes it shows.
     */
    private int totalRemainTime = 0;

    /**
     * While this view is visible, emojiListener refuses to send another emoji. It is shown when
     * the emoji panel opens during this user's own GIF, and hidden again when that GIF's display
     * time runs out or the panel closes.
     */
    private View grayMask;

    /**
     * Handed to AddTimerDialog. It stores the chosen gift's image URL and id on the presenter,
     * which is what lets sendAddTime read the URL back later through presenter.getGiftUrl.
     */
    private class GiftSelectedHandler implements GiftSelectCallback {
        @Override
        public void onGiftSelected(GiftB giftB) {
            presenter.setGiftImageUrl(giftB.getImage_url());
            presenter.setGiftId(giftB.getId());
        }
    }

    /**
     * Builds a SENDGIF AgroaMsg describing this user (id, nickname, segment, and medal when one is
     * set) together with the emoji's code, GIF URL and duration, then sends it to the call's
     * channel as JSON. Nothing is sent while the gray mask is up, and the panel closes only after
     * a send.
     */
    private EmojiSelectListener emojiListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(int i, EmojiB emojiB) {
            AgroaMsg msg = new AgroaMsg();
            msg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
            msg.isBySelf = true;
            msg.seatInfo = new LiveSeatB();
            msg.seatInfo.setCode(emojiB.getCode());
            msg.seatInfo.setUser_id(presenter.getSelfUser().getId());
            msg.seatInfo.setNickname(presenter.getSelfUser().getNickname());
            msg.seatInfo.setGifPicUrl(emojiB.getDynamic_image_url());
            msg.seatInfo.setSegment(presenter.getSelfUser().getSegment());
            if (!TextUtils.isEmpty(presenter.getSelfUser().getMedal_image_url())) {
                msg.seatInfo.setMedal_image_url(presenter.getSelfUser().getMedal_image_url());
            }
            msg.duration = emojiB.getDuration();
            if (grayMask.getVisibility() != View.VISIBLE) {
                AgoraHelper.getInstance(
                        getApplicationContext()).sendChannelMessage(callInfo.videoCallP.channel_name,
                        new Gson().toJson(msg));
                emojiLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Keeps a single highlighted gift. The previously selected cell is reset to a transparent
     * background, then the tapped cell gets the pressed shape and its GiftB becomes selectedGift.
     */
    private GiftClickListener giftListener = new GiftClickListener() {
        @Override
        public void onGiftClicked(int i, View view, GiftB giftB) {
            if (!ActivityChecker.isEmpty(selectedGiftView)) {
                selectedGiftView.setBackgroundColor(Color.TRANSPARENT);
            }
            selectedGiftView = view;
            selectedGiftView
                    .setBackgroundResource(R.drawable.shape_item_talent_press);
            selectedGift = giftB;
        }
    };
    private View selectedGiftView;
    /**
     * Current user captured in bindViews. onKeyDown compares its id with callInfo.account to
     * decide between hanging up and refusing.
     */
    private UserDetailP selfDetail;

    /**
     * Lazily creates the presenter through ensurePresenter, so whichever of the two methods runs
     * first constructs it.
     */
    @Override
    public BasePresenter getPresenter() {
        return ensurePresenter();
    }

    /**
     * The layout is inflated and every view field assigned before super.onCreateContent runs, so
     * any base-class step in that call already finds the fields set.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voice_room);
        bindViews();
        super.onCreateContent(savedInstanceState);
    }

    /**
     * Looks up every view once and builds the shared helpers: an ImageLoader with a default
     * placeholder, Gson, a Handler on the creating thread, and the SVGA callback. The rest of the
     * class uses the fields bound here without null checks.
     */
    private void bindViews() {
        selfDetail = AppController.getInstance().getCurrentUser();
        imageLoader = new ImageLoader(R.drawable.img_load_default);

        leftAvatar = (CircleImageView) findViewById(R.id.img_voice_left_avatar);
        rightAvatar = (CircleImageView) findViewById(R.id.img_voice_right_avatar);
        leftUsername = (TextView) findViewById(R.id.tv_left_username);
        rightUsername = (TextView) findViewById(R.id.tv_right_username);
        leftFollow = (TextView) findViewById(R.id.tv_left_follow);
        rightFollow = (TextView) findViewById(R.id.tv_right_follow);

        durationText = (TextView) findViewById(R.id.tv_voice_duration);
        countdownText = (TextView) findViewById(R.id.tv_voice_call_countdowm);
        micImage = (ImageView) findViewById(R.id.img_mic);
        speakerImage = (ImageView) findViewById(R.id.img_speaker);
        emojiImage = (ImageView) findViewById(R.id.img_emoji);
        giftImage = (ImageView) findViewById(R.id.img_gift);
        addTimeText = (TextView) findViewById(R.id.tv_add_time);
        emojiPager = (ViewPager) findViewById(R.id.view_pager_emoji);
        smallEmojiLayout = (LinearLayout) findViewById(R.id.layout_small_zero);
        emojiLayout = findViewById(R.id.layout_emoji_view);

        callView = findViewById(R.id.view_call);
        callAvatar = (CircleImageView) findViewById(R.id.img_call_avatar);
        callAvatar.setBorder(getResources().getColor(
                R.color.color_online_usersnums), 8);
        callNickname = (TextView) findViewById(R.id.txt_call_nickname);
        callHint = (TextView) findViewById(R.id.txt_call_hint);
        incomingCallLayout = findViewById(R.id.ll_call_refuse_accept);
        cancelCallLayout = findViewById(R.id.ll_call_cancle);
        refuseImage = (ImageView) findViewById(R.id.img_call_refuse);
        acceptImage = (ImageView) findViewById(R.id.img_call_accept);

        // 灰色遮罩,发送动画时显示
        grayMask = findViewById(R.id.view_gray_mask);

        giftView = findViewById(R.id.layout_gift_view);
        giftPager = (ViewPager) findViewById(R.id.view_pager_gift);
        smallGiftLayout = (LinearLayout) findViewById(R.id.layout_small_gift);
        goldRestText = (TextView) findViewById(R.id.tv_gold_rest);
        diamondRestText = (TextView) findViewById(R.id.tv_diamond_rest);
        chooseSizeText = (TextView) findViewById(R.id.tv_choose_size);
        giveText = (TextView) findViewById(R.id.tv_give);

        addTimeBannerText = (TextView) findViewById(R.id.tv_add_time_banner_des);
        addTimeBanner = findViewById(R.id.view_add_time_banner);
        addTimeContentText = (TextView) findViewById(R.id.tv_voice_add_time_content);

        leftGifImage = (GifImageView) findViewById(R.id.img_gif_left);
        rightGifImage = (GifImageView) findViewById(R.id.img_gif_right);

        addTimeGiftImage = (ImageView) findViewById(R.id.img_addtime_gift);
        giftBannerText = (TextView) findViewById(R.id.tv_gift_banner);
        normalGiftLayout = findViewById(R.id.layout_normal_gift);
        giftBannerImage = (ImageView) findViewById(R.id.img_gift_banner);
        cancelImage = (ImageView) findViewById(R.id.img_call_cancle);

        gson = new Gson();
        handler = new Handler();

        svgaImageView = (SVGAImageView) findViewById(R.id.imgView_SVGA);
        // Each SVGA gift effect plays only once; onFinished then clears svgaPlaying.
        svgaImageView.setLoops(1);

        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                Logger.e("XX", "SVGA礼物播放完了");
                svgaPlaying = false;
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        };

        svgaImageView.setCallback(svgaCallback);
    }

    /**
     * Ringing starts before the launch parameter is checked. Audio mode is switched to ringtone
     * with the speakerphone on, and the volume keys are pointed at the voice-call stream. If no
     * CallInfoForm was passed the method stops there, so no signalling listener or hang-up
     * receiver is registered.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        // getDefaultUri can return null when no default ringtone is set. In that case the call
        // proceeds silently and ringtone stays null.
        if (notification != null) {
            this.ringtone = RingtoneManager.getRingtone(this, notification);
            ringtone.play();
        }
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        callInfo = (CallInfoForm) getParam();
        if (callInfo == null) {
            return;
        }
        isIncoming = callInfo.iscoming;
        // The session id must be on the presenter before the two requests below, because both are
        // issued for that session.
        presenter.setSessionId(callInfo.sessionId);
        presenter.requestCallInfo();
        presenter.requestUserInfo();
        // The listener is installed before initCallView because the caller's queryUserStatus
        // answer arrives through onUserOnlineStatus, and that handler is what sends the invite.
        AgoraManager.getInstance().setListener(new AgoraCallbackListener());
        initCallView(callInfo);

        // This receiver is registered only when callInfo was present, which is why onDestroy
        // checks both of these fields for null before unregistering.
        handUpReceiver = new HandUpReceiver();
        // The action string must match the one HandUpReceiver checks. The receiver is registered
        // with LocalBroadcastManager, so only broadcasts sent through that manager within this
        // process reach it.
        IntentFilter filter = new IntentFilter(
                "websocket hand up");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 注册本地Receiver
        localBroadcastManager.registerReceiver(handUpReceiver, filter);
    }

    private LocalBroadcastManager localBroadcastManager;
    private HandUpReceiver handUpReceiver; // 内部广播

    /**
     * Registers this activity as the click listener on the fixed controls. The gift-count items
     * live in a popup inflated later, so bindSizeOptions wires them each time the popup opens.
     */
    @Override
    protected void addViewAction() {
        micImage.setOnClickListener(this);
        speakerImage.setOnClickListener(this);
        emojiImage.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        addTimeText.setOnClickListener(this);
        acceptImage.setOnClickListener(this);
        refuseImage.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        goldRestText.setOnClickListener(this);
        diamondRestText.setOnClickListener(this);
        chooseSizeText.setOnClickListener(this);
        giveText.setOnClickListener(this);
        rightFollow.setOnClickListener(this);
        leftFollow.setOnClickListener(this);
        findViewById(R.id.img_live_top_right).setOnClickListener(this);
    }

    /**
     * On the caller side, asks for the peer's online status, shows the peer on the call card with
     * the cancel button, and arms the no-answer timer. On the callee side, shows the caller with
     * accept and refuse buttons and hides the add-time button.
     */
    private void initCallView(final CallInfoForm info) {
        if (!isIncoming) {
            AgoraHelper.getInstance(this).queryUserStatus(
                    "" + info.to_user_id);
            imageLoader.display(info.to_avatar, callAvatar);
            callNickname.setText(info.to_nickname);
            callHint.setText(R.string.txt_hint_call_waiting);
            incomingCallLayout.setVisibility(View.GONE);
            cancelCallLayout.setVisibility(View.VISIBLE);
            timer = new Timer();
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // The timer runs on its own thread, so the refusal and hang-up are posted to
                    // the UI thread. If the call connected in the meantime, the task just cancels
                    // the timer instead.
                    if (timer != null && !callConnected) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("对方无应答！");
                                AgoraHelper
                                        .getInstance(
                                                VioceRoomActivity.this)
                                        .refuseInvite(info.videoCallP.channel_name,
                                                "" + info.to_user_id,
                                                "");
                                presenter.hangUp();
                            }
                        });
                    } else {
                        // Reading the field into a local first means cancel is called on one
                        // reference, even if another thread sets timer to null in between.
                        Timer current = timer;
                        if (current != null) {
                            current.cancel();
                        }
                        timer = null;
                    }

                }
            };
            // The task fires once, 60 * 1000 = 60000 ms after dialling, and is not repeated.
            timer.schedule(timerTask, 60 * 1000);
        } else {
            // In this state only the caller keeps the add-time button; the callee's is hidden
            // here.
            addTimeText.setVisibility(View.INVISIBLE);
            imageLoader.display(info.from_avatar, callAvatar, null);
            callNickname.setText(info.from_nickname);
            callHint.setText(R.string.txt_hint_call_coming);
            incomingCallLayout.setVisibility(View.VISIBLE);
            cancelCallLayout.setVisibility(View.GONE);
        }
    }

    // 报告邀请结束
    private void markInviteOver() {
        // Runs when the caller's invite is accepted. The message is moved to the talent_over
        // status only when a message id is present, but RESULT_OK is set for the launching screen
        // either way.
        if (!TextUtils.isEmpty(callInfo.getMsgId())) {
            MessageSender recorder = new MessageSender();
            recorder.updateStatus("talent_over", callInfo.getMsgId());
        }
        setResult(RESULT_OK);
        Logger.e("XX", "才艺邀请消息状态改变:" + callInfo.getMsgId());
    }

    /**
     * One dispatcher for every button and popup item, chosen by view id. Ids that match no branch
     * do nothing.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Accepting hides the call card, sends the action.finish.liveroom action through the
        // router, and tells the presenter. The callee's channel joins happen later, in
        // onUserInfoLoaded. callConnected is set now so the back key and exit popup ask for
        // confirmation.
        if (id == R.id.img_call_accept) {
            callView.setVisibility(View.GONE);
            presenter.getRouter().sendAction("action.finish.liveroom");
            presenter.acceptCall(callInfo.sessionId);
            callConnected = true;
            if (ringtone != null) {
                ringtone.stop();
            }
        } else if (id == R.id.img_call_refuse) {
            // Refusing addresses callInfo.account, the calling side, then closes this screen. The
            // cancel branch below is the caller's counterpart and addresses to_user_id instead.
            AgoraHelper.getInstance(this).refuseInvite(callInfo.videoCallP.channel_name, callInfo.account, "");
            presenter.refuseCall();
            finish();
        } else if (id == R.id.img_call_cancle) {
            presenter.hangUp();
            AgoraHelper.getInstance(this).refuseInvite(callInfo.videoCallP.channel_name, "" + callInfo.to_user_id, "");
            finish();
        } else if (id == R.id.tv_left_follow) {
            // The left follow button targets the sender and the right one the receiver. Both read
            // userInfo, which onUserInfoLoaded sets.
            presenter.follow(userInfo.sender_info.id);
        } else if (id == R.id.tv_right_follow) {
            presenter.follow(userInfo.receiver_info.id);
        } else if (id == R.id.img_mic) {
            // Each tap flips the stored state and applies it, so icon and audio stay in step with
            // micOn and speakerOn.
            micOn = !micOn;
            setMicEnabled(micOn);
        } else if (id == R.id.img_speaker) {
            speakerOn = !speakerOn;
            setSpeakerEnabled(speakerOn);
        } else if (id == R.id.tv_add_time) {
            // The dialog is created once, with the remaining time known at the first click, and
            // reused afterwards. Later changes to totalRemainTime therefore do not reach an
            // existing dialog.
            if (null == addTimeDialog) {
                addTimeDialog = new AddTimerDialog(callInfo.to_user_id, this, totalRemainTime, new GiftSelectedHandler(), 2);
            }
            addTimeDialog.show();
            // 加时功能，弹出礼物选择页
        } else if (id == R.id.img_gift) {
            // The gift and emoji panels are mutually exclusive: opening either one hides the
            // other.
            giftView.setVisibility(giftView.getVisibility() == View.VISIBLE ? View.GONE
                    : View.VISIBLE);
            emojiLayout.setVisibility(View.GONE);
        } else if (id == R.id.img_emoji) {
            emojiLayout
                    .setVisibility(emojiLayout.getVisibility() == View.VISIBLE ? View.GONE
                            : View.VISIBLE);
            // Opening the emoji panel raises the gray mask while this user's own GIF is still on
            // screen, which blocks a new send in emojiListener. The callee's own GIF is taken to
            // be the right image and the caller's the left, matching onMessageReceived, which
            // draws the sender's GIF on the left.
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                if (isIncoming) {
                    if (rightGifImage.getVisibility() == View.VISIBLE) {
                        grayMask.setVisibility(View.VISIBLE);
                    } else {
                        grayMask.setVisibility(View.GONE);
                    }
                } else {
                    if (leftGifImage.getVisibility() == View.VISIBLE) {
                        grayMask.setVisibility(View.VISIBLE);
                    } else {
                        grayMask.setVisibility(View.GONE);
                    }
                }
            } else {
                grayMask.setVisibility(View.GONE);
            }

            giftView.setVisibility(View.GONE);
        } else if (id == R.id.img_live_top_right) {
            showExitPopup();
        } else if (id == R.id.tv_gold_rest) {
            goTo(MakeMoneyActivity.class);
        } else if (id == R.id.tv_diamond_rest) {
            // 友盟点击事件
            HashMap<String, String> map = new HashMap<>();
            com.umeng.analytics.c_2.a(getActivity(), "10025", map);
            presenter.getRouter().getNavigator().openUrl("/m/users/account", true);
        } else if (id == R.id.tv_choose_size) {
            showSizePopup();
        } else if (id == R.id.v_yixinyiyi) {
            // The nine count options write the fixed values 1, 5, 10, 21, 38, 66, 188, 520 and
            // 1314 into chooseSizeText and close the popup. Tapping give then sends that many of
            // the selected gift.
            chooseSizeText.setText("1");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.v_wufulinmen) {
            chooseSizeText.setText("5");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.v_shiquanshimei) {
            chooseSizeText.setText("10");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.v_aini) {
            chooseSizeText.setText("21");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.v_xiangni) {
            chooseSizeText.setText("38");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.v_liuliu) {
            chooseSizeText.setText("66");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.v_baobao) {
            chooseSizeText.setText("188");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.v_woaini) {
            chooseSizeText.setText("520");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.v_yishengyishi) {
            chooseSizeText.setText("1314");
            if (sizePopup != null) {
                sizePopup.dismiss();
            }
        } else if (id == R.id.tv_give) {
            // With no gift selected, only a hint toast appears. Otherwise the presenter sends the
            // gift id with the parsed count, and the result comes back through onGiftSent or
            // onGiftNeedPay.
            if (!ActivityChecker.isEmpty(selectedGift)) {
                presenter.sendGift(selectedGift.getId(),
                        Integer.parseInt((chooseSizeText.getText()
                                .toString())));
            } else {
                showToast("请选择相应礼物~~~");
            }
        }

    }

    /**
     * 通话信息加载完成
     */
    @Override
    public void onUserInfoLoaded(VideoUserInfoP infoP) {
        // On the caller this is also called directly from onCallAccepted, with the user info
        // carried in the callee's accept message. If sender or receiver data is missing, nothing
        // changes. Otherwise it fills both avatars and names, picks which follow button to show,
        // and starts or hides the countdown.
        if (infoP.sender_info == null || infoP.receiver_info == null) {
            return;
        }
        presenter.setSenderInfo(infoP.sender_info);
        presenter.setReceiverInfo(infoP.receiver_info);

        // 在这里判断本地用户，并判断本地用户应发的消息
        callInfo.userInfo = infoP;
        // callInfo.userInfo is assigned just before this because the whole callInfo, now including
        // the user info, becomes the acceptInvite payload. The caller's onCallAccepted reads
        // userInfo from exactly that JSON. The callee joins with the receiver channel key; the
        // caller joins with the sender key.
        if (isIncoming) {
            // 被动方
            AgoraHelper.getInstance(this).acceptInvite(
                    callInfo.videoCallP.channel_name, callInfo.account,
                    gson.toJson(callInfo));
            // 切换频道
            AgoraHelper.getInstance(this).joinSignalChannel(
                    callInfo.videoCallP.channel_name);
            // 设置频道key方便接收
            AgoraHelper.getInstance(this)
                    .joinSpeakerChannel(callInfo.videoCallP.receiver_channel_key,
                            callInfo.videoCallP.channel_name,
                            presenter.getSelfUser().getId());
            AgoraHelper.getInstance(this).setClientRole(0);
        }
        userInfo = infoP;
        // 显示头像
        imageLoader.display(infoP.sender_info.avatar_small_url, leftAvatar);
        // 显示头像
        imageLoader.display(infoP.receiver_info.avatar_small_url, rightAvatar);
        leftUsername.setText(infoP.sender_info.nickname);
        rightUsername.setText(infoP.receiver_info.nickname);

        // Only the button for the other party can appear. When self is the sender, the left button
        // is hidden and the right one shows unless sender_info.is_follow is true. When self is the
        // receiver, the roles swap. If self matches neither id, both buttons keep their current
        // visibility.
        if (presenter.getSelfUser() != null) {
            if (presenter.getSelfUser().getId() == infoP.sender_info.id) {
                rightFollow
                        .setVisibility(infoP.sender_info.is_follow ? View.GONE
                                : View.VISIBLE);
                leftFollow.setVisibility(View.GONE);
            } else if (presenter.getSelfUser().getId() == infoP.receiver_info.id) {
                rightFollow.setVisibility(View.GONE);
                leftFollow
                        .setVisibility(infoP.receiver_info.is_follow ? View.GONE
                                : View.VISIBLE);
            }
        }

        // 开始计时操作
        if (infoP.remain_time <= 0) {
            // A remain_time of zero or less means an untimed session. Both timer texts and the
            // add-time button are hidden, no countdown starts, and onCallFinished later skips the
            // rating dialog.
            countdownText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            addTimeText.setVisibility(View.INVISIBLE);
        } else {
            countdownText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            // For example, a remain_time of 300 shows formatDuration(300) at once and starts a
            // 300-second countdown, replacing any countdown left from an earlier call of this
            // method.
            secondsLeft = infoP.remain_time;
            totalRemainTime = infoP.remain_time;
            durationText.setText(DensityUtil.formatDuration(infoP.remain_time));
            startCountdown(secondsLeft);
        }
    }

    /**
     * Tears down in a fixed order: AgoraManager release, the ringtone, audio routing back to
     * normal, channel leave, both timers, the local receiver, and the gift panel manager.
     * super.onDestroy runs only after all of these.
     */
    @Override
    protected void onDestroy() {
        AgoraManager.getInstance().release();
        if (ringtone != null) {
            ringtone.stop();
        }
        ringtone = null;
        // Restores normal audio mode and turns the speakerphone off, undoing what onAfterCreate
        // set for ringing.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        audioManager = null;

        // The callee joins the channels once user info loads, the caller once the call connects.
        if (callConnected || (isIncoming && callInfo.userInfo != null)) {
            AgoraHelper.getInstance(this).leaveSignalChannel(
                    callInfo.videoCallP.channel_name);
            AgoraHelper.getInstance(this).leaveRtcChannel();
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // timerTask is assigned together with timer in initCallView, so it is present whenever
        // timer is.
        if (null != timer) {
            timer.cancel();
            timerTask.cancel();
        }

        // Both fields are null when onAfterCreate returned early for a missing CallInfoForm; in
        // that case there is nothing to unregister.
        if (localBroadcastManager != null && handUpReceiver != null) {
            localBroadcastManager.unregisterReceiver(handUpReceiver);
        }
        GiftPanelManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Ticks once per second for the given number of seconds. Each tick refreshes the duration
     * text, and during the last ten seconds a separate countdown number is shown. When time runs
     * out a toast appears and the presenter hangs up.
     */
    private void startCountdown(int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = (int) millisUntilFinished / 1000;
                durationText.setText("" + DensityUtil.formatDuration(secondsLeft));

                // For example, with 10400 ms left the integer seconds are 10, so the countdown
                // text appears showing 10. Ticks at 9 down to 1 update it, and any other value
                // hides it.
                if (millisUntilFinished / 1000 == 10) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText("" + millisUntilFinished / 1000);
                } else if (millisUntilFinished / 1000 < 10
                        && millisUntilFinished / 1000 >= 1) {
                    countdownText.setText("" + millisUntilFinished / 1000);
                } else {
                    countdownText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                showToast("会话时间到，通话结束");
                presenter.hangUp();
            }
        };
        countDownTimer.start();
    }

    /**
     * 加时操作
     */
    @Override
    public void sendAddTime(int remainTime) {
        // Tells the other side about an add-time purchase with an addTimer message. It carries the
        // new remaining seconds and the gift image URL that GiftSelectedHandler stored. Receivers
        // route it to showAddTimeBanner, which restarts their countdown from that value.
        VChatMessage message = new VChatMessage();
        message.gift_url = presenter.getGiftUrl();
        message.remain_time = remainTime;
        message.action = "addTimer";
        AgoraHelper.getInstance(this).sendChannelMessage(
                callInfo.videoCallP.channel_name, gson.toJson(message));
    }

    /**
     * The listener is set on the shared EmojiManager before the pages are built, so selections
     * from those pages reach emojiListener.
     */
    @Override
    public void onEmojiListLoaded(List<EmojiB> list) {
        EmojiManager.getInstance().setListener(emojiListener);
        EmojiManager.getInstance().show(this, list, smallEmojiLayout,
                emojiPager);
    }

    /**
     * Creates the presenter on first use. Fields and callbacks that read presenter directly depend
     * on this having run first.
     */
    public VoiceRoomPresenter ensurePresenter() {
        if (presenter == null) {
            presenter = new VoiceRoomPresenter(this);
        }
        return presenter;
    }

    /**
     * Updates the icon and passes the state to AgoraHelper.setRecordingEnabled. The speaker method
     * below does the same with setSpeakerEnabled.
     */
    private void setMicEnabled(boolean on) {
        if (on) {
            micImage.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {
            micImage.setImageResource(R.drawable.icon_liveroom_mic_close);
        }
        AgoraHelper.getInstance(this).setRecordingEnabled(on);
    }

    private void setSpeakerEnabled(boolean on) {
        if (on) {
            speakerImage.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            speakerImage.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        AgoraHelper.getInstance(this).setSpeakerEnabled(on);
    }

    /**
     * 通话结束
     */
    @Override
    public void onCallFinished(VideoResultP resultP) {
        // Unless the remote side already ended the session, endInvite is sent to the peer:
        // callInfo.account for the callee, to_user_id for the caller. A call that had remaining
        // time ends in the rating dialog; an untimed call simply finishes the screen.
        if (!sessionEnded) {
            if (isIncoming) {
                AgoraHelper.getInstance(this).endInvite(
                        callInfo.videoCallP.channel_name,
                        callInfo.account);
            } else {
                AgoraHelper.getInstance(this).endInvite(
                        callInfo.videoCallP.channel_name, "" + callInfo.to_user_id);
            }
        }
        if (userInfo != null && userInfo.remain_time > 0) {
            showValuationDialog(resultP);
        } else
            finish();
    }

    /**
     * An end reported by the presenter closes the screen without a rating dialog.
     */
    @Override
    public void onCallEnded(String message) {
        finish();
    }

    /**
     * Shows the gold and diamond balances and fills the gift pager. giftListener is set on the
     * shared GiftPanelManager first, so taps on the new pages select gifts.
     */
    @Override
    public void onGiftInfoLoaded(GiftInfoP giftInfoP) {
        goldRestText.setText("" + giftInfoP.getGold());
        diamondRestText.setText("" + giftInfoP.getDiamond());
        GiftPanelManager.getInstance().setListener(giftListener);
        GiftPanelManager.getInstance().show(this, giftInfoP.getGifts(),
                smallGiftLayout, giftPager, 1);
    }

    /**
     * A new popup is built on every open and anchored above the count text. Its nine options are
     * bound to this activity's onClick, which dismisses the popup after recording the choice.
     */
    private void showSizePopup() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        sizePopup = new CustomPopupWindow(this);
        View sizeContent = inflater.inflate(R.layout.layout_choose_size, null);
        sizePopup.setContent(sizeContent);
        sizePopup.showAt(chooseSizeText, Gravity.TOP, 0.0f);
        bindSizeOptions(sizeContent);
    }

    private void bindSizeOptions(View sizeOptions) {
        sizeOptions.findViewById(R.id.v_yixinyiyi).setOnClickListener(this);
        sizeOptions.findViewById(R.id.v_wufulinmen).setOnClickListener(this);
        sizeOptions.findViewById(R.id.v_shiquanshimei).setOnClickListener(this);
        sizeOptions.findViewById(R.id.v_aini).setOnClickListener(this);
        sizeOptions.findViewById(R.id.v_xiangni).setOnClickListener(this);
        sizeOptions.findViewById(R.id.v_liuliu).setOnClickListener(this);
        sizeOptions.findViewById(R.id.v_baobao).setOnClickListener(this);
        sizeOptions.findViewById(R.id.v_woaini).setOnClickListener(this);
        sizeOptions.findViewById(R.id.v_yishengyishi).setOnClickListener(this);

    }

    /**
     * There are three outcomes. Before connection the presenter hangs up at once. After
     * connection, a remote end (sessionEnded) also hangs up at once. Otherwise the user must
     * confirm through showEndCallConfirm.
     */
    private void endCall() {
        if (callConnected) {
            if (sessionEnded) {
                presenter.hangUp();
            } else
                showEndCallConfirm();
        } else {
            presenter.hangUp();
        }
    }

    Dialog valuationDialog = null;
    private Dialog endCallDialog = null;

    /**
     * The guard stops a second result from opening another dialog while one is showing. The RTC
     * channel is left first, so audio stops during rating. The dialog shows the other party: the
     * receiver when self is the sender, otherwise the sender. With a null resultP nothing is shown
     * and the screen stays open.
     */
    private void showValuationDialog(VideoResultP resultP) {
        if (valuationDialog == null || !valuationDialog.isShowing()) {
            AgoraHelper.getInstance(this).leaveRtcChannel();
            valuationDialog = new Dialog(this,
                    com.app.hx.R.style.myDialogTheme);
            valuationDialog.setContentView(R.layout.dialog_video_valuation);
            TextView reportText = (TextView) valuationDialog
                    .findViewById(R.id.txt_report);
            View backView = valuationDialog.findViewById(R.id.img_back);
            CircleImageView avatarView = (CircleImageView) valuationDialog
                    .findViewById(R.id.img_user_avatar);
            TextView nameView = (TextView) valuationDialog
                    .findViewById(R.id.txt_user_name);
            TextView ageView = (TextView) valuationDialog
                    .findViewById(R.id.img_age);
            View ageLayout = valuationDialog.findViewById(R.id.view_age);
            TextView messageView = (TextView) valuationDialog
                    .findViewById(R.id.txt_message);
            ImageView sexView = (ImageView) valuationDialog
                    .findViewById(R.id.img_sex);
            ImageView medalView = (ImageView) valuationDialog
                    .findViewById(R.id.img_medal);
            TextView timerView = (TextView) valuationDialog
                    .findViewById(R.id.txt_chat_timer);
            TextView giftNumsView = (TextView) valuationDialog
                    .findViewById(R.id.txt_gift_nums);
            View likeStatusView = valuationDialog
                    .findViewById(R.id.view_like_status);
            View dislikeView = valuationDialog.findViewById(R.id.txt_dislike);
            View likeView = valuationDialog.findViewById(R.id.txt_like);

            if (resultP != null) {
                if (presenter.getSelfUser().getId() == userInfo.sender_info.id) {
                    imageLoader.display(userInfo.receiver_info.avatar_100x100_url,
                            avatarView);
                    nameView.setText(userInfo.receiver_info.nickname);
                    ageView.setText(userInfo.receiver_info.age + "");
                    // An age of 0 hides the age badge. A sex value of 1 selects the girl icon, and
                    // any other value the boy icon.
                    if (userInfo.receiver_info.age == 0)
                        ageLayout.setVisibility(View.INVISIBLE);
                    if (userInfo.receiver_info.sex == 1) {
                        sexView.setImageResource(R.drawable.img_sex_girl);
                    } else {
                        sexView.setImageResource(R.drawable.img_sex_boy);
                    }

                    // The segment string names a drawable that getDrawableId resolves. An unknown
                    // name yields 0, which sets no image on the now visible medal view.
                    if (!TextUtils.isEmpty(userInfo.receiver_info.segment)) {
                        medalView.setVisibility(View.VISIBLE);
                        medalView.setImageResource(
                                getDrawableId(userInfo.receiver_info.segment));
                    }
                } else {
                    imageLoader.display(userInfo.sender_info.avatar_100x100_url,
                            avatarView);
                    if (userInfo.sender_info.age == 0)
                        ageLayout.setVisibility(View.INVISIBLE);
                    nameView.setText(userInfo.sender_info.nickname);
                    ageView.setText(userInfo.sender_info.age + "");

                    if (userInfo.sender_info.sex == 1) {
                        sexView.setImageResource(R.drawable.img_sex_girl);
                    } else {
                        sexView.setImageResource(R.drawable.img_sex_boy);
                    }

                    if (!TextUtils.isEmpty(userInfo.sender_info.segment)) {
                        medalView.setVisibility(View.VISIBLE);
                        medalView.setImageResource(
                                getDrawableId(userInfo.sender_info.segment));
                    }
                    // When self is the receiver, the like and dislike choice is hidden, so only
                    // the back and report actions remain.
                    likeStatusView.setVisibility(View.GONE);
                }
                // Duration and gift count come from the call result, not from the local countdown.
                timerView.setText(DensityUtil.formatDuration(resultP.getDuration()));
                giftNumsView.setText(resultP.getGift_num() + "");

                backView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // Dislike submits evaluation 2 and like submits 1. Back, like and dislike all
                // finish the screen, and they are the only way to close the dialog because it
                // cannot be cancelled.
                dislikeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        presenter.submitEvaluation(2);
                        finish();
                    }
                });
                likeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        presenter.submitEvaluation(1);
                        finish();
                    }
                });

                reportText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The sender reports the call record by its call history id; the receiver
                        // reports the sender's user account.
                        if (userInfo.sender_info.id == presenter
                                .getSelfUser().getId()) {
                            presenter
                                    .getRouter()
                                    .getNavigator()
                                    .openWeex(
                                            "url://m/complaints/call_history?call_history_id="
                                                    + presenter
                                                    .getCallHistoryId());
                        } else {
                            presenter
                                    .getRouter()
                                    .getNavigator()
                                    .openUrl("/m/complaints?user_id="
                                                    + userInfo.sender_info.id,
                                            true);
                        }

                    }
                });
                valuationDialog.setCanceledOnTouchOutside(false);
                valuationDialog.setCancelable(false);
                valuationDialog.show();
            }

        }
    }

    /**
     * Bottom sheet with exit, report and cancel. Being focusable, outside-touchable and given a
     * background drawable lets a tap outside dismiss it. Exit goes through endCall, so a connected
     * call still asks for confirmation.
     */
    private void showExitPopup() {
        View view = View.inflate(this, R.layout.pop_call_exit, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(com.app.hx.R.style.animation_camera_pop_menu);
        TextView exitText = (TextView) view.findViewById(R.id.btn_exit);
        TextView reportText = (TextView) view.findViewById(R.id.btn_report);
        TextView cancelText = (TextView) view.findViewById(com.app.hx.R.id.btn_cancle);

        popupWindow.setContentView(view);
        exitText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                endCall();
            }
        });
        reportText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String id = "";
                // The reported user is the peer: callInfo.account on the callee side, to_user_id
                // on the caller side.
                if (isIncoming) {
                    id = callInfo.account;
                } else {
                    id = "" + callInfo.to_user_id;
                }
                presenter.getRouter().getNavigator()
                        .openUrl("/m/complaints?user_id=" + id, true);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Back is always consumed. Once connected, it opens the end-call confirmation, or closes it
     * when it is showing. Before connection the screen closes: after hanging up when
     * callInfo.account is this user's own id, and after refusing the invite otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callConnected) {
                if (endCallDialog == null) {
                    showEndCallConfirm();
                } else if (endCallDialog != null && endCallDialog.isShowing()) {
                    endCallDialog.dismiss();
                }
            } else {
                // callInfo.account must be a decimal user id here; Integer.parseInt throws
                // NumberFormatException for any other text.
                if (Integer.parseInt(callInfo.account) == selfDetail.getId()) {
                    presenter.hangUp();
                } else {
                    presenter.refuseCall();
                    AgoraHelper.getInstance(this).refuseInvite(callInfo.videoCallP.channel_name,
                            callInfo.account, "");
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发送礼物
     */
    @Override
    public void onGiftSent(GiftBackP giftBackP) {
        // 发送成功后，关闭gift面板
        giftView.setVisibility(View.GONE);

        // Only a response that carries data is forwarded. The pay type and, when present, the
        // effect image URL are copied onto the notification, and the displayed balances are
        // refreshed from the response. The gift message then goes to the channel.
        GiftNotifyB giftNotifyB = giftBackP.getData();
        if (giftNotifyB != null) {
            giftNotifyB.setPay_type(giftBackP.getPay_type());
            if (!TextUtils.isEmpty(giftBackP.getGift_effect_image_url())) {
                giftNotifyB.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
            }
            goldRestText.setText("" + giftBackP.getGold());
            diamondRestText.setText("" + giftBackP.getDiamond());
            // 发送消息告知对方
            AgroaMsg msg = new AgroaMsg();
            msg.action = AgroaMsg.ActionType.GIFT.getVelue();
            msg.gift = giftNotifyB;
            AgoraHelper.getInstance(
                    getApplicationContext()).sendChannelMessage(callInfo.videoCallP.channel_name,
                    new Gson().toJson(msg));
        }
    }

    /**
     * The pay dialog takes its pay type from selectedGift, so a gift must still be selected when
     * the presenter reports that payment is needed.
     */
    @Override
    public void onGiftNeedPay(GiftBackP giftBackP) {
        giftView.setVisibility(View.GONE);
        DialogHelper.getInstance().showPayDialog(VioceRoomActivity.this, selectedGift.getPay_type(), giftBackP.getPay_url());
    }

    /**
     * 礼物动画
     */
    private void showGiftBanner(final GiftNotifyB giftNotify) {
        // Returns without drawing until both participants are known. The banner shows the gift's
        // small image and count, then scales both axes from 1 to 3 and back over 3000 ms as one
        // set. The layout is hidden when that set ends.
        StringBuffer buffer = new StringBuffer();
        if (userInfo == null || userInfo.sender_info == null || userInfo.receiver_info == null)
            return;

        String senderName = userInfo.sender_info.nickname;
        String receiverName = userInfo.receiver_info.nickname;

        // Names longer than four characters are cut to their first four.
        if (senderName.length() > 4) {
            senderName = senderName.substring(0, 4);
        }

        if (receiverName.length() > 4) {
            receiverName = receiverName.substring(0, 4);
        }

        // For example, a notification with num 5 shows X5, while num 0 or 1 shows X1.
        giftBannerText.setText(giftNotify.getNum() > 1 ? "X" + giftNotify.getNum() : "X1");

        if (!TextUtils.isEmpty(giftNotify.getImage_small_url())) {
            imageLoader.display(giftNotify.getImage_small_url(), giftBannerImage);
        }

        // Cancelling a running set before building the next lets a new gift restart the scale
        // animation instead of overlapping the previous one.
        if (null != giftBannerAnimator && giftBannerAnimator.isRunning()) {
            giftBannerAnimator.cancel();
        }

        normalGiftLayout.setVisibility(View.VISIBLE);
        giftBannerAnimator = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(
                normalGiftLayout, "scaleX",
                new float[]{1f, 3.0f, 1.0f});
        ObjectAnimator animY = ObjectAnimator.ofFloat(
                normalGiftLayout, "scaleY",
                new float[]{1f, 3.0f, 1.0f});
        giftBannerAnimator.play(animX).with(animY);
        giftBannerAnimator.setDuration(3000L);

        // Gifts with render type svga also play their SVGA effect, on top of the banner.
        if (null != giftNotify.getRender_type() && giftNotify.getRender_type().equals("svga")) {
            playSvgaGift(giftNotify);
        }

        giftBannerAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                normalGiftLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        giftBannerAnimator.start();
    }

    /**
     * Only a positive remain_time has an effect. The countdown restarts from that value, then the
     * banner shows a sender-to-receiver line with both names in yellow. The minutes text uses
     * integer division of totalRemainTime, so 150 seconds shows 2.
     */
    private void showAddTimeBanner(AgroaMsg msg) {
        if (msg.remain_time > 0) {
            if (countDownTimer != null)
                countDownTimer.cancel();
            startCountdown(msg.remain_time);
        } else {
            return;
        }
        addTimeContentText.setText("加" + totalRemainTime / 60 + "分钟");
        StringBuffer buffer = new StringBuffer();
        String senderName = userInfo.sender_info.nickname;
        String receiverName = userInfo.receiver_info.nickname;

        if (senderName.length() > 4) {
            senderName = senderName.substring(0, 4);
        }

        if (receiverName.length() > 4) {
            receiverName = receiverName.substring(0, 4);
        }

        buffer.append("<font color='#FFEB38'>").append(senderName)
                .append("</font>").append("送给").append("<font color='#FFEB38'>")
                .append(receiverName).append("</font>");
        addTimeBannerText.setText(Html.fromHtml(buffer.toString()));

        // Cancelling the previous set first keeps two animations from moving the banner at the
        // same time.
        if (null != addTimeAnimator) {
            addTimeAnimator.cancel();
        }

        // If the banner is already on screen, the old one waits 3000 ms and slides out left in 100
        // ms. The new one then slides in from the right and, after another 3000 ms, slides out.
        // Otherwise the banner is made visible, slides in over 100 ms, and slides out after 3000
        // ms. Either way the end listener hides it.
        if (addTimeBanner.getVisibility() == View.VISIBLE) {
            addTimeBanner.getTranslationX();
            addTimeAnimator = new AnimatorSet();
            ObjectAnimator animXAway = ObjectAnimator
                    .ofFloat(addTimeBanner, "translationX",
                            new float[]{0.0f, -1000.0f});
            animXAway.setDuration(100L);
            animXAway.setStartDelay(3000L);

            ObjectAnimator animX = ObjectAnimator
                    .ofFloat(addTimeBanner, "translationX",
                            new float[]{1000.0f, 0.0f});
            animX.setDuration(100L);

            ObjectAnimator animXAgainAway = ObjectAnimator
                    .ofFloat(addTimeBanner, "translationX",
                            new float[]{0.0f, -1000.0f});
            animXAgainAway.setDuration(100L);
            animXAgainAway.setStartDelay(3000L);

            addTimeAnimator.play(animX).after(animXAway)
                    .before(animXAgainAway);
        } else {
            addTimeBanner.setVisibility(View.VISIBLE);
            addTimeAnimator = new AnimatorSet();
            ObjectAnimator animXAway = ObjectAnimator
                    .ofFloat(addTimeBanner, "translationX",
                            new float[]{0.0f, -1000.0f});
            animXAway.setDuration(100L);
            animXAway.setStartDelay(3000L);

            ObjectAnimator animX = ObjectAnimator
                    .ofFloat(addTimeBanner, "translationX",
                            new float[]{1000.0f, 0.0f});
            animX.setDuration(100L);

            addTimeAnimator.play(animX).before(animXAway);
        }
        if (!TextUtils.isEmpty(msg.gift_url))
            imageLoader.display(msg.gift_url, addTimeGiftImage);

        addTimeAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                addTimeBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        addTimeAnimator.start();
    }

    /**
     * The dialog is built once and reused while it exists. Its dismiss listener sets the field to
     * null, so the next call builds a fresh one. It is not shown while the rating dialog is up.
     * Confirm hangs up through the presenter; cancel just closes the dialog.
     */
    private void showEndCallConfirm() {
        if (endCallDialog == null) {
            endCallDialog = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("是否要结束当前通话")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            presenter.hangUp();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
        }
        endCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                endCallDialog = null;
            }
        });
        if (!endCallDialog.isShowing()) {
            if (!(valuationDialog != null && valuationDialog.isShowing()))
                endCallDialog.show();
        }
    }

    /**
     * 播放礼物动画
     */
    private void playSvgaGift(GiftNotifyB giftNotify) {
        // Fills the two maps handed to GiftManager.showLocalGift along with the SVGA name, URL and
        // music URL: avatars go into imageMap and texts into textMap, each by key. An all-seat
        // gift uses a fixed label and GiftManager.ALLSEAT instead of a single receiver.
        HashMap<String, String> imageMap = new HashMap<>();
        imageMap.put("sender_avatar",
                giftNotify.getSender_avatar_small_url());
        HashMap<String, String> textMap = new HashMap<>();
        if (giftNotify.isAllSeat()) {
            textMap.put("receiver_nickname", "全麦");
            imageMap.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            textMap.put("receiver_nickname", giftNotify.getUser_nickname());
            imageMap.put("receiver_avatar",
                    giftNotify.getUser_avatar_small_url());
        }
        textMap.put("sender_nickname", giftNotify.getSender_nickname());
        // The combined line joins the sender nickname, the receiver nickname and the gift name
        // with fixed connecting words. It uses getUser_nickname even for all-seat gifts.
        textMap.put("sender_receiver", giftNotify.getSender_nickname() + "给"
                + giftNotify.getUser_nickname() + "送" + giftNotify.getName());
        Logger.e("XX", "播放SVGA礼物：" + giftNotify.getName() + "," + giftNotify.getId());
        GiftManager
                .getIntance()
                .showLocalGift(svgaImageView,
                        giftNotify.getSvga_image_name(),
                        giftNotify.getSvga_image_url(), imageMap,
                        textMap, true, giftNotify.getMusic_url());
    }

    /**
     * 显示动态表情
     */
    private void playGifEmoji(String gifPicUrl, final GifImageView target, final float duration, final int callerId) {
        // 动图获取
        GifLoadTask task = new GifLoadTask(gifPicUrl,
                new GifLoadTask.GifLoadCallback() {

                    // The GIF is loaded in the background by GifLoadTask; a null drawable or a
                    // failed load leaves target hidden. On success it shows on target for duration
                    // seconds (2.5 becomes a 2500 ms delay). After that the image is cleared and
                    // hidden, and the gray mask is lowered if the GIF was this user's own.
                    @Override
                    public void onLoaded(final pl.droidsonroids.gif.e_2 drawable) {
                        // 在header中显示动图表情
                        if (drawable != null) {
                            drawable.a(10);
                            target.setVisibility(View.VISIBLE);
                            target.setImageDrawable(drawable);
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    target.setVisibility(View.GONE);
                                    target.setImageDrawable(null);
                                    if (!drawable.b()) {
                                        drawable.a();
                                    }
                                    // Only the local user's own GIF lowers the mask, because only
                                    // that GIF can have raised it in onClick.
                                    if (callerId == presenter.getSelfUser().getId()) {
                                        grayMask.setVisibility(View.GONE);
                                    }

                                }
                            }, (long) (duration * 1000));
                        }
                    }

                    @Override
                    public void onLoadFailed(String reason) {

                    }
                });
        task.execute("");
    }

    /**
     * 关注用户
     */
    @Override
    public void onFollowResult(String msg) {
        // A non-empty message counts as success here: it is toasted and both follow buttons are
        // hidden. An empty message changes nothing.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
            leftFollow.setVisibility(View.GONE);
            rightFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Failures with an empty message are silent.
     */
    @Override
    public void requestDataFail(String error) {
        if (!TextUtils.isEmpty(error))
            showToast(error);
    }

    /**
     * Resolves a drawable id by name through reflection on the public static fields of that
     * R.drawable class, so the segment string must match a resource name exactly. Lookup or access
     * failures are printed and swallowed.
     */
    int getDrawableId(String versionName) {
        com.app.yy.cydatia.R.drawable local = new com.app.yy.cydatia.R.drawable();
        // get the field by reflection
        java.lang.reflect.Field field;
        // If no field matches, 0 (no image) is returned.
        int resId = 0;
        try {
            field = com.app.yy.cydatia.R.drawable.class.getField(versionName);
            resId = field.getInt(local);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * Before super.onResume, logs the signalling client back in as the current user when it is
     * logged out, and rejoins the call's channel when its name is known.
     */
    @Override
    protected void onResume() {
        // 信令未登录时重新登录
        if (!AgoraHelper.getInstance(this).isSignalLoggedIn()) {
            AgoraHelper.getInstance(this).loginSignal("" + presenter.getSelfUser().getId());
            if (callInfo.videoCallP != null && !TextUtils.isEmpty(callInfo.videoCallP.channel_name)) {
                AgoraHelper.getInstance(this).joinSignalChannel(callInfo.videoCallP.channel_name);
            }
        }
        super.onResume();
    }

    /**
     * Handles the in-process hang-up broadcast. It reads a WebSocketMsgForm from the parcel extra
     * and sends endInvite on the call's channel: to to_user_id when the form's user_id matches
     * that peer, to callInfo.account otherwise. A broadcast without that extra is ignored.
     */
    class HandUpReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (intent.getAction() != null
                    && "websocket hand up".equals(action)) {
                WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                if (form != null) {
                    if (form.user_id == callInfo.to_user_id) {
                        AgoraHelper.getInstance(
                                context).endInvite(
                                callInfo.videoCallP.channel_name,
                                "" + callInfo.to_user_id);
                    } else {
                        AgoraHelper.getInstance(
                                context).endInvite(
                                callInfo.videoCallP.channel_name,
                                "" + callInfo.account);
                    }
                }
            }
        }

    }

    /**
     * Receives signalling events for this call. Each handler that touches views or shared fields
     * posts its work with runOnUiThread, so those reads and writes happen on the main thread
     * alongside the click handlers. markInviteOver in onCallAccepted is the one step done before
     * that hop.
     */
    class AgoraCallbackListener implements AgoraListener {

        /**
         * Parses each channel message as an AgroaMsg and dispatches on action. gift shows the gift
         * banner, addTimer shows the add-time banner, and the SENDGIF value plays an emoji GIF on
         * one avatar.
         */
        @Override
        public void onMessageReceived(final String channel, final String account, final String message) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Malformed JSON is swallowed and leaves msg null, which, like a missing
                    // action, ends processing.
                    AgroaMsg msg = null;
                    try {
                        msg = new Gson().fromJson(message, AgroaMsg.class);
                    } catch (Exception e) {
                    }
                    if (msg == null || ActivityChecker.isEmpty((Object) msg.action)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(msg.action)) {
                        if (msg.action.equals("gift")) {
                            // 礼物动画
                            GiftNotifyB notfiy = msg.gift;
                            if (notfiy != null) {
                                showGiftBanner(notfiy);
                            }
                        } else if (msg.action.equals("addTimer")) {
                            // 加时动画
                            showAddTimeBanner(msg);
                        } else if (msg.action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
                            // 头像上的动画
                            if (msg.seatInfo == null) {
                                return;
                            }
                            int callerId = msg.seatInfo.getUser_id();
                            String code = msg.seatInfo.getCode();
                            String gifPic = msg.seatInfo.getGifPicUrl();
                            float duration = msg.duration;
                            // The GIF goes on the left avatar when the emoji's sender is the
                            // call's sender, and on the right otherwise. For example, with sender
                            // id 7, an emoji from user 7 plays on the left and one from anyone
                            // else plays on the right.
                            if (callerId == userInfo.sender_info.id) {
                                playGifEmoji(gifPic, leftGifImage, duration, callerId);
                            } else {
                                playGifEmoji(gifPic, rightGifImage, duration, callerId);
                            }
                        }
                    }

                }
            });
        }

        /**
         * Joins need no handling here; the posted runnable is empty, as it is in onChannelJoined
         * below.
         */
        @Override
        public void onUserJoined(final String channel, final String userId,
                                 final int reason) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                }
            });
        }

        /**
         * Caller side of a connection. The message is the CallInfoForm JSON the callee sent with
         * acceptInvite, and its userInfo fills the screen. The call is then marked connected,
         * ringing stops, and the no-answer timer is cancelled and cleared. Finally the signalling
         * and voice channels are joined with the sender channel key, and the call card is hidden.
         */
        @Override
        public void onCallAccepted(final String channel, final String userId,
                                   final int reason, final String message) {
            VioceRoomActivity.this.markInviteOver();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CallInfoForm mInfo = gson.fromJson(message,
                            CallInfoForm.class);
                    VioceRoomActivity.this
                            .onUserInfoLoaded(mInfo.userInfo);
                    callConnected = true;
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    // Clearing both fields after cancelling keeps onDestroy from cancelling them a
                    // second time.
                    if (timer != null) {
                        timer.cancel();
                        timerTask.cancel();
                        timer = null;
                        timerTask = null;
                    }
                    AgoraHelper.getInstance(
                            VioceRoomActivity.this).joinSignalChannel(
                            callInfo.videoCallP.channel_name);
                    AgoraHelper.getInstance(
                            VioceRoomActivity.this)
                            .joinSpeakerChannel(callInfo.videoCallP.sender_channel_key,
                                    callInfo.videoCallP.channel_name,
                                    presenter.getSelfUser().getId());
                    AgoraHelper.getInstance(
                            VioceRoomActivity.this).setClientRole(0);
                    callView.setVisibility(View.GONE);
                }
            });
        }

        /**
         * The peer declined: a long toast appears, ringing stops, and the screen closes without
         * hanging up through the presenter.
         */
        @Override
        public void onCallRejected(String channel, String account, int reason,
                                   String message) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(VioceRoomActivity.this, "对方已拒绝",
                            Toast.LENGTH_LONG).show();
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    finish();
                }
            });
        }

        /**
         * A failed call shows a toast, stops ringing, and goes through endCall, which hangs up at
         * once when the call has not connected.
         */
        @Override
        public void onCallFailed(String channel, String account, int reason,
                                 int code, String message) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    VioceRoomActivity.this.showToast("呼叫失败");
                    ringtone.stop();
                    VioceRoomActivity.this.endCall();
                }
            });
        }
        // 通话结束
        @Override
        public void onCallEnded(String channel, String account, int reason,
                                String message) {
            // sessionEnded is set before endCall. As a result, a connected call hangs up without
            // the confirm dialog, and onCallFinished does not send endInvite back to the side that
            // ended it.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    VioceRoomActivity.this.showToast("会话结束");
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    sessionEnded = true;
                    VioceRoomActivity.this.endCall();
                }
            });
        }

        // 呼叫过程中对方挂断
        @Override
        public void onUserOffline(String channel, String account, int reason) {
            // Only the ringtone is stopped; the screen stays open.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                }
            });
        }

        @Override
        public void onChannelJoined(final String channel) {
            runOnUiThread(new Runnable() {
                public void run() {

                }
            });

        }

        @Override // 在线状态,如果对方不在线，主动挂断
        public void onUserOnlineStatus(final String account, final String status) {
            // Second step of an outgoing call, answering the queryUserStatus sent in initCallView.
            // Reports about any account other than to_user_id are ignored. When the peer is
            // offline, this side leaves both channels and closes; otherwise it invites the peer
            // with the whole callInfo as JSON.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (String.valueOf(callInfo.to_user_id).equals(account)) {
                        if (status.equals("0")) {
                            // 0表示不在线
                            VioceRoomActivity.this.showToast("对方不在线");
                            AgoraHelper.getInstance(
                                    VioceRoomActivity.this).leaveSignalChannel(
                                    callInfo.videoCallP.channel_name);
                            AgoraHelper.getInstance(
                                    VioceRoomActivity.this).leaveRtcChannel();
                            finish();
                        } else {
                            // 对方在线，呼叫操作方
                            AgoraHelper
                                    .getInstance(VioceRoomActivity.this)
                                    .inviteUser(callInfo.videoCallP.channel_name,
                                            "" + callInfo.to_user_id,
                                            gson.toJson(callInfo));
                        }
                    }
                }
            });
        }

    }

}
