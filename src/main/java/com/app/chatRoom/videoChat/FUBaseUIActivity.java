/*
 * Runs the shared screen for a one-to-one video call, and leaves camera, beauty rendering,
 * recording and the accept, refuse and cancel actions to subclasses through abstract methods.
 * onCreateContent reads the CallInfoForm, inflates the layout, starts the gift thread and looks up
 * the common views. Later, initVideoChat fills in the other party's details, wires the effect
 * controls, sets inCall and starts the paid-time countdown. Peer events arrive as VChatMessage
 * objects in onChatMessage, and outgoing ones are sent as Gson JSON through AgoraHelper, with
 * presenter.getMessage() as the channel key. SVGA gifts go through giftQueue, which a background
 * thread plays one at a time, while giftPlaying coordinates that thread with the player's finish
 * callback.
 */
package com.app.chatRoom.videoChat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.iview.BeautyLevelListener;
import com.app.chatRoom.listener.GiftSelectListener;
import com.app.chatRoom.iview.GiftView;
import com.app.chatRoom.presenter.GiftPresenter;
import com.app.chatRoom.widget.AddTimerDialog;
import com.app.chatRoom.widget.EvaluationDialog;
import com.app.controller.AppController;
import com.app.form.CallInfoForm;
import com.app.form.UserForm;
import com.app.listener.GiftSendCallback;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.VChatMessage;
import com.app.model.protocol.bean.VideoUserInfoB;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.widget.GiftManager;
import com.example.agoralib.R;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.LinkedList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Clicks and drags from the layout arrive through the OnClickListener and OnTouchListener
 * interfaces. The GiftPresenter is constructed with this activity as its GiftView, so the
 * presenter's results reach sendAddTimer, onCallFinished and showToast. Effect and camera work is
 * done only through the abstract methods at the end of the class.
 */
public abstract class FUBaseUIActivity extends YWBaseActivity implements View.OnClickListener, View.OnTouchListener, GiftView {
    /**
     * Local camera view. This class only hides, shows or checks it and never assigns it, so it
     * stays null until a subclass sets it.
     */
    protected GLSurfaceView glSurfaceView;
    private EffectAdapter effectAdapter;
    private LinearLayout effectSelectBlock;
    private LinearLayout skinBeautySelectBlock;
    private LinearLayout faceShapeBlock;
    private RecyclerView effectRecyclerView;

    private Button effectButton;
    private Button filterButton;
    private Button beautyFilterButton;
    private Button skinBeautyButton;
    private Button faceShapeButton;

    private TextView nvshenShapeText;
    private TextView wanghongShapeText;
    private TextView ziranShapeText;
    private TextView defaultShapeText;
    protected boolean videoChatReady;

    private final String logTag = "FUBaseUIActivity";

    private TextView[] blurLevelViews;
    /**
     * Seven blur choices; a view's position in this array is the level passed to setBlurLevel, so
     * levels run from 0 to 6.
     */
    private int[] blurLevelIds = new int[] { R.id.blur_level0, R.id.blur_level1, R.id.blur_level2, R.id.blur_level3,
            R.id.blur_level4, R.id.blur_level5, R.id.blur_level6 };

    protected TextView faceDetectText;

    protected Button recordingButton;
    /**
     * 0 while idle, 1 while recording; the recording click handler flips it with XOR after each
     * start or stop.
     */
    private int recordingState = 0;
    protected TextView systemErrorText;
    protected TextView hintText;
    protected TextView calibratingText;
    private DiscreteSeekBar filterLevelSeekBar;

    protected FrameLayout remoteVideoContainer;
    private CircleImageView avatarView;
    private TextView nameText;
    private ImageView followTagImage;
    /**
     * Current logged-in user, fetched in initUi; isLocalSender compares its id with
     * callInfo.account.
     */
    protected UserDetailP userDetail;
    protected GiftPresenter presenter;
    /**
     * At most one countdown is kept live: startCountDown, cancelCountDown, sendAddTimer and
     * onDestroy each cancel the old timer before replacing or dropping it.
     */
    private CountDownTimer countDownTimer = null;
    private ImageLoader imageLoader = new ImageLoader(0);
    protected CallInfoForm callInfo;
    /**
     * False while the call is still ringing; initVideoChat sets it true. It gates the effect
     * controls, most click handlers and every incoming peer message.
     */
    protected boolean inCall = false;
    /**
     * Last raw screen point seen for each view being dragged in onTouch, stored as {x, y}.
     */
    private HashMap<View, int[]> touchOffsets = new HashMap<View, int[]>();
    protected View bottomView;
    private TextView countDownText;
    private ImageView addTimerImage;
    private View timerBanner;
    private TextView totalCountDownText;
    /**
     * Starts true and flips on each camera-lock click, so every click sends the opposite lock
     * state from the one before.
     */
    private boolean cameraOpen = true;
    private SVGAImageView giftSvgaView;

    private View sendGiftBanner;
    private SVGACallback svgaCallback;
    private RelativeLayout relativeLayout;
    private AddTimerDialog addTimerDialog = null;
    /**
     * Set once the user has confirmed the end of a timed call and the duration is being requested;
     * while it is true, the back key finishes at once.
     */
    protected boolean endPending = false;
    /**
     * Non-null only while the exit dialog exists; this keeps a second dialog from being built on
     * top of the first.
     */
    private AlertDialog exitDialog = null;

