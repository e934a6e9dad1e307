/*
 * Builds a ViewPager of GridView pages for count items, perPage cells to a page. It asks the
 * Binder for each cell's image URL and name, and reports taps to it with the item's absolute
 * index. When a dots row is given, it holds one dot per page, added only when there is more than
 * one page, and the selected page's dot is opaque. The page listener is stored as a pager tag so
 * the next call can remove it.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mvp.ImageLoader;
import com.app.yuewangame.adapter.PagerAdapter2;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a list out as pages of icon grids in a ViewPager, with one dot per page. Shared by the
 * emoji, gift and game panels.
 */
class PagedGridHelper {

    interface Binder {
        String getImageUrl(int index);

        String getName(int index);

        void onItemClick(int index, View view);
    }

    static void show(Context context, final int count, int columns, int perPage, final LinearLayout dots,
                     ViewPager pager, final Binder binder) {
        // One loader serves every cell on every page built by this call.
        final ImageLoader imageLoader = new ImageLoader(0);
        List<View> pages = new ArrayList<>();
        // Rounds up: 19 items at 8 per page give (19 + 7) / 8 = 3 pages, the last with 19 - 16 = 3
        // cells; 0 items give no pages.
        int pageCount = (count + perPage - 1) / perPage;
        for (int p = 0; p < pageCount; p++) {
            final int start = p * perPage;
            final int size = Math.min(perPage, count - start);
            GridView grid = new GridView(context);
            grid.setNumColumns(columns);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return size;
                }

                @Override
                public Object getItem(int position) {
                    // Positions are local to the page, so start is added to map them to the item's
                    // index in the binder's list.
                    return start + position;
                }

                @Override
                public long getItemId(int position) {
                    return start + position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yw_panel_cell, parent, false);
                    }
                    imageLoader.display(binder.getImageUrl(start + position), (ImageView) convertView.findViewById(R.id.img_yw_panel_cell));
                    ((TextView) convertView.findViewById(R.id.txt_yw_panel_cell)).setText(binder.getName(start + position));
                    return convertView;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    binder.onItemClick(start + position, view);
                }
            });
            pages.add(grid);
        }
        pager.setAdapter(new PagerAdapter2(pages));
        // A view id serves only as the tag key here; removing the listener left by an earlier call
        // on this pager stops it from updating dots that were just rebuilt.
        Object oldListener = pager.getTag(R.id.img_yw_panel_cell);
        if (oldListener instanceof ViewPager.OnPageChangeListener) {
            pager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
        }
        if (dots != null) {
            dots.removeAllViews();
            // With one page or none the loop adds nothing, so the row stays empty.
            for (int i = 0; i < pageCount && pageCount > 1; i++) {
                ImageView dot = new ImageView(context);
                dot.setImageResource(android.R.drawable.presence_invisible);
                dot.setPadding(4, 4, 4, 4);
                // The pager's current item gets full alpha and every other dot 0.4.
                dot.setAlpha(i == pager.getCurrentItem() ? 1f : 0.4f);
                dots.addView(dot);
            }
            ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < dots.getChildCount(); i++) {
                        // Selecting position 1 makes the second dot opaque and every other one
                        // 0.4; with no dots the loop does nothing.
                        dots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                    }
                }
            };
            pager.addOnPageChangeListener(listener);
            pager.setTag(R.id.img_yw_panel_cell, listener);
        }
    }
}
