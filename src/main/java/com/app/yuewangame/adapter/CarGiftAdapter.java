/*
 * Fills the DetailsMoreAdapter grid with UserCarGift items, using each one's getImage_url as the
 * picture and getName as the label.
 */
package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.UserCarGift;

import java.util.List;

/**
 * 座驾格子 of the details "more" list.
 */
public class CarGiftAdapter extends DetailsMoreAdapter<UserCarGift> {

    public CarGiftAdapter(Context context, int uid, List<UserCarGift> items) {
        super(context, items);
    }

    @Override
    protected String imageUrl(UserCarGift item) {
        return item.getImage_url();
    }

    @Override
    protected String name(UserCarGift item) {
        return item.getName();
    }
}
