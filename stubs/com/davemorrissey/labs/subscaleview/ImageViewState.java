// Stand-in for subsampling-scale-image-view (com.davemorrissey.labs.subscaleview): the scale, centre
// and orientation an image opens with.
package com.davemorrissey.labs.subscaleview;

import android.graphics.PointF;

public class ImageViewState {
    final float scale;
    final PointF center;
    final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }
}
