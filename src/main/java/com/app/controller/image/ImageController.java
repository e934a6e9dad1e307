package com.app.controller.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows animated (gif) images from a URL in a view.
 */
public class ImageController {

    public static void loadGif(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    public static void displayGif(String url, ImageView view) {
        loadGif(url, view);
    }
}
