package com.app.chatRoom.callbacks;

import com.app.iview.BaseView2;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.bean.RManagerB;

/**
 * Results of the room-manager screens: the list screen and the add screen each take theirs.
 */
public interface RoomManagerView extends BaseView2 {

    default void showManagers(RManagerP managers) {
    }

    default void removeManager(RManagerB admin) {
    }

    default void onManagerAdded() {
    }

    default void setRoomName(String name) {
    }

    default void onAdminSaved(RManagerB admin) {
    }
}
