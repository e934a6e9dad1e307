/*
 * Shows one of two style lists in a single RecyclerView. selectCategory switches which array
 * supplies the items. selected and levels keep a separate choice and per-item level for each
 * category, so switching back restores both. A tap records the choice, redraws the list and
 * reports the item's stored level through the listener. updateLevel writes a new level to the
 * chosen item of the shown category.
 */
package com.app.chatRoom.videoChat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * 滤镜列表: category 0 lists the filters, category 1 the beauty filters. Each item keeps its own
 * level (0–100), handed back when the item is selected again.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ItemHolder> {

    public static final String[] filterStyles = new String[]{"origin", "delta", "electric", "slowlived", "tokyo", "warm"};
    public static final String[] beautyFilterStyles = new String[]{"ziran", "danya", "fennen", "qingxin", "hongrun"};

    public interface EffectItemListener {
        void onItemSelected(int pos);

        void onFilterSelected(int pos, int level);

        void onBeautyFilterSelected(int pos, int level);
    }

    private RecyclerView recyclerView;
    private int category;
    /**
     * Selected position per category, 0 for filters and 1 for beauty filters; both start at the
     * first item.
     */
    private int[] selected = new int[]{0, 0};
    /**
     * levels[c][i] is item i's level in category c; the constructor fills every entry with 100.
     */
    private int[][] levels = new int[][]{new int[filterStyles.length], new int[beautyFilterStyles.length]};
    private EffectItemListener itemListener;

    public EffectAdapter(RecyclerView recyclerView, int category) {
        this.recyclerView = recyclerView;
        // Must be 0 or 1. styles() treats any non-zero value as beauty filters, but selected and
        // levels have only rows 0 and 1.
        this.category = category;
        for (int[] categoryLevels : levels) {
            Arrays.fill(categoryLevels, 100);
        }
    }

    public void setItemListener(EffectItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void selectCategory(int category) {
        this.category = category;
        notifyDataSetChanged();
        // Brings the category's remembered selection back into view.
        recyclerView.scrollToPosition(selected[category]);
    }

    /**
     * Level of the selected item in the shown category.
     */
    public void updateLevel(int level) {
        levels[category][selected[category]] = level;
    }

    private String[] styles() {
        return category == 0 ? filterStyles : beautyFilterStyles;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new EffectAndFilterItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        EffectAndFilterItemView itemView = (EffectAndFilterItemView) holder.itemView;
        itemView.setItemType(category);
        itemView.setItemText(styles()[position]);
        if (position == selected[category]) {
            itemView.setSelectedBackground();
        } else {
            itemView.clearSelection();
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, because notifyDataSetChanged can leave the bound position
                // stale. NO_POSITION during a pending update ignores the tap.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selected[category] = pos;
                notifyDataSetChanged();
                if (itemListener == null) {
                    return;
                }
                // Example: in category 0, tapping position 4 with its level never changed calls
                // onFilterSelected(4, 100).
                if (category == 0) {
                    itemListener.onFilterSelected(pos, levels[0][pos]);
                } else {
                    itemListener.onBeautyFilterSelected(pos, levels[1][pos]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return styles().length;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
