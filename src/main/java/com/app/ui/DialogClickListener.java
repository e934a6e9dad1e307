package com.app.ui;

import android.content.DialogInterface;

/**
 * Choice made in a message dialog: which is 0 for the positive button, 1 for the negative one.
 */
public interface DialogClickListener {

    void onClick(DialogInterface dialog, int which);
}
