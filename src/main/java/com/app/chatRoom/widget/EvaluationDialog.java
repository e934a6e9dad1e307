package com.app.chatRoom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.chatRoom.iview.BeautyLevelListener;
import com.app.model.protocol.bean.VChatMessage;

/**
 * Shown once a video call has ended: the call's duration and gift count; closing it leaves the
 * call screen.
 */
public class EvaluationDialog {

    public EvaluationDialog(final Activity activity, boolean isSender, VChatMessage message, BeautyLevelListener listener) {
        String summary = message.form == null ? "" : message.form.duration + " / " + message.form.gift_num;
        new AlertDialog.Builder(activity)
                .setMessage(summary)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
