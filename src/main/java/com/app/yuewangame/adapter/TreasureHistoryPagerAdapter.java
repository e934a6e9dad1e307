/*
 * Hands the treasure history screen's fragments to TabPagerAdapter unchanged. It adds no behaviour
 * of its own, so all paging comes from the base class.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.app.widget.TabPagerAdapter;

import java.util.List;

/**
 * The pages of the treasure history screen.
 */
public class TreasureHistoryPagerAdapter extends TabPagerAdapter {

    public TreasureHistoryPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(context, fm, fragments);
    }
}
