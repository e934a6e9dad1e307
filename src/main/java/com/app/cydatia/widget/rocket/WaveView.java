/*
 * Draws water filling the view: the surface sits at a height set by the level ratio, and the area
 * below two sine outlines is filled, with the behind outline a quarter period ahead of the front
 * one. The shift ratio moves both waves sideways and is what WaveController animates. Each setter
 * stores its value and invalidates the view so the next draw uses it.
 */
package com.app.cydatia.widget.rocket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling the view up to a level (0..1), drawn as two shifted sine waves; circle or square.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path clip = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0f;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int behindColor, int frontColor) {
        behindPaint.setColor(behindColor);
        frontPaint.setColor(frontColor);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaterLevelRatio(float ratio) {
        this.waterLevelRatio = ratio;
        invalidate();
    }

    /** Horizontal phase of the waves (0..1); WaveController animates it. */
    public void setWaveShiftRatio(float ratio) {
        this.waveShiftRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A zero-size view draws nothing, which also keeps drawWave from dividing by a zero width.
        if (w == 0 || h == 0)
            return;
        canvas.save();
        // Only the circle shape clips; SQUARE fills the whole rectangle. The save above lets
        // restore drop the clip afterwards.
        if (shapeType == ShapeType.CIRCLE) {
            clip.reset();
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // Screen y grows downward, so ratio 1 puts the water at the top and 0 at the bottom. With
        // h = 200 and ratio 0.5 the level is 100, and the 5% amplitude of 10 makes the surface
        // swing between 90 and 110.
        float level = h * (1 - waterLevelRatio);
        float amplitude = h * 0.05f;
        drawWave(canvas, w, h, level, amplitude, waveShiftRatio + 0.25f, behindPaint);
        drawWave(canvas, w, h, level, amplitude, waveShiftRatio, frontPaint);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, int w, int h, float level, float amplitude, float shift, Paint paint) {
        path.reset();
        // The path starts at the bottom-left, follows the wave and closes along the bottom-right,
        // so the area under the wave is filled. One full sine period spans the width, sampled
        // every 4 px, and shifts of 0 and 1 draw the same wave.
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * (x / (double) w + shift);
            path.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
