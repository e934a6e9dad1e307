/*
 * Fills a horizontal strip with small avatar images. Each method empties the given LinearLayout,
 * then adds one center-cropped ImageView for each non-empty URL and hands that URL to the
 * ImageLoader to load into it. The two methods differ in icon size, 20 dp square versus 18 dp
 * square. They also differ in whether the view is built before or after the empty check.
 */
package com.app.chatRoom.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.mvp.ImageLoader;
import com.app.util.ScreenUtil;

import java.util.List;

public class AvatarListUtils {
    public static void loadAvatars(Context context, LinearLayout container, List<String> avatars, ImageLoader imageLoader) {
        // Clearing first makes repeated calls replace the avatars instead of appending to them. An
        // empty list just leaves the container empty.
        container.removeAllViews();
        for (int i = 0; i < avatars.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) ScreenUtil.dpToPx(context, 20), (int) ScreenUtil.dpToPx(context, 20)));
            // Entries must be non-null because toString is called on each one. Empty strings are
            // skipped, so the strip can hold fewer icons than the list has entries.
            if (!TextUtils.isEmpty(avatars.get(i).toString())) {
                imageLoader.displayImage(avatars.get(i).toString(), imageView);
                ViewGroup parent = (ViewGroup) imageView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                container.addView(imageView);
            }
        }
    }

    /**
     * Same result as loadAvatars but with 18 dp icons. Here the ImageView is only created once the
     * URL is known to be non-empty.
     */
    public static void loadAvatarsCompact(Context context, LinearLayout container, List<String> avatars, ImageLoader imageLoader) {
        container.removeAllViews();
        for (int i = 0; i < avatars.size(); i++) {
            if (!TextUtils.isEmpty(avatars.get(i).toString())) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) ScreenUtil.dpToPx(context, 18), (int) ScreenUtil.dpToPx(context, 18)));
                imageLoader.displayImage(avatars.get(i).toString(), imageView);
                ViewGroup parent = (ViewGroup) imageView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                container.addView(imageView);
            }
        }
    }
}
