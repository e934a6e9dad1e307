/*
 * Shows a profile page with edit entry points. loadUserData asks a UserDetailsPresenter for the
 * details without passing a user id, and showUserInfo fills the header texts and avatar and
 * rebuilds the album and gift tabs through setupTabs. Tapping the avatar or the edit icon opens
 * EditProfileActivity with request code 1. A result of -1, Activity.RESULT_OK, for that code runs
 * loadUserData again, so the whole page is refilled.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.widget.CircleImageView;
import com.app.yuewangame.adapter.TabPagerAdapter;
import com.app.yuewangame.iview.UserDetailsView;
import com.app.yuewangame.presenter.UserDetailsPresenter;
import com.app.yuewangame.fragment.AlbumFragment;
import com.app.yuewangame.fragment.GiftFragment;
import com.app.yuewangame.widget.AppBarStateListener;
import com.app.imagePicker.ImagePicker;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页
 */
public class UserDetailsActivity extends YWBaseActivity implements View.OnClickListener, UserDetailsView {

    private ImageView finishImage;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Toolbar toolbar;

    UserDetailsPresenter presenter;
    TextView nicknameText, idText, sexText, heightText, cityText, fansText, friendText, attentionText;
    TextView signatureText;
    CircleImageView photoImage;

    private List<String> tabTitles = new ArrayList<>();

    private UserDetailP userDetail;
    private ImageView editImage;

    private TextView titleText;
    List<String> tabList;
    /**
     * Original background of the sex label, captured in initViews. The female branch restores it
     * after the male branch has replaced it with shape_details_man.
     */
    private Drawable sexBackground;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userdetails);
        super.onCreateContent(savedInstanceState);
        // initViews must come first, because bindClickListeners uses the views it assigns.
        initViews();
        bindClickListeners();
        loadUserData();
    }

    /**
     * The presenter is created once and reused, including for reloads after editing.
     */
    private void loadUserData() {
        if (presenter == null) {
            presenter = new UserDetailsPresenter(this);
        }
        presenter.loadUserDetail();
    }

    private void initViews() {
        photoImage = (CircleImageView) findViewById(R.id.img_details_photo);
        nicknameText = (TextView) findViewById(R.id.txt_details_nickname);
        idText = (TextView) findViewById(R.id.txt_details_id);
        sexText = (TextView) findViewById(R.id.txt_details_sex);
        sexBackground = sexText.getBackground();
        heightText = (TextView) findViewById(R.id.txt_details_height);
        cityText = (TextView) findViewById(R.id.txt_details_city);
        fansText = (TextView) findViewById(R.id.txt_details_fans);
        friendText = (TextView) findViewById(R.id.txt_details_friend);
        signatureText = (TextView) findViewById(R.id.txt_details_signature);
        attentionText = (TextView) findViewById(R.id.txt_details_attention);

        finishImage = (ImageView) findViewById(R.id.img_details_finish);
        editImage = (ImageView) findViewById(R.id.img_details_edit);

        titleText = (TextView) findViewById(R.id.txt_details_title);
        tabList = new ArrayList<>();

        // Sets the loader on the ImagePicker singleton, so it applies to every later use of that
        // instance.
        ImagePicker.getInstance().setImageLoader(com.app.imagePicker.loader.ImageLoader.getInstance());
        viewPager = (ViewPager) findViewById(R.id.vp_details);
        tabLayout = (TabLayout) findViewById(R.id.tabs_detalis_contact);
        tabTitles.add("相册");
        tabTitles.add("礼物");

        // Placeholder tabs that setupWithViewPager in setupTabs removes and rebuilds from the
        // adapter.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));

        appBarLayout = (AppBarLayout) findViewById(R.id.details_appbarlayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);

        titleText.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.details_toolbar);
        // The title shows only when the bar is fully collapsed. Intermediate states hide it, and
        // EXPANDED leaves it as is.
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

    }

    /**
     * The avatar and the edit icon lead to the same edit screen.
     */
    public void bindClickListeners() {
        finishImage.setOnClickListener(this);
        editImage.setOnClickListener(this);
        photoImage.setOnClickListener(this);
    }

    @Override
    public void showUserInfo(UserDetailP userInfo) {
        userDetail = userInfo;
        if (userInfo != null) {
            setupTabs(userInfo);
            // The title and nickname change only for a non-empty nickname, so an empty one keeps
            // the previous text.
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nicknameText.setText(userInfo.getNickname());
                titleText.setText(userInfo.getNickname());
            }
            // 0 为女
            if (userInfo.getSex() == 0) {
                sexText.setText("女");
                // Needed on reloads: without it, a label switched to the male shape would keep
                // that background.
                sexText.setBackgroundDrawable(sexBackground);
                Drawable drawable = getResources().getDrawable(R.drawable.details_women);
                sexText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                sexText.setText("男");
                sexText.setBackgroundResource(R.drawable.shape_details_man);
                Drawable drawable = getResources().getDrawable(R.drawable.details_man);
                sexText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // A positive age replaces the sex word, for example "23", leaving the sex shown only
            // by the icon.
            if (userInfo.getAge() > 0) {
                sexText.setText(userInfo.getAge() + "");
            }
            if (userInfo.getId() != 0) {
                idText.setText("ID:" + userInfo.getId());
            } else {
                idText.setVisibility(View.GONE);
            }

            if (userInfo.getHeight() != 0) {
                heightText.setVisibility(View.VISIBLE);
                heightText.setText(userInfo.getHeight() + "cm");
            } else {
                heightText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userInfo.getCity_name())) {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(userInfo.getCity_name());
            } else {
                cityText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getMonologue())) {
                signatureText.setText(userInfo.getMonologue());
            } else {
                signatureText.setText("这个人忙着连麦，个性签名都忘了写…");
            }
            // Counts are concatenated with "" because setText(int) would look up a string
            // resource.
            friendText.setText(userInfo.getFriend_num() + "");
            attentionText.setText(userInfo.getFollow_num() + "");
            fansText.setText(userInfo.getFollowed_num() + "");
            new com.app.mvp.ImageLoader(com.app.hx.R.drawable.avatar_default_round)
                    .displayImage(userInfo.getAvatar_url(), photoImage, R.drawable.img_default_photo);
        }
    }

    @Override
    public void showGiftInfo(GiftInfoP giftInfoP, int i) {

    }

    /**
     * Builds a new adapter on each call, replacing both pages, then rebuilds the tabs from it.
     */
    public void setupTabs(UserDetailP userDetailP) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(AlbumFragment.newInstance(userDetailP.getAlbums()), "相册");
        pagerAdapter.addFragment(GiftFragment.newInstance(1), "礼物");
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_details_photo:
                goToForResult(EditProfileActivity.class, 1);
                break;
            case R.id.img_details_finish:
                finish();
                break;
            case R.id.img_details_edit:
                goToForResult(EditProfileActivity.class, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK, and 1 is the request code used for EditProfileActivity in
        // onClick.
        if (resultCode == -1 && requestCode == 1) {
            loadUserData();
        }
    }
}
