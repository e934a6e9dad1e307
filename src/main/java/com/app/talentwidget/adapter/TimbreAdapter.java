/*
 * Shows a grid of string labels plus one extra trailing cell for a custom entry, and highlights
 * every cell whose displayed text equals selectedText. getItemCount reports one more than the
 * list, and bindTimbre maps that last position to the custom cell, which shows customText or a
 * placeholder label. Clicks do not change the selection here. Each cell passes its position to
 * TimbreClickListener, so the caller must call setSelectedText and refresh the adapter to move the
 * highlight.
 */
package com.app.talentwidget.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.talentcenterwidget.R;

import java.util.List;

public class TimbreAdapter extends RecyclerView.Adapter {

    private List<String> items;
    /**
     * Text for the trailing custom cell. When it is empty, the placeholder label is shown instead.
     */
    private String customText="";
    /**
     * Matched against each cell's rendered text, not its position. If customText equals a list
     * item, both of those cells highlight.
     */
    private String selectedText="";
    private TimbreClickListener listener;

    public TimbreAdapter(List<String> items, TimbreClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getSelectedText() {
        return selectedText;
    }

    class TimbreViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout background;
        TextView label;
        ImageView selectedIcon;

        public TimbreViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.rl_bg);
            label = itemView.findViewById(R.id.tv_timbre);
            selectedIcon = itemView.findViewById(R.id.img_select);
        }
    }

    public interface TimbreClickListener {

        void onClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimbreViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimbre((TimbreViewHolder) holder, position);
    }

    public TimbreViewHolder createTimbreViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_timbre, parent, false);
        return new TimbreViewHolder(view);
    }

    public void bindTimbre(TimbreViewHolder holder, int position) {

        // 最后一项为自定义入口
        if (position == items.size()){
            if (TextUtils.isEmpty(customText)) {
                holder.label.setText("+自定义");
            } else {
                holder.label.setText(customText);
            }
        } else {
            holder.label.setText(items.get(position));
        }

        // The custom cell is highlighted when selectedText equals customText, or equals the
        // placeholder while customText is empty.
        if (holder.label.getText().toString().equals(selectedText)) {
            holder.background.setBackgroundColor(Color.parseColor("#FFEEF4"));
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.label.setTextColor(Color.parseColor("#FF3D80"));
        } else {
            holder.background.setBackgroundColor(Color.parseColor("#F2F2F2"));
            holder.selectedIcon.setVisibility(View.GONE);
            // An unselected placeholder keeps the accent text colour so the custom entry stands
            // out. A set customText gets the ordinary grey colour.
            if (holder.label.getText().toString().equals("+自定义")) {
                holder.label.setTextColor(Color.parseColor("#FF3D80"));
            } else {
                holder.label.setTextColor(Color.parseColor("#666666"));
            }
        }

        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the bind-time position. For the custom cell this equals items.size(),
                // so the listener must not use it as an index into items.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the custom cell. An empty list still shows that single cell.
        return items.size()+1;
    }
}
