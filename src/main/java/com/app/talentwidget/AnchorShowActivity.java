/*
 * Shows one anchor's profile taken from the AnchorDetailP passed as the screen parameter: avatar,
 * name, city, sex and age badge, grade image, description, and a video sample, a voice sample, or
 * both, stacked in one container. The isVoiceMode flag decides which sample is showing, which
 * satisfied count and button text apply, which media is paused before leaving, and whether calls
 * and chat checks use the voice or the video settings. The contact button opens a
 * gift-and-duration dialog whose chosen gift goes to GiftPresenter. onGiftSent, the GiftSendView
 * callback, then opens a private chat with the anchor. The screen closes itself when the
 * parameter, the user record or every approved sample is missing.
 */
package com.app.talentwidget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.chatRoom.listener.GiftSelectListener;
import com.app.chatRoom.widget.AddTimerDialog;
import com.app.controller.AppController;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.fragment.VideoShowFragment;
import com.app.talentwidget.fragment.VoiceShowFragment;
import com.app.talentwidget.presenter.GiftPresenter;
import com.app.talentwidget.view.GiftSendView;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;

public class AnchorShowActivity extends CommonActivity implements View.OnClickListener, GiftSendView {


    private UserDetailP userInfo;
    private AnchorDetailP anchorDetail;
    /**
     * Key under which the whole AnchorDetailP is handed to both sample fragments through one
     * shared argument bundle.
     */
    public static final String ANCHOR_DETAIL_KEY = "ANCHORDETAILP";
    private CircleImageView headImage;
    private TextView nameText;
    private TextView cityText;
    private TextView chatButton;
    private ImageLoader imageLoader;
    private View promptView;
    private View closeView;
    private Dialog inviteDialog;

    private TextView countText;
    private View videoLayout;
    private View voiceLayout;
    /**
     * True while the voice sample is the one shown. showVoiceMode sets it and showVideoMode clears
     * it. pauseMedia, onBackPressed, sendInvite and the chat check all read it.
     */
    private boolean isVoiceMode;
    private TextView descriptionText;

    private Button contactButton;//视频，语音通话
    private ImageView videoIcon;
    private ImageView voiceIcon;

    private VoiceShowFragment voiceFragment;
    private VideoShowFragment videoFragment;

    private TextView sexText;
    private ImageView gradesImage;//等级
    /**
     * The anchor's uid as text, used only to build the complaint page query.
     */
    private String userIdString;
    private View numLayout;

    @Override
    protected BasePresenter getPresenter() {
        // Returns the lazily created GiftPresenter, so the presenter field is filled the first
        // time this runs.
        return ensurePresenter();
    }

