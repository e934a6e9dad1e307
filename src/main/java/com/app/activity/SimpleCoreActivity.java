package com.app.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.app.mvp.BasePresenter;
import com.yuewan.main.R;

/**
 * A screen whose presenter may be handed in with setPresenter (before onCreate's wiring). A
 * screen that has set no layout when it calls super.onCreateContent gets the base frame: a title
 * bar and a fragment container.
 */
public abstract class SimpleCoreActivity extends CoreActivity {

    private BasePresenter presenter;

    protected void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content != null && content.getChildCount() == 0)
            setContentView(R.layout.activity_simple_core);
    }
}
