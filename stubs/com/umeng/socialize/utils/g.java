// Stand-in for the Umeng social SDK: dialog helpers (a = close, b = show), null-safe.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class g {
    public static void a(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void b(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
