// Stand-in for android-gif-drawable (pl.droidsonroids.gif): a Drawable that plays a GIF. It decodes
// with the platform's android.graphics.Movie; where that cannot decode, it shows the first frame as a
// still bitmap. Plays setLoopCount() times (0 = endlessly).
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class GifDrawable extends Drawable implements Animatable {
    private final Movie movie;
    private final Bitmap still;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int loopCount;
    private long startTime;
    /**
     * Starts false, so nothing animates until start() is called, whereas the library's GifDrawable
     * plays as soon as it is built.
     */
    private boolean running;

    public GifDrawable(byte[] bytes) throws IOException {
        Movie decoded = null;
        try {
            // Decodes with the platform Movie class, whereas the library uses its own native GIF
            // decoder, so frame timing and supported files can differ.
            decoded = Movie.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            decoded = null;
        }
        movie = decoded != null && decoded.width() > 0 && decoded.duration() > 0 ? decoded : null;
        // Falls back to a still bitmap for any image BitmapFactory can read, where the library
        // throws an IOException for data that is not a GIF.
        still = movie == null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        if (movie == null && still == null) {
            throw new IOException("not a GIF image");
        }
    }

    public GifDrawable(File file) throws IOException {
        this(readAll(new FileInputStream(file)));
    }

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = movie != null;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : still.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : still.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getIntrinsicWidth();
        int h = getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / (float) w, getBounds().height() / (float) h);
        if (movie != null) {
            long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
            int duration = movie.duration();
            if (running && loopCount > 0 && elapsed >= (long) duration * loopCount) {
                running = false;
                elapsed = duration - 1;
            }
            movie.setTime((int) (elapsed % duration));
            movie.draw(canvas, 0, 0, paint);
        } else {
            canvas.drawBitmap(still, 0, 0, paint);
        }
        canvas.restore();
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
