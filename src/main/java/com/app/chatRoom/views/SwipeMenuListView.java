/*
 * Turns a long press on a row into a dialog of actions. The long-press listener set in the
 * constructor calls showMenu, which has the creator fill a new SwipeMenu, copies the item titles
 * into the dialog in order, and reports the tapped index with the row position to the menu-item
 * listener. If no creator is set, a long press shows nothing; if no listener is set, the dialog
 * still opens but a choice goes nowhere.
 */
package com.app.chatRoom.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows offer the creator's menu actions; a long press on a row shows them and a
 * chosen action goes to the item-click listener.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * index is the position of the tapped item in the menu's list, which is the order in which
         * the creator added the items; this class does not read the boolean result.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMenu(position);
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    private void showMenu(final int position) {
        if (menuCreator == null) {
            return;
        }
        // A new menu is built on each press, so items from earlier presses never pile up.
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        String[] titles = new String[menu.getMenuItems().size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menu.getMenuItems().get(i).getTitle();
        }
        new AlertDialog.Builder(getContext())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (menuItemClickListener != null) {
                            // which is the dialog row, and it matches the item index because the
                            // titles were copied in list order; for example, tapping the second
                            // entry reports index 1.
                            menuItemClickListener.onMenuItemClick(position, menu, which);
                        }
                    }
                })
                .show();
    }
}
