/*
 * Shows one group chat's profile (avatar, blurred header, name, ID, introduction, creation date,
 * member and manager counts, join rule and notification mode) and lets the user act on it
 * according to membership, role and group type. The launch parameter supplies the group's id, and
 * onResume asks the presenter to load members each time the screen comes to the front.
 * onGroupDetailLoaded fills the views from the reply, keeps it in group, and decides which rows
 * show from is_member, role (0, 5 or 10) and type. In onClick, a tap either opens another group
 * screen with group, shows one section of a shared popup overlay, or calls the presenter with
 * groupData; onSettingSuccess, onQuitSuccess and requestDataFail handle the results.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.RuntimeData;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.util.ScreenUtil;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.adapter.GroupMemberAdapter;
import com.app.yuewangame.iview.GroupDetailView;
import com.app.yuewangame.mode.APPConst;
import com.app.yuewangame.presenter.GroupDetailPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yuewan.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GroupDetailsActivity extends YWBaseActivity implements View.OnClickListener, GroupDetailView {

    private GroupDetailPresenter presenter;

    private ImageView finishImage, moreImage;
    private CircleImageView photoImage;
    private TextView titleText;
    private ImageView bgImage;
    private TextView idText, editText, contentText, createText;
    private RelativeLayout memberLayout, memberSectionLayout, managerLayout, settingLayout, addWayLayout, banSpeakLayout;
    private TextView memberCountText, memberMoreText;
    private TextView managerCountText;
    private ImageLoader imageLoader = new ImageLoader(0);
    private View divider;
    private TextView addWayText, settingText;
    //群主批量邀请
    private LinearLayout inviteLayout;
    //群成员
    private RecyclerView memberRecycler;
    private GroupMemberAdapter horizontalAdapter;
    //排列成列的成员列表
    private RecyclerView memberListRecycler;
    private GroupMemberAdapter listAdapter;
    /**
     * A single overlay, inflated in initViews and added to the root view, holds four sections:
     * dismiss, join rule, notification setting and more. Each opener in onClick sets which
     * sections are visible before it shows the overlay.
     */
    private View popView;

    private LinearLayout memberListLayout;

    private LinearLayout dismissPopLayout, addWayPopLayout, settingPopLayout, morePopLayout;

    private TextView addText;

    private TextView quitText;

    private View morePopDivider;
    /**
     * The group as returned in onGroupDetailLoaded. It stays null until the first reply arrives,
     * so the click cases that read it check for null first.
     */
    private GroupChatB group;
    /**
     * The group passed in when the screen was launched. The join, leave, dismiss and notification
     * calls all take this object, not group.
     */
    private GroupChatB groupData;
    /**
     * Taken from groupData.getId(). It is used for the member load in onResume and for the report
     * link; it stays 0 when no parameter was passed.
     */
    private int groupId;
    public static final int REQUEST_PREVIEW_IMAGE = 101;

    /**
     * The last chosen notification mode: 0 shows the no-reminder label and any other value shows
     * the reminder label. It is set from the server reply and again when the user picks an option,
     * so onSettingSuccess can show the matching label.
     */
    private int remindType = 0;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_groupdetails);
        groupData = (GroupChatB) getParam();
        if (null != groupData) {
            groupId = groupData.getId();
        } else {
            finish();
        }
        initViews();
        initData();
        // addViewAction registers the click listeners on views that initViews looks up, so it has
        // to run after initViews.
        addViewAction();
    }

    private void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, so member data is requested again after the
        // user comes back from the screens this one opens.
        presenter.loadMembers(String.valueOf(groupId), "4");
    }

    private void initViews() {
        finishImage = (ImageView) findViewById(R.id.img_group_finish);
        titleText = (TextView) findViewById(R.id.txt_group_title);
        moreImage = (ImageView) findViewById(R.id.img_group_gengduo);
        bgImage = (ImageView) findViewById(R.id.iv_group_bg);
        photoImage = (CircleImageView) findViewById(R.id.iv_group_photo);
        idText = (TextView) findViewById(R.id.txt_group_id);
        editText = (TextView) findViewById(R.id.txt_group_edit);
        contentText = (TextView) findViewById(R.id.txt_group_content);
        createText = (TextView) findViewById(R.id.txt_group_create);
        memberLayout = (RelativeLayout) findViewById(R.id.rl_group_member);
        memberCountText = (TextView) findViewById(R.id.txt_member_count);
        inviteLayout = (LinearLayout) findViewById(R.id.ll_group_member_invite);
        managerLayout = (RelativeLayout) findViewById(R.id.ll_group_manager);
        //禁言
        banSpeakLayout = (RelativeLayout) findViewById(R.id.ll_ban_speak);
        addWayLayout = (RelativeLayout) findViewById(R.id.ll_group_add_way);
        settingLayout = (RelativeLayout) findViewById(R.id.ll_group_setting);
        managerCountText = (TextView) findViewById(R.id.txt_manager_count);
        addWayText = (TextView) findViewById(R.id.txt_add_way);
        settingText = (TextView) findViewById(R.id.txt_group_setting);
        memberSectionLayout = (RelativeLayout) findViewById(R.id.rl_group_menber);
        divider = findViewById(R.id.view_line);
        memberMoreText = (TextView) findViewById(R.id.txt_group_member_count);
        //成员列表
        memberListLayout = (LinearLayout) findViewById(R.id.ll_group_member_list);
        memberListRecycler = (RecyclerView) findViewById(R.id.recy_group_member_list);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getActivity());
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberListRecycler.setLayoutManager(listLayoutManager);
        // Both adapters receive the presenter. The vertical list (mode 1) is refreshed for
        // non-members and the horizontal strip (mode 0) for members, as chosen in
        // onGroupDetailLoaded.
        listAdapter = new GroupMemberAdapter(getActivity(), presenter, 1);
        memberListRecycler.setAdapter(listAdapter);

        addText = (TextView) findViewById(R.id.txt_group_add);

        memberRecycler = (RecyclerView) findViewById(R.id.recy_group_member);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecycler.setLayoutManager(layoutManager);
        horizontalAdapter = new GroupMemberAdapter(getActivity(), presenter, 0);
        memberRecycler.setAdapter(horizontalAdapter);

        photoImage.setBorder(-1, 3);


        // The popup is added to the root view before its children are looked up, because the
        // activity's findViewById only searches its own view hierarchy.
        ViewGroup rootView = getRootView();
        popView = LayoutInflater.from(this).inflate(R.layout.activity_groupdetails_pop, rootView, false);
        rootView.addView(popView);
        // The overlay stays hidden until a click handled in onClick shows it.
        popView.setVisibility(View.GONE);

        dismissPopLayout = (LinearLayout) findViewById(R.id.ll_group_dismiss_pop);
        addWayPopLayout = (LinearLayout) findViewById(R.id.ll_group_addway_pop);
        settingPopLayout = (LinearLayout) findViewById(R.id.ll_group_setting_pop);
        morePopLayout = (LinearLayout) findViewById(R.id.ll_group_more_pop);
        morePopDivider = findViewById(R.id.view_line_group);
        quitText = (TextView) findViewById(R.id.txt_more_quit);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        finishImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        editText.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        banSpeakLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        addText.setOnClickListener(this);
        photoImage.setOnClickListener(this);

        popView.setOnClickListener(this);
        dismissPopLayout.setOnClickListener(this);
        findViewById(R.id.txt_need_audit).setOnClickListener(this);
        findViewById(R.id.txt_all_add).setOnClickListener(this);
        findViewById(R.id.txt_setting_remind).setOnClickListener(this);
        findViewById(R.id.txt_setting_no_remind).setOnClickListener(this);
        findViewById(R.id.txt_more_report).setOnClickListener(this);
        quitText.setOnClickListener(this);
    }

    @Override
    public void onGroupDetailLoaded(GroupChatP p) {
        // group is replaced on every reply, so later clicks use the latest role and type.
        group = p.getGroup_chat();
        // the screen may be opened with the group's number alone: the chat SDK calls need its chat id
        groupData.setGroup_id(group.getGroup_id());
        // Non-members see the vertical member list and the join button. The member strip, the
        // management rows and the more icon are hidden, and the manager count is left untouched.
        if (!group.isIs_member()) {
            memberSectionLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            memberListLayout.setVisibility(View.VISIBLE);
            managerLayout.setVisibility(View.GONE);
            banSpeakLayout.setVisibility(View.GONE);
            addWayLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
            addText.setVisibility(View.VISIBLE);
            moreImage.setVisibility(View.GONE);
            listAdapter.refresh();
        } else {
            horizontalAdapter.refresh();
            // role: 0 ordinary member, 5 owner, 10 manager
            if (p.getGroup_chat().getRole() == 0) {
                // For role 0 the invite row is made INVISIBLE rather than GONE, so it keeps its
                // space in the layout while the management rows and the edit link are removed.
                inviteLayout.setVisibility(View.INVISIBLE);
                managerLayout.setVisibility(View.GONE);
                banSpeakLayout.setVisibility(View.GONE);
                addWayLayout.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
            } else if (p.getGroup_chat().getRole() == 5) {
                // Role 5 gets the manager, mute and join-rule rows. For a type 2 group the edit
                // link is made invisible and the invite row is removed; for any other type both
                // are shown.
                managerLayout.setVisibility(View.VISIBLE);
                banSpeakLayout.setVisibility(View.VISIBLE);
                addWayLayout.setVisibility(View.VISIBLE);
                if (p.getGroup_chat().getType() == 2) {
                    editText.setVisibility(View.INVISIBLE);
                    inviteLayout.setVisibility(View.GONE);
                } else {
                    editText.setVisibility(View.VISIBLE);
                    inviteLayout.setVisibility(View.VISIBLE);
                }
            } else if (p.getGroup_chat().getRole() == 10) {
                // Role 10 gets only the mute row among the management rows. A role other than 0, 5
                // or 10 leaves these rows as they were.
                inviteLayout.setVisibility(View.INVISIBLE);
                managerLayout.setVisibility(View.GONE);
                banSpeakLayout.setVisibility(View.VISIBLE);
                addWayLayout.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
            }
            managerCountText.setText("管理员（" + p.getGroup_chat().getManager_num() + "）");
        }
        memberCountText.setText("群成员（" + p.getGroup_chat().getUser_number() + "）");
        if (!TextUtils.isEmpty(p.getGroup_chat().getName()))
            titleText.setText(p.getGroup_chat().getName());
        // The avatar is loaded twice: into the round photo through imageLoader, and through Glide
        // as the header background, blurred at radius 40 and then center-cropped.
        if (!TextUtils.isEmpty(p.getGroup_chat().getAvatar_file_small_url())) {
            imageLoader.displayImage(p.getGroup_chat().getAvatar_file_small_url(), photoImage, R.drawable.img_default_photo);
            Glide.with(this)
                    .load(RuntimeData.getInstance().getURL(p.getGroup_chat().getAvatar_file_small_url()))
                    .bitmapTransform(new Transformation[]{new BlurTransformation(this, 40), new CenterCrop(this)})
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The Glide load completes asynchronously, so this check skips setting
                            // the image once the activity is finishing.
                            if (!isFinishing()) {

                                bgImage.setImageDrawable(resource);
                            }
                        }
                    });
        }
        // The displayed ID is the group's uid field, not groupId.
        idText.setText("ID:" + p.getGroup_chat().getUid());
        //是否是身份群
        if (p.getGroup_chat().getType() == 2) {
            addWayText.setText("家族成员可加入");
            createText.setVisibility(View.INVISIBLE);

            // For type 2 groups a counter shows how many members there are beyond four. For
            // example, 7 members gives "+3", while 4 or fewer hides the counter.
            if (p.getGroup_chat().getUser_number() > 4) {
                memberMoreText.setVisibility(View.VISIBLE);
                memberMoreText.setText("+" + (p.getGroup_chat().getUser_number() - 4));
            } else {
                memberMoreText.setVisibility(View.GONE);
            }

            // Only role 5 in a type 2 group gets the edit icon after the introduction, and only
            // then does the text become clickable, opening GroupEditActivity through onClick. An
            // empty introduction leaves the previous text in place.
            if (p.getGroup_chat().getRole() == 5) {
                if (!TextUtils.isEmpty(p.getGroup_chat().getIntroduce())) {
                    contentText.setText(appendEditIcon(p.getGroup_chat().getIntroduce()));
                    contentText.setOnClickListener(this);
                }
            } else {
                if (!TextUtils.isEmpty(p.getGroup_chat().getIntroduce()))
                    contentText.setText(p.getGroup_chat().getIntroduce());
            }
        } else {
            createText.setVisibility(View.VISIBLE);

            memberMoreText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(p.getGroup_chat().getIntroduce()))
                contentText.setText(p.getGroup_chat().getIntroduce());
            // A join_type of "all" or "review" maps to its label, any other non-empty value clears
            // the label, and an empty value leaves the label unchanged.
            if (!TextUtils.isEmpty(p.getGroup_chat().getJoin_type())) {
                if ("all".equals(p.getGroup_chat().getJoin_type())) {
                    addWayText.setText("直接进入");
                } else if ("review".equals(p.getGroup_chat().getJoin_type())) {
                    addWayText.setText("需要审核");
                } else {
                    addWayText.setText("");
                }
            }
        }
        if (!TextUtils.isEmpty(p.getGroup_chat().getCreated_at_text())) {
            // The server text is parsed as year-month-day hour:minute:second, and only the year,
            // month and day are shown.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            // A parse failure only prints the stack trace, so date is null when it is passed to
            // ScreenUtil.formatDate.
            try {
                date = format.parse(p.getGroup_chat().getCreated_at_text());
            } catch (Exception e) {
                e.printStackTrace();
            }
            createText.setText("本群创建于" + ScreenUtil.formatDate(date, "yyyy年MM月dd日"));
        }
        remindType = p.getGroup_chat().getRemind_type();
        if (p.getGroup_chat().getRemind_type() == 0) {
            settingText.setText("接受消息不提醒");
        } else {
            settingText.setText("接受消息并提醒");
        }
    }

    @Override
    public void onSettingSuccess() {
        showToast("设置成功");
        // remindType was already set in onClick by the option the user chose, so the label changes
        // to that choice only after this success callback.
        if (remindType == 0) {
            settingText.setText("接受消息不提醒");
        } else {
            settingText.setText("接受消息并提醒");
        }
    }

    @Override
    public void onQuitSuccess() {
        // RESULT_OK tells the screen that opened this one that the quit succeeded.
        setResult(RESULT_OK);
        // When APPConst.X86 is set, finish is posted 250 ms later on a Handler bound to the
        // current thread's looper; otherwise the screen closes at once.
        if (APPConst.X86) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 250);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_group_finish:
                finish();
                break;
            case R.id.img_group_gengduo:
                if (group == null) break;
                // Roles 0 and 10 see only the more section, with the quit item and its divider
                // hidden for type 2 groups. Role 5 sees only the dismiss section, and only when
                // the group is not type 2. Any other role shows the overlay with its sections as
                // they were last set.
                if (group.getRole() == 0) {
                    dismissPopLayout.setVisibility(View.GONE);
                    addWayPopLayout.setVisibility(View.GONE);
                    settingPopLayout.setVisibility(View.GONE);
                    morePopLayout.setVisibility(View.VISIBLE);
                    if (group.getType() == 2) {//身份群不能退出
                        quitText.setVisibility(View.GONE);
                        morePopDivider.setVisibility(View.GONE);
                    } else {
                        quitText.setVisibility(View.VISIBLE);
                        morePopDivider.setVisibility(View.VISIBLE);
                    }
                } else if (group.getRole() == 5) {
                    if (group.getType() == 2) {
                        dismissPopLayout.setVisibility(View.GONE);
                    } else {
                        dismissPopLayout.setVisibility(View.VISIBLE);
                    }
                    addWayPopLayout.setVisibility(View.GONE);
                    settingPopLayout.setVisibility(View.GONE);
                    morePopLayout.setVisibility(View.GONE);
                } else if (group.getRole() == 10) {
                    dismissPopLayout.setVisibility(View.GONE);
                    addWayPopLayout.setVisibility(View.GONE);
                    settingPopLayout.setVisibility(View.GONE);
                    morePopLayout.setVisibility(View.VISIBLE);
                    if (group.getType() == 2) {//身份群不能退出
                        quitText.setVisibility(View.GONE);
                        morePopDivider.setVisibility(View.GONE);
                    } else {
                        quitText.setVisibility(View.VISIBLE);
                        morePopDivider.setVisibility(View.VISIBLE);
                    }
                }
                popView.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_group_edit:
                goTo(CreateGroupActivity.class, group);
                break;
            case R.id.rl_group_member:
                goTo(GroupMemberActivity.class, group);
                break;
            case R.id.ll_group_member_invite:
                goTo(GroupInviteActivity.class, group);
                break;
            case R.id.ll_group_manager:
                goTo(GroupManagerActivity.class, group);
                break;
            case R.id.ll_ban_speak:
                goTo(GroupStopSpeakActivity.class, group);
                break;
            case R.id.ll_group_setting:
                // The notification row reuses the overlay and shows only its setting section.
                popView.setVisibility(View.VISIBLE);
                dismissPopLayout.setVisibility(View.GONE);
                addWayPopLayout.setVisibility(View.GONE);
                settingPopLayout.setVisibility(View.VISIBLE);
                morePopLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_groupdetails_pop:
                popView.setVisibility(View.GONE);
                break;
            case R.id.txt_cancel:
                popView.setVisibility(View.GONE);
                break;
            case R.id.txt_group_add:
                // The join call sends groupData; a failure comes back through requestDataFail as a
                // toast.
                startRequestData();
                presenter.joinGroup2(groupData);
                break;
            case R.id.iv_group_photo:
                if (group == null) break;
                // The preview screen receives a one-item list holding the avatar URL and opens at
                // index 0. When the group has no avatar URL, no preview opens.
                ArrayList<ImageItem> items = new ArrayList<>();
                if (!TextUtils.isEmpty(group.getAvatar_file_small_url())) {
                    items.clear();
                    items.add(new ImageItem(group.getAvatar_file_small_url()));
                    Intent intent = new Intent(this, ImagePreviewYLActivity.class);
                    intent.putExtra("extra_image_items", items);
                    intent.putExtra("selected_image_position", 0);
                    startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
                }
                break;
            case R.id.txt_group_content:
                goTo(GroupEditActivity.class, group);
                break;
            case R.id.ll_group_dismiss_pop:
                popView.setVisibility(View.GONE);
                // The overlay closes before the confirm dialog appears. Only onConfirm calls the
                // presenter; cancelling does nothing.
                DialogHelper.getInstance().showDialog(this, "解散群", "解散群后，你将与群友失去联系，确认要解散吗？", "取消", "确认", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        presenter.dissolveGroup(groupData);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Object object) {

                    }
                });
                break;
            case R.id.txt_setting_no_remind:
                // remindType is set before the request so that onSettingSuccess can label the
                // chosen mode. Here 0 requests no reminder and 1 below requests reminders.
                remindType = 0;
                popView.setVisibility(View.GONE);
                presenter.setGroupShield(groupData, 0);
                break;
            case R.id.txt_setting_remind:
                remindType = 1;
                popView.setVisibility(View.GONE);
                presenter.setGroupShield(groupData, 1);
                break;
            case R.id.txt_more_report:
                popView.setVisibility(View.GONE);
                // The report page opens in a web view, with the group's numeric id as the
                // group_chat_id query value.
                presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?group_chat_id=" + groupId, true);
                break;
            case R.id.txt_more_quit:
                popView.setVisibility(View.GONE);
                DialogHelper.getInstance().showDialog(this, "退出群聊", "是否确认退出该群？", "取消", "确认", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The quit uses the same confirm pattern as dismiss: only onConfirm calls
                        // leaveGroup2, and it passes groupData.
                        presenter.leaveGroup2(groupData);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Object object) {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDataFail(String error) {
        // Any failure reported to this view is shown as a toast with the error text it was given.
        showToast(error);
    }

    /**
     * Appends the edit icon after text. A placeholder character is added to the end and the span
     * runs from length - 1 to length, so that placeholder is shown as the icon.
     */
    private SpannableString appendEditIcon(String text) {
        SpannableString string = new SpannableString(text + " ");
        int start = string.length();
        int end = start;
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.img_group_edit_white);
        // The bounds shift the icon 10 to the right and 5 down while keeping its intrinsic size,
        // which leaves a gap after the text.
        drawable.setBounds(10, 5, drawable.getIntrinsicWidth() + 10, drawable.getIntrinsicHeight() + 5);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // For the text "ab", the string becomes "ab " with length 3, so the span covers index 2 to
        // 3, which is the added space.
        string.setSpan(span, start - 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }
}
