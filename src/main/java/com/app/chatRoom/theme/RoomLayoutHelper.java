package com.app.chatRoom.theme;

/**
 * Told when a theme of the theme pages is picked (index, selected).
 */
public interface RoomLayoutHelper {

    void applyTheme(int index, boolean selected);
}
