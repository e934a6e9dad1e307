/*
 * Shows a two-page treasure history screen in a ViewPager, with both pages built from
 * TreasureHistoryFragment and told apart only by a "type" argument of "time" or "prize". The page
 * can change by tapping a tab or by swiping, and both paths give the same highlight to the tab for
 * the page now shown. initListeners uses the views found in initView, so it must run after
 * initView. The cancel and delete views both close the screen through onBackPressed.
 */
package com.app.yuewangame.widget.treasure.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.yuewangame.adapter.TreasureHistoryPagerAdapter;
import com.app.yuewangame.widget.treasure.fragment.TreasureHistoryFragment;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

public class TreasureHistoryActivity extends CommonActivity implements View.OnClickListener {

    private View cancelView;
    private View deleteView;
    private TextView timeTab;
    private TextView prizeTab;
    private ViewPager viewPager;

    /**
     * Two instances of one fragment class; each page's content depends only on the Bundle passed
     * to setArguments below.
     */
    private TreasureHistoryFragment timeFragment;
    private TreasureHistoryFragment prizeFragment;

    private TreasureHistoryPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_treasure_history;
    }

    @Override
    public void initView() {
        // The cancel and delete ids come from com.app.hx.R while the tabs and pager use this
        // module's R; onClick switches on the same constants, so the two sets must stay in step.
        cancelView = findViewById(com.app.hx.R.id.v_cancel);
        deleteView = findViewById(com.app.hx.R.id.v_del);
        timeTab = (TextView) findViewById(R.id.tv_time);
        prizeTab = (TextView) findViewById(R.id.tv_prize);
        viewPager = (ViewPager) findViewById(R.id.v_vp);

        timeFragment = new TreasureHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "time");
        timeFragment.setArguments(bundle);

        prizeFragment = new TreasureHistoryFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "prize");
        prizeFragment.setArguments(bundle1);

        // Insertion order sets the page index: 0 is the time page and 1 the prize page, which
        // onPageSelected and onClick both assume.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(timeFragment);
        list.add(prizeFragment);

        pagerAdapter = new TreasureHistoryPagerAdapter(
                getActivity(), getSupportFragmentManager(), list);

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initListeners() {
        cancelView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        timeTab.setOnClickListener(this);
        prizeTab.setOnClickListener(this);

        // Swiping changes pages without a tab click, so the tab styling is applied here as well.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the time tab, with the left selected background and white
                // text, and puts the prize tab back to normal; every other position is styled as
                // the prize page.
                if (position == 0) {
                    prizeTab.setBackground(getResources().getDrawable(com.app.hx.R.drawable.bg_tab_treasure_history_right_normal));
                    prizeTab.setTextColor(getResources().getColor(R.color.color_treasure_tab_txt));
                    timeTab.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_left));
                    timeTab.setTextColor(getResources().getColor(R.color.white));
                    viewPager.setCurrentItem(0);
                } else {
                    prizeTab.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_right));
                    prizeTab.setTextColor(getResources().getColor(R.color.white));
                    timeTab.setBackground(getResources().getDrawable(com.app.hx.R.drawable.bg_tab_treasure_history_left_normal));
                    timeTab.setTextColor(getResources().getColor(R.color.color_treasure_tab_txt));
                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and delete take the same path and simply leave through the back handling.
            case com.app.hx.R.id.v_cancel:
                this.onBackPressed();
                break;
            case com.app.hx.R.id.v_del:
                this.onBackPressed();
                break;
            // The styles are set here at once; setCurrentItem then fires onPageSelected when the
            // page really changes, which applies the same styles again.
            case R.id.tv_time:
                prizeTab.setBackground(getResources().getDrawable(com.app.hx.R.drawable.bg_tab_treasure_history_right_normal));
                prizeTab.setTextColor(getResources().getColor(R.color.color_treasure_tab_txt));
                timeTab.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_left));
                timeTab.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_prize:
                prizeTab.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_right));
                prizeTab.setTextColor(getResources().getColor(R.color.white));
                timeTab.setBackground(getResources().getDrawable(com.app.hx.R.drawable.bg_tab_treasure_history_left_normal));
                timeTab.setTextColor(getResources().getColor(R.color.color_treasure_tab_txt));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
