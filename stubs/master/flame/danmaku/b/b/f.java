// Stand-in for DanmakuFlameMaster (master.flame.danmaku, bullet-comment library) under the obfuscated names the code uses:
// f is DanmakuTimer, the comments' clock (milliseconds).
package master.flame.danmaku.b.b;

public class f {
    public long currMillisecond;
}
