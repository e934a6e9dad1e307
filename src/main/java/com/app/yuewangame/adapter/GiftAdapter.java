/*
 * Feeds a list of gifts where each row shows the gift's image, name and amount. Taps on a row's
 * try-out area or buy button both go to one GiftClickListener. The gift list is the caller's own
 * list, which setData empties and refills in place.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.ImageLoader;
import com.app.yuewangame.presenter.GiftPresenter2;
import com.yuewan.main.R;

import java.util.List;

/**
 * 座驾商城格子: each gift with its try-out area and buy button; both hand the gift to the listener.
 */
public class GiftAdapter extends BaseAdapter {

    /**
     * Set through setOnGiftClickListener. Both clickable areas call it with the same gift, so only
     * the view argument tells them apart.
     */
    public interface GiftClickListener {
        void onItemClick(View view, GiftB gift, String name);
    }

    private Context context;
    private GiftPresenter2 presenter;
    private List<GiftB> gifts;
    private int userId;
    private GiftClickListener listener;
    private ImageLoader imageLoader = new ImageLoader(0);

    public GiftAdapter(Context context, GiftPresenter2 presenter, List<GiftB> gifts, int userId) {
        this.context = context;
        this.presenter = presenter;
        this.gifts = gifts;
        this.userId = userId;
    }

    public void setOnGiftClickListener(GiftClickListener listener) {
        this.listener = listener;
    }

    public void setData(GiftInfoP giftInfo) {
        // Clears the list handed to the constructor rather than a copy, so the caller's list
        // changes too. A null info or a null gift list leaves it empty.
        gifts.clear();
        if (giftInfo != null && giftInfo.getGifts() != null) {
            gifts.addAll(giftInfo.getGifts());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_autoshop_gift, parent, false);
        }
        final GiftB gift = gifts.get(position);
        imageLoader.display(gift.getImage_url(), (ImageView) convertView.findViewById(R.id.img_yw_autoshop_gift));
        ((TextView) convertView.findViewById(R.id.txt_yw_autoshop_gift_name)).setText(gift.getName());
        ((TextView) convertView.findViewById(R.id.txt_yw_autoshop_gift_amount)).setText(String.valueOf(gift.getAmount()));
        // A new listener is made on each bind, so a recycled row acts on the gift it now shows,
        // not the one it first held. With no listener set, taps do nothing.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, gift, gift.getName());
                }
            }
        };
        convertView.findViewById(R.id.ll_autoshop_test).setOnClickListener(click);
        convertView.findViewById(R.id.btn_autoshop_purchase).setOnClickListener(click);
        return convertView;
    }
}
