/*
 * Builds a three-page search screen for rooms, friends and families, with a TabLayout tied to a
 * ViewPager. Tab titles and pages are matched by index in the titles and fragments lists. An
 * optional UserForm parameter supplies a name and a search type. Only the room page receives them,
 * as fragment arguments, and only when the type is non-empty.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.utils.AppUtils;
import com.app.yuewangame.fragment.FamilySearchFragment;
import com.app.yuewangame.fragment.FriendSearchFragment;
import com.app.yuewangame.fragment.RoomSearchFragment;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchModuleActivity
 * @PackageName: com.app.yuewangame
 * @Description: 搜索模块
 */
public class SearchModuleActivity extends YWBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Empty defaults keep the TextUtils check below valid when no form is passed.
     */
    private String searchName = "";//搜索的名字
    private String searchType = "";//搜索的类型


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        super.onCreateContent(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("搜索");

        // When a form is passed, its fields may still be empty; the type check below decides
        // whether they are used.
        if (getParam() != null) {
            UserForm form = (UserForm) getParam();
            searchName = form.nickName;
            searchType = form.search_Type;
        }

        RoomSearchFragment roomSearchFragment = new RoomSearchFragment();
        // The name goes into the arguments along with the type even if the name itself is empty.
        if (!TextUtils.isEmpty(searchType)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", searchName);
            bundle.putString("search_type", searchType);

            roomSearchFragment.setArguments(bundle);
        }
        // This order must match the titles order, because getItem and getPageTitle use the same
        // position.
        fragments.add(roomSearchFragment);//搜索房间
        fragments.add(new FriendSearchFragment());//搜索好友
        fragments.add(new FamilySearchFragment());//搜索家族

        tabLayout = (TabLayout) findViewById(R.id.tabs_title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        titles.add(getResString(R.string.txt_search_room));
        titles.add(getResString(R.string.txt_search_friend));
        titles.add(getResString(R.string.txt_search_family));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below repopulates the tabs from the adapter's page titles, so these
        // tabs are shown only until then.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 with three pages keeps every page alive whichever tab is selected.
        viewPager.setOffscreenPageLimit(2);

        // Posted so that the indicator margin is applied later on the UI thread, after the tab
        // views have been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.setTabIndicatorMargin(tabLayout, 35, 35);
            }
        });
    }

    /**
     * Reads the activity's fragments and titles lists directly, so both lists must be filled
     * before setAdapter.
     */
    class SearchPagerAdapter extends FragmentStatePagerAdapter {
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //得到每个页面
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        //是有多少个页面
        @Override
        public int getCount() {
            return fragments.size();
        }

        //重写这个方法，将设置每个Tab的标题
        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
