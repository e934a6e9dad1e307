// Stand-in for FlycoTabLayout (com.flyco.tablayout): a tab bar built from CustomTabEntity items, with
// a red dot per tab (showDot / hideMsg).
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {
    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty list just leaves an empty bar here, while the library throws IllegalStateException
     * for a null or empty list.
     */
    public void setTabData(ArrayList<? extends CustomTabEntity> tabEntities) {
        String[] titles = new String[tabEntities.size()];
        int[] selected = new int[titles.length];
        int[] unselected = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabEntities.get(i).getTabTitle();
            selected[i] = tabEntities.get(i).getTabSelectedIcon();
            unselected[i] = tabEntities.get(i).getTabUnselectedIcon();
        }
        setTabs(titles, selected, unselected);
    }

    public void showDot(int position) {
        View dot = dotAt(position);
        if (dot != null) {
            dot.setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        View dot = dotAt(position);
        if (dot != null) {
            dot.setVisibility(GONE);
        }
    }
}
