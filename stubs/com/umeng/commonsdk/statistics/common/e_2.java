// Stand-in for the Umeng common SDK: its logger.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class e_2 {
    public static void e(String message) {
        Log.e("UMLog", message);
    }
}
