// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// b.b.a.d_2 is DanmakuContext, the display settings: a() creates one; a(style, values) style,
// h(bool) duplicate merging, c(float) scroll speed factor, b(float) text scale, a(stuffer, proxy)
// cache stuffer, a(map) maximum lines, c(map) overlapping; t is the comment factory (t.a(type)).
package master.flame.danmaku.b.b.a;

import java.util.HashMap;
import java.util.Map;

public class d_2 {

    /** DanmakuFactory: a(type) makes a new comment of that type (1 = right to left). */
    public static class Factory {
        public master.flame.danmaku.b.b.d_2 a(int type) {
            return new master.flame.danmaku.b.b.d_2(type);
        }
    }

    public final Factory t = new Factory();
    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float textScale = 1f;
    public k cacheStuffer;
    public b_2.a_2 cacheProxy;
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    public final Map<Integer, Boolean> overlapping = new HashMap<>();

    public static d_2 a() {
        return new d_2();
    }

    public d_2 a(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public d_2 h(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public d_2 c(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public d_2 b(float scale) {
        textScale = scale;
        return this;
    }

    public d_2 a(k stuffer, b_2.a_2 proxy) {
        cacheStuffer = stuffer;
        cacheProxy = proxy;
        return this;
    }

    public d_2 a(HashMap<Integer, Integer> maxLines) {
        maximumLines.clear();
        if (maxLines != null) {
            maximumLines.putAll(maxLines);
        }
        return this;
    }

    public d_2 c(HashMap<Integer, Boolean> overlappingEnabled) {
        overlapping.clear();
        if (overlappingEnabled != null) {
            overlapping.putAll(overlappingEnabled);
        }
        return this;
    }
}
