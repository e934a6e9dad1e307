/*
 * Shows a two-page pager of AccompanyFragment lists, one for video companions and one for
 * micro-chat companions, with a pair of tab views above it. Tab taps and page swipes both end in
 * the same highlight state. The isVideoSelected flag records which page is current, so a tap on
 * the tab that is already selected does nothing. The title bar's right button sends the current
 * user either to the talent certification screen or to a web page, depending on two flags of the
 * user record.
 */
package com.app.talentwidget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.base.CommonActivity;
import com.app.controller.impl.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.fragment.AccompanyFragment;
import com.app.utils.AppUtils;
import com.app.widget.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪玩广场
 */
public class AccompanyGroundActivity extends CommonActivity implements View.OnClickListener {


    /**
     * Page 0 of the pager; its arguments carry accompany_type 1.
     */
    private AccompanyFragment videoFragment;
    /**
     * Page 1 of the pager; its arguments carry accompany_type 0.
     */
    private AccompanyFragment microFragment;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private View microTab;
    private View videoTab;
    private View microIndicator;
    private View videoIndicator;
    /**
     * True only while page 0, the video page, is showing; it starts false because initFragments
     * opens on the micro page.
     */
    private boolean isVideoSelected = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_accompany_ground;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void initView() {
        initRightButton();

        microTab = findViewById(R.id.ll_micro);
        videoTab = findViewById(R.id.ll_video);
        microIndicator = findViewById(R.id.v_micro);
        videoIndicator = findViewById(R.id.v_video);
        viewPager = (ViewPager) findViewById(R.id.v_vp);
        setTitle("陪玩广场");
        initFragments();
    }

    /**
     * The list built below fixes the page order as video at index 0 and micro at index 1.
     * selectVideoTab, selectMicroTab and onPageSelected all hard-code those indexes, so reordering
     * the list means changing all three.
     */
    private void initFragments() {
        videoFragment = new AccompanyFragment();
        Bundle video = new Bundle();
        video.putInt("accompany_type", 1);
        videoFragment.setArguments(video);

        microFragment = new AccompanyFragment();
        Bundle micro = new Bundle();
        micro.putInt("accompany_type", 0);
        microFragment.setArguments(micro);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(microFragment);
        pagerAdapter = new TabPagerAdapter(getContext(), getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the micro page (index 1) and sets its tab highlight and flag directly rather
        // than relying on onPageSelected.
        selectMicroTab();
    }

    @Override
    public void bindListeners() {
        microTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 is the video page, so swiping there gets the same look and flag as
                // selectVideoTab; any other index is treated as the micro page.
                if (position == 0) {
                    microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_normal);
                    videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_play);
                    videoTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
                    microTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isVideoSelected = true;
                } else {
                    microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_play);
                    videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_normal);
                    videoTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                    microTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
                    isVideoSelected = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_micro) { //微聊
            // The call is skipped when micro is already selected, so a repeated tap causes no page
            // change or restyle.
            if (isVideoSelected) {
                selectMicroTab();
            }
        } else if (id == R.id.ll_video) { //视频
            if (!isVideoSelected) {
                selectVideoTab();
            }
        }
    }


    /**
     * Styles and flag are set before setCurrentItem(0); if the page really changes, onPageSelected
     * then applies the same values again, so the two stay consistent.
     */
    private void selectVideoTab() {
        microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_normal);
        videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_play);
        videoTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
        microTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        isVideoSelected = true;
        viewPager.setCurrentItem(0);
    }

    private void selectMicroTab() {
        microIndicator.setBackgroundResource(R.drawable.img_accompany_micro_play);
        videoIndicator.setBackgroundResource(R.drawable.img_accompany_video_normal);
        videoTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        microTab.setBackgroundResource(R.drawable.bg_accompany_tab_item);
        isVideoSelected = false;
        viewPager.setCurrentItem(1);
    }

    /**
     * 右侧按钮 我要成为达人,(1,有达人身份打开认证页 2，没有达人身份就打开我要成为达人)
     */
    private void initRightButton() {
        setRightText("才艺认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who has passed certification and already has talent status opens the
                // talent certification screen; every other case opens the same
                // talent_auth_histories web page.
                UserDetailP userDetailP = UserController.getInstance().getCurrentUser();
                if (userDetailP.isCertificationId()) {
                    //2,认证
                    if (userDetailP.isHasTalent()) {
                        //进主播认证页
                        goTo(TalentCertifactionActivity.class);
                    } else {
                        //进申请达人页
                        AppUtils.openWebPage("m/talent_auth_histories", true);
                    }
                } else {
                    //1.未认证
                    AppUtils.openWebPage("m/talent_auth_histories", true);
                }
            }
        });
    }
}
