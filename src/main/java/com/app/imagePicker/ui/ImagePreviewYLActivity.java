package com.app.imagePicker.ui;

import android.os.Bundle;
import android.view.View;

/**
 * View-only preview of a user's photos (avatar, album, feed images).
 */
public class ImagePreviewYLActivity extends ImagePreviewBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteButton.setVisibility(View.GONE);
    }
}
