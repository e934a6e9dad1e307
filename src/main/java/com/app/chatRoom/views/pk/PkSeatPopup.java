package com.app.chatRoom.views.pk;

import com.app.model.protocol.bean.LiveSeatB;

/**
 * Seat choice for a PK.
 */
public class PkSeatPopup {

    public interface SeatSelectionListener {
        void onSelfClick();

        void onSeatSelected(LiveSeatB seat);
    }
}
