// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// d_2 is BaseDanmaku, one comment: m text, z/A measured width/height, K user id, M tag, x padding,
// v text size, t text shadow colour; a(key, value)/b(key) extra values, d(ms) its show time.
package master.flame.danmaku.b.b;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    public CharSequence m;
    public float z;
    public float A;
    public int K;
    public Object M;
    public int x;
    public float v;
    public int t;
    public final int type;
    private long time;
    private final Map<Integer, Object> tags = new HashMap<>();

    public d_2(int type) {
        this.type = type;
    }

    public void a(int key, Object value) {
        if (value == null) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
    }

    public Object b(int key) {
        return tags.get(key);
    }

    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
