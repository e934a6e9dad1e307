package com.app.imagePicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The crop screen's image view; CropShape is the shape of its crop frame.
 */
public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
