// Stand-in for the Umeng analytics SDK: MobclickAgent under a short name; events and pages are not recorded.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class c_2 {
    public static void a(Context context, String eventId, Map<String, String> map) {
    }

    public static void c(Context context, String page) {
    }
}
