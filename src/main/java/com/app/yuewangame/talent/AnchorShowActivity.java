/*
 * Shows a full-screen profile of one anchor, built from an AnchorDetailP passed in as the activity
 * parameter. initViews looks up the views and checks the parameter and its user, then bindData
 * fills in the profile and adds a video fragment, a voice fragment or both, depending on each
 * one's URL and auth status. The voiceMode flag is shared state: the mode toggles set it, and the
 * contact button label, the chat gate, media stopping and the kind of invite all read it. The
 * contact button, or confirming the invite dialog, opens an AddTimeDialog whose gift choice sends
 * a chat invite through the presenter. startChat, part of the AnchorView interface, opens the chat
 * screen.
 */
package com.app.yuewangame.talent;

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
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GiftB;
import com.app.util.DensityUtil;
import com.app.utils.ActivityChecker;
import com.app.widget.CircleImageView;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.talent.fragment.VoiceFragment;
import com.app.yuewangame.talent.fragment.VideoFragment;
import com.app.yuewangame.talent.iview.AnchorView;
import com.app.yuewangame.talent.presenter.AnchorPresenter;
import com.obnoTro.listener.GiftSelectCallback;
import com.obnoTro.widget.AddTimeDialog;
import com.yuewan.main.R;

/**
 * 用户详情全屏主播秀
 */
public class AnchorShowActivity extends CommonActivity implements View.OnClickListener, AnchorView {

