package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.UserCarGift;
import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

import java.util.List;

/**
 * 座驾格子 of the details "more" list.
 */
public class CarGiftAdapter extends BaseAdapter {

    private Context context;
    private int uid;
    private List<UserCarGift> items;
    private ImageLoader imageLoader = new ImageLoader(0);

    public CarGiftAdapter(Context context, int uid, List<UserCarGift> items) {
        this.context = context;
        this.uid = uid;
        this.items = items;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_details_more, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.img_yw_details_more);
        TextView name = (TextView) convertView.findViewById(R.id.txt_yw_details_more);
        UserCarGift item = items.get(position);
        imageLoader.display(item.getImage_url(), image);
        name.setText(item.getName());
        return convertView;
    }
}
