/*
 * Supplies DetailsMoreAdapter with each ornament's image URL and its name, which is all the base
 * class asks of it here.
 */
package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.OrnamentInfoB;

import java.util.List;

/**
 * 装饰格子 of the details "more" list.
 */
public class OrnamentAdapter extends DetailsMoreAdapter<OrnamentInfoB> {

    public OrnamentAdapter(Context context, int uid, List<OrnamentInfoB> items) {
        super(context, items);
    }

    @Override
    protected String imageUrl(OrnamentInfoB item) {
        return item.getImage_url();
    }

    @Override
    protected String name(OrnamentInfoB item) {
        return item.getName();
    }
}
