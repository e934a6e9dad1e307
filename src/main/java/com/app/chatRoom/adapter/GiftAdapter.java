/*
 * Draws each gift as an icon above its name, built in code, and reports taps through two optional
 * listeners. Each page gets its own adapter over its own list. The chosen state lives on the GiftB
 * itself (buy_status) and in the static selectedPosition, which every page's adapter shares. A tap
 * first gives the unselect listener the page of the previous choice, so the caller can clear it
 * there. It then marks the tapped gift, records its page, redraws that row and reports the gift.
 */
package com.app.chatRoom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.GiftB;
import com.app.mvp.ImageLoader;

import java.util.List;

/**
 * One page of gifts. Only one gift is chosen across all pages: selectedPosition holds the page
 * of the chosen gift (-1 for none).
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftHolder> {

    public interface GiftSelectListener {
        void onGiftSelected(GiftB gift);
    }

    public interface GiftUnselectListener {
        void onUnselect(int page);
    }

    /**
     * Static, so all pages read and write one value. It also outlives the adapters and keeps its
     * value until something sets it again.
     */
    public static int selectedPosition = -1;

    private final List<GiftB> gifts;
    private final int page;
    private final ImageLoader imageLoader = new ImageLoader(0);
    private GiftB selectedGift;
    private GiftSelectListener selectListener;
    private GiftUnselectListener unselectListener;

    public GiftAdapter(List<GiftB> gifts, int page) {
        this.gifts = gifts;
        this.page = page;
    }

    public void setSelectListener(GiftSelectListener listener) {
        this.selectListener = listener;
    }

    public void setUnselectListener(GiftUnselectListener listener) {
        this.unselectListener = listener;
    }

    public GiftB getSelectedGift() {
        return selectedGift;
    }

    public void setSelectedGift(GiftB gift) {
        this.selectedGift = gift;
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(parent.getContext());
        icon.setLayoutParams(new LinearLayout.LayoutParams(120, 120));
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        cell.addView(icon);
        cell.addView(name);
        return new GiftHolder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, final int position) {
        final GiftB gift = gifts.get(position);
        imageLoader.displayImage(gift.getImage_url(), holder.icon);
        holder.name.setText(gift.getName());
        // The selected look follows buy_status, so a reused row shows the state of whichever gift
        // is bound to it now.
        holder.itemView.setSelected(gift.isBuy_status());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called even when the previous choice is on this same page, and it receives only
                // a page number. Clearing the old gift's buy_status is left to the listener.
                if (selectedPosition >= 0 && unselectListener != null) {
                    unselectListener.onUnselect(selectedPosition);
                }
                gift.setBuy_status(true);
                selectedGift = gift;
                selectedPosition = page;
                // Only the tapped row is redrawn here. The previous choice's row changes look only
                // if the listener refreshes it.
                notifyItemChanged(position);
                if (selectListener != null) {
                    selectListener.onGiftSelected(gift);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        GiftHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