    private GiftPresenter presenter;
    private AddTimerDialog giftInviteDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_anchor_show;
    }

    @Override
    public void initView() {
        // Without a parameter there is nothing to show, so the screen ends before any view
        // lookups.
        if (getParam() == null) {
            finish();
            return;
        }
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
        headImage = (CircleImageView) findViewById(R.id.img_head);
        nameText = (TextView) findViewById(R.id.tv_anchor_name);
        cityText = (TextView) findViewById(R.id.tv_anchor_city);
        chatButton = (TextView) findViewById(R.id.tv_chat);
        promptView = findViewById(R.id.iv_prompt);
        closeView = findViewById(R.id.iv_close);
        countText = (TextView) findViewById(R.id.tv_count);
        videoLayout = findViewById(R.id.ll_video);
        voiceLayout = findViewById(R.id.ll_voice);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        contactButton = (Button) findViewById(R.id.btn_contact);
        videoIcon = (ImageView) findViewById(R.id.iv_video);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        sexText = (TextView) findViewById(R.id.tv_sex);
        gradesImage = (ImageView) findViewById(R.id.img_details_grades);
        numLayout = findViewById(R.id.ll_num);
        anchorDetail = (AnchorDetailP) getParam();
        userInfo = anchorDetail.getUser_info();
        // An absent user record or a non-positive id also ends the screen, since that id keys the
        // gift info, the profile link, the chat and the gift sending.
        if (AppUtils.isNull(userInfo) || userInfo.getId() <= 0) {
            finish();
            return;
        }
        bindAnchorData();

    }

    protected GiftPresenter ensurePresenter() {
        if (AppUtils.isNull((Object) presenter)) {
            presenter = new GiftPresenter(this);
        }
        return presenter;
    }

    @Override
    public void bindListeners() {
        videoLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        promptView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }

    public void bindAnchorData() {
        // Stores the anchor detail in the shared runtime data under the anchor's id before
        // anything is displayed.
        FRuntimeData.getInstance().addCallerGiftInfo(userInfo.getId(), anchorDetail);
        if (!AppUtils.isEmpty(userInfo.getAvatar_small_url())) {
            imageLoader.displayImage(userInfo.getAvatar_small_url(), headImage, R.drawable.img_default_photo);
        }
        // Uses getUid, unlike the other calls in this class, which use getId.
        userIdString = String.valueOf(userInfo.getUid());
        cityText.setText(userInfo.getCity_name());
        nameText.setText(userInfo.getNickname());
        // Sex value 0 gets the female badge and icon; every other value gets the male badge and
        // icon.
        if (userInfo.getSex() == 0) {
            sexText.setBackground(getResources().getDrawable(com.example.funnyjokeprojects.R.drawable.shape_details_woman));
            sexText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(com.example.funnyjokeprojects.R.drawable.icon_room_gril), null, null, null);
        } else {
            sexText.setBackground(getResources().getDrawable(com.example.funnyjokeprojects.R.drawable.shape_details_man));
            sexText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(com.example.funnyjokeprojects.R.drawable.icon_room_boy), null, null, null);
        }
        // An age of 0 sets no age text, so the badge keeps whatever text the layout gives it.
        if (userInfo.getAge() != 0) {
            sexText.setText(" " + String.valueOf(userInfo.getAge()));
        }

        if (!AppUtils.isEmpty(userInfo.getSegment())) {
            // The segment string must be the exact name of a drawable resource. An unknown name
            // gets 0 from getDrawableIdByName and leaves the grade image empty.
            gradesImage.setImageResource(getDrawableIdByName(userInfo.getSegment()));
        } else {
            gradesImage.setVisibility(View.GONE);
        }
        descriptionText.setText(anchorDetail.getDescription());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle tempBundle = new Bundle();
        tempBundle.putSerializable(ANCHOR_DETAIL_KEY, anchorDetail);
        // A sample is added only when its URL is non-empty and its auth status is exactly 1. Both
        // fragments go into the same container, so only the show and hide calls below decide which
        // one is visible.
        if (!AppUtils.isEmpty(anchorDetail.getVideo_url()) && anchorDetail.getVideo_auth_status() == 1) {
            videoFragment = new VideoShowFragment();
            videoFragment.setArguments(tempBundle);
            ft.add(R.id.fl_content, videoFragment);
        }
        if (!AppUtils.isEmpty(anchorDetail.getVoice_url()) && anchorDetail.getVoice_auth_status() == 1) {
            voiceFragment = new VoiceShowFragment();
            voiceFragment.setArguments(tempBundle);
            ft.add(R.id.fl_content, voiceFragment);
        }
        // With both samples, both tab layouts are made visible and the anchor's isVideo flag picks
        // the starting mode. With one sample, that sample's mode is used. Each branch commits the
        // transaction once. Example: video_url set with video_auth_status 1 and voice_auth_status
        // 0 leaves only videoFragment, so the screen opens in video mode with a video-call button.
        if (!AppUtils.isNull(videoFragment)) {

            if (!AppUtils.isNull(voiceFragment)) {
                showView(voiceLayout);
                showView(videoLayout);

                if (anchorDetail.isVideo()) {
                    showVideoMode();
                    ft.show(videoFragment).hide(voiceFragment).commit();
                } else {
                    showVoiceMode();
                    ft.show(voiceFragment).hide(videoFragment).commit();
                }
            } else {
                showVideoMode();
                ft.show(videoFragment).commit();
                contactButton.setText("视频通话");
            }
        } else if (!AppUtils.isNull(voiceFragment)) {
            showVoiceMode();
            ft.show(voiceFragment).commit();
            contactButton.setText("语音通话");
            isVoiceMode = true;
        } else {
            // No approved sample, so the screen ends and the transaction is never committed.
            finish();
        }
        // When the anchor is the logged-in user, the contact button is hidden but keeps its space
        // in the layout.
        if (userInfo.getId() > 0 && userInfo.getId() == presenter.getCurrentUser().getId()) {
            contactButton.setVisibility(View.INVISIBLE);
        } else {
            contactButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the detail data once the activity is destroyed.
        userInfo = null;
        anchorDetail = null;
    }

    /**
     * Highlights the voice tab, sets the button to voice call and shows the voice satisfied count.
     * It changes only the header views and the flag, so callers must switch the fragments
     * themselves.
     */
    private void showVoiceMode() {
        isVoiceMode = true;
        videoLayout.setBackgroundResource(R.color.transparent);
        videoIcon.setBackground(getResources().getDrawable(R.drawable.icon_anchor_show_video));
        voiceLayout.setBackgroundResource(R.drawable.shape_circle_anchor_show_voice_bg);
        voiceIcon.setBackground(getResources().getDrawable(R.drawable.icon_anchor_show_voice1));
        contactButton.setText("语音通话");
        // The count row shows only for a count above 0; a zero or negative count hides it.
        int voiceNumber = anchorDetail.getVoice_satisfied_num();
        if (voiceNumber > 0) {
            numLayout.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(voiceNumber));
        } else {
            numLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Video counterpart of showVoiceMode, using the video icons and the video satisfied count.
     */
    private void showVideoMode() {
        isVoiceMode = false;
        voiceLayout.setBackgroundResource(R.color.transparent);
        voiceIcon.setBackground(getResources().getDrawable(R.drawable.icon_anchor_show_voice));
        videoLayout.setBackgroundResource(R.drawable.shape_circle_anchor_show_voice_bg);
        videoIcon.setBackground(getResources().getDrawable(R.drawable.icon_anchor_show_video1));
        contactButton.setText("视频通话");
        int videoNumber = anchorDetail.getVideo_satisfied_num();
        if (videoNumber > 0) {
            numLayout.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(videoNumber));
        } else {
            numLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a drawable id by field name through reflection. field.get ignores the instance
     * because R fields are static. Any lookup failure returns 0 (no drawable) instead of
     * throwing.
     */
    public int getDrawableIdByName(String drawableName) {
        R.drawable drawables = new R.drawable();
        int id;
        try {
            java.lang.reflect.Field field = R.drawable.class.getField(drawableName);
            id = (Integer) field.get(drawables);
        } catch (Exception e) {
            e.printStackTrace();
            id = 0;

        }
        return id;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_video) {
            // Acts only when leaving voice mode. The voice sample is stopped before it is hidden;
            // when there is no voice fragment, only the show step runs.
            if (isVoiceMode) {
                showVideoMode();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (AppUtils.isNull(voiceFragment)) {
                    ft.show(videoFragment).commit();
                } else {
                    voiceFragment.stopPlayback();
                    ft.show(videoFragment).hide(voiceFragment).commit();
                }
            }
        } else if (id == R.id.ll_voice) {
            // Mirror case: the video is paused with its play control shown before it is hidden.
            if (!isVoiceMode) {
                showVoiceMode();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (AppUtils.isNull(videoFragment)) {
                    ft.show(voiceFragment).commit();
                } else {
                    videoFragment.pauseAndShowPlay();
                    ft.show(voiceFragment).hide(videoFragment).commit();
                }
            }
        } else if (id == R.id.iv_close) {
            onBackPressed();
        } else if (id == R.id.iv_prompt) {
            // Each action that leaves this screen or opens something over it first pauses the
            // sample of the current mode.
            pauseMedia();
            presenter.getController().getFunctionRouter().openWebView("/m/complaints?user_id=" + userIdString, true);
        } else if (id == R.id.btn_contact) {
            pauseMedia();
            if (AppUtils.isNull(anchorDetail)) {
                return;
            }
            sendInvite();
        } else if (id == R.id.img_head) {
            pauseMedia();
            UserForm form = new UserForm();
            form.user_id = userInfo.getId();
            AppController.getInstance().goToUserDeatails(form);
        } else if (id == R.id.tv_chat) {
            pauseMedia();
            // Chat opens straight away unless the anchor refuses strangers, or refuses the current
            // mode, each marked by the value 2; then the invite dialog is shown instead. Example:
            // in voice mode, is_accept_stranger 1 with is_accept_voice 2 shows the dialog even
            // when is_accept_video is 1.
            if (anchorDetail.getIs_accept_stranger() == 2 ||
                    (isVoiceMode && anchorDetail.getIs_accept_voice() == 2) ||
                    (!isVoiceMode && anchorDetail.getIs_accept_video() == 2)) {
                showInviteDialog();
            } else {
                MessageChatForm chatForm = new MessageChatForm();
                chatForm.toNickName = userInfo.getNickname();
                chatForm.toUserId = String.valueOf(userInfo.getId());
                chatForm.toUserAvatar = userInfo.getAvatar_small_url();
                chatForm.setChatType("user");
                AppController.getInstance().goChatMessage(chatForm);
            }
        }

    }

    /**
     * Only the sample matching the current mode is paused or stopped; the other fragment is left
     * alone.
     */
    private void pauseMedia() {
        if (!isVoiceMode) {
            if (!AppUtils.isNull(videoFragment)) {
                videoFragment.pauseAndShowPlay();
            }
        } else {
            if (!AppUtils.isNull(voiceFragment)) {
                voiceFragment.stopPlayback();
            }
        }
    }

    /**
     * 展示邀请对话框
     */
    public void showInviteDialog() {
        // Built once and reused on later calls, with the same listeners still attached.
        if (AppUtils.isNull(inviteDialog)) {
            inviteDialog = new Dialog(getContext(), R.style.dialog);
            View detailView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_chat_anchor, null);
            View cancelView = detailView.findViewById(R.id.v_cancel);
            View sureView = detailView.findViewById(R.id.v_sure);
            detailView.findViewById(R.id.tv_prompt);
            View tempView = detailView.findViewById(R.id.v_temp);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteDialog.dismiss();
                }
            });
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite goes out in whatever mode is current when the dialog's confirm
                    // view is tapped.
                    sendInvite();
                    inviteDialog.dismiss();
                }
            });
            // Any touch on this view dismisses the dialog; returning false does not consume the
            // touch.
            tempView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    inviteDialog.dismiss();
                    return false;
                }
            });

            inviteDialog.setContentView(detailView);
            WindowManager.LayoutParams layoutParams = inviteDialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ScreenUtil.getScreenWidth(getContext());
            layoutParams.height = ScreenUtil.getScreenHeight(getContext());
            inviteDialog.getWindow().setAttributes(layoutParams);
        }
        inviteDialog.show();
    }

    //发起通话
    private void sendInvite() {
        // Voice mode needs both a voice gift list and a duration string, otherwise a toast refuses
        // the call; video mode checks its own pair the same way. Integer.valueOf throws
        // NumberFormatException if the duration string is not a whole number. The call type is 2
        // for voice and 1 for video, passed both to the dialog and as the gift type string.
        if (isVoiceMode) {
            if (AppUtils.isNull(anchorDetail.getVoice_gifts())
                    || AppUtils.isEmpty(anchorDetail.getVoice_duration())) {
                showToast("该主播不接受语音邀请");
                return;
            }
            giftInviteDialog = new AddTimerDialog(userInfo.getId(), this, Integer.valueOf(anchorDetail.getVoice_duration()), new GiftSelectListener() {
                @Override
                public void onGiftSelected(GiftB gift) {
                    ensurePresenter().sendGift(getContext(), String.valueOf(userInfo.getId()), "2", gift);
                }
            }, 2, true);
        } else {
            if (AppUtils.isNull(anchorDetail.getVideo_gifts()) ||
                    AppUtils.isEmpty(anchorDetail.getVideo_duration())) {
                showToast("该主播不接受视频邀请");
                return;
            }
            giftInviteDialog = new AddTimerDialog(userInfo.getId(), this, Integer.valueOf(anchorDetail.getVideo_duration()), new GiftSelectListener() {
                @Override
                public void onGiftSelected(GiftB gift) {
                    ensurePresenter().sendGift(getContext(), String.valueOf(userInfo.getId()), "1", gift);
                }
            }, 1, true);
        }

        // A new dialog object is built on every call, and the previous one is simply replaced in
        // the field.
        giftInviteDialog.show();
    }

    @Override
    public void onGiftSent() {
        // Opens a private chat with the anchor tagged with whereFrom type_from_other. It uses the
        // full avatar URL rather than the small one that the chat button passes.
        MessageChatForm chatForm = new MessageChatForm();
        chatForm.toNickName = userInfo.getNickname();
        chatForm.toUserId = userInfo.getId() + "";
        chatForm.toUserAvatar = userInfo.getAvatar_url();
        chatForm.setChatType("user");
        chatForm.setWhereFrom("type_from_other");
        AppController.getInstance().goChatMessage(chatForm);
    }

    @Override
    public void onBackPressed() {
        // 需要暂停播放
        if (!isVoiceMode) {
            if (!AppUtils.isNull(videoFragment)) {
                videoFragment.pauseAndShowPlay();
            }
            // When BaseAppContext.X86 is set, the back action runs 250 ms later through the
            // inherited handler, after the pause call; otherwise it runs at once.
            if (BaseAppContext.X86) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnchorShowActivity.super.onBackPressed();
                    }
                }, 250);
            } else {
                super.onBackPressed();
            }
        } else {
            if (!AppUtils.isNull(voiceFragment)) {
                voiceFragment.stopPlayback();
            }
            super.onBackPressed();
        }
    }
}
