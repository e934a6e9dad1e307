/*
 * Shows another user's profile page. onCreateContent takes the UserForm passed as the activity
 * parameter, reads its user_id and asks a DetailsPresenter to load that profile, which fills the
 * header, avatar, album and gift tabs and the friend and follow controls through showUserInfo. The
 * activity is the single OnClickListener for the page buttons, the "more" popup rows and the
 * confirm dialog buttons, and onClick turns each tap into a presenter call such as follow,
 * unfollow, delete friend, call or join room. Two flags carry state between clicks: isAttention
 * decides whether the follow button follows at once or asks to confirm an unfollow, and
 * isFollowDialog tells the shared confirm button which action it confirms. The presenter then
 * reports back through the DetailsView callbacks, such as onFollowSuccess and refreshFriendLayout.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.impl.UserController;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.adapter.TabPagerAdapter;
import com.app.yuewangame.iview.DetailsView;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.app.yuewangame.fragment.AlbumFragment;
import com.app.yuewangame.fragment.GiftFragment;
import com.app.yuewangame.widget.AppBarStateListener;
import com.umeng.analytics.b_2;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户详情页
 */
public class DetailsOtherActivity extends YWBaseActivity implements View.OnClickListener, DetailsView {

    /**
     * moreImage opens the popup menu, and attentionImage shows the follow-state icon that
     * updateAttentionState swaps.
     */
    ImageView moreImage, attentionImage; //更多
    ImageView finishImage;
    /**
     * Bottom action bar. updateFriendLayout shows call and message only for friends, and
     * add-friend and follow only for non-friends.
     */
    LinearLayout friendsLayout, attentionLayout, callLayout, homeLayout, messageLayout;
    DetailsPresenter presenter;
    TextView nicknameText, idText, sexText, heightText, cityText, fansText, friendText, attentionText;
    TextView signatureText;
    CircleImageView photoImage;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Profile from the last showUserInfo call, read later by the room, message and follow
     * handlers. It stays null until the load returns.
     */
    UserDetailP userDetail;

    private List<String> tabTitles = new ArrayList<>();

    /**
     * Content of the confirm Dialog. It is inflated once and reused for both the unfollow and the
     * delete-friend prompts, and showConfirmDialog swaps its title and content texts.
     */
    View deletePopView;
    PopupWindow popupWindow;
    /**
     * Content of the "more" PopupWindow, inflated without a parent. Its three rows are bound in
     * bindClickListeners, so taps on them reach onClick like the page buttons.
     */
    View popupView;
    Button cancelButton, confirmButton;
    LinearLayout reportLayout, deleteFridsLayout, popupAttentionLayout;
    Dialog dialog;
    TextView popupTitleText, popupContentText;
    TextView titleText;

    AppBarLayout appBarLayout;
    TextView attentionStatusText;
    /**
     * Form received as the activity parameter, stamped with gift_src "profile". It is passed on to
     * AddFriendActivity and, with room_id, user_id and aClass overwritten, to enterCurrentRoom.
     */
    UserForm userForm;

    /**
     * Target user's id taken from userForm. It stays 0 when no form was passed, and that 0 is
     * still sent to the presenter.
     */
    int userId;

