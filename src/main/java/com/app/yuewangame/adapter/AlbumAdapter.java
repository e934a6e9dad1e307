/*
 * Shows one page of an album grid. Both constructors flatten their input into urls: image URLs
 * from AlbumB, or file paths from ImageItem. page and pageSize then select the slice shown.
 * Positions inside the page are turned into absolute album indexes for items and ids.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.imagePicker.bean.ImageItem;
import com.app.model.protocol.bean.AlbumB;
import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册格子: one page (page index, pageSize photos) of an album. Item ids are positions in the
 * whole album, so a tap can be mapped back to it.
 */
public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls = new ArrayList<>();
    private int page;
    private int pageSize;
    private ImageLoader imageLoader = new ImageLoader(0);

    public AlbumAdapter(Context context, List<AlbumB> albums, int page, int pageSize) {
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
        // A null list leaves urls empty, so getCount returns 0.
        if (albums != null) {
            for (AlbumB album : albums) {
                urls.add(album.getImage_url());
            }
        }
    }

    public AlbumAdapter(List<ImageItem> albums, Context context, int page, int pageSize) {
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
        if (albums != null) {
            for (ImageItem item : albums) {
                urls.add(item.getPath());
            }
        }
    }

    @Override
    public int getCount() {
        // Example with 23 urls and pageSize 9: page 0 shows 9, page 2 has 5 left and shows 5, and
        // page 3 gets -4, which is clamped to 0.
        int rest = urls.size() - page * pageSize;
        return Math.max(0, Math.min(pageSize, rest));
    }

    @Override
    public Object getItem(int position) {
        // Offsets the page position into the whole list. With page 2 and pageSize 9, position 1
        // reads urls[19].
        return urls.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the same absolute index, so a tap's id points into the whole album rather than
        // the page.
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only the image is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_album, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.img_yw_album);
        imageLoader.display((String) getItem(position), image);
        return convertView;
    }
}
