package com.app.jokes.base;

import com.app.activity.YWBaseActivity;

/**
 * Base of the jokes module's screens.
 */
public abstract class JokeBaseActivity extends YWBaseActivity {
}
