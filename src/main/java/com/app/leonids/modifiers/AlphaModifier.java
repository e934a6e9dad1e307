package com.app.leonids.modifiers;

import com.app.leonids.Particle;

/**
 * Moves a particle's alpha (0-255) from initialValue to finalValue between startMillis and endMillis.
 */
public class AlphaModifier implements ParticleModifier {
    private final int initialValue;
    private final int finalValue;
    private final long startMillis;
    private final long endMillis;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < startMillis) {
            particle.alpha = initialValue;
        } else if (milliseconds > endMillis) {
            particle.alpha = finalValue;
        } else {
            float t = (milliseconds - startMillis) / (float) (endMillis - startMillis);
            particle.alpha = (int) (initialValue + (finalValue - initialValue) * t);
        }
    }
}
