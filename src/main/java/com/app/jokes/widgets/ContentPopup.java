/*
 * Builds a popup holding one label that copies a given text to the clipboard, and shows it over an
 * anchor view straight away. The constructor does both steps, so creating an instance also
 * displays it.
 */
package com.app.jokes.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shown on a long press on a feed's text, above it: a tap copies the text.
 */
public class ContentPopup extends PopupWindow {

    public ContentPopup(final Context context, final String content, View anchor) {
        super(context);
        TextView copyView = new TextView(context);
        copyView.setText(android.R.string.copy);
        copyView.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp.
        copyView.setPadding(24, 12, 24, 12);
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service is looked up at tap time through the constructor's
                // context. The text is stored as a plain-text clip with no label, and then the
                // popup closes itself.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
                dismiss();
            }
        });
        setContentView(copyView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup are delivered to it, and PopupWindow dismisses itself on them,
        // so a tap elsewhere closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // A drop-down normally puts the popup's top at the anchor's bottom. A y offset of minus
        // the anchor's height moves it up to the anchor's top edge, e.g. 60 px up for a 60 px tall
        // text.
        showAsDropDown(anchor, 0, -anchor.getHeight());
    }
}
