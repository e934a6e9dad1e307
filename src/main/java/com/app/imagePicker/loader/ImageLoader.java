package com.app.imagePicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.app.baseProduct.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Loads the picker's thumbnails and previews with Glide. The last argument of displayImage
 * says how: 0 while the grid is scrolling (no fade-in, no error image), 1 when it rests.
 */
public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height, int mode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Object source = path != null && path.startsWith("http") ? path : new File(path == null ? "" : path);
        if (mode == 0) {
            Glide.with(activity).load(source).dontAnimate().override(width, height).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.ip_default_image).into(imageView);
        } else {
            Glide.with(activity).load(source).override(width, height).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.ip_default_image)
                    .error(R.mipmap.ip_default_image).into(imageView);
        }
    }
}
