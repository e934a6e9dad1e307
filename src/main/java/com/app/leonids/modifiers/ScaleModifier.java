package com.app.leonids.modifiers;

import com.app.leonids.Particle;

/**
 * Moves a particle's scale from initialValue to finalValue between startMillis and endMillis.
 */
public class ScaleModifier implements ParticleModifier {
    private final float initialValue;
    private final float finalValue;
    private final long startMillis;
    private final long endMillis;

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < startMillis) {
            particle.scale = initialValue;
        } else if (milliseconds > endMillis) {
            particle.scale = finalValue;
        } else {
            float t = (milliseconds - startMillis) / (float) (endMillis - startMillis);
            particle.scale = initialValue + (finalValue - initialValue) * t;
        }
    }
}
