/*
 * Holds the settings of one menu action, filled through its setters before the item is added to a
 * SwipeMenu. SwipeMenuListView labels each dialog entry with the package-private getTitle, in the
 * order the items were added.
 */
package com.app.chatRoom.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a row's menu.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    String getTitle() {
        return title;
    }
}
