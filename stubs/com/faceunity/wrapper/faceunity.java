// Stand-in for the FaceUnity beauty SDK (com.faceunity.wrapper.faceunity): a plain renderer without
// camera frames. Items get handles and accept their parameters; nothing is drawn.
package com.faceunity.wrapper;

public class faceunity {
    private static int nextItem = 1;

    public static synchronized int fuCreateItemFromPackage(byte[] bundle) {
        return nextItem++;
    }

    public static int fuItemSetParam(int item, String name, double value) {
        return 1;
    }

    public static int fuItemSetParam(int item, String name, String value) {
        return 1;
    }

    public static void fuDestroyItem(int item) {
    }
}
