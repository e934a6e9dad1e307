package com.app.leonids.modifiers;

import com.app.leonids.Particle;

/**
 * Changes a particle over its life (milliseconds since it was emitted).
 */
public interface ParticleModifier {
    void apply(Particle particle, long milliseconds);
}
