// Stand-in for the Umeng analytics SDK: MobclickAgent under a short name; events are not recorded.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class b_2 {
    public static void a(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, Map<String, String> map) {
    }
}
