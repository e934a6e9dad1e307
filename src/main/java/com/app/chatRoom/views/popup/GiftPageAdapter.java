package com.app.chatRoom.views.popup;

import android.view.View;

import com.app.yuewangame.adapter.PagerAdapter2;

import java.util.List;

/**
 * Pages of the gift panel, one view per page.
 */
public class GiftPageAdapter extends PagerAdapter2 {

    public GiftPageAdapter(List<View> pages) {
        super(pages);
    }
}
