/*
 * Feeds a RecyclerView of banner items from a list passed in at construction. onCreateViewHolder
 * inflates item_banner_view into a BannerViewHolder, and onBindViewHolder hands that holder to
 * bindBanner. bindBanner loads the banner image and wires a click handler on the item. A click
 * opens the banner's URL through the navigator's openWeex and then reports the click by banner id,
 * discarding the server's reply. The adapter keeps the caller's list by reference, so later
 * changes to that list show up once the adapter is notified.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.BannerB;
import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

/**
 * 轮播图 adapter
 */
public class BannerAdapter extends RecyclerView.Adapter {

    private List<BannerB> banners;

    class BannerViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView title;
        private View layout;

        public BannerViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.civ_banner);
            title = (TextView) view.findViewById(R.id.txt_banner_name);
            layout = (View) view.findViewById(R.id.layout_banner);
        }
    }

    private Context context;
    private ImageLoader imageLoader = new ImageLoader(0);

    public BannerAdapter(Context context, List<BannerB> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createBannerHolder is the only kind of holder this adapter
        // creates.
        bindBanner((BannerViewHolder) holder, position);
    }

    public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_view, parent, false);
        return new BannerViewHolder(view);
    }

    public void bindBanner(BannerViewHolder holder, int position) {
        // Returns without touching the holder when the list is null or empty.
        if (banners == null || banners.size() <= 0)
            return;
        final BannerB banner = banners.get(position);
        // With no image URL, no image call is made, so a recycled holder keeps the picture it
        // showed before.
        if (!TextUtils.isEmpty(banner.getImage_url())) {
            holder.avatar.setRoundRadius(3, 3);
            imageLoader.displayImage(banner.getImage_url(), holder.avatar);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens first; the click report then runs with a callback that
                // ignores the result.
                AppController.getNavigator().openWeex(banner.getUrl());
                UserController.getInstance().reportBannerClick(banner.getId(), new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP data) {
                        // 不处理返回结果
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

}