    /**
     * Creates the GiftPresenter lazily, so every call returns the same instance, and the presenter
     * field is set from here on.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new GiftPresenter(this);
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        if (getParam() != null) {
            callInfo = (CallInfoForm) getParam();
        }
        initView();
        initUi();
    }

    /**
     * Passed into the EvaluationDialog at the end of a call; each level it reports is forwarded to
     * presenter.updateVideoStatus.
     */
    private BeautyLevelListener beautyListener = new BeautyLevelListener() {

        @Override
        public void onBeautyLevelChange(int currentLevel) {
            presenter.updateVideoStatus(currentLevel);
        }
    };

    /**
     * Replaces any running countdown and hides the ten-second digits, then counts down from time
     * seconds, ticking once per second.
     */
    private void startCountDown(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownText.getVisibility() == View.VISIBLE) {
            countDownText.setVisibility((View.GONE));
        }
        // With time = 125, the timer runs 125000 ms. Each tick writes the formatted remaining
        // seconds into totalCountDownText, starting at 124 or 125 depending on tick timing.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                totalCountDownText.setText("" + AppUtils.formatCountDown((int) (millisUntilFinished / 1000)));
                // Only during the last ten seconds, when 10000 ms or less remains, is the large
                // countDownText shown, holding the whole seconds left: 9500 ms shows 9.
                if (millisUntilFinished <= 10000) {
                    countDownText.setVisibility(View.VISIBLE);
                    countDownText.setText("" + millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                // Only on a timed call does expiry end anything, and only the caller, while in the
                // call, sends endInvite to the other user and requests the final duration. The
                // receiver just hides the digits.
                if (callInfo.userInfo.remain_time > 0) {
                    if (isLocalSender()) {
                        if (inCall) {
                            AgoraHelper.getInstance().endInvite(presenter.getMessage(),
                                    String.valueOf(callInfo.to_user_id));
                            presenter.loadVideoDuration();
                        }
                    }
                    countDownText.setVisibility(View.GONE);
                }
                // Clearing the reference lets cancelCountDown and startCountDown treat the
                // finished timer as absent.
                countDownTimer = null;
            }
        }.start();
    }

    public CallInfoForm getCallInfo() {
        return callInfo;
    }

    /**
     * The engine belongs to the AgoraHelper singleton, not to this activity.
     */
    public RtcEngine getRtcEngine() {
        return AgoraHelper.getInstance().getRtcEngine();
    }

    /**
     * Expects presenter to be set already, because it is used directly and not through
     * getPresenter.
     */
    private void initUi() {
        // The thread is started before giftQueue exists; its loop checks giftQueue for null, so it
        // simply spins until the queue is created below.
        startGiftThread();
        presenter.loadGiftInfo();
        giftQueue = new LinkedList<GiftNotifyB>();
        userDetail = presenter.fetchCurrentUser();
        bottomView = findViewById(R.id.main_bottom);
        giftSvgaView = (SVGAImageView) findViewById(R.id.svga_view);
        timerBanner = findViewById(R.id.layout_addtimer_banner);
        // One loop per animation, so onFinished fires after a single play and releases the gift
        // thread.
        giftSvgaView.setLoops(1);

        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // Clearing giftPlaying is what allows the gift thread to take the next queued SVGA
                // gift before its fallback timeout.
                giftPlaying = false;
                LogUtil.error("XX", "SVGA礼物播放完了");
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        };
        giftSvgaView.setCallback(svgaCallback);
        avatarView = (CircleImageView) findViewById(R.id.civ_user_avatar);
        nameText = (TextView) findViewById(R.id.txt_name);
        followTagImage = (ImageView) findViewById(R.id.img_follow_tag);
        countDownText = (TextView) findViewById(R.id.txt_count_down);
        addTimerImage = (ImageView) findViewById(R.id.img_add_timer);
        sendGiftBanner = findViewById(R.id.layout_send_gift_banner);
        totalCountDownText = (TextView) findViewById(R.id.txt_total_count_down);
        remoteVideoContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        // A renderer view is created only when the remote container is still empty, so it is not
        // rebuilt over existing remote video.
        if (remoteVideoContainer.getChildCount() < 1)
            rendererView = RtcEngine.CreateRendererView(getBaseContext());
    }

    /**
     * Surface for remote video. onDestroy detaches remote video only if this was created.
     */
    protected SurfaceView rendererView;

    /**
     * Called once a call is established. It wires the effect controls, stores callInfo, sets
     * inCall, shows the other party, starts the countdown for timed calls, joins the signalling
     * channel and finally calls onCallInitialized.
     */
    protected void initVideoChat(CallInfoForm callInfo) {
        // The effect views are looked up only here, so their fields stay null before a call
        // starts; the click branches that use them are guarded by inCall.
        initEffectViews();
        this.callInfo = callInfo;
        inCall = true;

        LogUtil.debug("videochat", "initVideoChat" + new Gson().toJson(callInfo));
        presenter.setMessage(callInfo.videoCallP.channel_name);
        presenter.setMessage(callInfo.sessionId);
        VideoUserInfoB receiver_info;
        // The panel always shows the other party: the caller sees receiver_info, and the receiver
        // sees sender_info.
        if (isLocalSender()) {
            receiver_info = callInfo.userInfo.receiver_info;
        } else {
            receiver_info = callInfo.userInfo.sender_info;
        }
        if (!TextUtils.isEmpty(receiver_info.avatar_60x60_url))
            imageLoader.load(receiver_info.avatar_60x60_url, avatarView, R.drawable.avatar_default_round);
        if (!TextUtils.isEmpty(receiver_info.nickname))
            nameText.setText(receiver_info.nickname);
        // The follow button is hidden when the other party is already followed, and shown
        // otherwise.
        if (receiver_info.is_follow) { // 关注状态
            followTagImage.setVisibility(View.GONE);
        } else {
            followTagImage.setVisibility(View.VISIBLE);
        }

        // On a timed call only the caller may add time. INVISIBLE keeps the icon's space for the
        // receiver, while GONE removes it on untimed calls.
        if (callInfo.userInfo.remain_time > 0) {
            if (isLocalSender())
                addTimerImage.setVisibility(View.VISIBLE);
            else
                addTimerImage.setVisibility(View.INVISIBLE);
        } else {
            addTimerImage.setVisibility(View.GONE);
        }
        // remain_time is in seconds; for example, 300 starts a five-minute countdown. A value of 0
        // or less means the call is untimed, so no timer runs.
        if (callInfo.userInfo.remain_time > 0) {
            totalCountDownText.setVisibility(View.VISIBLE);
            startCountDown(callInfo.userInfo.remain_time);
        } else {
            totalCountDownText.setVisibility(View.INVISIBLE);
        }
        // Joins the channel whose key the presenter holds; all later sendChannelMessage calls use
        // the same key.
        AgoraHelper.getInstance().joinSignalChannel(presenter.getMessage());
        onCallInitialized();
    }

    void initView() {
        // Keeps the screen on for the whole call and sets the window brightness to 70%.
        setContentView(R.layout.activity_videochatready);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 0.7f;
        getWindow().setAttributes(lp);
        faceDetectText = (TextView) findViewById(R.id.iv_face_detect);
        recordingButton = (Button) findViewById(R.id.btn_recording);
        systemErrorText = (TextView) findViewById(R.id.tv_system_error);
        hintText = (TextView) findViewById(R.id.hint_text);
        calibratingText = (TextView) findViewById(R.id.is_calibrating_text);
    }

    /**
     * Sets up the horizontal effect list, the tab buttons, the face-shape options, the seven blur
     * buttons and six seek bars. Each seek bar reports its value with 100 as the maximum.
     */
    private void initEffectViews() {
        effectRecyclerView = (RecyclerView) findViewById(R.id.effect_recycle_view);
        effectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter draws its items in effectRecyclerView; selectCategory later switches it
        // between its categories, with 0 for filters and 1 for beauty filters.
        effectAdapter = new EffectAdapter(effectRecyclerView, 0);
        effectAdapter.setItemListener(new EffectAdapter.EffectItemListener() {
            @Override
            public void onItemSelected(int pos) {
                Log.d("FUBaseUIActivity", "effect item selected " + pos);
            }

            @Override
            public void onFilterSelected(int pos, int level) {
                Log.d("FUBaseUIActivity", "filter item selected " + pos);
                applyFilterStyle(EffectAdapter.filterStyles[pos]);
                filterLevelSeekBar.setProgress(level);
            }

            @Override
            public void onBeautyFilterSelected(int pos, int level) {
                Log.d("FUBaseUIActivity", "beauty filter item selected " + pos);
                applyFilterStyle(EffectAdapter.beautyFilterStyles[pos]);
                filterLevelSeekBar.setProgress(level);
            }
        });
        effectRecyclerView.setAdapter(effectAdapter);

        effectButton = (Button) findViewById(R.id.btn_choose_effect);
        filterButton = (Button) findViewById(R.id.btn_choose_filter);
        beautyFilterButton = (Button) findViewById(R.id.btn_choose_beauty_filter);
        skinBeautyButton = (Button) findViewById(R.id.btn_choose_skin_beauty);
        faceShapeButton = (Button) findViewById(R.id.btn_choose_face_shape);

        nvshenShapeText = (TextView) findViewById(R.id.face_shape_0_nvshen);
        wanghongShapeText = (TextView) findViewById(R.id.face_shape_1_wanghong);
        ziranShapeText = (TextView) findViewById(R.id.face_shape_2_ziran);
        defaultShapeText = (TextView) findViewById(R.id.face_shape_3_default);

        effectSelectBlock = (LinearLayout) findViewById(R.id.effect_select_block);
        skinBeautySelectBlock = (LinearLayout) findViewById(R.id.skin_beauty_select_block);
        faceShapeBlock = (LinearLayout) findViewById(R.id.lin_face_shape);

        blurLevelViews = new TextView[blurLevelIds.length];
        // Each listener captures its own final index, so clicking the i-th view highlights it and
        // sets blur level i.
        for (int i = 0; i < blurLevelIds.length; i++) {
            blurLevelViews[i] = (TextView) findViewById(blurLevelIds[i]);
            final int index = i;
            blurLevelViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectBlurLevel((TextView) blurLevelViews[index]);
                    setBlurLevel(index);
                }
            });
        }

        filterLevelSeekBar = (DiscreteSeekBar) findViewById(R.id.filter_level_seekbar);
        filterLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                LogUtil.debug("videochat", "filter level selected " + value);
                // Levels change only during a call. updateLevel stores the new value in the
                // adapter, which hands it back through onFilterSelected when that item is picked
                // again.
                if (inCall) {
                    setFilterLevel(value, 100);
                    effectAdapter.updateLevel(value);
                }
            }
        });
        // Like the filter bar, this and the seek bars below forward their value to the matching
        // abstract setter with 100 as the maximum, and only when inCall is true.
        DiscreteSeekBar colorLevelSeekBar = (DiscreteSeekBar) findViewById(R.id.color_level_seekbar);
        colorLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                LogUtil.debug("videochat", "filter level selected " + " 1");
                if (inCall)
                    setColorLevel(value, 100);
            }
        });
        DiscreteSeekBar cheekthinLevelSeekBar = (DiscreteSeekBar) findViewById(R.id.cheekthin_level_seekbar);
        cheekthinLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                LogUtil.debug("videochat", "filter level selected " + " 2");
                if (inCall)
                    setCheekThinLevel(value, 100);
            }
        });
        DiscreteSeekBar enlargeEyeLevelSeekBar = (DiscreteSeekBar) findViewById(R.id.enlarge_eye_level_seekbar);
        enlargeEyeLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                LogUtil.debug("videochat", "filter level selected " + " 3");
                if (inCall)
                    setEnlargeEyeLevel(value, 100);
            }
        });
        DiscreteSeekBar faceShapeSeekBar = (DiscreteSeekBar) findViewById(R.id.face_shape_seekbar);
        faceShapeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                LogUtil.debug("videochat", "filter level selected " + " 4");
                if (inCall)
                    setFaceShapeLevel(value, 100);

            }
        });
        DiscreteSeekBar redLevelSeekBar = (DiscreteSeekBar) findViewById(R.id.red_level_seekbar);
        redLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                Log.d("videochat", "filter level selected " + " 5");
                if (inCall)
                    setRedLevel(value, 100);
            }
        });
    }

    /**
     * Lets a view be dragged with one finger. DOWN records the raw screen point, and each MOVE
     * shifts the view by how far the finger has moved since the last recorded point.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int tmpX = (int) event.getRawX();
            int tmpY = (int) event.getRawY();
            touchOffsets.put(view, new int[] { tmpX, tmpY });
            break;
        case MotionEvent.ACTION_MOVE:
            int[] arr = touchOffsets.get(view);
            if (arr != null) {
                // Example: with DOWN at raw x 100 and MOVE at raw x 130, a view at x 40 moves to
                // 70, and 130 becomes the new reference point.
                int xOffset = (int) event.getRawX() - arr[0];
                int yOffset = (int) event.getRawY() - arr[1];
                int newX = xOffset + (int) view.getX();
                int newY = yOffset + (int) view.getY();
                view.setX(newX);
                view.setY(newY);
                arr[0] = (int) event.getRawX();
                arr[1] = (int) event.getRawY();
                touchOffsets.put(view, arr);
                // Asks the parent for a new layout pass after the view has been moved.
                view.getParent().requestLayout();
            }
            break;
        case MotionEvent.ACTION_UP:
            break;
        }
        // Returning true consumes every event, including those on a view without an entry in the
        // map, so the touched view's own onTouchEvent never runs.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (inCall) {
            // Tapping the background hides the effects panel only; the filter icon toggles it
            // back.
            if (id == R.id.layout_parent_view) {
                if (bottomView.getVisibility() == View.VISIBLE)
                    bottomView.setVisibility(View.GONE);
            }
            if (id == R.id.btn_choose_filter) {
                selectFilterTab(filterButton);
                showBlock(effectSelectBlock);
                effectAdapter.selectCategory(0);
                filterLevelSeekBar.setVisibility(View.VISIBLE);
            } else if (id == R.id.btn_choose_beauty_filter) {
                selectFilterTab(beautyFilterButton);
                showBlock(effectSelectBlock);
                effectAdapter.selectCategory(1);
                filterLevelSeekBar.setVisibility(View.VISIBLE);
            } else if (id == R.id.btn_choose_skin_beauty) {
                selectFilterTab(skinBeautyButton);
                showBlock(skinBeautySelectBlock);
            } else if (id == R.id.btn_choose_face_shape) {
                selectFilterTab(faceShapeButton);
                showBlock(faceShapeBlock);
            } else if (id == R.id.btn_choose_camera) {
                switchCamera();
            } else if (id == R.id.btn_recording) {
                // The button is hidden and its label is swapped before the subclass starts or
                // stops recording; the state bit then flips for the next click.
                recordingButton.setVisibility(View.INVISIBLE);
                if (recordingState == 0) {
                    recordingButton.setText(R.string.btn_stop_recording);
                    startRecording();
                    recordingState ^= 1;
                } else {
                    recordingButton.setText(R.string.btn_start_recording);
                    stopRecording();
                    recordingState ^= 1;
                }
            } else if (id == R.id.face_shape_0_nvshen) {
                selectFaceShape(nvshenShapeText);
                setFaceShape(0);
            } else if (id == R.id.face_shape_1_wanghong) {
                selectFaceShape(wanghongShapeText);
                setFaceShape(1);
            } else if (id == R.id.face_shape_2_ziran) {
                selectFaceShape(ziranShapeText);
                setFaceShape(2);
            } else if (id == R.id.face_shape_3_default) {
                selectFaceShape(defaultShapeText);
                setFaceShape(3);
            } else if (id == R.id.img_filter) {
                bottomView.setVisibility(bottomView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            } else if (id == R.id.img_gift) {
                // The gift goes to the other party: to_user_id when this user called, otherwise
                // the caller's account id.
                int to_user_id = isLocalSender() ? callInfo.to_user_id : Integer.parseInt(callInfo.account);
                AppController.getInstance().videoChatGiftsPop(this, to_user_id, callInfo.sessionId, presenter.getSentGiftInfo(), presenter.getReceivedGiftInfo(), new GiftSendCallback() {
                    @Override
                    public void onGiftSent(GiftBackP result, int giftId, int giftNum) {
                        presenter.setGiftAmount(giftId, giftNum);
                        VChatMessage message = new VChatMessage();
                        message.gift = result.getData();
                        message.action = "gift";
                        AgoraHelper.getInstance().sendChannelMessage(presenter.getMessage(), new Gson().toJson(message));
                        presenter.loadGiftList();
                        if (LogUtil.enabled)
                            showToast(new Gson().toJson(message));
                    }
                });
            } else if (id == R.id.img_follow_tag) {
                // Hides the follow button straight away, then calls presenter.sendGift with the
                // other party's id.
                followTagImage.setVisibility(View.GONE);
                if (isLocalSender())
                    presenter.sendGift(callInfo.to_user_id);
                else
                    presenter.sendGift(Integer.valueOf(callInfo.account));
            } else if (id == R.id.civ_user_avatar) {
                UserForm userForm = new UserForm();
                if (isLocalSender()) {
                    userForm.user_id = callInfo.to_user_id;
                } else {
                    userForm.user_id = Integer.valueOf(callInfo.account);
                }
                AppController.getInstance().goToUserDeatails(userForm);
            } else if (id == R.id.img_back_video) {
                showExitDialog();
            } else if (id == R.id.img_add_timer) {
                // The dialog is built once, with the remain_time current at that moment, and
                // reused on later clicks.
                if (addTimerDialog == null) {
                    addTimerDialog = new AddTimerDialog(callInfo.to_user_id, this, callInfo.userInfo.remain_time, new GiftSelectListener() {
                        @Override
                        public void onGiftSelected(GiftB giftB) {
                            presenter.sendVideoGift(giftB);
                        }
                    }, 1);
                }
                addTimerDialog.show();
            } else if (id == R.id.img_open_camera) {
                // isLock carries the state before the flip: while the camera is open the message
                // says locked = true, and both sides handle it in onChatMessage. The icon is
                // selected while the camera is off.
                VChatMessage message = new VChatMessage();
                message.action = "cameraLock";
                message.user_id = userDetail.getId();
                message.isLock = cameraOpen;
                AgoraHelper.getInstance().sendChannelMessage(presenter.getMessage(), new Gson().toJson(message));
                cameraOpen = !cameraOpen;
                ((ImageView) findViewById(R.id.img_open_camera)).setSelected(cameraOpen ? false : true);
            } else if (id == R.id.img_report_user) {
                // On an untimed call the report page always names the sender. On a timed call it
                // names the other party.
                if (callInfo.userInfo.remain_time == 0)
                    AppController.getNavigator().getWebNavigator().openWebView("/m/complaints?user_id=" + callInfo.userInfo.sender_info.id, true);
                else {
                    if (isLocalSender()) {
                        AppController.getNavigator().getWebNavigator().openWebView("/m/complaints?user_id=" + callInfo.userInfo.receiver_info.id, true);
                    } else {
                        AppController.getNavigator().getWebNavigator().openWebView("/m/complaints?user_id=" + callInfo.userInfo.sender_info.id, true);
                    }
                }
            }
        }
        if (id == R.id.txt_accept_video) {
            acceptVideo();
        } else if (id == R.id.txt_me_cancle) {
            cancelVideo();
        } else if (id == R.id.txt_refused_video) {
            refuseVideo();
        }
    }

    /**
     * Asks before ending the call. Confirming sends endInvite to the other party, then either
     * requests the final duration on a timed call or cancels the call and closes the screen.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否要结束当前视频")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (isLocalSender()) {
                                AgoraHelper.getInstance().endInvite(
                                        presenter.getMessage(), String.valueOf(callInfo.to_user_id));
                            } else {
                                AgoraHelper.getInstance().endInvite(
                                        presenter.getMessage(), callInfo.account);
                            }
                            // On a timed call the screen stays open and endPending is set while
                            // the duration is loaded. On an untimed call the cancel request is
                            // sent, the timer is stopped and the activity finishes.
                            if (callInfo.userInfo.remain_time > 0) {
                                endPending = true;
                                presenter.loadVideoDuration();
                            } else {
                                presenter.requestVideoCancel();
                                cancelCountDown();
                                finish();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resets the reference so the next request builds a fresh dialog; the
                            // dismiss listener below does the same for every other way of closing
                            // it.
                            dialog.cancel();
                            exitDialog = null;
                        }
                    })
                    .create();
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    exitDialog = null;
                }
            });
            exitDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键被按下
            if (inCall) {
                if (endPending) {
                    finish();
                } else {
                    if (exitDialog == null) {
                        showExitDialog();
                    } else if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }
            } else {
                if (isLocalSender()) {
                    presenter.requestVideoCancel();
                    AgoraHelper.getInstance().endInvite(
                            presenter.getMessage(), String.valueOf(callInfo.to_user_id));
                } else {
                    presenter.requestVideoRefuse();
                    AgoraHelper.getInstance().refuseInvite(
                            presenter.getMessage(), callInfo.account, "");
                }
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * callInfo.account holds the caller's id, so this is true on the calling side; both callInfo
     * and userDetail must be set, and account must parse as an integer.
     */
    public boolean isLocalSender() {
        return Integer.valueOf(callInfo.account).intValue() == userDetail.getId();
    }

    /**
     * Ends the call locally: stops the countdown, leaves the Agora channel, clears the remote
     * video, hides the local preview and opens the rating dialog with the given message.
     */
    void showEvaluation(VChatMessage message) {
        cancelCountDown();
        getRtcEngine().leaveChannel();
        if (remoteVideoContainer != null)
            remoteVideoContainer.removeAllViews();
        if (glSurfaceView != null)
            glSurfaceView.setVisibility(View.GONE);
        new EvaluationDialog(this, isLocalSender(), message, beautyListener);
    }

    protected void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * May be called off the UI thread, so the work is posted to it. Messages without an action are
     * dropped, and inCall is checked again when the posted work runs.
     */
    public void onChatMessage(final VChatMessage message) {
        if (!TextUtils.isEmpty(message.action)) {
            final String action = message.action;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (inCall) {
                        if (action.equals("evaluation")) {
                            showEvaluation(message);
                        } else if (action.equals("gift")) {
                            GiftNotifyB gift = message.gift;
                            if (gift != null) {
                                // Only gifts whose render type is "svga" are queued for the gift
                                // thread, under the queue's lock. Every gift, SVGA or not, also
                                // gets the banner animation.
                                if (!TextUtils.isEmpty(gift.getRender_type()) && gift.getRender_type().equals("svga")
                                        && giftQueue != null) {
                                    synchronized (giftQueue) {
                                        giftQueue.add(gift);
                                    }
                                }
                                playGiftAnimation(gift);
                            }
                        } else if (action.equals("addTimer")) {
                            // The added time resets the local countdown to message.remain_time
                            // seconds, replacing the running timer.
                            showAddTimerBanner(message);
                            startCountDown(message.remain_time);
                        } else if (action.equals("cameraLock")) {
                            int userId = message.user_id;
                            boolean locked = message.isLock;
                            // A lock message about this user toggles the local preview; one about
                            // the peer toggles the remote container. Each case shows a toast to
                            // match.
                            if (userId == userDetail.getId()) {
                                if (locked) {
                                    glSurfaceView.setVisibility(View.INVISIBLE);
                                    showToast("你已关闭摄像头!");
                                } else {
                                    glSurfaceView.setVisibility(View.VISIBLE);
                                    showToast("你已打开摄像头!");
                                }
                            } else {
                                if (remoteVideoContainer != null)
                                remoteVideoContainer.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
                                if (locked) {
                                    showToast("亲，对方关闭摄像头了哟!");
                                } else {
                                    showToast("亲，对方打开摄像头了哟!");
                                }
                            }
                        }
                    }

                }

            });
        }
    }

    /**
     * Cancels any running banner animation, fills in names, minutes and gift image, then slides
     * the add-time banner in from the left and hides it when the animation ends.
     */
    private void showAddTimerBanner(VChatMessage message) {
        if (senderAnimator != null && senderAnimator.isRunning()) {
            senderAnimator.cancel();
            senderAnimator = null;
        }
        String gift_url = message.gift_url;
        timerBanner.setVisibility(View.VISIBLE);
        TextView senderNameText = (TextView) timerBanner.findViewById(R.id.txt_timer_sender_name);
        TextView userNameText = (TextView) timerBanner.findViewById(R.id.txt_timer_user_name);
        TextView timerText = (TextView) timerBanner.findViewById(R.id.txt_add_timer);
        ImageView giftImage = (ImageView) timerBanner.findViewById(R.id.img_gift_url);
        if (callInfo != null && !TextUtils.isEmpty(callInfo.from_nickname) && !TextUtils.isEmpty(callInfo.to_nickname)) {
            senderNameText.setText(callInfo.from_nickname);
            userNameText.setText(callInfo.to_nickname);
        }

        // The minutes come from callInfo.userInfo.remain_time divided by 60 in integer arithmetic:
        // 300 seconds shows 5 and 90 shows 1.
        if (callInfo.userInfo.remain_time > 0)
            timerText.setText("加" + callInfo.userInfo.remain_time / 60 + "分钟");
        if (!TextUtils.isEmpty(gift_url))
            imageLoader.load(gift_url, giftImage);
        senderAnimator = new AnimatorSet();
        // Six keyframes over 3000 ms at linear speed give five 600 ms steps. The banner slides
        // from -800 to 0 in the first 600 ms, then holds still for 2400 ms.
        final ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(timerBanner, "translationX", -800f, .0f, .0f, .0f, .0f, .0f);
        translateAnimator.setDuration(3000);
        senderAnimator.play(translateAnimator);
        senderAnimator.setInterpolator(new LinearInterpolator());
        senderAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                timerBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        senderAnimator.start();
    }

    private Thread giftThread = null;
    private AnimatorSet senderAnimator = null;
    /**
     * Set false only by stopGiftThread. It is volatile so the worker thread sees the change.
     */
    private volatile boolean threadRunning = true;
    /**
     * Set by the gift thread when it starts a play. It is cleared by the SVGA onFinished callback,
     * or by the thread itself after its timeout.
     */
    private volatile boolean giftPlaying = false;
    /**
     * Written on the UI thread and read on the gift thread; every add and remove runs inside
     * synchronized(giftQueue).
     */
    private volatile LinkedList<GiftNotifyB> giftQueue = null;

    /**
     * Ends the worker loop. The interrupt wakes it from any sleep so it sees threadRunning false.
     */
    private void stopGiftThread() {
        threadRunning = false;
        if (giftThread != null && giftThread.isAlive()) {
            giftThread.interrupt();
        }
    }

    /**
     * Starts at most one live worker, which takes one SVGA gift at a time from giftQueue, plays it
     * on the UI thread and waits for it to finish.
     */
    private void startGiftThread() {
        if (giftThread == null || !giftThread.isAlive()) {
            giftThread = new Thread() {
                @Override
                public void run() {
                    try {
                        int count = 0;
                        while (threadRunning) {
                            // --check when should sleep,return time to play queue again.

                            if (giftPlaying) {
                                // While a gift plays, the thread polls every 666 ms. After 23
                                // polls, about 15.3 s, it clears giftPlaying so a missed
                                // onFinished cannot block the queue for good.
                                Thread.sleep(666);
                                count++;
                                if (count > 22) {
                                    giftPlaying = false;
                                    count = 0;
                                }
                            } else if (giftQueue != null) {
                                final GiftNotifyB gift;
                                // The head is taken under the lock; an empty queue yields null and
                                // the loop goes round again.
                                synchronized (giftQueue) {
                                    gift = giftQueue.isEmpty() ? null : giftQueue.removeFirst();
                                }
                                if (gift == null) {
                                    continue;
                                }
                                giftPlaying = true;
                                count = 0;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        playSvgaGift(gift);
                                    }
                                });
                                // Two seconds pass before giftPlaying is checked again, so the
                                // next gift cannot start within that window.
                                Thread.sleep(2000);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including the InterruptedException caused by
                        // stopGiftThread, ends up here. After 200 ms run() is entered again, and
                        // its loop exits at once if threadRunning is already false.
                        SystemClock.sleep(200);
                        run();
                    }
                }
            };
            giftThread.start();
        }
    }

    /**
     * Fills two maps, images for the avatar URLs and texts for the nicknames and a combined line,
     * under the keys handed to GiftManager.showLocalGift. Playback goes to giftSvgaView, whose
     * callback clears giftPlaying.
     */
    private void playSvgaGift(GiftNotifyB gift) {
        HashMap<String, String> images = new HashMap<>();
        images.put("sender_avatar", gift.getSender_avatar_small_url());
        HashMap<String, String> texts = new HashMap<>();
        texts.put("receiver_nickname", gift.getUser_nickname());
        images.put("receiver_avatar", gift.getUser_avatar_small_url());
        texts.put("sender_nickname", gift.getSender_nickname());
        texts.put("sender_receiver", gift.getSender_nickname() + "给" + gift.getUser_nickname() + "送" + gift.getName());
        LogUtil.error("XX", "播放SVGA礼物：" + gift.getName() + "," + gift.getId());
        GiftManager.getIntance().showLocalGift(giftSvgaView, gift.getSvga_image_name(), gift.getSvga_image_url(), images, texts, true, gift.getMusic_url());
    }

    /**
     * Cancels any running gift banner, shows the image and count, and pulses the banner, hiding it
     * when the animation ends. A count of 0 or less leaves the previous count text in place.
     */
    private void playGiftAnimation(GiftNotifyB gift) {
        if (giftAnimator != null && giftAnimator.isRunning()) {
            giftAnimator.cancel();
            giftAnimator = null;
        }
        sendGiftBanner.setVisibility(View.VISIBLE);
        ImageView giftImage = (ImageView) sendGiftBanner.findViewById(R.id.img_url);
        TextView giftText = (TextView) sendGiftBanner.findViewById(R.id.txt_send_gift_nums);

        if (gift.getNum() > 0)
            giftText.setText("x" + gift.getNum());
        if (!TextUtils.isEmpty(gift.getImage_url()))
            imageLoader.load(gift.getImage_url(), giftImage);
        giftAnimator = new AnimatorSet();
        // Both axes go 1 to 3 to 1 over the 3000 ms set below, so the banner is largest, at three
        // times its size, at 1500 ms.
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(sendGiftBanner, "scaleX", 1.0f, 3.0f, 1.0f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(sendGiftBanner, "scaleY", 1.0f, 3.0f, 1.0f);
        giftAnimator.play(scaleXAnimator).with(scaleYAnimator);
        giftAnimator.setDuration(3000);
        giftAnimator.setInterpolator(new LinearInterpolator());
        giftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sendGiftBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        giftAnimator.start();
    }

    private AnimatorSet giftAnimator = null;

    /**
     * Runs when adding time succeeds. The local countdown is stopped and an "addTimer" message
     * with the new remain_time is sent over the channel; the countdown restarts only in
     * onChatMessage's addTimer branch.
     */
    @Override
    public void sendAddTimer(VideoResultP result) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownText.getVisibility() == View.VISIBLE) {
            countDownText.setVisibility((View.GONE));
        }
        VChatMessage message = new VChatMessage();
        message.action = "addTimer";
        message.gift_url = result.getGift_url();
        message.remain_time = result.getRemain_time();
        AgoraHelper.getInstance().sendChannelMessage(presenter.getMessage(), new Gson().toJson(message));
    }

    @Override
    public void onCallFinished(VideoResultP result) {
        VChatMessage message = new VChatMessage();
        message.form = callInfo;
        message.form.gift_num = result.getGift_num();
        message.form.duration = result.getDuration();
        showEvaluation(message);
    }

    @Override
    public void showToast(String text) {
        // Toasts are skipped once the activity is finishing, and empty text is ignored.
        if (isFinishing())
            return;
        if (!TextUtils.isEmpty(text))
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        endPending = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (rendererView != null) {
            getRtcEngine().setupRemoteVideo(null);
        }
        if (inCall && !isLocalSender()) {
            setResult(Activity.RESULT_OK);
        }
        stopGiftThread();
        AppController.getInstance().destoryGiftsPop();
    }

    /**
     * Resets all seven blur buttons before highlighting the chosen one; index 0 uses its own pair
     * of drawables for both the plain and selected look.
     */
    private void selectBlurLevel(TextView textView) {
        blurLevelViews[0].setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_unselected));
        for (int i = 1; i < blurLevelIds.length; i++) {
            blurLevelViews[i].setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        }
        if (textView == blurLevelViews[0])
            textView.setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_selected));
        else
            textView.setBackground(getResources().getDrawable(R.drawable.blur_level_item_selected));
    }

    /**
     * Only one of the four face-shape options is selected at a time.
     */
    private void selectFaceShape(TextView currentShapeText) {
        nvshenShapeText.setSelected(false);
        wanghongShapeText.setSelected(false);
        ziranShapeText.setSelected(false);
        defaultShapeText.setSelected(false);
        currentShapeText.setSelected(true);
    }

    /**
     * Only one of the three effect panels is visible at a time.
     */
    private void showBlock(View currentBlock) {
        effectSelectBlock.setVisibility(View.GONE);
        skinBeautySelectBlock.setVisibility(View.GONE);
        faceShapeBlock.setVisibility(View.GONE);
        currentBlock.setVisibility(View.VISIBLE);
    }

    /**
     * All five tab buttons go back to white text, and then the chosen one turns yellow. Only the
     * three buttons in filterTabs get or lose the red underline drawable.
     */
    private void selectFilterTab(Button selected) {
        Button[] filterTabs = new Button[]{beautyFilterButton, skinBeautyButton, faceShapeButton};
        effectButton.setTextColor(getResources().getColor(R.color.colorWhite));
        filterButton.setTextColor(getResources().getColor(R.color.colorWhite));
        beautyFilterButton.setTextColor(getResources().getColor(R.color.colorWhite));
        skinBeautyButton.setTextColor(getResources().getColor(R.color.colorWhite));
        faceShapeButton.setTextColor(getResources().getColor(R.color.colorWhite));
        for (int i = 0; i < filterTabs.length; i++) {
            if (filterTabs[i] == selected) {
                filterTabs[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_seletor_red));
            } else {
                filterTabs[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        selected.setTextColor(getResources().getColor(R.color.faceunityYellow));
    }

    /**
     * Called at the end of initVideoChat, after the signalling channel has been joined.
     */
    public abstract void onCallInitialized();

    protected abstract void cancelVideo();

    protected abstract void switchCamera();

    protected abstract void startRecording();

    protected abstract void stopRecording();

    protected abstract void acceptVideo();

    protected abstract void refuseVideo();

    /**
     * Receives the index of the clicked blur button, from 0 to 6.
     */
    protected abstract void setBlurLevel(int level);

    /**
     * Receives the seek bar value and 100 as its two arguments.
     */
    protected abstract void setColorLevel(int pos, int color);

    protected abstract void setColorSelect(int color);

    /**
     * level comes from the filter seek bar and maxLevel is always 100 here; the setters below get
     * the same pair.
     */
    protected abstract void setFilterLevel(int level, int maxLevel);

    protected abstract void setCheekThinLevel(int level, int maxLevel);

    protected abstract void setEnlargeEyeLevel(int level, int maxLevel);

    protected abstract void setFaceShapeLevel(int level, int maxLevel);

    protected abstract void setRedLevel(int level, int maxLevel);

    protected abstract void applyFilterStyle(String filterStyle);

    protected abstract void applyEffectItem(String effectItemName);

    /**
     * Receives 0 to 3 from the four face-shape options, in the order of their view ids.
     */
    protected abstract void setFaceShape(int shapeIndex);
}
