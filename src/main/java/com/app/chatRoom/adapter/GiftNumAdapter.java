/*
 * Draws each GiftNumInfo as a padded TextView that reads its num, a space, then its des. A tap
 * passes the tapped option to the GiftNumCallback given at construction. The adapter keeps no
 * selection of its own, so what a choice does is up to the callback. The options list is read as
 * given, so its owner must notify the adapter after changing it.
 */
package com.app.chatRoom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.chatRoom.callbacks.GiftNumCallback;
import com.app.model.protocol.bean.GiftNumInfo;

import java.util.List;

/**
 * The gift-count choices ("number label"); a tap hands the choice on.
 */
public class GiftNumAdapter extends RecyclerView.Adapter<GiftNumAdapter.NumHolder> {

    private final List<GiftNumInfo> options;
    private final GiftNumCallback callback;

    public GiftNumAdapter(List<GiftNumInfo> options, GiftNumCallback callback) {
        this.options = options;
        this.callback = callback;
    }

    @Override
    public NumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setPadding(30, 20, 30, 20);
        return new NumHolder(text);
    }

    @Override
    public void onBindViewHolder(NumHolder holder, int position) {
        final GiftNumInfo info = options.get(position);
        holder.text.setText(info.num + " " + info.des);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info is captured at each bind, so a reused row reports the option it shows now.
                callback.onGiftNumSelected(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class NumHolder extends RecyclerView.ViewHolder {
        final TextView text;

        NumHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
