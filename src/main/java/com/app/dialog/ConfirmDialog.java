/*
 * An alert with a positive OK button that calls the listener, if there is one, and a negative
 * Cancel button that only closes the dialog.
 */
package com.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A yes/no question; the confirm button tells the listener.
 */
public class ConfirmDialog extends AlertDialog {

    public interface ConfirmDialogListener {
        void onConfirm();
    }

    public ConfirmDialog(Context context, String content, final ConfirmDialogListener listener) {
        super(context);
        // Null or empty content leaves the dialog with no message.
        if (!TextUtils.isEmpty(content)) {
            setMessage(content);
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The cast picks the listener overload of setButton, since a bare null would also match
        // the Message overload.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
