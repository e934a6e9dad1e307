// Stand-in for Lottie (com.airbnb.lottie): the loading animation view; the code only shows and hides
// it, so it is a plain ImageView here.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