    private CircleImageView avatarView;
    private TextView nameText;
    private TextView cityText;
    private TextView chatText;
    private View promptView;
    private View closeView;
    private TextView countText;
    private View videoLayout;
    private View voiceLayout;
    private TextView descriptionText;
    private Button contactButton;
    private ImageView videoIcon;
    private ImageView voiceIcon;
    private TextView sexText;
    private ImageView gradesImage;
    private View numLayout;
    /**
     * Built lazily on the first showInviteDialog call and reused after that, so its listeners are
     * wired only once.
     */
    private Dialog inviteDialog;
    private VideoFragment videoFragment;
    private VoiceFragment voiceFragment;
    /**
     * True while the voice fragment is the visible one; showVoiceMode and showVideoMode set it,
     * and bindData also sets it for the voice-only case.
     */
    private boolean voiceMode;
    /**
     * Taken from anchorDetail.getUser_info() in initViews and cleared in onDestroy.
     */
    private UserDetailP user;
    private ImageLoader imageLoader;
    /**
     * Replaced with a new dialog on every sendInvite call.
     */
    private AddTimeDialog chatRequest;
    /**
     * Built from getUid(), not getId(), and used only in the complaint URL.
     */
    private String userId;
    /**
     * Key under which anchorDetail is stored in the argument bundle of both fragments.
     */
    public static final String ANCHOR_DETAIL_KEY = "ANCHORDETAILP";
    private AnchorDetailP anchorDetail;
    private AnchorPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        // Delegates to getTalentPresenter, so the base class and this activity share one lazily
        // created AnchorPresenter.
        return getTalentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anchor_show;
    }

    @Override
    public void initViews() {
        // With no parameter the activity finishes and no views are looked up.
        if (getParam() == null) {
            finish();
        } else {
            imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
            avatarView = (CircleImageView) findViewById(com.app.hx.R.id.img_head);
            nameText = (TextView) findViewById(R.id.tv_anchor_name);
            cityText = (TextView) findViewById(R.id.tv_anchor_city);
            chatText = (TextView) findViewById(R.id.tv_chat);
            promptView = findViewById(R.id.iv_prompt);
            closeView = findViewById(com.app.hx.R.id.iv_close);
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
            // The cast assumes the parameter is an AnchorDetailP; any other type throws
            // ClassCastException.
            anchorDetail = (AnchorDetailP) getParam();
            user = anchorDetail.getUser_info();
            // A missing user or a non-positive id also finishes the activity, and bindData is
            // skipped.
            if (ActivityChecker.isNull(user) || user.getId() <= 0) {
                finish();
            } else {
                bindData();
            }
        }
    }

    protected AnchorPresenter getTalentPresenter() {
        if (ActivityChecker.isNull(presenter)) {
            presenter = new AnchorPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setListeners() {
        videoLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        promptView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        chatText.setOnClickListener(this);
    }

    public void bindData() {
        // Registers the detail in the shared runtime store under the user id before anything is
        // drawn.
        FRuntimeData.getInstance().addCallerGiftInfo(user.getId(),anchorDetail);
        if (!ActivityChecker.isEmpty(user.getAvatar_small_url())) {
            imageLoader.displayImage(user.getAvatar_small_url(), avatarView,R.drawable.img_default_photo);
        }
        userId = String.valueOf(user.getUid());
        cityText.setText(user.getCity_name());
        nameText.setText(user.getNickname());

        // A sex value of 0 gets the woman styling; every other value gets the man styling.
        if (user.getSex() == 0) {
            sexText.setBackground(getResources().getDrawable(R.drawable.shape_details_woman));
            sexText.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.icon_room_gril), null, null, null);
        } else {
            sexText.setBackground(getResources().getDrawable(R.drawable.shape_details_man));
            sexText.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.icon_room_boy), null, null, null);
        }
        // An age of 0 counts as unset, so the text keeps the value from the layout.
        if (user.getAge() != 0) {
            sexText.setText(" " + String.valueOf(user.getAge()));
        }
        // The segment string is used as a drawable field name; a failed lookup yields 0.
        if (!ActivityChecker.isEmpty(user.getSegment())) {
            gradesImage.setImageResource(getDrawableResId(user.getSegment()));
        } else {
            gradesImage.setVisibility(View.GONE);
        }

        descriptionText.setText(anchorDetail.getDescription());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Both fragments get the same bundle, so they read the same detail object.
        bundle.putSerializable(ANCHOR_DETAIL_KEY, anchorDetail);
        // A fragment is added only when its URL is non-empty and its auth status is exactly 1; the
        // voice check below follows the same rule.
        if (!ActivityChecker.isEmpty(anchorDetail.getVideo_url()) && anchorDetail.getVideo_auth_status() == 1) {
            videoFragment = new VideoFragment();
            videoFragment.setArguments(bundle);
            transaction.add(R.id.fl_content, videoFragment);
        }
        if (!ActivityChecker.isEmpty(anchorDetail.getVoice_url()) && anchorDetail.getVoice_auth_status() == 1) {
            voiceFragment = new VoiceFragment();
            voiceFragment.setArguments(bundle);
            transaction.add(R.id.fl_content, voiceFragment);
        }

        // If neither fragment exists, the activity finishes and the transaction is never
        // committed. With only one fragment, that mode is used. With both, isVideo() picks the
        // first mode. For example, with both present and isVideo() false, the voice fragment is
        // shown and the video fragment is hidden.
        if (ActivityChecker.isNull(videoFragment)) {
            if (ActivityChecker.isNull(voiceFragment)) {
                finish();
            } else {
                showVoiceMode();
                transaction.show(voiceFragment).commit();
                contactButton.setText("语音通话");
                voiceMode = true;
            }
        } else {
            if (ActivityChecker.isNull(voiceFragment)) {
                showVideoMode();
                transaction.show(videoFragment).commit();
                contactButton.setText("视频通话");
            } else {
                // The two switch buttons are shown only when both fragments exist.
                showView(voiceLayout);
                showView(videoLayout);
                if (anchorDetail.isVideo()) {
                    showVideoMode();
                    transaction.show(videoFragment).hide(voiceFragment).commit();
                } else {
                    showVoiceMode();
                    transaction.show(voiceFragment).hide(videoFragment).commit();
                }
            }
        }

        // Reads the presenter field directly, so getTalentPresenter must already have run. On
        // one's own profile the button is made INVISIBLE, which keeps its layout space.
        if (user.getId() > 0 && user.getId() == presenter.getCurrentUser().getId()) {
            contactButton.setVisibility(View.INVISIBLE);
        } else {
            contactButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the detail data once the activity is destroyed.
        user = null;
        anchorDetail = null;
    }

    /**
     * Highlights the voice toggle and resets the video one, then shows the voice satisfied count.
     * For example, a count of 12 shows "12", while 0 or less hides the whole count row.
     */
    private void showVoiceMode() {
        voiceMode = true;
        videoLayout.setBackgroundResource(com.app.hx.R.color.transparent);
        videoIcon.setBackground(getResources().getDrawable(R.drawable.icon_anchor_show_video));
        voiceLayout.setBackgroundResource(R.drawable.shape_circle_anchor_show_voice_bg);
        voiceIcon.setBackground(getResources().getDrawable(R.drawable.icon_anchor_show_voice1));
        contactButton.setText("语音通话");
        int num = anchorDetail.getVoice_satisfied_num();
        if (num > 0) {
            numLayout.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(num));
        } else {
            numLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showVoiceMode for video: highlights the video toggle, sets the label and shows the
     * video satisfied count, hiding the row when the count is 0 or less.
     */
    private void showVideoMode() {
        voiceMode = false;
        voiceLayout.setBackgroundResource(com.app.hx.R.color.transparent);
        voiceIcon.setBackground(getResources().getDrawable(R.drawable.icon_anchor_show_voice));
        videoLayout.setBackgroundResource(R.drawable.shape_circle_anchor_show_voice_bg);
        videoIcon.setBackground(getResources().getDrawable(R.drawable.icon_anchor_show_video1));
        contactButton.setText("视频通话");
        int num = anchorDetail.getVideo_satisfied_num();
        if (num > 0) {
            numLayout.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(num));
        } else {
            numLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up a drawable id by its field name, falling back to a default drawable.
     */
    public int getDrawableResId(String idName) {
        // R.drawable fields are static, so Field.get ignores this instance; the result is unboxed
        // from Integer.
        com.app.yy.cydatia.R.drawable drawable = new com.app.yy.cydatia.R.drawable();
        int r_id;

        try {
            // For example, a segment "abc" reads the field named abc; if it is absent,
            // NoSuchFieldException is caught below.
            r_id = (Integer) com.app.yy.cydatia.R.drawable.class.getField(idName).get(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure, such as no such field or a null name, returns 0 (no image)
            // instead of throwing.
            r_id = 0;
        }

        return r_id;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_prompt: // 举报
                // Playback is stopped before leaving for the complaint page.
                stopCurrentMedia();
                presenter.getAppController().getRouter().openUrl("/m/complaints?user_id=" + userId, true);
                break;
            case R.id.ll_video:
                // Acts only when switching away from voice; tapping the current mode does nothing.
                // The voice fragment stops playback before it is hidden.
                if (voiceMode) {
                    showVideoMode();
                    FragmentTransaction videoTransaction = getSupportFragmentManager().beginTransaction();
                    if (ActivityChecker.isNull(voiceFragment)) {
                        videoTransaction.show(videoFragment)
                                        .commit();
                    } else {
                        voiceFragment.stopPlay();
                        videoTransaction.show(videoFragment)
                                        .hide(voiceFragment)
                                        .commit();
                    }
                }
                break;
            case R.id.ll_voice:
                // Same as the video case: acts only when leaving video mode, and the video
                // fragment stops playback before it is hidden.
                if (!voiceMode) {
                    showVoiceMode();
                    FragmentTransaction voiceTransaction = getSupportFragmentManager().beginTransaction();
                    if (ActivityChecker.isNull(videoFragment)) {
                        voiceTransaction.show(voiceFragment)
                                        .commit();
                    } else {
                        videoFragment.stopPlay();
                        voiceTransaction.show(voiceFragment)
                                        .hide(videoFragment)
                                        .commit();
                    }
                }
                break;
            case com.app.hx.R.id.img_head:// 进入个人详情
            {
                // Opens the profile page by the user's id, not by uid.
                stopCurrentMedia();
                UserForm userForm = new UserForm();
                userForm.user_id = user.getId();
                goTo(DetailsActivity.class, userForm);
            }
            break;
            case com.app.hx.R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_chat:// 聊天
                stopCurrentMedia();
                // The value 2 blocks direct chat: if strangers are refused, or the call type of
                // the current mode is refused, the invite dialog is shown instead. For example, in
                // voice mode with is_accept_voice 2, the dialog opens even when strangers are
                // accepted.
                if (anchorDetail.getIs_accept_stranger() == 2 || (voiceMode && anchorDetail.getIs_accept_voice() == 2) ||
                        (!voiceMode && anchorDetail.getIs_accept_video() == 2)) {
                    showInviteDialog();
                } else {
                    MessageChatForm msge = new MessageChatForm();
                    msge.toNickName = user.getNickname();
                    msge.toUserId = "" + user.getId();
                    // Uses the small avatar here, while startChat uses the full avatar URL and
                    // also sets where the chat came from.
                    msge.toUserAvatar = user.getAvatar_small_url();
                    msge.setChatType("user");
                    goTo(ChatActivity.class, msge);
                }
                break;
            case R.id.btn_contact:
                stopCurrentMedia();
                // Guards against a detail cleared by onDestroy before sendInvite reads it.
                if(!ActivityChecker.isNull(anchorDetail)){
                    sendInvite();
                }
                break;
        }
    }

    /**
     * Stops only the fragment of the current mode; the hidden one is stopped when the mode
     * switches.
     */
    private void stopCurrentMedia() {
        if (voiceMode) {
            if (!ActivityChecker.isNull(voiceFragment)) {
                voiceFragment.stopPlay();
            }
        } else {
            if (!ActivityChecker.isNull(videoFragment)) {
                videoFragment.stopPlay();
            }
        }
    }

    public void showInviteDialog() {
        if (ActivityChecker.isNull(inviteDialog)) {
            // The dialog style and layout come from shared resources; the window is sized below.
            inviteDialog = new Dialog(getContext(), com.app.hx.R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View v = inflater.inflate(R.layout.dialog_invite_chat_anchor, null);
            View cancel = v.findViewById(com.app.hx.R.id.v_cancel);
            View sure = v.findViewById(R.id.v_sure);
            v.findViewById(com.app.hx.R.id.tv_prompt);
            View layout = v.findViewById(R.id.v_temp);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inviteDialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendInvite();
                    inviteDialog.dismiss();
                }
            });
            // Touching the backdrop view dismisses the dialog; returning false lets the touch go
            // on to other handlers.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    inviteDialog.dismiss();
                    return false;
                }
            });
            inviteDialog.setContentView(v);
            // Sized to the full screen and centered, so the backdrop view covers the whole window.
            WindowManager.LayoutParams layoutParams = inviteDialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = DensityUtil.getScreenWidth(getContext());
            layoutParams.height = DensityUtil.getScreenHeight(getContext());
            inviteDialog.getWindow().setAttributes(layoutParams);
        }
        // Shown on every call, whether it was just built or reused.
        inviteDialog.show();
    }

    private void sendInvite() {
        if (voiceMode) {
            // An invite needs both a non-null gift list and a non-empty duration for the mode;
            // otherwise a toast is shown and no dialog opens.
            if ((ActivityChecker.isNull(anchorDetail.getVoice_gifts()) || ActivityChecker.isEmpty(anchorDetail
                    .getVoice_duration()))) {
                showToast("该主播不接受语音邀请");
                return;
            }

            // The duration string is parsed with Integer.valueOf, so "30" becomes 30, while a
            // non-numeric value throws NumberFormatException. A voice invite sends type "2" and
            // passes 2 to the dialog.
            chatRequest = new AddTimeDialog(user.getId(), this,Integer.valueOf(anchorDetail.getVoice_duration()), new
                    GiftSelectCallback() {
                        @Override
                        public void onGiftSelected(GiftB giftB) {
                            getTalentPresenter().sendChatInvite(getContext(), String.valueOf(user.getId()),
                                    "2", giftB);
                        }
                    }, 2, true);
        } else {
            // Same requirement as voice: a non-null gift list and a non-empty duration for video.
            if (ActivityChecker.isNull(anchorDetail.getVideo_gifts()) || ActivityChecker.isEmpty(anchorDetail.getVideo_duration())) {
                showToast("该主播不接受视频邀请");
                return;
            }
            // A video invite sends type "1" and passes 1 to the dialog; the chosen gift goes with
            // the invite.
            chatRequest = new AddTimeDialog(user.getId(), this, Integer.valueOf(anchorDetail.getVideo_duration()), new
                    GiftSelectCallback() {
                        @Override
                        public void onGiftSelected(GiftB giftB) {
                            getTalentPresenter().sendChatInvite(getContext(), String.valueOf(user.getId()),
                                    "1", giftB);
                        }
                    }, 1, true);
        }
        // Shows whichever dialog the branch above built.
        chatRequest.show();
    }

    /**
     * 跳转聊天界面开始聊天
     */
    @Override
    public void startChat() {
        // Builds the chat form from the same user as the direct chat path, adding the origin
        // marker so ChatActivity knows it came from this screen.
        MessageChatForm msge = new MessageChatForm();
        msge.toNickName = user.getNickname();
        msge.toUserId = "" + user.getId();
        msge.toUserAvatar = user.getAvatar_url();
        msge.setChatType("user");
        msge.setWhereFrom(ChatActivity.FROM_ANCHOR_SHOW);
        goTo(ChatActivity.class, msge);
    }

    @Override
    public void onBackPressed() {
        // Stops playback of the current mode's fragment, then defers to the default back handling
        // in either branch.
        if (!voiceMode) {
            if (!ActivityChecker.isNull(videoFragment)) {
                videoFragment.stopPlay();
            }
            super.onBackPressed();
        } else {
            if (!ActivityChecker.isNull(voiceFragment)) {
                voiceFragment.stopPlay();
            }
            super.onBackPressed();
        }
    }
}
