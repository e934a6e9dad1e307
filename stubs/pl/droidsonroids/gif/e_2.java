// Stand-in for android-gif-drawable (pl.droidsonroids.gif): GifDrawable under the obfuscated name the
// code uses, with its obfuscated methods: a() start, b() isRunning, a(int) setLoopCount.
package pl.droidsonroids.gif;

import java.io.File;
import java.io.IOException;

public class e_2 extends GifDrawable {
    public e_2(byte[] bytes) throws IOException {
        super(bytes);
    }

    public e_2(File file) throws IOException {
        super(file);
    }

    public void a() {
        start();
    }

    public boolean b() {
        return isRunning();
    }

    public void a(int loopCount) {
        setLoopCount(loopCount);
    }
}
