/*
 * Builds a 300 ms animator that shrinks a view on both axes from 1.6 times its size back to
 * normal; the caller must start it.
 */
package com.app.chatRoom.views.gifdoublehit;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * The "hit" pulse of a combo count.
 */
public class DoubleHitAnimations {

    public static ObjectAnimator createHitAnimator(View target) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.6f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.6f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        animator.setDuration(300);
        return animator;
    }
}
