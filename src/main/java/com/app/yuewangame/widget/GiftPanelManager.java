/*
 * Process-wide gift panel. show copies the list into the shared gifts field and has
 * PagedGridHelper build 4-column pages whose height is the rows argument. A tap passes the index,
 * the tapped cell view and the gift to the listener. release drops the listener and the list.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.chatRoom.theme.GiftClickListener;
import com.app.model.protocol.bean.GiftB;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板: pages of gifts (rows of the given count per page); a tap goes to the listener.
 */
public class GiftPanelManager {

    private static GiftPanelManager instance;
    private GiftClickListener listener;
    private List<GiftB> gifts = new ArrayList<>();

    public static GiftPanelManager getInstance() {
        if (instance == null) {
            instance = new GiftPanelManager();
        }
        return instance;
    }

    public void setListener(GiftClickListener listener) {
        this.listener = listener;
    }

    public void show(Context context, List<GiftB> list, LinearLayout dots, ViewPager pager, int rows) {
        gifts.clear();
        if (list != null) {
            gifts.addAll(list);
        }
        // Rows below 1 are raised to 1, so each page holds 4 * rows cells: rows 2 gives 8 per
        // page, and rows 0 gives 4.
        PagedGridHelper.show(context, gifts.size(), 4, 4 * Math.max(1, rows), dots, pager, new PagedGridHelper.Binder() {
            @Override
            public String getImageUrl(int index) {
                return gifts.get(index).getImage_url();
            }

            @Override
            public String getName(int index) {
                return gifts.get(index).getName();
            }

            @Override
            public void onItemClick(int index, View view) {
                if (listener != null) {
                    // Nothing happens on a tap while no listener is set.
                    listener.onGiftClicked(index, view, gifts.get(index));
                }
            }
        });
    }

    public void release() {
        listener = null;
        gifts.clear();
    }
}
