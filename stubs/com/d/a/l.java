// Stand-in for NineOldAndroids (com.nineoldandroids.animation): ObjectAnimator under its obfuscated
// name: l.a(target, property, values) ofFloat, a_(ms) setDuration, a(ms) setStartDelay.
package com.d.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;

public class l extends a_2 {
    private final ObjectAnimator animator;

    private l(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static l a(Object target, String propertyName, float... values) {
        return new l(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public l a_(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a(long startDelay) {
        animator.setStartDelay(startDelay);
    }

    @Override
    Animator platform() {
        return animator;
    }
}
