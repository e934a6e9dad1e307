/*
 * Item view for a list of effects or filters. It inflates a layout holding an icon and a label
 * into itself, then exposes setters for the icon, the label text and the item type. Selection is
 * shown on the icon's background: setSelectedBackground applies a selected-square drawable, and
 * clearSelection sets a fully transparent colour. The label is made visible on construction and
 * again whenever the type is set.
 */
package com.app.chatRoom.videoChat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.agoralib.R;

public class EffectAndFilterItemView extends LinearLayout {

    private ImageView icon;
    private TextView text;
    private int itemType = 0;

    public EffectAndFilterItemView(Context context) {
        super(context);

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // attachToRoot is true, so the layout's children go inside this LinearLayout and the
        // returned view is this view; the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.effect_and_filter_item_view, this, true);

        icon = (ImageView) view.findViewById(R.id.item_icon);
        text = (TextView) view.findViewById(R.id.item_text);

        showText();
    }

    private void showText() {
        text.setVisibility(VISIBLE);

    }

    public void clearSelection() {
        // The alpha byte is zero, so this removes the selected background instead of painting a
        // colour.
        icon.setBackgroundColor(Color.parseColor("#00000000"));
    }

    public void setSelectedBackground() {
        icon.setBackground(getResources().getDrawable(R.drawable.effect_item_square_selected));
    }

    public void setItemIcon(int resId) {
        icon.setImageDrawable(getResources().getDrawable(resId));
    }

    public void setItemText(String str) {
        text.setText(str);
    }

    public void setItemText(int resId) {
        text.setText(resId);
    }

    /**
     * The type is stored and the label is shown again.
     */
    public void setItemType(int type) {
        itemType = type;
        showText();
    }
}
