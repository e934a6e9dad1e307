// Stand-in for the FaceUnity beauty SDK (com.faceunity.wrapper.faceunity): a plain renderer without
// camera frames. Items get handles and keep the parameters set on them; nothing is drawn.
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

public class faceunity {
    private static int nextItem = 1;
    private static final Map<String, Object> params = new HashMap<String, Object>();

    public static synchronized int fuCreateItemFromPackage(byte[] bundle) {
        return nextItem++;
    }

    public static synchronized int fuItemSetParam(int item, String name, double value) {
        params.put(item + ":" + name, value);
        return 1;
    }

    public static synchronized int fuItemSetParam(int item, String name, String value) {
        params.put(item + ":" + name, value);
        return 1;
    }

    /** The value last set on the item under that name (a number or a string), or null. */
    public static synchronized Object fuItemGetParam(int item, String name) {
        return params.get(item + ":" + name);
    }

    public static void fuDestroyItem(int item) {
    }
}
