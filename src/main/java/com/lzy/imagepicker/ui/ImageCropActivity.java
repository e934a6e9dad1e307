package com.lzy.imagepicker.ui;

import com.app.activity.CropActivity;
import com.app.imagePicker.ImagePicker;

/**
 * Crops the picker's selected image (the first one) with the app's crop screen; the result's
 * extra "path" is the cropped file.
 */
public class ImageCropActivity extends CropActivity {
    @Override
    public Object getParam() {
        ImagePicker picker = ImagePicker.getInstance();
        return picker.getSelectedImages().isEmpty() ? null : picker.getSelectedImages().get(0).path;
    }
}
