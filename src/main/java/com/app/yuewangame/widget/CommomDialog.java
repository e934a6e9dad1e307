/*
 * Confirmation dialog showing an optional title, a content text and two buttons that both report
 * through one callback. The title must be set with setTitleText before the dialog is first shown,
 * since onCreate reads it only once. A tap on cancel also dismisses the dialog, while a tap on
 * confirm leaves dismissing to the callback.
 */
package com.app.yuewangame.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yuewan.main.R;

/**
 * 通用确认框: title, content and cancel / confirm buttons; the callback hears which was tapped.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    public interface CommomDialogCallback {
        void onClick(Dialog dialog, boolean confirm);
    }

    private String content;
    private String title;
    private CommomDialogCallback callback;

    public CommomDialog(Context context, int themeResId, String content, CommomDialogCallback callback) {
        super(context, themeResId);
        this.content = content;
        this.callback = callback;
    }

    public CommomDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yw_commom);
        TextView titleText = (TextView) findViewById(R.id.txt_yw_dialog_title);
        TextView contentText = (TextView) findViewById(R.id.txt_yw_dialog_content);
        // An empty or null title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        contentText.setText(content);
        findViewById(R.id.btn_yw_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.btn_yw_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the confirm button, including cancel, is reported as confirm ==
        // false.
        boolean confirm = v.getId() == R.id.btn_yw_dialog_confirm;
        if (callback != null) {
            callback.onClick(this, confirm);
        }
        if (!confirm) {
            dismiss();
        }
    }
}
