package com.app.yuewangame.widget.dialog;

import android.app.Activity;

import com.app.yuewangame.presenter.RoomController;

/**
 * Dialog helper of the voice room, bound to the room screen and its presenter.
 */
public class RoomDialog {

    private final Activity activity;
    private final RoomController presenter;

    public RoomDialog(Activity activity, RoomController presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }
}
