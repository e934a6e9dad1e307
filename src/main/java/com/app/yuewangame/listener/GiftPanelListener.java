package com.app.yuewangame.listener;

import com.app.chatRoom.theme.RoomLayoutHelper;

/**
 * The voice room's pick on the theme pages (index, selected).
 */
public interface GiftPanelListener extends RoomLayoutHelper {

    void onItemStateChanged(int position, boolean checked);

    @Override
    default void applyTheme(int index, boolean selected) {
        onItemStateChanged(index, selected);
    }
}
