// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// b.c.a_2 is BaseDanmakuParser: b() parses the source into the initial comments.
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.m;

public abstract class a_2 {
    protected abstract m b();
}
