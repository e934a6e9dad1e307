/*
 * Shows the user's group-join requests in two swipeable pages, one for requests the user sent and
 * one for requests the user reviews, with a segmented tab bar above them. onCreateContent fills
 * the shared titles list, attaches GroupApplyPagerAdapter to the pager and links the tab bar and
 * pager both ways, so either one can drive the other. The adapter builds each page fragment once
 * and keeps it in a field of the activity. The back arrow set up in addViewAction closes the
 * screen through onClick.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.GroupChatP;
import com.app.util.LogUtil;
import com.app.yuewangame.iview.GroupApplyView;
import com.app.yuewangame.fragment.AuditApplyFragment;
import com.app.yuewangame.fragment.SentApplyFragment;
import com.app.yuewangame.presenter.GroupApplyPresenter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

public class GroupApplyActivity extends YWBaseActivity implements View.OnClickListener, GroupApplyView {
    private GroupApplyPresenter presenter = null;
    /**
     * Tab labels in page order: index 0 is the sent-requests page and index 1 the review page.
     * Both the tab bar and getPageTitle read this list, so its order must match getItem.
     */
    private List<String> titles = new ArrayList<>();
    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    private SentApplyFragment sentFragment;
    private AuditApplyFragment auditFragment;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupapply);
        super.onCreateContent(savedInstanceState);
        tabLayout = (SegmentTabLayout) findViewById(R.id.tl_3);
        viewPager = (ViewPager) findViewById(R.id.vp_contact);
        titles.add("我申请的");
        titles.add("我审核的");
        GroupApplyPagerAdapter adapter = new GroupApplyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The titles must be added before this call, because setTabData copies them into an array
        // here; the adapter reads the list later through getPageTitle.
        tabLayout.setTabData(titles.toArray(new String[titles.size()]));
        // Tapping a tab moves the pager, and the page listener below moves the tab when the user
        // swipes, so both stay on the same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtil.e("XX", "联系人:" + position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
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

    @Override
    protected void addViewAction() {
        super.addViewAction();

        setTitle("入群申请");
        setLeftPic(R.drawable.icon_return_arrow, this);
    }

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is created on the first call and the same instance is returned on every
        // later call.
        if (presenter == null) {
            presenter = new GroupApplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onGroupChatLoaded(GroupChatP p) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.app.hx.R.id.view_top_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Declared as an inner class so it can reach the activity's fragment fields and its titles
     * list.
     */
    class GroupApplyPagerAdapter extends FragmentPagerAdapter {
        public GroupApplyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the sent fragment and any other position gives the audit fragment;
            // with getCount fixed at 2, that other position is 1. Each fragment is stored in its
            // field when first created, so a repeated call returns the same instance.
            if (position == 0) {
                if (null == sentFragment)
                    sentFragment = new SentApplyFragment();
                return sentFragment;
            } else {
                if (null == auditFragment)
                    auditFragment = new AuditApplyFragment();
                return auditFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
