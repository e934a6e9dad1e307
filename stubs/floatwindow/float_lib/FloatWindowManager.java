// Stand-in for the float_lib floating-window helper (floatwindow.float_lib): a system overlay window is
// a device feature, so this plain stand-in only keeps whether the small window is meant to be shown.
package floatwindow.float_lib;

import android.content.Context;

public class FloatWindowManager {
    private static FloatWindowManager instance;
    private boolean showing;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /** Asks for the overlay permission where needed and shows the window. */
    public void applyOrShowFloatWindow() {
        showing = true;
    }

    public void dismiss() {
        showing = false;
    }

    public void dismiss(Context context) {
        dismiss();
    }
}