    /**
     * Mirrors the shown follow state. Only updateAttentionState writes it, and the follow button
     * reads it.
     */
    boolean isAttention = false;
    /**
     * Set by showConfirmDialog: true for tag 0 (unfollow) and false for tag 1 (delete friend). The
     * confirm button reads it to pick the presenter call.
     */
    boolean isFollowDialog = false;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detailsother);
        super.onCreateContent(savedInstanceState);
        b_2.a(this,"userdetails");
        // initViews must run before bindClickListeners, which dereferences the views and popup
        // rows it assigns.
        initViews();
        bindClickListeners();
        // A missing form only shows a toast. loadUserData still runs, with userId left at 0.
        if (getUserForm() != null) {
            userForm = getUserForm();
            userForm.gift_src = "profile";
            userId = userForm.user_id;
        }else {
            showToast("id没有获取到");
        }
        loadUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b_2.a(this,"userdetails");
    }

    @Override
    public void requestDataFail(String s) {
        super.requestDataFail(s);
    }

    /**
     * The presenter is built once with this activity as its DetailsView and then reused. Each call
     * requests the profile for the current userId.
     */
    private void loadUserData() {
        if (presenter == null) {
            presenter = new DetailsPresenter(this);
        }
        presenter.loadUserDetail(userId);
    }

    /**
     * Covers page views as well as popup and dialog views. The latter were inflated in initViews,
     * so they can be bound before any popup or dialog is shown.
     */
    private void bindClickListeners() {
        moreImage.setOnClickListener(this);
        finishImage.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        deleteFridsLayout.setOnClickListener(this);
        popupAttentionLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    private void initViews() {
        nicknameText = (TextView) findViewById(R.id.txt_details_nickname);
        idText = (TextView) findViewById(R.id.txt_details_id);
        sexText = (TextView) findViewById(R.id.txt_details_sex);
        heightText = (TextView) findViewById(R.id.txt_details_height);
        cityText = (TextView) findViewById(R.id.txt_details_city);
        fansText = (TextView) findViewById(R.id.txt_details_fans);
        friendText = (TextView) findViewById(R.id.txt_details_friend);

        photoImage = (CircleImageView) findViewById(R.id.img_details_photo);
        signatureText = (TextView) findViewById(R.id.txt_details_signature);
        attentionText = (TextView) findViewById(R.id.txt_details_attention);

        viewPager = (ViewPager) findViewById(R.id.vp_details);
        tabLayout = (TabLayout) findViewById(R.id.tabs_detalis_contact);

        moreImage = (ImageView) findViewById(R.id.img_details_gengduo);
        finishImage = (ImageView) findViewById(R.id.img_details_finish);

        friendsLayout = (LinearLayout) findViewById(R.id.layout_frids);
        attentionLayout = (LinearLayout) findViewById(R.id.layout_attentiod);
        callLayout = (LinearLayout) findViewById(R.id.layout_call);
        homeLayout = (LinearLayout) findViewById(R.id.layout_home);
        messageLayout = (LinearLayout) findViewById(R.id.layout_message);
        attentionImage = (ImageView) findViewById(R.id.img_details_isattention);
        attentionStatusText = (TextView) findViewById(R.id.txt_details_isattention);

        titleText = (TextView) findViewById(R.id.txt_details_title);

        // Inflated with a null parent and not attached, so it is not part of the activity layout.
        // showMorePopup uses it as the PopupWindow content.
        popupView = LayoutInflater.from(this).inflate(R.layout.item_pop_detilst_ohter_follow, null, false);
        reportLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_report);
        deleteFridsLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_delete_frids);
        popupAttentionLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_attention);
        appBarLayout = (AppBarLayout) findViewById(R.id.details_appbarlayout);
        titleText.setVisibility(View.GONE);
        // The title shows only when the bar is fully collapsed. Intermediate states hide it, and
        // the EXPANDED branch leaves visibility as it is.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                if (state == AppBarState.EXPANDED) {
                } else if (state == AppBarState.COLLAPSED) {
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }
            }
        });
        // Sets the loader on the ImagePicker singleton, so it applies to every later use of that
        // instance.
        com.app.imagePicker.ImagePicker.getInstance().setImageLoader(com.app.imagePicker.loader.ImageLoader.getInstance());

        deletePopView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        cancelButton = (Button) deletePopView.findViewById(R.id.btn_pop_cancel);
        confirmButton = (Button) deletePopView.findViewById(R.id.btn_pop_define);
        // This title id comes from the com.app.hx resource class, not the app's own R.
        popupTitleText = (TextView) deletePopView.findViewById(com.app.hx.R.id.txt_top_title);
        popupContentText = (TextView) deletePopView.findViewById(R.id.txt_center_content);

        // These tabs are placeholders. setupWithViewPager in showUserInfo removes them and
        // rebuilds the tabs from the adapter's page titles.
        tabTitles.add("相册");
        tabTitles.add("礼物");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        Toolbar detailsToolbar = (Toolbar) findViewById(R.id.details_toolbar);
        // The collapsing toolbar becomes the support action bar.
        setSupportActionBar(detailsToolbar);
    }

    /**
     * 更多
     */
    public void showMorePopup() {
        // One PopupWindow is created lazily and reused. Being focusable, it takes touches and the
        // back key while shown.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Drops below moreImage, shifted 20 px to the right.
        popupWindow.showAsDropDown(moreImage, 20, 0);

        // Dims the activity window to half opacity while the popup is open. The dismiss listener,
        // set anew on every show, restores alpha 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Does nothing before the popup is first created.
     */
    public void dismissMorePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * With null input, only userDetail is cleared and the views keep their previous contents.
     */
    @Override
    public void showUserInfo(UserDetailP userInfo) {

        userDetail = userInfo;

        if (userInfo != null) {
            // The toolbar title is set even for an empty nickname, while nicknameText keeps its
            // layout text in that case.
            titleText.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nicknameText.setText(userInfo.getNickname());
            }
            // 0 为女
            if (userInfo.getSex() == 0) {
                sexText.setText("女");
                Drawable drawable = getResources().getDrawable(R.drawable.details_women);
                sexText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                sexText.setText("男");
                sexText.setBackgroundResource(R.drawable.shape_details_man);
                Drawable drawable = getResources().getDrawable(R.drawable.details_man);
                sexText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // A positive age replaces the sex word, so the label reads, for example, "23" and the
            // sex shows only through the icon.
            if (userInfo.getAge() > 0) {
                sexText.setText(userInfo.getAge() + "");
            }
            if (userInfo.getId() != 0) {
                idText.setText("ID:" + userInfo.getId());
            }else {
                idText.setVisibility(View.GONE);
            }

            // A height of 170 shows "170cm", and a height of 0 hides the view.
            if (userInfo.getHeight()!=0) {
                heightText.setVisibility(View.VISIBLE);
                heightText.setText(userInfo.getHeight() + "cm");
            }else {
                heightText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userInfo.getCity_name())) {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(userInfo.getCity_name());
            }else {
                cityText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getMonologue())) {
                signatureText.setText(userInfo.getMonologue());
            } else {
                signatureText.setText("这个人忙着连麦，个性签名都忘了写…");
            }
            // Counts are concatenated with "" because TextView.setText(int) treats an int as a
            // string resource id.
            friendText.setText(userInfo.getFriend_num() + "");
            attentionText.setText(userInfo.getFollow_num() + "");
            fansText.setText(userInfo.getFollowed_num() + "");
            new com.app.mvp.ImageLoader(com.app.hx.R.drawable.avatar_default_round)
                    .displayImage(userInfo.getAvatar_url(), photoImage, R.drawable.img_default_photo);
            // Syncs the action bar, popup rows and isAttention with the loaded friend and follow
            // flags.
            updateFriendLayout(userInfo.isIs_friend());
            updateAttentionState(userInfo.isIs_follow());

            // A new adapter is built on each call, so a reload replaces both pages.
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            pagerAdapter.addFragment(AlbumFragment.newInstance(userInfo.getAlbums()), "相册");
            pagerAdapter.addFragment(GiftFragment.newInstance(0), "礼物");

            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Switches between two fixed states. The popup's delete-friend row follows the friend state
     * too.
     */
    public void updateFriendLayout(boolean ifFriend) {
        if (ifFriend) {
            friendsLayout.setVisibility(View.GONE);
            callLayout.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            attentionLayout.setVisibility(View.GONE);
            deleteFridsLayout.setVisibility(View.VISIBLE);
        } else {
            friendsLayout.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            attentionLayout.setVisibility(View.VISIBLE);
            deleteFridsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFollowSuccess() {
        //关注成功刷新粉丝人数，关注按钮状态
        updateAttentionState(true);
        // The fan count is derived from the loaded profile, not the text on screen. With 10 loaded
        // fans and no follow at load time, it shows 11. If the user was already following at load
        // time, it shows 10. The current user's follow_num is then raised by one, stored in
        // UserController, and the "editProflie" signal is sent.
        fansText.setText((userDetail.getFollowed_num() + (userDetail.isIs_follow() ? 0 : 1)) + "");
        UserDetailP userDetailP = presenter.getCurrentUser();
        userDetailP.setFollow_num(userDetailP.getFollow_num() + 1);
        UserController.getInstance().setCurrentUser(userDetailP);
        presenter.getController().sendSignal("editProflie");
    }

    @Override
    public void onUnfollowSuccess() {
        updateAttentionState(false);
        // Mirror of onFollowSuccess. With 10 loaded fans and a follow at load time, it shows 9.
        // Otherwise it shows 10. The current user's follow_num drops by one.
        fansText.setText((userDetail.getFollowed_num() - (userDetail.isIs_follow() ? 1 : 0)) + "");
        UserDetailP userDetailP = presenter.getCurrentUser();
        userDetailP.setFollow_num(userDetailP.getFollow_num() - 1);
        UserController.getInstance().setCurrentUser(userDetailP);
        presenter.getController().sendSignal("editProflie");
    }

    /**
     * Casts whatever getParam returns, so a parameter of another type throws ClassCastException.
     */
    public UserForm getUserForm() {
        UserForm form = (UserForm) getParam();
        return form;
    }


    @Override
    public void startCall(CallInfoForm callInfoP) {
        b_2.a(getActivity(), "10020", new HashMap());
        goTo(CallActivity.class, callInfoP);
    }

    @Override
    public void refreshFriendLayout(boolean ifFriend) {
        updateFriendLayout(ifFriend);
    }

    /**
     * Opens the room with a fresh form holding only room_id and channel_name, then closes this
     * page.
     */
    @Override
    public void enterRoom(int roomId, String channelName) {
        UserForm form = new UserForm();
        form.room_id = roomId;
        form.channel_name = channelName;
        goTo(ChatRoomActivity.class, form);
        finish();
    }

    /**
     * 更新关注状态
     */
    public void updateAttentionState(boolean ifAttention) {
        if (ifAttention) {
            attentionImage.setImageResource(R.drawable.details_jialeguanzhu);
            attentionStatusText.setText("已关注");
            popupAttentionLayout.setVisibility(View.VISIBLE);
        } else {
            attentionImage.setImageResource(R.drawable.details_weijiaguangzhu);
            attentionStatusText.setText("加关注");
            popupAttentionLayout.setVisibility(View.GONE);
        }
        isAttention = ifAttention;
    }

    /**
     * 确认提示框
     */
    public void showConfirmDialog(int tag) {
        dismissMorePopup();

        // One Dialog is created lazily, and the same deletePopView is set as its content on each
        // call.
        if (dialog == null) {
            dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        dialog.setContentView(deletePopView);
        if (tag == 0) {
            popupTitleText.setText(getString(R.string.txt_follow_title));
            popupContentText.setText(getString(R.string.txt_follow_content));
            isFollowDialog = true;
        } else if (tag == 1) {
            popupTitleText.setText(getString(R.string.txt_delete_frid));
            popupContentText.setText(getString(R.string.txt_delete_frid_content));
            isFollowDialog = false;
        }
        dialog.setCancelable(true);
        dialog.show();
        // Width is 80% of the screen, for example 864 px on a 1080 px screen. Height wraps the
        // content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (com.app.util.ScreenUtil.getScreenWidth(this) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    public void dismissConfirmDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 房间密码确认框
     */
    private void showRoomPasswordDialog() {

        DialogHelper.getInstance().showInputDialog(this, "房间已上锁", "密码", "请输入密码", 0, "取消", "进入房间", new DialogHelper.DialogCallback() {
            @Override
            public void onNegative() {

            }

            @Override
            public void onPositive() {

            }

            @Override
            public void onInput(Object obj) {
                if (obj != null) {
                    presenter.joinRoom(userDetail.getCurrent_room_id(), (String) obj);
                } else {
                    showToast("亲，密码不能为空哟!");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_details_gengduo:
                showMorePopup();
                break;
            case R.id.img_details_finish:
                finish();
                break;
            case R.id.layout_frids://加好友
                goTo(AddFriendActivity.class, userForm);
                break;
            case R.id.layout_attentiod://加关注
                // When already following, the tap asks to confirm an unfollow. Otherwise it
                // follows at once with no prompt.
                if (isAttention) {
                    showConfirmDialog(0);
                } else {
                    presenter.followUser(userId);
                }
                break;
            case R.id.layout_call: //通话
                // Calling is refused while FRuntimeData reports a current room id above 0.
                if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                    showToast(R.string.text_unable_call_msg);
                }else {
                    presenter.callUser(userId);
                }
                break;
            case R.id.layout_home:
                if (userDetail != null) {
                    // A room id of 0 means the target is in no room.
                    if (userDetail.getCurrent_room_id() == 0) {
                        showToast(userDetail.getNickname() + "  不在房间");
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("src", "用户详情");
                        b_2.a(getActivity(), "10007", map);
                        // If the target's room is the room_id carried by the incoming form, this
                        // page just closes.
                        if (userDetail.getCurrent_room_id() == userForm.room_id) {
                            finish();
                        } else {
                            // If it is the current user's own room, that room is re-entered
                            // through AppController with the reused form. A locked room asks for a
                            // password, and an open one is joined with an empty password.
                            if (userDetail.getCurrent_room_id() == presenter.getCurrentUser().getRoom_id()) {
                                userForm.room_id = userDetail.getCurrent_room_id();
                                userForm.user_id = userId;
                                userForm.aClass = getClass();
                                com.app.controller.AppController.getInstance().enterCurrentRoom(this, userForm);
                                finish();
                            } else {
                                //判断是否是锁住了的房间
                                if (userDetail.isCurrent_room_lock()) {
                                    showRoomPasswordDialog();
                                } else {
                                    presenter.joinRoom(userDetail.getCurrent_room_id(), "");
                                }
                            }

                        }
                    }
                }
                break;
            case R.id.layout_message: //消息
                {
                    UserDetailP detail = userDetail;
                    MessageChatForm form = new MessageChatForm();
                    // Chat target fields come from the loaded profile, with the id turned into a
                    // string.
                    form.toUserId = "" + detail.getId();
                    form.toNickName = detail.getNickname();
                    form.toUserAvatar = detail.getAvatar_small_url();
                    goTo(ChatActivity.class, form);
                }
                break;
            case R.id.layout_pop_report:
                // Opens the complaint page through the router, with the target's id as a query
                // parameter.
                presenter.getController().getRouter().openUrl("/m/complaints/index?user_id=" + userId, true);
                dismissMorePopup();
                break;
            case R.id.layout_pop_delete_frids://删除好友
                showConfirmDialog(1);
                break;
            case R.id.layout_pop_attention://取消关注
                showConfirmDialog(0);
                break;
            case R.id.btn_pop_cancel://取消
                dismissConfirmDialog();
                break;
            case R.id.btn_pop_define://删除 0关注，1删除好友
                // The same confirm button serves both prompts, and isFollowDialog, set when the
                // dialog opened, chooses the call. The dialog closes in either case.
                if (isFollowDialog) {
                    presenter.unfollowUser(userId);
                } else {
                    presenter.deleteFriend(userId);
                }
                dismissConfirmDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
