/*
 * Static audio settings: default and maximum mode values, a mutable array of volume steps in tens,
 * and a channel name.
 */
package com.io.agoralib;

public class AudioConstants {
    public static final int DEFAULT_MODE = 0;

    public static int[] VOLUME_STEPS = new int[]{0, 10, 20, 30, 40, 50};
    public static final int MAX_MODE = 3;
    public static final String CHANNEL = "ecHANEL";
}
