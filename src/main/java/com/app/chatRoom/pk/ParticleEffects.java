/*
 * Plays one-shot particle effects from a view, using a remote image as the particle. Each method
 * loads the URL as a bitmap through an ImageLoader. When the bitmap arrives, it builds a
 * ParticleSystem of up to 100 copies and fires it once from the given view, passing id along. The
 * three methods differ only in motion: an outward spinning spread, a downward fall, or an upward
 * rise, the last two fading and growing over time.
 */
package com.app.chatRoom.pk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.app.controller.DataCallback;
import com.app.leonids.modifiers.AlphaModifier;
import com.app.leonids.modifiers.ScaleModifier;
import com.app.leonids.ParticleSystem;
import com.app.mvp.ImageLoader;

public class ParticleEffects {
    private Activity activity;
    private ImageLoader imageLoader;

    public ParticleEffects(Activity activity) {
        this.activity = activity;
        imageLoader = new ImageLoader(-1);
    }

    public void playBurst(final View view, String url, final int id) {
        imageLoader.loadBitmap(url, new DataCallback() {
            @Override
            public void dataCallback(Object bitmap) {
                showParticles((Bitmap) bitmap);
            }

            public void showParticles(Bitmap bitmap) {
                // If the callback delivers no bitmap, no effect is shown.
                if (bitmap != null) {
                    // Only speed and rotation ranges are set, with no modifiers, so particles keep
                    // full opacity and size for their 2000 ms life.
                    new ParticleSystem(activity, 100, bitmap, 2000)
                            .setSpeedRange(0.1f, 0.3f)
                            .setRotationSpeedRange(90f, 180f)
                            .setInitialRotationRange(0, 360)
                            .oneShot(view, id);
                }
            }
        });
    }

    public void playFall(final View view, String url, final int id) {
        imageLoader.loadBitmap(url, new DataCallback() {
            @Override
            public void dataCallback(Object bitmap) {
                showParticles((Bitmap) bitmap);
            }

            public void showParticles(Bitmap bitmap) {
                if (bitmap != null) {
                    // Positive vertical components send particles down the screen. A particle
                    // lives 2000 ms while the fade runs from 1000 to 3000 ms, so at removal it is
                    // about half faded: 255 - 255 × 1000/2000 ≈ 127 alpha. Scale grows from 0.5×
                    // to 2× over the first 1000 ms.
                    new ParticleSystem(activity, 100, bitmap, 2000)
                            .setSpeedByComponentsRange(-0.125f, 0.125f, 0.14999999f, 0.29999998f)
                            .setAcceleration(0.00001f, 30) //设置加速度
                            .setInitialRotationRange(0, 360)
                            .addModifier(new AlphaModifier(255, 0, 1000, 3000))
                            .addModifier(new ScaleModifier(0.5f, 2f, 0, 1000))
                            .oneShot(view, id);
                }
            }
        });
    }

    public void playRise(final View view, String url, final int id) {
        imageLoader.loadBitmap(url, new DataCallback() {
            @Override
            public void dataCallback(Object bitmap) {
                showParticles((Bitmap) bitmap);
            }

            public void showParticles(Bitmap bitmap) {
                if (bitmap != null) {
                    // Negative vertical components move particles up the screen. With a 3000 ms
                    // life, the 1000 to 3000 ms fade completes, reaching alpha 0 just as each
                    // particle ends.
                    new ParticleSystem(activity, 100, bitmap, 3000)
                            .setSpeedByComponentsRange(-0.125f, 0.125f, -0.29999998f, -0.39999998f)
                            .setAcceleration(0.00001f, 30) //设置加速度
                            .setInitialRotationRange(0, 360)
                            .addModifier(new AlphaModifier(255, 0, 1000, 3000))
                            .addModifier(new ScaleModifier(0.5f, 2f, 0, 1000))
                            .oneShot(view, id);
                }
            }
        });
    }
}
