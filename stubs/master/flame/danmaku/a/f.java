// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// a.f is IDanmakuView, the view that plays comments: a(parser, context) prepare, c() isPrepared,
// g() start, i() show, m() hide, n() pause, j() resume, d() isPaused, k() release, a(bool) drawing
// cache, b(danmaku) add, a(danmaku, remeasure) invalidate one; f.a_2 is OnDanmakuClickListener:
// a(view) view tap, a(danmakus) comment tap, b(danmakus) long tap. ui.widget.DanmakuView implements it.
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.m;

public interface f {

    interface a_2 {
        boolean a(f view);

        boolean a(m danmakus);

        boolean b(m danmakus);
    }

    void setCallback(c_2.a_2 callback);

    void setOnDanmakuClickListener(a_2 listener);

    void a(master.flame.danmaku.b.c.a_2 parser, master.flame.danmaku.b.b.a.d_2 context);

    void a(boolean enableDrawingCache);

    boolean c();

    boolean d();

    boolean isShown();

    void g();

    void i();

    void j();

    void k();

    void m();

    void n();

    m getCurrentVisibleDanmakus();

    long getCurrentTime();

    void b(d_2 danmaku);

    void a(d_2 danmaku, boolean remeasure);
}
