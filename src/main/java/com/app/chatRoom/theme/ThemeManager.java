/*
 * A single shared instance holds one pager and dot row at a time. show replaces them, builds one
 * four-column GridView per page, and redraws the dots. The shared page listener then lights the
 * dot of the selected page. Listeners set through setEmojiListener and setGiftListener outlive
 * clear and are dropped only by release. All of these methods touch Android views, so they belong
 * on the UI thread.
 */
package com.app.chatRoom.theme;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.ThemeB;
import com.app.mvp.ImageLoader;
import com.app.yuewangame.adapter.PagerAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays emojis or gifts out in pages of eight on a ViewPager with one dot per page, and hands a
 * tapped item to the emoji or gift listener.
 */
public class ThemeManager {

    /**
     * With four columns a full page is two rows. Example: 19 items give pages of 8, 8 and 3, and
     * three dots.
     */
    private static final int PAGE_SIZE = 8;
    private static ThemeManager instance;
    private EmojiClickListener emojiListener;
    private GiftClickListener giftListener;
    private ViewPager pager;
    private ViewGroup dots;
    private final ImageLoader imageLoader = new ImageLoader(0);
    /**
     * One instance is shared across show calls, so removing it before adding it keeps it from
     * being registered twice on the same pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (dots == null) {
                return;
            }
            for (int i = 0; i < dots.getChildCount(); i++) {
                // Opaque white marks the selected page and translucent white the others, the same
                // colours show uses for the first dot and the rest.
                dots.getChildAt(i).setBackgroundColor(i == position ? 0xffffffff : 0x66ffffff);
            }
        }
    };

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public void setEmojiListener(EmojiClickListener listener) {
        this.emojiListener = listener;
    }

    public void setGiftListener(GiftClickListener listener) {
        this.giftListener = listener;
    }

    public void init(Context context, List<?> items, ViewGroup dotLayout, ViewPager viewPager) {
        show(context, items, dotLayout, viewPager);
    }

    public void show(Context context, List<?> items, ViewGroup dotLayout, ViewPager viewPager) {
        // A null list leaves the pager, dots and stored references untouched. An empty list
        // passes, giving an adapter with no pages and an emptied dot row.
        if (items == null) {
            return;
        }
        this.pager = viewPager;
        this.dots = dotLayout;
        List<View> pages = new ArrayList<>();
        for (int start = 0; start < items.size(); start += PAGE_SIZE) {
            // Each page gets its own copy of its slice, and start is passed as the offset so
            // clicks report positions in the whole list.
            pages.add(buildPage(context, new ArrayList<Object>(items.subList(start, Math.min(items.size(), start + PAGE_SIZE))), start));
        }
        dotLayout.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(context);
            // Dot sizes and margins are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.setMargins(6, 0, 6, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundColor(i == 0 ? 0xffffffff : 0x66ffffff);
            dotLayout.addView(dot);
        }
        viewPager.setAdapter(new PagerAdapter2(pages));
        // Removing before adding keeps a repeated show on the same pager from firing the listener
        // twice per page change.
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
    }

    private View buildPage(final Context context, final List<Object> pageItems, final int offset) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pageItems.size();
            }

            @Override
            public Object getItem(int position) {
                return pageItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell is built on every call, and convertView is not reused. Icons are 120
                // by 120 pixels.
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(context);
                icon.setLayoutParams(new LinearLayout.LayoutParams(120, 120));
                TextView name = new TextView(context);
                name.setGravity(Gravity.CENTER);
                Object item = pageItems.get(position);
                if (item instanceof EmojiB) {
                    imageLoader.displayImage(((EmojiB) item).getImage_url(), icon);
                    name.setText(((EmojiB) item).getName());
                } else if (item instanceof GiftB) {
                    imageLoader.displayImage(((GiftB) item).getImage_url(), icon);
                    name.setText(((GiftB) item).getName());
                } else if (item instanceof ThemeB) {
                    imageLoader.displayImage(((ThemeB) item).getTheme_image_url(), icon);
                }
                cell.addView(icon);
                cell.addView(name);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only emojis and gifts are reported, so taps on themes, other item types, or
                // items without a set listener do nothing. Example: the third cell of page two
                // sends position 8 + 2 = 10.
                Object item = pageItems.get(position);
                if (item instanceof EmojiB && emojiListener != null) {
                    emojiListener.onEmojiClick(offset + position, (EmojiB) item);
                } else if (item instanceof GiftB && giftListener != null) {
                    giftListener.onGiftClicked(offset + position, view, (GiftB) item);
                }
            }
        });
        return grid;
    }

    /**
     * Detaches the adapter and dots and forgets them, while the listeners stay set for the next
     * show.
     */
    public void clear() {
        if (pager != null) {
            pager.setAdapter(null);
        }
        if (dots != null) {
            dots.removeAllViews();
        }
        pager = null;
        dots = null;
    }

    /**
     * Also drops both listeners, so later taps on a still-visible grid report nothing.
     */
    public void release() {
        clear();
        emojiListener = null;
        giftListener = null;
    }
}
