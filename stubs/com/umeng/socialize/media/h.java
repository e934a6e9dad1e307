// Stand-in for the Umeng social SDK: UMImage, an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class h {
    public h(Context context, Bitmap bitmap) {
    }

    public h(Context context, String url) {
    }
}
