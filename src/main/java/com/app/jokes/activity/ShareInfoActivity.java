/*
 * Share screen with two tabs, friends and group chats, each a fragment given a "type" argument (9
 * and 8) and shown in a ViewPager. Share details from the MessageForm start parameter are kept and
 * exposed through getShareDetails. The tab bar and pager are kept in step in both directions: a
 * tab tap moves the pager, and a swipe selects the tab.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.jokes.adapter.FeedPagerAdapter;
import com.app.jokes.picker.GoodFriendFragment;
import com.app.jokes.picker.ShareGroupFragment;
import com.app.jokes.protocol.MessageForm;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：分享
 */

public class ShareInfoActivity extends YWBaseActivity{
    private ViewPager viewPager;
    private SegmentTabLayout tabLayout;

    /**
     * The order must match the order of the fragments list, because index i of each is the same
     * page.
     */
    private String[] tabTitles = {"好友", "群聊"};
    private List<Fragment> fragments = new ArrayList<>();
    private GoodFriendFragment friendFragment = new GoodFriendFragment();
    private ShareGroupFragment groupFragment = new ShareGroupFragment();
    private ShareDetailsP shareDetails;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shareinfo);
        super.onCreateContent(savedInstanceState);
        setTitle("分享");

        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // If there is no parameter, or it has no share details, shareDetails stays null. The cast
        // expects the parameter to be a MessageForm.
        if(!AppUtils.isNull((Object) getParam())) {
            MessageForm mf = (MessageForm) getParam();
            if (!AppUtils.isNull(mf.getShareDetailsP())) {
                shareDetails=mf.getShareDetailsP();
            }
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SegmentTabLayout) findViewById(R.id.tab_layout);

        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 9);//好友
        friendFragment.setArguments(bundle0);
        fragments.add(friendFragment);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 8);//群聊
        groupFragment.setArguments(bundle1);
        fragments.add(groupFragment);

        FeedPagerAdapter adapter = new FeedPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still created.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setTabData(tabTitles);
    }
    /**
     * Returns null when no share details were passed in.
     */
    public ShareDetailsP getShareDetails(){
        return shareDetails;
    }

    @Override
    protected void addViewAction() {
        // Tab taps drive the pager. Re-selecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swipes update the tab bar, so both controls show the same page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
