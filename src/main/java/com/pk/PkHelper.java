package com.pk;

import android.app.Activity;
import android.view.View;

import com.app.chatRoom.pk.PkPanel;
import com.app.model.protocol.PkActionInfoP;
import com.app.chatRoom.callbacks.AgoraEventListener;

/**
 * The voice room's PK bar: the room's PkPanel, a tapped PK user handed to the room.
 */
public class PkHelper {

    private final PkPanel panel;

    public PkHelper(View pkBar, Activity activity, final AgoraEventListener room) {
        panel = new PkPanel(activity, room);
    }

    public void showPk(PkActionInfoP info) {
        panel.update(info);
    }

    public void updatePk(PkActionInfoP info) {
        panel.update(info);
    }
}
