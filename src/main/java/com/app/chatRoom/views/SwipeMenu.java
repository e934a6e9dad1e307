package com.app.chatRoom.views;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions offered on a list row.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
