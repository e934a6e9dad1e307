/*
 * Process-wide emoji panel. show copies the given list into the shared emojis field and has
 * PagedGridHelper lay it out as 4-column pages of 8 cells. A tap hands the cell's index and emoji
 * to the listener set through setListener. clear drops both the listener and the list.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.chatRoom.theme.EmojiClickListener;
import com.app.model.protocol.bean.EmojiB;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板: pages of emojis; a tap goes to the listener.
 */
public class EmojiManager {

    private static EmojiManager instance;
    private EmojiClickListener listener;
    private List<EmojiB> emojis = new ArrayList<>();

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public void setListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    public void show(Context context, List<EmojiB> list, LinearLayout dots, ViewPager pager) {
        // The binder below reads this same list by index, so it is refilled in place; a null list
        // yields no pages.
        emojis.clear();
        if (list != null) {
            emojis.addAll(list);
        }
        PagedGridHelper.show(context, emojis.size(), 4, 8, dots, pager, new PagedGridHelper.Binder() {
            @Override
            public String getImageUrl(int index) {
                return emojis.get(index).getImage_url();
            }

            @Override
            public String getName(int index) {
                return emojis.get(index).getName();
            }

            @Override
            public void onItemClick(int index, View view) {
                // Taps are ignored while no listener is set.
                if (listener != null) {
                    listener.onEmojiClick(index, emojis.get(index));
                }
            }
        });
    }

    public void clear() {
        listener = null;
        emojis.clear();
    }
}
