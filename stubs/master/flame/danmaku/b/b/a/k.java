// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// b.b.a.k is SpannedCacheStuffer: a(danmaku, paint, fromWorkerThread) measures the text into
// z/A, a(danmaku, lines, canvas, left, top, paint) draws the stroke, a(danmaku, canvas, left, top)
// the background.
package master.flame.danmaku.b.b.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.b.b.d_2;

public class k extends b_2 {

    public void a(d_2 danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.v > 0) {
            paint.setTextSize(danmaku.v);
        }
        CharSequence text = danmaku.m == null ? "" : danmaku.m;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        danmaku.z = paint.measureText(text, 0, text.length()) + 2 * danmaku.x;
        danmaku.A = metrics.descent - metrics.ascent + 2 * danmaku.x;
    }

    public void a(d_2 danmaku, String lines, Canvas canvas, float left, float top, Paint paint) {
    }

    public void a(d_2 danmaku, Canvas canvas, float left, float top) {
    }
}
