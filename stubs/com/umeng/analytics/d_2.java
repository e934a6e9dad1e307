// Stand-in for the Umeng analytics SDK: the agent (static calls) and its internal instance; nothing is recorded.
package com.umeng.analytics;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * One shared instance comes from a(); the static and instance methods have empty bodies, and the
 * getters e and h return null whatever was passed before.
 */
public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public static void a(Context context, String eventId, Map<String, String> map) {
    }

    public static void c(Context context, String page) {
    }

    public void a(Context context, String eventId, Object value) {
    }

    public void a(Context context, List<String> tags) {
    }

    public void a(Context context, JSONObject profile) {
    }

    public void d(Context context, String eventId) {
    }

    public Object e(Context context, String eventId) {
        return null;
    }

    public String e(Context context) {
        return null;
    }

    public void f(Context context) {
    }

    public void f(Context context, String key) {
    }

    public void g(Context context) {
    }

    public JSONObject h(Context context) {
        return null;
    }
}
