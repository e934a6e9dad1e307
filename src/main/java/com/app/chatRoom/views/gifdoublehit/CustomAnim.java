package com.app.chatRoom.views.gifdoublehit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * How a combo row enters: it slides in from the left.
 */
public class CustomAnim {

    public Animator createInAnim(View row) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(row, "translationX", -row.getWidth() - 200f, 0f);
        animator.setDuration(300);
        return animator;
    }
}
