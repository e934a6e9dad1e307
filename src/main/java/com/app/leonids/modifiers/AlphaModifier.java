package com.app.leonids.modifiers;

import com.app.leonids.Particle;

/**
 * Moves a particle's alpha (0-255) from initialValue to finalValue between startMillis and endMillis.
 */
public class AlphaModifier extends RangeModifier {

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        super(initialValue, finalValue, startMillis, endMillis);
    }

    @Override
    protected void set(Particle particle, float value) {
        particle.alpha = (int) value;
    }
}
