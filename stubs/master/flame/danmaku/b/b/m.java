// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// m is IDanmakus, a set of comments: a() its size, d() the last one (null when empty).
package master.flame.danmaku.b.b;

public interface m {
    int a();

    d_2 d();
}
