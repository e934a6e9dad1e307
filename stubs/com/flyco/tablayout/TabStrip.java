// Stand-in for FlycoTabLayout (com.flyco.tablayout): the row of tabs shared by CommonTabLayout and
// SegmentTabLayout: one equal-width cell per tab with its title, optional icon and a red dot; a tap
// selects the tab (or reports a reselect) to the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Neither an indicator nor an underline is drawn here, unlike the library's tab layouts.
 */
abstract class TabStrip extends LinearLayout {
    /**
     * Title colours are fixed here, while the library reads the selected and unselected text
     * colours from its attributes.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#FF3D80");
    private static final int UNSELECTED_COLOR = Color.parseColor("#999999");

    private int currentTab;
    private OnTabSelectListener listener;
    private int[] selectedIcons = new int[0];
    private int[] unselectedIcons = new int[0];

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void setTabs(String[] titles, int[] selectedIcons, int[] unselectedIcons) {
        this.selectedIcons = selectedIcons;
        this.unselectedIcons = unselectedIcons;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cell.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            int size = dp(6);
            FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            dlp.topMargin = dp(6);
            dlp.rightMargin = dp(6);
            cell.addView(dot, dlp);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    View dotAt(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        return ((FrameLayout) getChildAt(position)).getChildAt(1);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == currentTab;
            FrameLayout cell = (FrameLayout) getChildAt(i);
            cell.setSelected(selected);
            TextView title = (TextView) cell.getChildAt(0);
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            int icon = i < selectedIcons.length ? (selected ? selectedIcons[i] : unselectedIcons[i]) : 0;
            title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
