// Stand-in for subsampling-scale-image-view (com.davemorrissey.labs.subscaleview): shows a large image
// file scaled down to fit the view (decoded with inSampleSize), at the opening scale of its
// ImageViewState, limited to setMaxScale().
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    private float maxScale = 2f;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * This stub decodes one downsampled bitmap and scales the view itself, with no tiles or
     * gestures, and ignores the state's centre and orientation.
     */
    public void setImage(ImageSource source, ImageViewState state) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.uri, bounds);
        int target = Math.max(1, Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.uri, options);
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
        float scale = state == null ? 1f : Math.min(Math.max(state.scale, 1f), maxScale);
        setScaleX(scale);
        setScaleY(scale);
    }
}
