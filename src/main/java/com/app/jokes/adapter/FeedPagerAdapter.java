/*
 * Supplies fragments to a pager by index from the given list. The page count comes from
 * titles.length, not the fragment list, so the list needs at least as many fragments as there are
 * titles.
 */
package com.app.jokes.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 *  fragment 分页 adapter
 */
public class FeedPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;
    String[] titles;

    public FeedPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    //获取fragment
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

}
