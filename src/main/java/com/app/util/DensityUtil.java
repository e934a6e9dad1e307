package com.app.util;

/**
 * Second name of ScreenUtil (its static members are ScreenUtil's).
 */
public final class DensityUtil extends ScreenUtil {

    private DensityUtil() {
    }
}
