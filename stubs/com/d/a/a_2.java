// Stand-in for NineOldAndroids (com.nineoldandroids.animation) under the obfuscated names the code
// uses: a_2 is Animator (backed here by the platform's android.animation classes), a_3 its
// AnimatorListener (a start, b repeat, c end, d cancel). Methods: a() start, b() cancel,
// f() isRunning, a(listener) addListener, a(Interpolator) setInterpolator.
package com.d.a;

import android.animation.Animator;
import android.view.animation.Interpolator;

public abstract class a_2 {

    public interface a_3 {
        void a(a_2 animator);

        void b(a_2 animator);

        void c(a_2 animator);

        void d(a_2 animator);
    }

    abstract Animator platform();

    public void a() {
        platform().start();
    }

    public void b() {
        platform().cancel();
    }

    public boolean f() {
        return platform().isRunning();
    }

    public void a(final a_3 listener) {
        platform().addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.c(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.d(a_2.this);
            }
        });
    }

    public void a(Interpolator interpolator) {
        platform().setInterpolator(interpolator);
    }
}
