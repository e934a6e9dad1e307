// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// b.b.a.f is Danmakus, a list of comments in show-time order.
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.m;

import java.util.ArrayList;
import java.util.List;

public class f implements m {
    private final List<d_2> items = new ArrayList<>();

    public synchronized void add(d_2 danmaku) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > danmaku.getTime()) {
            i--;
        }
        items.add(i, danmaku);
    }

    public synchronized void remove(d_2 danmaku) {
        items.remove(danmaku);
    }

    @Override
    public synchronized int a() {
        return items.size();
    }

    @Override
    public synchronized d_2 d() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
