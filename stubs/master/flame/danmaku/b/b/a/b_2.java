// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// b.b.a.b_2 is BaseCacheStuffer, which measures and draws a comment; b_2.a_2 is its Proxy, told
// before a comment is drawn (a(danmaku, fromWorkerThread)) and when it is released (a(danmaku)).
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.d_2;

public abstract class b_2 {

    public abstract static class a_2 {
        public abstract void a(d_2 danmaku, boolean fromWorkerThread);

        public abstract void a(d_2 danmaku);
    }
}
