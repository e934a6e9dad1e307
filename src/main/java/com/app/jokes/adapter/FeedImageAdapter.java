/*
 * Grid adapter that shows each FeedsImageInfo's image_url in a reused item view through
 * com.app.mvp.ImageLoader; the list is kept as the reference given to the constructor.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.mvp.ImageLoader;
import com.example.funnyjokeprojects.R;

import java.util.List;

/**
 * The images of one feed, in a grid.
 */
public class FeedImageAdapter extends BaseAdapter {
    private Context context;
    private List<FeedsImageInfo> images;
    private ImageLoader imageLoader = new ImageLoader(0);

    public FeedImageAdapter(Context context, List<FeedsImageInfo> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no recycled view to reuse; the image is set again
        // on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_grid_image, parent, false);
        imageLoader.displayImage(images.get(position).getImage_url(), (ImageView) convertView.findViewById(R.id.img_feed_grid));
        return convertView;
    }
}
