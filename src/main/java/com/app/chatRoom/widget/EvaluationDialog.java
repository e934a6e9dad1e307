package com.app.chatRoom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.chatRoom.iview.BeautyLevelListener;
import com.app.model.protocol.bean.VChatMessage;

/**
 * Shown once a video call has ended: the call's duration and gift count, and a rating (1 like, 2
 * dislike) handed to the listener; either answer leaves the call screen.
 */
public class EvaluationDialog {

    public EvaluationDialog(final Activity activity, boolean isSender, VChatMessage message, final BeautyLevelListener listener) {
        String summary = message.form == null ? "" : message.form.duration + " / " + message.form.gift_num;
        new AlertDialog.Builder(activity)
                .setMessage(summary)
                .setCancelable(false)
                .setPositiveButton("满意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBeautyLevelChange(1);
                        activity.finish();
                    }
                })
                .setNegativeButton("不满意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBeautyLevelChange(2);
                        activity.finish();
                    }
                })
                .show();
    }
}
