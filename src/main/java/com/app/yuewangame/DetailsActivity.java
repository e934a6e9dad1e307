/*
 * Shows a user's profile page (identity, level, received gifts, album, talents, feeds, medals,
 * cars and ornaments) and offers follow, friend, blacklist, call, chat, gift and share actions.
 * onCreateContent reads the UserForm param and normalises userId so that 0 always means the
 * viewer's own profile, then builds views and listeners. Each onResume asks DetailsPresenter for
 * the detail, and results come back through the DetailsView callbacks such as showUserDetail,
 * showGifts and showUserRoom. Taps go through the single onClick switch, which ignores everything
 * until userDetail has arrived. Two lazily built popups (the more-actions menu and the big-image
 * popup) and one confirm dialog share state fields, and the big-image popup's child views only
 * exist after showBigImagePopup has run once.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.GiftStoreActivity;
import com.app.yuewangame.VioceRoomActivity;
import com.app.chatRoom.pk.AvatarListUtils;
import com.app.controller.AppController;
import com.app.controller.image.ImageController;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.jokes.activity.PersonalFeedsActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AlbumB;
import com.app.model.protocol.bean.DetailsMoreListInfo;
import com.app.model.protocol.bean.GiftB;
import com.app.service.AudioPlayManager;
import com.app.talentwidget.AnchorShowActivity;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.utils.FileUtils;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.adapter.AlbumAdapter;
import com.app.yuewangame.adapter.GiftAdapter2;
import com.app.yuewangame.adapter.PagerAdapter2;
import com.app.yuewangame.iview.DetailsView;
import com.app.yuewangame.iview.OnGiftClickListener;
import com.app.yuewangame.decorationmall.MyDecorationsActivity;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.app.yuewangame.widget.ProgressViewTest;
import com.app.yuewangame.widget.OnAppBarOffsetListener;
import com.app.yuewangame.widget.recycler.LFRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.umeng.analytics.d_2;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.droidsonroids.gif.GifImageView;

public class DetailsActivity extends YWBaseActivity implements View.OnClickListener, DetailsView {

    /**
     * Request code used when opening ImagePreviewYLActivity for the avatar or an album photo.
     */
    public static final int REQUEST_PREVIEW_IMAGE = 101;

    /**
     * Request code passed with the edit-profile screen opened from the edit button.
     */
    public static final int EDIT_PROFILE = 1;

    /**
     * Id of the profile shown; 0 marks the viewer's own profile, and onCreateContent also folds
     * the current user's own id into 0, so every own-versus-other branch in this class tests
     * userId == 0.
     */
    int userId = 0;

    /**
     * Param form this screen was started with (or a blank one); it is reused and mutated as the
     * param for the gift store, add-friend, decoration and more-list screens.
     */
    UserForm userForm;

    /**
     * Album photos per grid page; used both for pageCount and as the AlbumAdapter page size.
     */
    private int pageSize = 9;

    /**
     * Pages handed to the album ViewPager; rebuilt from scratch on each initAlbumViews call.
     */
    private List<View> pageViews;

    /**
     * Big-image popup for grade and gift details; null until showBigImagePopup creates it, which
     * also binds all popup child fields such as gradeMoreText and giftNameText.
     */
    private PopupWindow bigImagePopup = null;

    /**
     * Decides what the popup's "more" text does: 0 opens the level introduction page, 1 sends one
     * of selectedGift, 2 (expired gift) only closes the popup.
     */
    private int giftPopType = 0;

    /**
     * Shared loader for most remote images here; the avatar gets its own loader with a round
     * default.
     */
    private ImageLoader imageLoader = new ImageLoader(0);

    private Handler handler = new Handler();

    /**
     * Created lazily by initAudioPlayer on the first voice play, so it stays null until then and
     * stopVoicePlay checks for that.
     */
    private AudioPlayManager audioPlayManager = null;

    /**
     * Which certification row was tapped; set just before getAnchorDetail and copied into the
     * result by showAnchorDetail.
     */
    private boolean isVideoCert = false;

    /**
     * Snapshot of shareImgLayout made by shareTo and recycled in onDestroy.
     */
    private Bitmap shareBitmap = null;

    /**
     * Last blacklist state passed to setBlackState; the defriend menu entry removes the block when
     * true and adds it when false.
     */
    private boolean isBlacked = false;

    public ImageView gradesImage;

    public TextView unionText;

    public ImageView broadcasterImage;

    public TextView levelUpText;

    ProgressViewTest progressView;

    public View contributionLayout;

    LFRecyclerView giftRecyclerView;

    GiftAdapter2 giftAdapter;

    GiftInfoP giftInfo;

    List<GiftB> giftList;

    TextView sexText;

    TextView heightText;

    TextView cityText;

    TextView nicknameText;

    TextView signatureText;

    TextView fansText;

    CircleImageView avatarImage;

    private View videoCertView;

    private View soundsCertView;

    private View talentCertView;

    public LinearLayout referralLayout;

    UserDetailP userDetail;

    View layoutFriends;

    View layoutCall;

    View layoutMessage;

    View layoutHome;

    View layoutAttention;

    View layoutUnused;

    ImageView finishButton;

    ImageView moreButton;

    ImageView attentionIcon;

    TextView referralText;

    TextView attentionText;
    /**
     * Follow state, written only by setFollowState; when true the follow controls open the
     * unfollow confirmation instead of following again.
     */
    boolean isFollowed = false;

    boolean isChanged = false;

    /**
     * Selects what the shared confirm button does: true cancels the follow, false deletes the
     * friend; set by showDeleteDialog.
     */
    boolean isFollowAction = false;

    /**
     * Confirm dialog made on first showDeleteDialog; its content view is inflated once in
     * initViews, so the same buttons and listeners are reused each time.
     */
    Dialog deleteDialog;

    View deleteDialogView;

    /**
     * More-actions popup wrapping popView; created on the first showPopupWindow call.
     */
    PopupWindow popupWindow;

    View popView;

    LinearLayout popReport;

    LinearLayout popDeleteFriends;

    LinearLayout popAttention;

    LinearLayout popDefriend;

    LinearLayout popChange;

    LinearLayout popCare;
    /**
     * Gift last opened in the big-image popup; the send path and giftNeedRecharge both read it,
     * and initViews gives it a blank GiftB so it is never null.
     */
    private GiftB selectedGift;
    private TextView giftNumText;
    private ImageView editButton;
    private LinearLayout friendsListLayout;
    private TextView nameNotesText;
    private TextView levelBeatText;
    private LinearLayout levelBeatLayout;
    /**
     * Fetched in initListeners and used by the id-copy tap.
     */
    private ClipboardManager clipboardManager;
    private LinearLayout nameNotesLayout;
    private ImageView backgroundImage;
    private View toolbarView;
    private GifImageView ornamentImage;
    private View recBottomView;
    private TextView followText;
    /**
     * Shown in place of loadMoreText while the next gift page loads; showGifts and
     * requestDataFinish swap them back.
     */
    private LottieAnimationView loadingAnimation;
    private View talentTextView;

    private View talentLineView;


    private TextView loadMoreText;

    private RelativeLayout peduncleLayout;

    private TextView peduncleSizeText;

    private View peduncleContainer;

    private LinearLayout medalLayout;

    private LinearLayout sexLayout;

    private ImageView sexImage;

    private TextView bigGradeText;

    private ImageView bigGradeImage;

    private LinearLayout heightLayout;

    private LinearLayout cityLayout;

    private TextView idText;

    private ImageView gradeImage;

    private TextView levelText;

    private TextView popAttentionText;

    private TextView popDefriendText;

    private ImageView popAttentionIcon;

    private TextView soundsText;

    private ViewPager viewPager;

    private LinearLayout pointsContainer;

    /**
     * Page-indicator dots, one per pageCount; only built when pageCount is above 1.
     */
    private ImageView[] pointViews;

    private int pageCount;

    private View photoTextLayout;

    private View photoLineView;

    private TextView photoMoreText;

    private int roomSrc;

    private View levelLayout;
    private LinearLayout talentLayout;

    private View voiceNormalView;
    private View voicePlayView;

    private View medalView;

    private View carView;

    private View decorateView;

    private TextView medalNumText;

    private TextView carNumText;

    private TextView decorateNumText;

    private View personalVoiceView;

    private ImageView gradeCloseImage;

    private TextView gradeShareText;

    private RelativeLayout bigImgLayout;

    private RelativeLayout shareImgLayout;

    private TextView gradeMoreText;

    private TextView gradeNameText;

    private LinearLayout bigGiftLayout;

    private TextView giftNameText;

    private TextView giftMoneyText;

    private LinearLayout shareLayout;

    private LinearLayout titleLayout;

    private ImageView qrCodeImage;

    private TextView expireDayText;

    private TextView describeText;

    /**
     * Lists gathered from the detail and car-gift results, handed to DetailsMoreListActivity
     * through the app controller's temp data under "details_more_list"; info_type picks the list:
     * 1 medals, 2 ornaments, 3 cars, 4 photos.
     */
    DetailsMoreListInfo moreListInfo;

    AlbumAdapter albumAdapter;

    TextView dialogTitleText;

    TextView dialogContentText;

    Button confirmButton;

    Button cancelButton;

    AppBarLayout appBarLayout;

    TextView toolbarTitle;

    /**
     * Toggle state of the voice intro row; only startVoicePlay and stopVoicePlay change it.
     */
    private boolean isVoicePlaying;

    /**
     * Gives the base activity the same lazily created DetailsPresenter that the rest of the class
     * uses.
     */
    @Override
    public BasePresenter getPresenter() {
        return getPresenterImpl();
    }

    DetailsPresenter presenter;

    /**
     * Builds the presenter on the first call and returns that one instance afterwards, so the base
     * class and every handler here talk to one DetailsPresenter bound to this view.
     */
    public DetailsPresenter getPresenterImpl() {
        if (presenter == null) {
            presenter = new DetailsPresenter(this);
        }
        return presenter;
    }

    /**
     * Returns false so the base class applies no system bar tint; the status bar is made
     * transparent in onCreateContent instead.
     */
    @Override
    protected boolean isApplySystemBarTint() {
        return false;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Start time for the elapsed-millisecond logs written after each setup step below.
        long t = System.currentTimeMillis();
        setTransparentStatusbar();
        // The layout is set before initViews, whose findViewById lookups all depend on it.
        setContentView(R.layout.activity_details);
        super.onCreateContent(savedInstanceState);
        moreListInfo = new DetailsMoreListInfo();
        // Calls d_2.c with this activity and the "userdetails" tag; onDestroy makes the same call.
        d_2.c(this, "userdetails");
        // The param form supplies the shown user's id and room source, and gift_src is set to
        // "profile" for gifts sent from this page; without a param a blank form is used and userId
        // stays 0, which the rest treats as the own profile.
        if (getUserForm() != null) {
            userForm = getUserForm();
            userForm.gift_src = "profile";//送礼来源
            userId = userForm.user_id;
            roomSrc = userForm.room_src;
        } else {
            userForm = new UserForm();
        }
        // Opening yourself by id is folded into the own-profile case: current user 5 opening id 5
        // leaves userId 0, so own-profile controls appear.
        if (userId > 0 && userId == presenter.getCurrentUser().getId()) {
            userId = 0;

        }
        // The more-list info carries the normalised id, so it is also 0 on the own profile.
        moreListInfo.uid = userId;
        LogUtil.e("XX", (System.currentTimeMillis() - t) + "");
        // Views are looked up before listeners are attached, since initListeners uses the fields
        // initViews fills.
        initViews();
        LogUtil.e("XX", (System.currentTimeMillis() - t) + "");
        initListeners();
        LogUtil.e("XX", (System.currentTimeMillis() - t) + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        d_2.c(this, "userdetails");

        // Frees the share snapshot, if shareTo made one and it is not already recycled.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
    }

    /**
     * Wires every clickable view on the page and in the more-menu to onClick; the big-image
     * popup's views are wired separately when that popup is built.
     */
    private void initListeners() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        moreButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        layoutAttention.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutCall.setOnClickListener(this);
        layoutFriends.setOnClickListener(this);
        layoutHome.setOnClickListener(this);
        popDefriend.setOnClickListener(this);
        popAttention.setOnClickListener(this);
        popReport.setOnClickListener(this);
        popCare.setOnClickListener(this);
        popChange.setOnClickListener(this);
        popDeleteFriends.setOnClickListener(this);
        popView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        referralText.setOnClickListener(this);
        idText.setOnClickListener(this);
        peduncleLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        personalVoiceView.setOnClickListener(this);
        videoCertView.setOnClickListener(this);
        soundsCertView.setOnClickListener(this);
        gradesImage.setOnClickListener(this);
        gradeImage.setOnClickListener(this);
        followText.setOnClickListener(this);
        loadMoreText.setOnClickListener(this);
        // Only the own profile registers the referral row.
        if (userId == 0) {
            referralLayout.setOnClickListener(this);
        }
        contributionLayout.setOnClickListener(this);
        // Gift grid taps go through the adapter's own listener rather than onClick.
        setGiftClickListener();
        medalView.setOnClickListener(this);
        carView.setOnClickListener(this);
        decorateView.setOnClickListener(this);
        photoMoreText.setOnClickListener(this);
    }

    /**
     * Registers the gift grid handler: on another user's profile position 0 opens the gift store,
     * and any other tap shows that gift in the big-image popup.
     */
    private void setGiftClickListener() {
        giftAdapter.setClickListener(new OnGiftClickListener() {

            @Override
            public void onItemClick(View v, int position) {

                // On another user's profile the first grid cell is treated as the gift store
                // entry, so position 0 never opens a gift popup there; on the own profile position
                // 0 is an ordinary gift.
                if (position == 0 && userId != 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("src", "");
                    // The target's nickname and src are copied into userForm only when a nickname
                    // is known, before the form is passed to the gift store.
                    if (userDetail != null && !TextUtils.isEmpty(userDetail.getNickname())) {
                        userForm.nickName = userDetail.getNickname();
                        userForm.src = "profile";
                    }
                    d_2.a(getActivity(), "", new HashMap<String, String>());
                    goTo(GiftStoreActivity.class, userForm);

                } else {
                    // showBigImagePopup has to run first: it creates the popup and binds
                    // titleLayout and the other popup fields used right after, which are null
                    // before the first call.
                    showBigImagePopup();
                    titleLayout.setVisibility(View.VISIBLE);
                    bigGradeText.setText("");
                    bigGiftLayout.setVisibility(View.VISIBLE);
                    gradeNameText.setVisibility(View.GONE);
                    gradeNameText.setText("");
                    expireDayText.setVisibility(View.GONE);
                    describeText.setVisibility(View.GONE);
                    gradeCloseImage.setVisibility(View.VISIBLE);
                    gradeShareText.setVisibility(View.GONE);
                    // The entry at the tapped position becomes selectedGift for the send and
                    // recharge paths.
                    selectedGift = (GiftB) giftAdapter.getGifts().get(position);
                    if (selectedGift != null) {
                        // The "more" text appears only on another user's profile: an expired gift
                        // sets type 2 (close only), any other sets type 1 (send one); the own
                        // profile hides it.
                        if (userId != 0) {
                            gradeMoreText.setVisibility(View.VISIBLE);
                            if (selectedGift.isIs_expired()) {
                                gradeMoreText.setText("");
                                giftPopType = 2;
                            } else {
                                gradeMoreText.setText("");
                                giftPopType = 1;
                            }
                        } else {
                            gradeMoreText.setVisibility(View.GONE);
                        }

                        // Currency icon: pay_type "gold" gets the coin icon, any other non-empty
                        // type the diamond icon; an empty pay_type leaves icon and amount as the
                        // previous popup set them.
                        if (!TextUtils.isEmpty(selectedGift.getPay_type())) {
                            if (selectedGift.getPay_type().equals("gold")) {
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_gift_coins);
                                giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            } else {
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_gift_diamond);
                                giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }
                            // An amount of 0 shows a fixed text instead of the number.
                            if (selectedGift.getAmount() == 0) {
                                giftMoneyText.setText("");
                            } else {
                                giftMoneyText.setText("" + selectedGift.getAmount());
                            }

                        }

                        if (!TextUtils.isEmpty(selectedGift.getName())) {
                            giftNameText.setText(selectedGift.getName());
                        }

                        // Without a big image URL the image view is hidden so no earlier picture
                        // is left showing.
                        if (!TextUtils.isEmpty(selectedGift.getImage_big_url())) {
                            bigGradeImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(selectedGift.getImage_big_url(), bigGradeImage);
                        } else {
                            bigGradeImage.setVisibility(View.GONE);
                        }
                        // Shown centred in the window of the tapped cell.
                        bigImagePopup.showAtLocation(v, Gravity.CENTER, 0, 0);

                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile every time the screen comes back, e.g. after editing, so
        // showUserDetail runs again with fresh data.
        presenter.getUserDetail(userId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops voice playback and resets the play/normal views.
        stopVoicePlay();
    }

    /**
     * Builds the shared player on first use and registers a listener that resets the voice views
     * on error or completion; later calls reuse the same instance.
     */
    private void initAudioPlayer() {
        if (audioPlayManager == null) {
            audioPlayManager = AudioPlayManager.instance(this);
            audioPlayManager.regLinstener(new AudioPlayManager.AudioLinstener() {

                @Override
                public void onError(int what) {
                    // Playback errors show a toast and then reset the voice row.
                    showToast("");
                    stopVoicePlay();
                }

                @Override
                public void onCompletion() {

                    // When the clip ends, the row returns to its normal state and the player is
                    // stopped.
                    stopVoicePlay();
                }

                @Override
                public void onStartPlay(String chatFile) {

                }
            });
        }
    }

    /**
     * Looks up all page views, inflates the more-menu and confirm-dialog content, sets up the gift
     * grid and switches between own-profile and other-profile controls.
     */
    private void initViews() {
        referralLayout = (LinearLayout) findViewById(R.id.ll_details_referral);
        friendsListLayout = (LinearLayout) findViewById(R.id.layout_haoyouliebiao);

        contributionLayout = findViewById(R.id.rl_details_contribution);
        progressView = (ProgressViewTest) findViewById(R.id.progress_bar_details);
        gradesImage = (ImageView) findViewById(R.id.img_details_grades);
        unionText = (TextView) findViewById(R.id.txt_details_jiazu);
        broadcasterImage = (ImageView) findViewById(R.id.txt_details_zhuce);
        levelUpText = (TextView) findViewById(R.id.txt_details_shengji);
        editButton = (ImageView) findViewById(R.id.img_details_edit);
        pointsContainer = (LinearLayout) findViewById(R.id.points);
        viewPager = (ViewPager) findViewById(R.id.vp_details);
        ornamentImage = (GifImageView) findViewById(R.id.img_details_ornament);
        photoTextLayout = findViewById(R.id.ll_details_photo_text);
        photoMoreText = (TextView) findViewById(R.id.tv_photo_more);
        photoLineView = findViewById(R.id.ll_details_photo_line);
        gradeImage = (ImageView) findViewById(R.id.img_details_grade);
        referralText = (TextView) findViewById(R.id.txt_details_referral);
        levelText = (TextView) findViewById(R.id.txt_details_level);
        cityLayout = (LinearLayout) findViewById(R.id.ll_details_city);
        heightLayout = (LinearLayout) findViewById(R.id.ll_details_hight);
        nicknameText = (TextView) findViewById(R.id.txt_details_nickname);
        idText = (TextView) findViewById(R.id.txt_details_id);
        sexText = (TextView) findViewById(R.id.txt_details_sex);
        sexImage = (ImageView) findViewById(R.id.iv_details_sex);
        sexLayout = (LinearLayout) findViewById(R.id.ll_details_sex);
        heightText = (TextView) findViewById(R.id.txt_details_height);
        cityText = (TextView) findViewById(R.id.txt_details_city);
        fansText = (TextView) findViewById(R.id.txt_details_fans);
        avatarImage = (CircleImageView) findViewById(R.id.img_details_photo);
        signatureText = (TextView) findViewById(R.id.txt_details_signature);
        moreButton = (ImageView) findViewById(R.id.img_details_gengduo);
        finishButton = (ImageView) findViewById(R.id.img_details_finish);
        layoutFriends = findViewById(R.id.layout_frids);
        layoutAttention = findViewById(R.id.layout_attentiod);
        layoutCall = findViewById(R.id.layout_call);
        layoutHome = findViewById(R.id.layout_home);
        layoutMessage = findViewById(R.id.layout_message);
        attentionIcon = (ImageView) findViewById(R.id.img_details_isattention);
        attentionText = (TextView) findViewById(R.id.txt_details_isattention);
        toolbarTitle = (TextView) findViewById(R.id.txt_details_title);
        nameNotesText = (TextView) findViewById(R.id.txt_name_notes);
        nameNotesLayout = (LinearLayout) findViewById(R.id.ll_name_notes);
        backgroundImage = (ImageView) findViewById(R.id.iv_detail_bg);
        levelBeatText = (TextView) findViewById(R.id.txt_level_beat);
        levelBeatLayout = (LinearLayout) findViewById(R.id.ll_level_beat);
        loadMoreText = (TextView) findViewById(R.id.tv_loadmore);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.lfrecyclerview_animation_view);
        recBottomView = findViewById(R.id.view_rec_bottom);
        talentLayout = (LinearLayout) findViewById(R.id.ll_talent_certification);
        videoCertView = findViewById(R.id.ll_certification_video);
        soundsCertView = findViewById(R.id.ll_certification_sounds);
        talentTextView = findViewById(R.id.ll_talent_certification_text);
        talentLineView = findViewById(R.id.ll_talent_certification_line);
        levelLayout = findViewById(R.id.ll_details_level);
        medalLayout = (LinearLayout) findViewById(R.id.ll_user_medal);
        soundsText = (TextView) findViewById(R.id.txt_details_sounds);
        followText = (TextView) findViewById(R.id.txt_details_follow);

        medalView = findViewById(R.id.ll_medal);
        carView = findViewById(R.id.ll_car);
        decorateView = findViewById(R.id.ll_decorate);
        medalNumText = (TextView) findViewById(R.id.txt_medal_num);
        carNumText = (TextView) findViewById(R.id.txt_car_num);
        decorateNumText = (TextView) findViewById(R.id.txt_decorate_num);


        // Menu content is inflated once here and reused by every showPopupWindow call.
        popView = LayoutInflater.from(this).inflate(R.layout.item_pop_detilst_ohter_follow, null, false);
        popReport = (LinearLayout) popView.findViewById(R.id.layout_pop_report);
        popDeleteFriends = (LinearLayout) popView.findViewById(R.id.layout_pop_delete_frids);
        popDefriend = (LinearLayout) popView.findViewById(R.id.layout_pop_defriend);
        popAttention = (LinearLayout) popView.findViewById(R.id.layout_pop_attention);
        popChange = (LinearLayout) popView.findViewById(R.id.layout_pop_change);
        popCare = (LinearLayout) popView.findViewById(R.id.layout_pop_care);
        popAttentionIcon = (ImageView) popView.findViewById(R.id.iv_details_pop_attention);
        popAttentionText = (TextView) popView.findViewById(R.id.txt_details_pop_attention);
        popDefriendText = (TextView) popView.findViewById(R.id.txt_details_pop_defriend);
        toolbarView = findViewById(R.id.details_toolbar);
        personalVoiceView = findViewById(R.id.ll_personal_voice);
        peduncleContainer = findViewById(R.id.ll_details_peduncle);
        peduncleLayout = (RelativeLayout) findViewById(R.id.rl_peduncle);
        peduncleSizeText = (TextView) findViewById(R.id.iv_peduncle_size);
        appBarLayout = (AppBarLayout) findViewById(R.id.details_appbarlayout);
        toolbarTitle.setVisibility(View.GONE);
        // A fully collapsed app bar gives the toolbar a white background, a title and dark icons;
        // any state other than EXPANDED or COLLAPSED restores the transparent bar and white icons,
        // and EXPANDED itself changes nothing.
        appBarLayout.addOnOffsetChangedListener(new OnAppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OnAppBarOffsetListener.AppBarState state) {
                if (state == OnAppBarOffsetListener.AppBarState.EXPANDED) {

                } else if (state == OnAppBarOffsetListener.AppBarState.COLLAPSED) {
                    toolbarTitle.setVisibility(View.VISIBLE);
                    toolbarView.setBackgroundColor(Color.WHITE);
                    finishButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_black));
                    editButton.setImageDrawable(getResources().getDrawable(R.drawable.details_edit_black));
                    moreButton.setImageDrawable(getResources().getDrawable(R.drawable.details_gengduo_black));
                } else {
                    toolbarTitle.setVisibility(View.GONE);
                    toolbarView.setBackgroundColor(Color.TRANSPARENT);
                    finishButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_white));
                    editButton.setImageDrawable(getResources().getDrawable(R.drawable.details_edit));
                    moreButton.setImageDrawable(getResources().getDrawable(R.drawable.details_gengduo));
                }
            }
        });

        // Registers the app's loader with the ImagePicker singleton before any image preview is
        // opened from this screen.
        ImagePicker.getInstance().setImageLoader(com.app.imagePicker.loader.ImageLoader.getInstance());
        // The confirm dialog's content is inflated once; showDeleteDialog reuses it and only
        // changes the title and body texts.
        deleteDialogView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        cancelButton = (Button) deleteDialogView.findViewById(R.id.btn_pop_cancel);
        confirmButton = (Button) deleteDialogView.findViewById(R.id.btn_pop_define);
        dialogTitleText = (TextView) deleteDialogView.findViewById(com.app.hx.R.id.txt_top_title);
        dialogContentText = (TextView) deleteDialogView.findViewById(R.id.txt_center_content);

        // Focus goes to this outer view, while the gift grid below is made unfocusable.
        View view = findViewById(R.id.view_details);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        giftInfo = new GiftInfoP();
        giftList = new ArrayList<GiftB>();
        selectedGift = new GiftB();
        giftRecyclerView = (LFRecyclerView) findViewById(R.id.details_recyclerview);
        giftNumText = (TextView) findViewById(R.id.txt_gift_num);
        // Four gifts per row; nested scrolling is switched off so the page, not the grid, handles
        // the scroll.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setOrientation(OrientationHelper.VERTICAL);
        giftRecyclerView.setLayoutManager(manager);
        giftRecyclerView.setFocusable(false);
        giftRecyclerView.setFocusableInTouchMode(false);
        giftRecyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the same userId and presenter as this screen, so 0 is passed on the
        // own profile.
        giftAdapter = new GiftAdapter2(giftList, this, userId, presenter);
        giftRecyclerView.setAdapter(giftAdapter);
        // Own profile shows edit, contribution and level progress and hides the friends bar; other
        // profiles show the more menu and friends bar instead.
        if (userId == 0) {
            editButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            contributionLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            levelUpText.setVisibility(View.VISIBLE);
            friendsListLayout.setVisibility(View.GONE);
        } else {
            friendsListLayout.setVisibility(View.VISIBLE);
            levelUpText.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            contributionLayout.setVisibility(View.GONE);
        }
        // Two alternate states of the voice row, flipped by startVoicePlay and stopVoicePlay.
        voicePlayView = findViewById(R.id.ll_personal_voice_play);
        voiceNormalView = findViewById(R.id.ll_personal_voice_normal);
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        // Created once at full-screen size with focus; an instance already showing is dismissed
        // first so it is not shown twice.
        if (popupWindow == null) {
            //设置popupWindow的大小
            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Translucent dark backdrop behind the menu.
        ColorDrawable cd = new ColorDrawable(0x66000000);
        popupWindow.setBackgroundDrawable(cd);
        // Anchored to the decor view at the bottom centre.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 隐藏popupWindow
     */
    public void dismissPopupWindow() {
        // Safe to call before the menu was ever opened, since it checks for null.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showUserDetail(UserDetailP userDetailP) {
        // Fills the whole profile from a loaded detail and is called on each reload; a null detail
        // is stored and nothing else changes. Sections that set both shown and hidden states stay
        // correct on reload, while the medal, ornament and car counts only change when their list
        // is non-empty.
        this.userDetail = userDetailP;
        if (userDetailP != null) {
            // With a friend note, the note becomes the main name (limited to 5 ems) and the real
            // nickname moves to the notes line; the toolbar title always follows the main name.
            if (!TextUtils.isEmpty(userDetailP.getFriend_note())) {
                nameNotesLayout.setVisibility(View.VISIBLE);
                nicknameText.setMaxEms(5);
                nicknameText.setText(userDetailP.getFriend_note());
                nameNotesText.setText(userDetailP.getNickname());
                toolbarTitle.setText(userDetailP.getFriend_note());
            } else {
                nameNotesLayout.setVisibility(View.GONE);
                nicknameText.setText(userDetailP.getNickname());
                toolbarTitle.setText(userDetailP.getNickname());
            }

            // Sex 0 gets the female style and any other value the male style; a positive age then
            // replaces the label text with the age.
            if (userDetailP.getSex() == 0) {
                sexText.setText("");
                sexImage.setImageDrawable(getResources().getDrawable(R.drawable.details_women));
                sexLayout.setBackgroundResource(R.drawable.shape_details_woman);
            } else {
                sexText.setText("");
                sexLayout.setBackgroundResource(R.drawable.shape_details_man);
                sexImage.setImageDrawable(getResources().getDrawable(R.drawable.details_men));
            }
            if (userDetailP.getAge() > 0) {
                sexText.setText("" + userDetailP.getAge());
            }

            idText.setText("" + userDetailP.getUid());
            // A height of 0 hides the height chip.
            if (userDetailP.getHeight() != 0) {
                heightLayout.setVisibility(View.VISIBLE);
                heightText.setText(userDetailP.getHeight() + "");
            } else {
                heightLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userDetailP.getCity_name())) {
                cityLayout.setVisibility(View.VISIBLE);
                cityText.setText(userDetailP.getCity_name());
            } else {
                cityLayout.setVisibility(View.GONE);
            }

            // Level row: shown with the segment text when there is one; without it the own profile
            // still shows the row with a fixed text, while other profiles hide the row and its
            // referral parts.
            if (!TextUtils.isEmpty(userDetailP.getSegment_text())) {
                levelLayout.setVisibility(View.VISIBLE);
                referralText.setVisibility(View.VISIBLE);
                referralLayout.setVisibility(View.VISIBLE);
                levelText.setText(userDetailP.getSegment_text());
            } else {
                if (userId == 0) {
                    levelLayout.setVisibility(View.VISIBLE);
                    referralText.setVisibility(View.VISIBLE);
                    referralLayout.setVisibility(View.VISIBLE);
                    levelText.setText("");

                } else {
                    levelText.setText("");
                    levelLayout.setVisibility(View.GONE);
                    referralText.setVisibility(View.GONE);
                    referralLayout.setVisibility(View.GONE);
                }

            }
            // The large grade icon prefers the big image, falls back to the small one, and keeps
            // its last image when neither URL is set.
            if (!TextUtils.isEmpty(userDetailP.getSegment_image_big_url())) {
                imageLoader.displayImage(userDetailP.getSegment_image_big_url(), gradeImage, R.drawable.details_classless);
            } else {
                if (!TextUtils.isEmpty(userDetailP.getSegment_image_small_url())) {
                    imageLoader.displayImage(userDetailP.getSegment_image_small_url(), gradeImage, R.drawable.details_classless);

                }
            }
            // The small grade badge is hidden when there is no small URL.
            if (!TextUtils.isEmpty(userDetailP.getSegment_image_small_url())) {
                imageLoader.displayImage(userDetailP.getSegment_image_small_url(), gradesImage, R.drawable.details_classless);
            } else {
                gradesImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userDetailP.getMonologue())) {
                signatureText.setText(userDetailP.getMonologue());
            } else {
                signatureText.setText("这个人忙着连麦，个性签名都忘了写…");
            }

            // Zero followers shows a grey placeholder instead of the count; any other count is
            // shown in dark text.
            if (userDetailP.getFollowed_num() == 0) {
                fansText.setTextColor(Color.parseColor("#999999"));
                fansText.setText("还没有粉丝关注喔");
            } else {
                fansText.setTextColor(Color.parseColor("#333333"));
                fansText.setText("" + userDetailP.getFollowed_num());

            }

            if (!TextUtils.isEmpty(userDetailP.getUnion_name())) {
                unionText.setTextColor(Color.parseColor("#333333"));
                unionText.setText(userDetailP.getUnion_name());

            } else {
                unionText.setText("还未加入家族");
                unionText.setTextColor(Color.parseColor("#999999"));
            }

            if (!TextUtils.isEmpty(userDetailP.getBroadcaster_image_url())) {

                broadcasterImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(userDetailP.getBroadcaster_image_url(), broadcasterImage);


            } else {
                broadcasterImage.setVisibility(View.GONE);
            }

            // The medal icon row is shown only for a non-empty list.
            if ((userDetailP.getMedal_image_urls() != null) && (userDetailP.getMedal_image_urls().size() > 0)) {
                medalLayout.setVisibility(View.VISIBLE);
                AvatarListUtils.loadAvatars(this, medalLayout, userDetailP.getMedal_image_urls(), imageLoader);
            } else {
                medalLayout.setVisibility(View.GONE);
            }


            // Experience progress only on the own profile, hidden when next_level_experience is 0.
            // Example: next 1000 and current 750 set the bar to 750 of 1000 and the text to 250.
            if (userId == 0) {

                if (userDetailP.getNext_level_experience() == 0) {
                    progressView.setVisibility(View.GONE);
                    levelUpText.setVisibility(View.GONE);
                } else {
                    levelUpText.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);

                    progressView.setMaxCount(userDetailP.getNext_level_experience());
                    progressView.setCurrentCount(userDetailP.getExperience());

                    levelUpText.setText("" + (int) (userDetailP.getNext_level_experience() - userDetailP.getExperience()) + "");

                }

            }

            // The avatar uses its own loader with a round default image.
            if (!TextUtils.isEmpty(userDetailP.getAvatar_url())) {
                new ImageLoader(com.app.hx.R.drawable.avatar_default_round).displayImage(userDetailP.getAvatar_url(), avatarImage, com.app.hx.R.drawable.icon_hotroom_defalut);
            }

            // Background: the background URL if given, otherwise the avatar blurred at strength 40
            // and centre-cropped through Glide; with neither, the current image is left alone.
            if (!TextUtils.isEmpty(userDetailP.getBackground_image_url()) && !userDetailP.getBackground_image_url().equals("")) {
                imageLoader.displayImage(userDetailP.getBackground_image_url(), backgroundImage, com.app.hx.R.drawable.icon_hotroom_defalut);
            } else {

                if (!TextUtils.isEmpty(userDetailP.getAvatar_url())) {
                    try {
                        Glide.with(this).load(RuntimeData.getInstance().getURL(userDetailP.getAvatar_url())).bitmapTransform(new BlurTransformation(this, 40), new CenterCrop(this)).into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                // The Glide result can arrive after the activity finishes, so it
                                // is dropped in that case.
                                if (!isFinishing()) {
                                    backgroundImage.setImageDrawable(resource);
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Friend state switches the bottom buttons and menu entries.
            updateFriendButtons(userDetailP.isIs_friend());

            // The album section is shown and the pager rebuilt only when there are photos; the
            // list also goes into moreListInfo for the photo list screen.
            if (userDetailP.getAlbums() != null && userDetailP.getAlbums().size() > 0) {
                photoTextLayout.setVisibility(View.VISIBLE);
                photoMoreText.setVisibility(View.VISIBLE);
                photoLineView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                moreListInfo.phototInfoBList = userDetailP.getAlbums();
                initAlbumViews();
            } else {
                photoTextLayout.setVisibility(View.GONE);
                photoMoreText.setVisibility(View.GONE);
                photoLineView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }

            // Own profile only updates the feed count; other profiles also set follow and
            // blacklist states and hide the whole feed section when there are no feeds. The number
            // shown is feed_num, not the size of the feed list.
            if (userId == 0) {
                if (userDetailP.getFeeds() != null && userDetailP.getFeeds().size() > 0) {
                    peduncleSizeText.setVisibility(View.VISIBLE);
                    peduncleSizeText.setText(userDetailP.getFeed_num() + "");
                } else {
                    peduncleSizeText.setVisibility(View.GONE);
                }
            } else {
                setFollowState(userDetailP.isIs_follow());
                setBlackState(userDetailP.isIs_blacked());
                if (userDetailP.getFeeds() != null && userDetailP.getFeeds().size() > 0) {
                    peduncleContainer.setVisibility(View.VISIBLE);
                    peduncleLayout.setVisibility(View.VISIBLE);
                    peduncleSizeText.setVisibility(View.VISIBLE);
                    peduncleSizeText.setText(userDetailP.getFeed_num() + "");
                } else {
                    peduncleContainer.setVisibility(View.GONE);
                    peduncleLayout.setVisibility(View.GONE);
                    peduncleSizeText.setVisibility(View.GONE);
                }
            }
            // The voice intro row is shown only when the detail has a voice URL.
            if (userDetailP.isHaveVoiceUrl()) {
                personalVoiceView.setVisibility(View.VISIBLE);
            } else {
                personalVoiceView.setVisibility(View.GONE);
            }
            // Talent status 1 shows the sound row only, 2 the video row only, 3 both; 0 or any
            // other value hides the talent section.
            if (userDetailP.getTalent_status() == 0) {
                talentLayout.setVisibility(View.GONE);
                talentTextView.setVisibility(View.GONE);
                talentLineView.setVisibility(View.GONE);
            } else if (userDetailP.getTalent_status() == 1) {
                talentLayout.setVisibility(View.VISIBLE);
                talentTextView.setVisibility(View.VISIBLE);
                talentLineView.setVisibility(View.VISIBLE);
                soundsCertView.setVisibility(View.VISIBLE);
                videoCertView.setVisibility(View.GONE);

            } else if (userDetailP.getTalent_status() == 2) {
                talentLayout.setVisibility(View.VISIBLE);
                talentTextView.setVisibility(View.VISIBLE);
                talentLineView.setVisibility(View.VISIBLE);
                soundsCertView.setVisibility(View.GONE);
                videoCertView.setVisibility(View.VISIBLE);
            } else if (userDetailP.getTalent_status() == 3) {
                talentLayout.setVisibility(View.VISIBLE);
                talentTextView.setVisibility(View.VISIBLE);
                talentLineView.setVisibility(View.VISIBLE);
                soundsCertView.setVisibility(View.VISIBLE);
                videoCertView.setVisibility(View.VISIBLE);
            } else {
                talentLayout.setVisibility(View.GONE);
                talentTextView.setVisibility(View.GONE);
                talentLineView.setVisibility(View.GONE);
            }

            // The ornament count and list are set only for a non-empty list, so an empty list
            // keeps the previous values.
            if (userDetailP.getUser_ornaments() != null && userDetailP.getUser_ornaments().size() > 0) {
                moreListInfo.ornamentInfoBList = userDetailP.getUser_ornaments();
                decorateNumText.setText(userDetailP.getUser_ornaments().size() + "");
            }
            if (userDetailP.getUser_medals() != null && userDetailP.getUser_medals().size() > 0) {
                medalNumText.setText(userDetailP.getUser_medals().size() + "");
                moreListInfo.medalsInfoBList = userDetailP.getUser_medals();
            }

            // A missing animated ornament is made INVISIBLE rather than GONE, so the view keeps
            // its layout space.
            if (!TextUtils.isEmpty(userDetailP.getOrnament_dynamic_image_url())) {
                ornamentImage.setVisibility(View.VISIBLE);

                ImageController.loadGif(userDetailP.getOrnament_dynamic_image_url(), ornamentImage);
            } else {
                ornamentImage.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void followSuccess() {
        // Marks followed and shows the loaded follower count plus one, while userDetail keeps the
        // old number: a loaded 12 shows 13.
        setFollowState(true);
        if (userDetail != null) {
            fansText.setText("" + (userDetail.getFollowed_num() + 1));
        }

    }

    @Override
    public void refreshDetail() {
        // Same request as onResume, issued when the presenter asks for a reload.
        presenter.getUserDetail(userId);
    }

    @Override
    public void unfollowSuccess() {
        // Marks not followed and shows the follower count from the last loaded detail as it is.
        setFollowState(false);
        if (userDetail != null) {
            fansText.setText("" + (userDetail.getFollowed_num()));
        }

    }

    @Override
    public UserForm getUserForm() {
        // The activity param cast to UserForm; callers here check for null before using it.
        return (UserForm) getParam();
    }


    /**
     * Friends get call and message buttons plus the delete and note entries in the menu;
     * non-friends get add-friend and follow instead.
     */
    public void updateFriendButtons(boolean isFriend) {
        if (isFriend) {
            layoutFriends.setVisibility(View.GONE);
            layoutCall.setVisibility(View.VISIBLE);
            layoutMessage.setVisibility(View.VISIBLE);
            layoutAttention.setVisibility(View.GONE);
            popDeleteFriends.setVisibility(View.VISIBLE);
            popChange.setVisibility(View.VISIBLE);
        } else {
            layoutFriends.setVisibility(View.VISIBLE);
            layoutCall.setVisibility(View.GONE);
            layoutMessage.setVisibility(View.GONE);
            layoutAttention.setVisibility(View.VISIBLE);
            popDeleteFriends.setVisibility(View.GONE);
            popChange.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGifts(GiftInfoP giftInfo, boolean isrefresh) {
        // Stores the page info that load-more compares against. On the own profile the grid hides
        // when the presenter's gift list is empty; other profiles always show the grid and the
        // bottom strip. The loading animation then gives way to the load-more text.
        this.giftInfo = giftInfo;
        giftNumText.setText("(" + giftInfo.getTotal_gift_num() + ")");
        if (userId == 0) {
            if (presenter.getGifts().size() == 0) {
                giftRecyclerView.setVisibility(View.GONE);
                recBottomView.setVisibility(View.GONE);
            } else {
                giftRecyclerView.setVisibility(View.VISIBLE);
                recBottomView.setVisibility(View.GONE);
            }
        } else {
            giftRecyclerView.setVisibility(View.VISIBLE);
            recBottomView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the new page along with isrefresh.
        giftAdapter.updateGifts(giftInfo, isrefresh);
        loadingAnimation.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCarGifts(GiftInfoP carGiftInfo) {
        // The car count and list change only for a non-empty car list.
        if (carGiftInfo.getUser_car_gifts() != null && carGiftInfo.getUser_car_gifts().size() > 0) {
            carNumText.setText(carGiftInfo.getUser_car_gifts().size() + "");
            moreListInfo.userCarGiftList = carGiftInfo.getUser_car_gifts();
        }

    }

    @Override
    public void startCall(CallInfoForm callInfoForm) {
        d_2.a(getActivity(), "", new HashMap<String, String>());
        // Opens the voice room screen with the call info returned by the presenter.
        goTo(VioceRoomActivity.class, callInfoForm);

    }

    @Override
    public void friendStateChanged(boolean isFriend) {
        // Presenter reports a changed friend state; the buttons follow it.
        updateFriendButtons(isFriend);

    }

    @Override
    public void blackSuccess() {
        setBlackState(true);

    }

    @Override
    public void unblackSuccess() {
        setBlackState(false);

    }

    public void setBlackState(boolean isBlacked) {
        if (isBlacked) {
            // Updates the menu label and stores the flag the defriend entry reads next time.
            popDefriendText.setText("");
        } else {
            popDefriendText.setText("");
        }
        this.isBlacked = isBlacked;

    }

    @Override
    public void enterRoom(UserForm form) {
        // Sends the enter-room broadcast with the form and closes this screen.
        AppController.getInstance().sendEnterRoomBrodCast(form);
        finish();

    }

    /**
     * Updates the bar button, the follow text and the menu entry together, then stores the flag
     * read by the follow controls.
     */
    public void setFollowState(boolean isFollowed) {
        if (isFollowed) {
            attentionText.setText("");
            followText.setVisibility(View.GONE);
            popAttentionText.setText("");
            popAttentionIcon.setImageResource(R.drawable.details_pop_attention);
        } else {
            followText.setVisibility(View.VISIBLE);
            attentionText.setVisibility(View.VISIBLE);
            attentionIcon.setImageResource(R.drawable.details_weijiaguangzhu);
            attentionText.setText("");
            popAttentionText.setText("");
            popAttentionIcon.setImageResource(R.drawable.details_pop_attention_none);
        }
        this.isFollowed = isFollowed;
    }

    /**
     * Type 0 asks to cancel the follow, type 1 to delete the friend; the type sets isFollowAction,
     * which the confirm button reads. Any other type keeps the previous texts and flag. The more
     * menu is closed first.
     */
    public void showDeleteDialog(int type) {
        dismissPopupWindow();
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this, com.app.hx.R.style.custom_dialog2); // 自定义布局


        }

        // The same content view inflated in initViews is set each time.
        deleteDialog.setContentView(deleteDialogView);
        if (type == 0) {
            dialogTitleText.setText(getString(R.string.txt_follow_title));
            dialogContentText.setText(getString(R.string.txt_follow_content));
            isFollowAction = true;
        } else if (type == 1) {
            dialogTitleText.setText(getString(R.string.txt_delete_frid));
            dialogContentText.setText(getString(R.string.txt_delete_frid_content));
            isFollowAction = false;
        }
        deleteDialog.setCancelable(true);
        deleteDialog.show(); // 显示
        // Window attributes are changed after show(): centred, 80% of the screen width and
        // wrapping height; a 1080 px wide screen gives 864 px.
        WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
        // 获得window窗口的属性
        params.gravity = Gravity.CENTER;// 设置重力
        params.width = (int) (ScreenUtil.getScreenWidth(DetailsActivity.this) * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        deleteDialog.getWindow().setAttributes(params); // 设置生效
    }

    /**
     * Safe before the dialog was ever made, since it checks for null.
     */
    public void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Asks for a room password and enters the profile owner's room with it; a null result only
     * toasts. It reads userDetail, so the detail must be loaded.
     */
    private void showPasswordDialog() {
        DialogHelper.getInstance().showInputDialog(this, "", "", "", 0, "", "", new DialogHelper.DialogCallback() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(Object obj) {
                if (obj != null) {
                    UserForm form = new UserForm();
                    // The form targets the profile owner's id and carries the typed password.
                    form.user_id = userDetail.getId();
                    form.passWord = (String) obj;
                    enterRoom(form);
                } else {
                    showToast("亲，密码不能为空哟!");
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until the first showUserDetail, so handlers below can read
        // userDetail.
        if (userDetail == null) return;
        switch (v.getId()) {
            case R.id.img_details_gengduo: {
                showPopupWindow();
            }
            break;
            case R.id.img_details_edit: {
                goToForResult(EditProfileActivity.class, EDIT_PROFILE);
            }
            break;
            case R.id.img_details_finish: {
                finish();
            }
            break;
            case R.id.layout_frids: {
                // The add-friend screen gets the same param form.
                goTo(AddFriendActivity.class, userForm);

            }
            break;
            case R.id.layout_call: {
                // Calling is refused while in a room or voice chat; otherwise any playing or
                // paused audio is stopped before the presenter places the call.
                if (FRuntimeData.getInstance().getCurrentRoomId() > 0 || FRuntimeData.getInstance().isJoinVChat()) {
                    showToast(R.string.text_unable_call_msg);
                } else {
                    if (AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
                        AudioPlayManager.instance().stop();
                    }
                    presenter.callUser(userId);
                }


            }
            break;
            case R.id.layout_home: {
                // Looks up the owner's room only when the screen has a param form, because
                // showUserRoom fills that form to enter the room.
                if (userDetail != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("src", "");
                    d_2.a(getActivity(), "", map);
                    if (getUserForm() != null) {
                        presenter.getUserRoom(userDetail.getId());
                    }
                }
            }
            break;
            case R.id.layout_message: {
                // Builds the chat target from the loaded detail: id as text, nickname and small
                // avatar.
                UserDetailP detailP = userDetail;
                MessageChatForm form = new MessageChatForm();
                form.toUserId = "" + detailP.getId();
                form.toNickName = detailP.getNickname();
                form.toUserAvatar = detailP.getAvatar_small_url();
                goTo(ChatActivity.class, form);
            }
            break;
            case R.id.img_details_grade: {

                // Grade popup from the large icon: type 0, share text on, close image off, gift
                // block off, and the more text hidden.
                showBigImagePopup();
                giftPopType = 0;
                if (userDetail != null) {
                    titleLayout.setVisibility(View.VISIBLE);
                    gradeShareText.setVisibility(View.VISIBLE);
                    gradeCloseImage.setVisibility(View.GONE);

                    expireDayText.setVisibility(View.GONE);
                    describeText.setVisibility(View.GONE);
                    bigGradeText.setText("");
                    bigGiftLayout.setVisibility(View.GONE);
                    gradeNameText.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(userDetail.getSegment_text())) {
                        gradeNameText.setText(userDetail.getSegment_text());
                    } else {
                        gradeNameText.setText("");
                    }
                    gradeMoreText.setVisibility(View.GONE);


                    if (userDetail != null && !TextUtils.isEmpty(userDetail.getSegment_image_big_url())) {
                        bigGradeImage.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(userDetail.getSegment_image_big_url(), bigGradeImage, R.drawable.details_classless);
                    } else {
                        bigGradeImage.setVisibility(View.GONE);
                    }
                    bigImagePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                }

            }
            break;
            case R.id.img_details_grades: {
                // Same grade popup as the large icon, opened from the small badge.
                showBigImagePopup();
                giftPopType = 0;
                titleLayout.setVisibility(View.VISIBLE);
                gradeShareText.setVisibility(View.VISIBLE);
                gradeCloseImage.setVisibility(View.GONE);
                expireDayText.setVisibility(View.GONE);
                describeText.setVisibility(View.GONE);
                bigGradeText.setText("");
                bigGiftLayout.setVisibility(View.GONE);
                gradeNameText.setVisibility(View.VISIBLE);

                if (userDetail != null && !TextUtils.isEmpty(userDetail.getSegment_text())) {
                    gradeNameText.setText(userDetail.getSegment_text());
                } else {
                    gradeNameText.setText("");
                }
                gradeMoreText.setVisibility(View.GONE);


                if (userDetail != null && !TextUtils.isEmpty(userDetail.getSegment_image_big_url())) {
                    bigGradeImage.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(userDetail.getSegment_image_big_url(), bigGradeImage, R.drawable.details_classless);
                } else {
                    bigGradeImage.setVisibility(View.GONE);
                }
                bigImagePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
            break;
            case R.id.tv_loadmore: {
                // No request past the last page: current page 3 of 3 only shows the last-page
                // note, while page 2 of 3 swaps in the animation and asks for the next page.
                if (giftInfo.getCurrent_page() >= giftInfo.getTotal_page()) {

                    loadingAnimation.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("已经是最后一页了");
                } else {
                    loadMoreText.setVisibility(View.GONE);
                    loadingAnimation.setVisibility(View.VISIBLE);
                    presenter.loadMoreGifts(userId);
                }
            }
            break;

            case R.id.tv_photo_more: {
                // Opens the photo list (type 4) only when album photos were stored by
                // showUserDetail.
                if (moreListInfo.phototInfoBList != null && moreListInfo.phototInfoBList.size() > 0) {
                    moreListInfo.info_type = 4;
                    presenter.getAppController().setTempData("details_more_list", moreListInfo);
                    goTo(DetailsMoreListActivity.class);
                }

            }
            break;
            case R.id.img_details_photo: {
                // Previews the avatar alone, at position 0, when it has a URL.
                ArrayList<ImageItem> imageItems = new ArrayList<>();
                if (!AppUtils.isEmpty(userDetail)) {
                    if (!TextUtils.isEmpty(userDetail.getAvatar_url())) {
                        imageItems.clear();
                        imageItems.add(new ImageItem(userDetail.getAvatar_url()));
                        Intent intent1 = new Intent(this, ImagePreviewYLActivity.class);
                        intent1.putExtra("extra_image_items", imageItems);
                        intent1.putExtra("selected_image_position", 0);
                        startActivityForResult(intent1, REQUEST_PREVIEW_IMAGE);
                    }
                }

            }
            break;
            case R.id.img_pop_grade_close: {
                bigImagePopup.dismiss();
            }
            break;
            case R.id.layout_attentiod: {
                // When already following, confirmation is asked before unfollowing; otherwise the
                // follow request goes out at once.
                if (isFollowed) {
                    showDeleteDialog(0);
                } else {
                    presenter.follow(userId);
                }
            }
            break;
            case R.id.txt_pop_grade_more: {
                // Closes the popup, then acts on giftPopType: 0 opens the level introduction page,
                // 1 sends one of selectedGift from "profile", 2 does nothing more.
                bigImagePopup.dismiss();
                if (giftPopType == 0) {
                    presenter.getAppController().getFunctionRouter().openWebView("/m/users/level_introduce", false);

                } else if (giftPopType == 1) {

                    presenter.sendGift(selectedGift.getGift_id(), 1, userId, "profile", selectedGift.getGift_type());

                }
            }
            break;
            case R.id.tv_sina: {
                // Each share button passes its platform to shareTo.
                shareTo(com.umeng.socialize.c.d_2.SINA);
            }
            break;
            case R.id.tv_qq: {
                shareTo(com.umeng.socialize.c.d_2.QQ);
            }
            break;
            case R.id.tv_qzone: {
                shareTo(com.umeng.socialize.c.d_2.QZONE);
            }
            break;
            case R.id.tv_wxcirle: {
                shareTo(com.umeng.socialize.c.d_2.WEIXIN_CIRCLE);
            }
            break;
            case R.id.tv_wechat: {
                shareTo(com.umeng.socialize.c.d_2.WEIXIN);
            }
            break;
            case R.id.rl_big_img_pop: {
                // Tapping the popup background closes it and hides the share row and QR code so
                // the next opening starts without them.
                bigImagePopup.dismiss();
                shareLayout.setVisibility(View.GONE);
                qrCodeImage.setVisibility(View.GONE);
            }
            break;
            case R.id.txt_details_referral: {
                // Opens the level introduction page, the same page as giftPopType 0.
                presenter.getAppController().getFunctionRouter().openWebView("/m/users/level_introduce", false);
            }
            break;
            case R.id.txt_pop_grade_share: {
                // Shows the QR code and share row inside the open popup.
                qrCodeImage.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.txt_details_follow: {
                // Direct follow from the text button, with no confirmation.
                presenter.follow(userId);

            }
            break;
            case R.id.layout_pop_delete_frids: {
                showDeleteDialog(1);
            }
            break;
            case R.id.layout_pop_attention: {
                // Menu follow entry: unfollow asks for confirmation, follow closes the menu and
                // requests at once.
                if (isFollowed) {
                    showDeleteDialog(0);
                } else {
                    dismissPopupWindow();
                    presenter.follow(userId);
                }
            }
            break;
            case R.id.layout_pop_report: {
                // Opens the complaints page for this userId, then closes the menu.
                presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?user_id=" + userId, true);
                dismissPopupWindow();
            }
            break;
            case R.id.layout_pop_change: {
                dismissPopupWindow();
                // Note input dialog; onConfirm passes obj.toString() to changeFriendNote for this
                // userId.
                DialogHelper.getInstance().showInputDialog(this, "", "", "", 1, "", "", new DialogHelper.DialogCallback() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(Object obj) {
                        presenter.changeFriendNote(userId, obj.toString());
                    }

                    @Override
                    public void onDismiss() {

                    }
                }, new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // A toast appears when the text reaches exactly ten characters; this
                        // watcher does not trim the input itself.
                        if (s.length() == 10) {

                            showToast("只能输入十个字符!");

                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s,
                                                  int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }
            break;
            case R.id.layout_pop_defriend: {
                dismissPopupWindow();
                // Removes the block when blacked, adds it otherwise; the UI updates in
                // blackSuccess or unblackSuccess.
                if (isBlacked) {
                    presenter.removeBlack(userId);
                } else {
                    presenter.addBlack(userId);
                }
            }
            break;
            case R.id.btn_pop_cancel: {
                dismissDeleteDialog();
            }
            break;
            case R.id.btn_pop_define: {
                // Unfollow waits for unfollowSuccess to change the UI, while delete-friend
                // switches the buttons at once; the dialog closes either way.
                if (isFollowAction) {
                    presenter.cancelFollow(userId);
                } else {
                    presenter.deleteFriend(userId);
                    updateFriendButtons(false);

                }
                dismissDeleteDialog();
            }
            break;
            case R.id.viewpop: {
                // Tapping the menu backdrop closes the menu.
                dismissPopupWindow();
            }
            break;
            case R.id.txt_details_id: {
                // Copies the shown id text from its fourth character on, when there is text and a
                // clipboard.
                String id = idText.getText().toString();
                if (clipboardManager != null && !TextUtils.isEmpty(id)) {
                    clipboardManager.setText(id.substring(3, id.length()));
                    showToast("");
                }

            }
            break;
            case R.id.ll_decorate: {
                // Other profiles open the ornament list (type 2) with userForm carrying the
                // owner's id, name, avatar, ornament and clic_mall 1; the own profile opens
                // MyDecorationsActivity.
                if (userId != 0) {
                    moreListInfo.info_type = 2;
                    presenter.getAppController().setTempData("details_more_list", moreListInfo);
                    if (userDetail != null) {
                        if (userForm == null) {
                            userForm = new UserForm();
                        }
                        userForm.user_id = userId;
                        userForm.nickName = userDetail.getNickname();
                        userForm.avatar_url = userDetail.getAvatar_url();
                        userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                    }
                    userForm.user_id = userId;
                    userForm.clic_mall = 1;
                    userForm.gift_src = "profile";
                    goTo(DetailsMoreListActivity.class, userForm);
                } else {
                    goTo(MyDecorationsActivity.class, userForm);
                }

            }
            break;
            case R.id.ll_medal: {
                // Other profiles open the medal list (type 1) only when medals were stored, else a
                // toast; the own profile opens the medals web page.
                if (userId != 0) {

                    if (moreListInfo.medalsInfoBList != null && moreListInfo.medalsInfoBList.size() > 0) {
                        moreListInfo.info_type = 1;
                        presenter.getAppController().setTempData("details_more_list", moreListInfo);
                        goTo(DetailsMoreListActivity.class);
                    } else {
                        showToast("他还没有获得勋章哦");
                    }
                } else {
                    presenter.getAppController().getFunctionRouter().openWebView("m/medals", true);
                }
            }
            break;

            case R.id.ll_car: {
                // Other profiles open the car list (type 3) with clic_mall 2 and the owner's
                // details in userForm; the own profile opens MyDecorationsActivity.
                if (userId != 0) {
                    moreListInfo.info_type = 3;
                    presenter.getAppController().setTempData("details_more_list", moreListInfo);
                    if (userForm == null) {
                        userForm = new UserForm();
                    }
                    if (userDetail != null) {
                        userForm.user_id = userId;
                        userForm.nickName = userDetail.getNickname();
                        userForm.avatar_url = userDetail.getAvatar_url();
                        userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                    }
                    userForm.user_id = userId;
                    userForm.clic_mall = 2;
                    userForm.gift_src = "profile";
                    goTo(DetailsMoreListActivity.class, userForm);

                } else {
                    goTo(MyDecorationsActivity.class, userForm);
                }
            }
            break;
            case R.id.rl_details_contribution: {

                goTo(ContributionActivity.class);
            }
            break;
            case R.id.ll_certification_video: {
                // Not allowed while in a room; isVideoCert records the tapped kind before the
                // anchor detail request so showAnchorDetail can pass it on.
                if (FRuntimeData.getInstance().getCurrentRoomId() != 0) {
                    showToast("您当前正在房间里，请先退出房间，才能进入才艺展示哦~");
                } else {
                    isVideoCert = true;

                    presenter.getAnchorDetail(String.valueOf(userId));
                }

            }
            break;
            case R.id.ll_certification_sounds: {
                if (FRuntimeData.getInstance().getCurrentRoomId() != 0) {
                    showToast("您当前正在房间里，请先退出房间，才能进入才艺展示哦~");
                } else {
                    isVideoCert = false;

                    presenter.getAnchorDetail(String.valueOf(userId));
                }

            }
            break;
            case R.id.rl_peduncle: {

                MessageForm form = new MessageForm();
                // The own profile uses the current user's id, since userId is 0 there.
                if (userId == 0) {
                    form.setUser_id(presenter.getCurrentUser().getId());
                } else {
                    form.setUser_id(userId);
                }
                goTo(PersonalFeedsActivity.class, form);

            }
            break;
            case R.id.ll_personal_voice: {
                // The voice row toggles between playing and stopped.
                if (isVoicePlaying) {
                    stopVoicePlay();
                } else {
                    startVoicePlay();
                }

            }
            break;
            default:
                break;
        }
    }

    public void shareTo(com.umeng.socialize.c.d_2 platform) {
        // Hides the share row before snapshotting shareImgLayout, shares the bitmap only when the
        // platform app is installed and the snapshot exists, then hides the QR code.
        shareLayout.setVisibility(View.GONE);
        shareBitmap = FileUtils.getViewBitmap(shareImgLayout);
        if (!com.umeng.a.UmengShareManager.getInstance().isInstalled(this, platform)) {
            showToast("");
        } else {
            if (shareBitmap != null) {
                com.umeng.a.UmengShareManager.getInstance().shareBitmap(this, platform, shareBitmap);
            }
        }
        qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * Resets the row to its normal state; the player is stopped only if it was ever created.
     */
    private void stopVoicePlay() {
        voiceNormalView.setVisibility(View.VISIBLE);
        voicePlayView.setVisibility(View.GONE);
        isVoicePlaying = false;
        if (audioPlayManager != null)
            audioPlayManager.stop();
    }

    /**
     * Shows the playing state, creates the player on first use and plays the owner's voice file;
     * it reads userDetail, so the detail must be loaded.
     */
    private void startVoicePlay() {
        voiceNormalView.setVisibility(View.GONE);
        voicePlayView.setVisibility(View.VISIBLE);
        isVoicePlaying = true;
        initAudioPlayer();

        audioPlayManager.play(userDetail.getVoice_file_url());
    }

    private void initAlbumViews() {
        // Page count rounds up: 10 photos with pageSize 9 give ceil(1.11) = 2.
        pageCount = (int) Math.ceil(userDetail.getAlbums().size() * 1.0 / pageSize);
        pageViews = new ArrayList<>();
        final NoScrollGridView albumGrid;
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        albumGrid = (NoScrollGridView) View.inflate(this, R.layout.item_edit_gridview, null);
        albumAdapter = new AlbumAdapter(this, userDetail.getAlbums(), 0, pageSize);
        albumGrid.setAdapter(albumAdapter);
        //设置item图片点击
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid item id at the tapped position is used as the preview's start index.
                int key = (int) albumGrid.getItemIdAtPosition(position);
                imageItems.clear();
                // The preview always receives every album image, in album order.
                for (int i = 0; i < userDetail.getAlbums().size(); i++) {
                    imageItems.add(new ImageItem(((AlbumB) userDetail.getAlbums().get(i)).getImage_url()));
                }
                Intent intent1 = new Intent(DetailsActivity.this, ImagePreviewYLActivity.class);
                intent1.putExtra("extra_image_items", imageItems);
                intent1.putExtra("selected_image_position", key);
                startActivityForResult(intent1, REQUEST_PREVIEW_IMAGE);
            }
        });
        pageViews.add(albumGrid);
        viewPager.setAdapter(new PagerAdapter2(pageViews));
        // Old dots are cleared so a reload does not add a second set.
        pointsContainer.removeAllViews();
        // Dots are built only for more than one page; the first starts selected.
        if (pageCount > 1) {
            pointViews = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                pointViews[i] = new ImageView(this);
                if (i == 0) {
                    pointViews[i].setImageResource(R.drawable.shape_details_photos_sel);
                } else {
                    pointViews[i].setImageResource(R.drawable.shape_details_photos);
                }
                pointViews[i].setPadding(8, 8, 8, 8);
                pointsContainer.addView(pointViews[i]);
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Marks the dot of the selected page and clears the rest.
                for (int i = 0; i < pageCount; i++) {
                    if (i == position) {
                        pointViews[i].setImageResource(R.drawable.shape_details_photos_sel);
                    } else {
                        pointViews[i].setImageResource(R.drawable.shape_details_photos);
                    }
                }
            }
        });
    }

    public void showBigImagePopup() {
        // Builds the popup and binds its fields only once; later calls do nothing, so each caller
        // sets the popup content itself before showing it.
        if (bigImagePopup == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_big_img, null);
            bigImagePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);

            gradeCloseImage = (ImageView) view.findViewById(R.id.img_pop_grade_close);
            gradeShareText = (TextView) view.findViewById(R.id.txt_pop_grade_share);
            bigImgLayout = (RelativeLayout) view.findViewById(R.id.rl_big_img_pop);
            shareImgLayout = (RelativeLayout) view.findViewById(R.id.rl_big_img_pop_share);
            gradeMoreText = (TextView) view.findViewById(R.id.txt_pop_grade_more);
            bigGradeImage = (ImageView) view.findViewById(R.id.img_pop_big_grade);
            gradeNameText = (TextView) view.findViewById(R.id.txt_pop_grade_name);
            bigGiftLayout = (LinearLayout) view.findViewById(R.id.ll_pop_big_gift);
            giftNameText = (TextView) view.findViewById(R.id.txt_pop_gift_name);
            giftMoneyText = (TextView) view.findViewById(R.id.txt_pop_gift_money);
            bigGradeText = (TextView) view.findViewById(R.id.txt_pop_big_grade);
            shareLayout = (LinearLayout) view.findViewById(R.id.ll_pop_share);
            titleLayout = (LinearLayout) view.findViewById(R.id.ll_pop_title);
            qrCodeImage = (ImageView) view.findViewById(R.id.iv_pop_code);
            expireDayText = (TextView) view.findViewById(R.id.txt_pop_expire_day);
            describeText = (TextView) view.findViewById(R.id.txt_madel_describe);
            bigImagePopup.setAnimationStyle(R.style.popwin_anim_style);
            bigImagePopup.setOutsideTouchable(false);
            bigImagePopup.setFocusable(true);
            bigImagePopup.setBackgroundDrawable(new BitmapDrawable());
            // Share buttons, close, share, backdrop and more text all route to onClick.
            view.findViewById(R.id.tv_wxcirle).setOnClickListener(this);
            view.findViewById(R.id.tv_wechat).setOnClickListener(this);
            view.findViewById(R.id.tv_qq).setOnClickListener(this);
            view.findViewById(R.id.tv_qzone).setOnClickListener(this);
            view.findViewById(R.id.tv_sina).setOnClickListener(this);
            gradeCloseImage.setOnClickListener(this);
            gradeShareText.setOnClickListener(this);
            bigImgLayout.setOnClickListener(this);
            gradeMoreText.setOnClickListener(this);
            // The QR image is loaded once, when the popup is created.
            if (!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())) {
                imageLoader.displayImage(FRuntimeData.getInstance().getQr_code_image_url(), qrCodeImage, com.app.hx.R.drawable.icon_hotroom_defalut);
            }
        }
    }

    @Override
    public void showUserRoom(int roomId) {
        // Uses the param form: roomId 0 toasts that the user is not in a room; the same room as
        // the current one finishes this screen when room_src is 1, else re-enters with that room
        // id; any other room enters with room_id 0 and the owner's id.
        UserForm form = getUserForm();
        if (form != null) {
            if (roomId == 0) {
                showToast("用户不在房间");
            } else if (FRuntimeData.getInstance().getCurrentRoomId() == roomId) {
                if (form.room_src == 1) {
                    finish();
                } else {
                    form.room_id = roomId;
                    form.user_id = userDetail.getId();
                    form.click_from = "user_profile";
                    enterRoom(form);
                }
            } else {
                form.room_id = 0;
                form.user_id = userDetail.getId();
                form.click_from = "user_profile";
                enterRoom(form);
            }
        }
    }

    @Override
    public void giftSendSuccess(GiftBackP back) {
        // After a successful send the gift list is reloaded from the presenter.
        showToast("");
        presenter.refreshGifts(userId);
    }

    @Override
    public void giftNeedRecharge(GiftBackP back) {
        // Opens the pay dialog using the selected gift's pay type and the URL from the response.
        DialogHelper.getInstance().showPayDialog(this, selectedGift.getPay_type(), back.getPay_url());
    }

    @Override
    public void requestDataFinish() {
        // After any request, the loading animation gives way to the load-more text.
        super.requestDataFinish();
        loadingAnimation.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAnchorDetail(AnchorDetailP detailP) {
        // Passes on which certification row was tapped before opening the show screen.
        detailP.setMediaState(isVideoCert);
        goTo(AnchorShowActivity.class, detailP);
    }

    @Override
    public void startChat(MessageChatForm form) {
        // Opens chat with the form the presenter built.
        goTo(ChatActivity.class, form);
    }
}
