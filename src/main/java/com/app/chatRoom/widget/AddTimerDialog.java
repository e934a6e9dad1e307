/*
 * Fetches the gift list for the user and call type through AppController, then shows the gift
 * names in a dialog titled with the duration; the tapped gift goes to the listener. Nothing is
 * shown if the response is null, reports an error or has no gift list. Nothing is shown either if
 * it arrives after the activity has started finishing. show and showDialog do the same thing.
 */
package com.app.chatRoom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.chatRoom.listener.GiftSelectListener;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

import java.util.List;

/**
 * Lists the gifts that buy call time with a user (type 1 video, 2 voice); the picked gift goes to
 * the listener.
 */
public class AddTimerDialog {

    private final int userId;
    private final Activity activity;
    private final int duration;
    private final GiftSelectListener listener;
    private final int type;

    public AddTimerDialog(int userId, Activity activity, int duration, GiftSelectListener listener, int type) {
        this.userId = userId;
        this.activity = activity;
        this.duration = duration;
        this.listener = listener;
        this.type = type;
    }

    public AddTimerDialog(int userId, Activity activity, int duration, GiftSelectListener listener, int type, boolean invite) {
        this(userId, activity, duration, listener, type);
    }

    public void show() {
        AppController.getInstance().getGiftList(1, userId, "", String.valueOf(type), null, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP data) {
                // The callback can arrive after the screen has started closing, and the
                // isFinishing check keeps a dialog from being built over an activity that is going
                // away.
                if (data != null && data.isErrorNone() && data.getGifts() != null && !activity.isFinishing()) {
                    showGifts(data.getGifts());
                }
            }
        });
    }

    public void showDialog() {
        show();
    }

    private void showGifts(final List<GiftB> gifts) {
        // names follows the same order as gifts, so the dialog index maps straight back; tapping
        // the third name hands gifts.get(2) to the listener.
        String[] names = new String[gifts.size()];
        for (int i = 0; i < gifts.size(); i++) {
            names[i] = gifts.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(String.valueOf(duration))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGiftSelected(gifts.get(which));
                    }
                })
                .show();
    }
}
