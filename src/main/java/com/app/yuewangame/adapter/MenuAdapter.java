package com.app.yuewangame.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.MenuActionItemB;
import com.app.mvp.ImageLoader;
import com.app.yuewangame.presenter.RoomController;
import com.yuewan.main.R;

import java.util.List;

/**
 * The voice room's action menu; a tap hands the item to the presenter.
 */
public class MenuAdapter extends BaseAdapter {

    private List<MenuActionItemB> items;
    private RoomController presenter;
    private ImageLoader imageLoader = new ImageLoader(R.drawable.img_load_default);

    public MenuAdapter(List<MenuActionItemB> items, RoomController presenter) {
        this.items = items;
        this.presenter = presenter;
    }

    public void setItems(List<MenuActionItemB> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Items are matched on action; an item already present is not added twice.
     */
    public void addItem(MenuActionItemB item) {
        for (MenuActionItemB old : items) {
            if (old.action != null && old.action.equals(item.action)) {
                return;
            }
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(MenuActionItemB item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).action != null && items.get(i).action.equals(item.action)) {
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuActionItemB item = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_action_menu, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.img_menu_icon);
        TextView title = (TextView) convertView.findViewById(R.id.tv_menu_title);
        if (item.getTitle() != null) {
            title.setText(item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getIcon())) {
            imageLoader.displayImage(item.getIcon(), icon);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleMenuAction(item);
            }
        });
        return convertView;
    }
}
