package com.app.imagePicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The tick on a picker thumbnail. It does not toggle by itself when tapped: the click listener
 * decides (the grid adapter flips it and may refuse when the limit is reached).
 */
public class SuperCheckBox extends CheckBox {
    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
