package com.app.leonids;

/**
 * One particle's state: where it is, how it moves (pixels per millisecond), its rotation,
 * scale and alpha.
 */
public class Particle {
    public float x;
    public float y;
    public float speedX;
    public float speedY;
    public float accelerationX;
    public float accelerationY;
    public float rotation;
    public float rotationSpeed;
    public float scale = 1f;
    public int alpha = 255;
}
