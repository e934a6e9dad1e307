/*
 * Backs the chat room's bottom menu grid with a list of menu items that the adapter edits in
 * place, so it changes the very list object the caller passed in. Rows with menuType 0 and a
 * non-null action are built-in entries whose label, icon and click target are fixed by the action
 * string. Every other row shows the item's own title and remote icon and hands its click to the
 * presenter's handleMenuAction. setSingleItem and setItems always refresh; addItemIfAbsent and
 * removeItem refresh only when the list actually changed.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.mvp.ImageLoader;

import java.util.List;

/**
 * 聊天室底部菜单功能
 */

public class ActionMenuAdapter extends BaseAdapter{
    private List<MenuActionItemB> menuItems;
    private LiveRoomPresenter listener;
    private ImageLoader imageLoader;

    public ActionMenuAdapter(List<MenuActionItemB> menuItems, LiveRoomPresenter listener){
        this.menuItems = menuItems;
        this.listener = listener;
        imageLoader = new ImageLoader(R.drawable.img_load_default);
    }

    /**
     * Replaces every entry with the one item, so the menu then has exactly one row.
     */
    public void setSingleItem(MenuActionItemB menuItem){
        menuItems.clear();
        menuItems.add(menuItem);
        this.notifyDataSetChanged();
    }

    public void addItemIfAbsent(MenuActionItemB menuItem){
        // Set to true once any existing item has a non-null action equal to the new item's action;
        // a new item whose action is null never matches, so it is always added.
        boolean isAbsent = false;
        for (int i = 0;i < menuItems.size(); i ++){
            if (menuItems.get(i).action != null && menuItems.get(i).action.equals(menuItem.action)){
                isAbsent = true;
            }
        }
        // With [action_theme] held, adding action_theme again changes nothing, while adding
        // action_manager appends it as the second row.
        if (menuItems.size() == 0){
            menuItems.add(menuItem);
            this.notifyDataSetChanged();
        }else if (!isAbsent){
            menuItems.add(menuItem);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only the first item with a matching action is removed; breaking right after remove also
     * stops the loop from skipping the element that shifts into index i.
     */
    public void removeItem(MenuActionItemB menuItem){
        for (int i = 0;i < menuItems.size(); i ++){
            if (menuItems.get(i).action != null && menuItems.get(i).action.equals(menuItem.action)){
                menuItems.remove(i);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Copies the given items into the held list rather than keeping the new reference, so the
     * constructor's list stays the backing list.
     */
    public void setItems(List<MenuActionItemB> menuItems){
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured as final so the listener attached below acts on the item bound in this call;
        // the listener is replaced on every bind because rows are recycled.
        final MenuActionItemB item = (MenuActionItemB)getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_room_action_menu, parent, false);
        }
        final ImageView imgMenuIcon = ViewHolder.get(convertView, R.id.img_menu_icon);
        final TextView tvMenuName = ViewHolder.get(convertView, R.id.tv_menu_title);
        // Built-in menus get their label and icon from action; a null action renders like an
        // extended menu, as in handleItemClick. An
        // action other than these four sets nothing, and a recycled row keeps what it showed
        // before.
        if (item.menuType == 0 && item.action != null){//基础菜单
            if (item.action.equals("action_theme")){
                tvMenuName.setText("主题");
                imgMenuIcon.setImageResource(R.drawable.icon_room_themes);
            }else if (item.action.equals("action_muisc")){
                tvMenuName.setText("音乐");
                imgMenuIcon.setImageResource(R.drawable.icon_room_music);
            }else if (item.action.equals("action_manager")){
                tvMenuName.setText("管理员");
                imgMenuIcon.setImageResource(R.drawable.icon_room_manager);
            }else if (item.action.equals("homeland")){
                tvMenuName.setText("家园");
                imgMenuIcon.setImageResource(R.drawable.icon_room_homeland);
            }
        }else{//扩展菜单
            if (item.getTitle() != null)
                tvMenuName.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getIcon())){
                imageLoader.displayImage(item.getIcon(), imgMenuIcon);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(item);
            }
        });
        return convertView;
    }

    /**
     * Built-in actions map to presenter calls: action_theme and homeland both call showPanel,
     * action_muisc calls hidePanel and action_manager calls showList. Any other built-in action
     * does nothing, and every other item goes to handleMenuAction.
     */
    private void handleItemClick(MenuActionItemB item){
        if (item.menuType == 0 && item.action != null){
            if ("action_theme".equals(item.action)){
                listener.showPanel();
            }else if ("action_muisc".equals(item.action)){
                listener.hidePanel();
            }else if ("action_manager".equals(item.action)){
                listener.showList();
            }else if ("homeland".equals(item.action)) {
                listener.showPanel();
            }
        }else{
            listener.handleMenuAction(item);
        }
    }
}
