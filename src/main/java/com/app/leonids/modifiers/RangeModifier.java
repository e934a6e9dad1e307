/*
 * Base for modifiers that set one particle value from the particle's age. apply uses the start
 * value before startMillis, the end value after endMillis, and a linear blend between them, and
 * hands the result to set().
 */
package com.app.leonids.modifiers;

import com.app.leonids.Particle;

/**
 * Moves one value of a particle from initialValue to finalValue between startMillis and endMillis;
 * subclasses say which value.
 */
public abstract class RangeModifier implements ParticleModifier {
    private final float initialValue;
    private final float finalValue;
    private final long startMillis;
    private final long endMillis;

    protected RangeModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    protected abstract void set(Particle particle, float value);

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < startMillis) {
            set(particle, initialValue);
        } else if (milliseconds > endMillis) {
            set(particle, finalValue);
        } else {
            // t runs from 0 to 1 across the window. For alpha 255 to 0 over 1000..3000 ms, at 2000
            // ms t is 0.5 and the value is 127.5, which AlphaModifier truncates to 127.
            float t = (milliseconds - startMillis) / (float) (endMillis - startMillis);
            set(particle, initialValue + (finalValue - initialValue) * t);
        }
    }
}
