package com.app.yuewangame;

import android.os.Bundle;
import android.widget.ImageView;

import com.app.activity.YWBaseActivity;
import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

/**
 * A user's avatar in full: the image whose address ChatActivity passes under "img".
 */
public class AvatarActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_avatar);
        super.onCreateContent(savedInstanceState);
        new ImageLoader(0).displayImage(getIntent().getStringExtra("img"), (ImageView) findViewById(R.id.img_avatar), R.drawable.img_default_photo);
    }
}
