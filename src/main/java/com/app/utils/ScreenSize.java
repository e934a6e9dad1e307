package com.app.utils;

/**
 * Screen size in pixels (set by the launch screen) and the last picked location text.
 */
public class ScreenSize {

    public static int screenWidth;

    public static int screenHeight;

    public static String location;
}
