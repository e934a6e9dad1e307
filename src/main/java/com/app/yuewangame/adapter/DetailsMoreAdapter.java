/*
 * Base for a grid where each item shows a picture and a name. Counting, item lookup and row
 * binding all work on the shared items list. Subclasses supply imageUrl and name to pick each
 * item's URL and label.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

import java.util.List;

/**
 * A grid cell (picture and name) of the details "more" list; subclasses say where each item's
 * picture and name are.
 */
public abstract class DetailsMoreAdapter<T> extends BaseAdapter {

    private Context context;
    protected List<T> items;
    private ImageLoader imageLoader = new ImageLoader(0);

    public DetailsMoreAdapter(Context context, List<T> items) {
        this.context = context;
        // The list is stored as given, not copied. Changes the caller makes to it show after
        // notifyDataSetChanged.
        this.items = items;
    }

    protected abstract String imageUrl(T item);

    protected abstract String name(T item);

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getItem and getView are never reached with it.
        return items == null ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, and only the picture and name are rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_details_more, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.img_yw_details_more);
        TextView name = (TextView) convertView.findViewById(R.id.txt_yw_details_more);
        T item = items.get(position);
        imageLoader.display(imageUrl(item), image);
        name.setText(name(item));
        return convertView;
    }
}
