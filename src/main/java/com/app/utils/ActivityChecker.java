package com.app.utils;

/**
 * Second name of AppUtils (its static members are AppUtils').
 */
public final class ActivityChecker extends AppUtils {

    private ActivityChecker() {
    }
}
