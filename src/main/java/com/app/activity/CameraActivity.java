package com.app.activity;

import android.view.View;

import com.yuewan.main.R;

/**
 * Base of the profile editing screen: picture taking as in BaseCameraActivity, and the right
 * title button can be hidden.
 */
public abstract class CameraActivity extends BaseCameraActivity {

    public void hiddenRight() {
        int[] ids = {R.id.view_top_right, R.id.iv_top_right, R.id.btn_top_right};
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }
}
