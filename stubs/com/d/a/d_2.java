// Stand-in for NineOldAndroids (com.nineoldandroids.animation): AnimatorSet under its obfuscated name:
// a(anim) play, whose builder has a(anim) with, b(anim) before, c(anim) after; c(ms) setDuration.
package com.d.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class d_2 extends a_2 {
    private final AnimatorSet set = new AnimatorSet();

    public class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder a(a_2 animator) {
            builder.with(animator.platform());
            return this;
        }

        public Builder b(a_2 animator) {
            builder.before(animator.platform());
            return this;
        }

        public Builder c(a_2 animator) {
            builder.after(animator.platform());
            return this;
        }
    }

    public Builder a(a_2 animator) {
        return new Builder(set.play(animator.platform()));
    }

    public d_2 c(long duration) {
        set.setDuration(duration);
        return this;
    }

    @Override
    Animator platform() {
        return set;
    }
}
