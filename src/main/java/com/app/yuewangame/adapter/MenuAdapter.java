package com.app.yuewangame.adapter;

import com.app.chatRoom.adapter.ActionMenuAdapter;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.yuewangame.presenter.RoomController;

import java.util.List;

/**
 * The voice room's action menu: the room menu (ActionMenuAdapter) under the name the voice room uses.
 */
public class MenuAdapter extends ActionMenuAdapter {

    public MenuAdapter(List<MenuActionItemB> items, RoomController presenter) {
        super(items, presenter);
    }
}
