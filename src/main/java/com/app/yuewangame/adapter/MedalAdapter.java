/*
 * Supplies DetailsMoreAdapter with each medal's large image URL and its name, which is what the
 * base class asks of its subclasses here.
 */
package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.MedalB;

import java.util.List;

/**
 * 勋章格子 of the details "more" list.
 */
public class MedalAdapter extends DetailsMoreAdapter<MedalB> {

    public MedalAdapter(Context context, List<MedalB> items) {
        super(context, items);
    }

    @Override
    protected String imageUrl(MedalB item) {
        return item.getBig_image_url();
    }

    @Override
    protected String name(MedalB item) {
        return item.getName();
    }
}
