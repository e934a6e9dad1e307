/*
 * Shows each picked item's image_big_url with a delete button; a delete removes the item from the
 * adapter's list, redraws, and then tells PublishPresenter, which clears the video for a video
 * item or drops the image at that position otherwise.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.jokes.presenter.PublishPresenter;
import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.mvp.ImageLoader;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The images (or the video cover) picked for a new feed; each can be removed again.
 */
public class FeedsImageAdapter extends BaseAdapter {
    private Context context;
    private PublishPresenter presenter;
    private List<FeedsImageInfo> items = new ArrayList<>();
    private ImageLoader imageLoader = new ImageLoader(0);

    public FeedsImageAdapter(Context context, PublishPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setData(List<FeedsImageInfo> list) {
        // Keeps the given list itself, so later changes to it show after the next refresh.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_image, parent, false);
        // item is captured before the removal so its isVideo flag still decides the presenter call
        // afterwards.
        final FeedsImageInfo item = items.get(position);
        imageLoader.displayImage(item.image_big_url, (ImageView) convertView.findViewById(R.id.img_publish_image));
        // position is the one bound now; notifyDataSetChanged rebinds every row, so later taps get
        // the shifted positions.
        convertView.findViewById(R.id.img_publish_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.remove(position);
                notifyDataSetChanged();
                if (item.isVideo)
                    presenter.clearVideo();
                else
                    presenter.removeImage(position);
            }
        });
        return convertView;
    }
}
