/*
 * Builds and plays particle bursts over an activity's content view. The chained setters and
 * addModifier fill in settings first, and every later oneShot uses them. Each oneShot creates up
 * to maxParticles Particle objects from those settings and adds a full-size ParticleView on top of
 * the content. A ValueAnimator then drives that view, and its value is the elapsed milliseconds.
 * On each frame ParticleView runs every modifier for that time and draws each particle from its
 * start state, so motion is computed from time, not stepped. The listener removes the overlay once
 * timeToLive is reached.
 */
package com.app.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.app.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A one-shot burst of bitmap particles drawn over the activity: the particles start at the
 * centre of the emitter view, fly with their speeds (pixels per millisecond) and acceleration,
 * rotate, and are changed by the modifiers until timeToLive runs out.
 * The speed range is in any direction; the rotation speed is in degrees per second; oneShot fires
 * count particles from the view.
 */
public class ParticleSystem {
    private final Activity activity;
    /**
     * Upper bound on particles per burst: oneShot creates min(count, maxParticles), so a count of
     * 50 with a cap of 30 gives 30.
     */
    private final int maxParticles;
    private final Bitmap bitmap;
    /**
     * The life of a burst in milliseconds; it is both the animator's duration and its last value.
     */
    private final long timeToLive;
    private final Random random = new Random();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private float speedMin;
    private float speedMax;
    /**
     * When set, the per-axis ranges [minX, maxX, minY, maxY] replace the speed/angle pair.
     * Whichever speed setter ran last wins, since setSpeedRange clears this array.
     */
    private float[] speedComponents;
    private float acceleration;
    /**
     * Direction of the constant acceleration in degrees: 0 points along +x (right) and 90 along
     * +y, which is down on screen.
     */
    private int accelerationAngle;
    private int rotationMin;
    private int rotationMax;
    private float rotationSpeedMin;
    private float rotationSpeedMax;

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.bitmap = bitmap;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.speedComponents = null;
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        this.speedComponents = new float[]{minX, maxX, minY, maxY};
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        this.rotationMin = minAngle;
        this.rotationMax = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minDegreesPerSecond, float maxDegreesPerSecond) {
        this.rotationSpeedMin = minDegreesPerSecond;
        this.rotationSpeedMax = maxDegreesPerSecond;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public void oneShot(View emitter, int count) {
        // Particles are drawn in the content view's coordinates, so nothing happens if that view
        // or the bitmap is missing.
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null || bitmap == null) {
            return;
        }
        int[] rootPos = new int[2];
        int[] emitterPos = new int[2];
        root.getLocationInWindow(rootPos);
        emitter.getLocationInWindow(emitterPos);
        // Gives the emitter's centre in root coordinates by subtracting the window positions. An
        // emitter at (100, 300) of size 40x40, with the root at (0, 75), gives (120, 245).
        float cx = emitterPos[0] - rootPos[0] + emitter.getWidth() / 2f;
        float cy = emitterPos[1] - rootPos[1] + emitter.getHeight() / 2f;
        final List<Particle> particles = new ArrayList<>();
        for (int i = 0; i < Math.min(count, maxParticles); i++) {
            particles.add(newParticle(cx, cy));
        }
        final ParticleView view = new ParticleView(activity, particles);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a linear interpolator over 0..timeToLive and a duration of timeToLive, the animated
        // value equals the elapsed milliseconds, which ParticleView uses as each particle's age.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.time = (Integer) animation.getAnimatedValue();
                view.invalidate();
                // The last frame has the value timeToLive, so the overlay is taken off the content
                // view when the burst ends.
                if (view.time >= timeToLive) {
                    root.removeView(view);
                }
            }
        });
        animator.start();
    }

    private Particle newParticle(float cx, float cy) {
        Particle p = new Particle();
        // x and y are the bitmap's top-left corner, moved back by half its size so the image is
        // centred on the emitter.
        p.x = cx - bitmap.getWidth() / 2f;
        p.y = cy - bitmap.getHeight() / 2f;
        if (speedComponents != null) {
            p.speedX = between(speedComponents[0], speedComponents[1]);
            p.speedY = between(speedComponents[2], speedComponents[3]);
        } else {
            float speed = between(speedMin, speedMax);
            // Picks a random direction in whole degrees from 0 to 359. The sine gives the y part,
            // so 90 degrees moves straight down.
            double angle = Math.toRadians(random.nextInt(360));
            p.speedX = (float) (speed * Math.cos(angle));
            p.speedY = (float) (speed * Math.sin(angle));
        }
        double accAngle = Math.toRadians(accelerationAngle);
        p.accelerationX = (float) (acceleration * Math.cos(accAngle));
        p.accelerationY = (float) (acceleration * Math.sin(accAngle));
        // The start angle is a whole number in [rotationMin, rotationMax); if that range is empty
        // or inverted, rotationMin is used.
        p.rotation = rotationMax > rotationMin ? rotationMin + random.nextInt(rotationMax - rotationMin) : rotationMin;
        // Degrees per second become degrees per millisecond to match time: 90 becomes 0.09, so
        // after 2000 ms the bitmap has turned 180 degrees.
        p.rotationSpeed = between(rotationSpeedMin, rotationSpeedMax) / 1000f;
        return p;
    }

    private float between(float min, float max) {
        // Returns a uniform value in [min, max); when min equals max it returns min.
        return min + random.nextFloat() * (max - min);
    }

    private class ParticleView extends View {
        final List<Particle> particles;
        /**
         * Age in milliseconds, set by the animator before each invalidate.
         */
        long time;
        /**
         * Bitmap filtering smooths the image while it is rotated or scaled.
         */
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Matrix matrix = new Matrix();

        ParticleView(Context context, List<Particle> particles) {
            super(context);
            this.particles = particles;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle p : particles) {
                for (ParticleModifier modifier : modifiers) {
                    // Modifiers run before drawing so that alpha and scale match this frame's age.
                    // Their changes stay on the particle until the next frame overwrites them.
                    modifier.apply(p, time);
                }
                // Position is measured from the start point: speed times time plus acceleration
                // times time squared. A speedX of 0.2 at 500 ms adds 100 px.
                float x = p.x + p.speedX * time + p.accelerationX * time * time;
                float y = p.y + p.speedY * time + p.accelerationY * time * time;
                float w = bitmap.getWidth() / 2f;
                float h = bitmap.getHeight() / 2f;
                matrix.reset();
                // Rotation and scale pivot on the bitmap's centre, and then the translate moves
                // the image so its unrotated top-left sits at (x, y).
                matrix.postRotate(p.rotation + p.rotationSpeed * time, w, h);
                matrix.postScale(p.scale, p.scale, w, h);
                matrix.postTranslate(x, y);
                paint.setAlpha(p.alpha);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
    }
}
