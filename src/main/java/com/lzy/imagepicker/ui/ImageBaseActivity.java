package com.lzy.imagepicker.ui;

import com.app.activity.YWBaseActivity;

/**
 * Base of the picker screens (the app's screen base: param, toasts, progress).
 */
public abstract class ImageBaseActivity extends YWBaseActivity {
}
