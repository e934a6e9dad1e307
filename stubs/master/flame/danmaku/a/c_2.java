// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// a.c_2 is DrawHandler; c_2.a_2 its Callback: a() prepared, a(timer) clock update, a(danmaku) a
// comment shown, b() all comments drawn.
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.d_2;

public class c_2 {

    public interface a_2 {
        void a();

        void a(master.flame.danmaku.b.b.f timer);

        void a(d_2 danmaku);

        void b();
    }
}
