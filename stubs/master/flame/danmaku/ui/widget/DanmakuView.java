// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget), the view that
// plays comments (IDanmakuView, a.f): each comment added enters from the right edge at its time and
// scrolls to the left, one line after another, drawn with the context's cache stuffer (background)
// and its text; a tap on a comment goes to the click listener. No drawing cache, no hardware layer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.a.f;
import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.m;

public class DanmakuView extends View implements f {
    private static final long DURATION = 3800;   // ms a comment takes to cross, before the speed factor
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final List<d_2> items = new ArrayList<>();
    private master.flame.danmaku.b.b.a.d_2 context;
    /**
     * Only a() on prepare and b() once all comments are gone are called. The clock update and
     * comment-shown callbacks never fire, though the library fires them while drawing.
     */
    private c_2.a_2 callback;
    private a_2 clickListener;
    private boolean prepared, started, paused;
    private long startedAt, pausedAt;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);   // on the bubble the cache stuffer draws
    }

    @Override
    public void setCallback(c_2.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(a_2 listener) {
        clickListener = listener;
    }

    @Override
    public void a(master.flame.danmaku.b.c.a_2 parser, master.flame.danmaku.b.b.a.d_2 context) {
        this.context = context;
        prepared = true;
        if (callback != null)
            callback.a();
    }

    @Override
    public void a(boolean enableDrawingCache) {
    }

    @Override
    public boolean c() {
        return prepared;
    }

    @Override
    public boolean d() {
        return paused;
    }

    @Override
    public void g() {
        started = true;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void i() {
        setVisibility(VISIBLE);
    }

    @Override
    public void m() {
        setVisibility(GONE);
    }

    @Override
    public void n() {
        if (!paused)
            pausedAt = SystemClock.uptimeMillis();
        paused = true;
    }

    @Override
    public void j() {
        if (paused)
            startedAt += SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        invalidate();
    }

    @Override
    public synchronized void k() {
        items.clear();
        prepared = started = false;
    }

    @Override
    public long getCurrentTime() {
        return started ? (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt : 0;
    }

    private long duration() {
        return (long) (DURATION * (context == null ? 1 : context.scrollSpeedFactor));
    }

    /** The comments on screen now. */
    @Override
    public synchronized m getCurrentVisibleDanmakus() {
        master.flame.danmaku.b.b.a.f shown = new master.flame.danmaku.b.b.a.f();
        long now = getCurrentTime();
        for (d_2 d : items)
            if (d.getTime() <= now && now - d.getTime() < duration())
                shown.add(d);
        return shown;
    }

    @Override
    public synchronized void b(d_2 danmaku) {
        measure(danmaku);
        items.add(danmaku);
        if (context != null && context.cacheProxy != null)
            context.cacheProxy.a(danmaku, false);
        postInvalidate();
    }

    @Override
    public void a(d_2 danmaku, boolean remeasure) {
        if (remeasure)
            measure(danmaku);
        postInvalidate();
    }

    private void measure(d_2 danmaku) {
        if (context != null && context.cacheStuffer != null)
            context.cacheStuffer.a(danmaku, paint, false);
    }

    private float left(d_2 d, long now) {
        return getWidth() - (getWidth() + d.z) * (now - d.getTime()) / duration();
    }

    private float top(d_2 d) {
        Integer lines = context == null ? null : context.maximumLines.get(d.type);
        // The row is the comment's index in the list modulo the maximum lines of its type, or one
        // row if that is unset. The library instead looks for a row where the comment does not
        // collide with others.
        return (items.indexOf(d) % (lines == null ? 1 : lines)) * (d.A + d.x);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (!started || context == null)
            return;
        long now = getCurrentTime();
        boolean pending = false;
        for (d_2 d : items) {
            if (now - d.getTime() >= duration())
                continue;
            pending = true;
            if (d.getTime() > now)
                continue;
            float left = left(d, now), top = top(d);
            if (context.cacheStuffer != null)
                context.cacheStuffer.a(d, canvas, left, top);
            if (d.v > 0)
                paint.setTextSize(d.v);
            CharSequence text = d.m == null ? "" : d.m;   // with its spans (the avatar image, the name's colour)
            StaticLayout line = StaticLayout.Builder.obtain(text, 0, text.length(), paint,
                    (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint)) + 1).build();
            canvas.save();
            canvas.translate(left + d.x, top + d.x);
            line.draw(canvas);
            canvas.restore();
        }
        if (pending && !paused)
            postInvalidateDelayed(16);
        else if (!pending && !items.isEmpty() && callback != null) {
            items.clear();
            callback.b();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || clickListener == null)
            return true;
        master.flame.danmaku.b.b.a.f hit = new master.flame.danmaku.b.b.a.f();
        long now = getCurrentTime();
        synchronized (this) {
            for (d_2 d : items) {
                float left = left(d, now), top = top(d);
                if (d.getTime() <= now && event.getX() >= left && event.getX() <= left + d.z
                        && event.getY() >= top && event.getY() <= top + d.A)
                    hit.add(d);
            }
        }
        if (hit.a() == 0 || !clickListener.a(hit))
            clickListener.a(this);
        return true;
    }
}
