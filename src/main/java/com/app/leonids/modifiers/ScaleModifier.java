package com.app.leonids.modifiers;

import com.app.leonids.Particle;

/**
 * Moves a particle's scale from initialValue to finalValue between startMillis and endMillis.
 */
public class ScaleModifier extends RangeModifier {

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        super(initialValue, finalValue, startMillis, endMillis);
    }

    @Override
    protected void set(Particle particle, float value) {
        particle.scale = value;
    }
}
