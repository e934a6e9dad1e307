package com.app.util;

/**
 * Second name of LogUtil (its static members are LogUtil's).
 */
public final class Logger extends LogUtil {

    private Logger() {
    }
}
