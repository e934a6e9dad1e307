package com.app.activity;

/**
 * The web page screen used on x86 builds; the same as WebActivity.
 */
public class WebActivityOriginal extends WebActivity {
}
