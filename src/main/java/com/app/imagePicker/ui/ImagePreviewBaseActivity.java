/*
 * Reads the image list and start position from the launching Intent, fills a ViewPager through
 * PreviewPagerAdapter and keeps currentPosition and the title in step with the shown page.
 * Subclasses share images, currentPosition, adapter and the views, and override onClick for
 * buttons other than back.
 */
package com.app.imagePicker.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.baseProduct.R;
import com.app.imagePicker.adapter.PreviewPagerAdapter;
import com.app.imagePicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Full-screen preview of the images in "extra_image_items", opened at "selected_image_position".
 * A tap on an image shows or hides the top bar.
 */
public class ImagePreviewBaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected ArrayList<ImageItem> images;
    protected int currentPosition;
    protected View topBar;
    protected TextView titleView;
    protected View deleteButton;
    protected ViewPager viewPager;
    protected PreviewPagerAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_activity_image_preview);
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        // A missing extra gives an empty list, so images is never null for updateTitle or the
        // subclasses.
        if (images == null) {
            images = new ArrayList<>();
        }
        currentPosition = getIntent().getIntExtra("selected_image_position", 0);
        topBar = findViewById(R.id.top_bar);
        titleView = (TextView) findViewById(R.id.tv_des);
        deleteButton = findViewById(R.id.btn_del);
        findViewById(R.id.btn_back).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new PreviewPagerAdapter(this, images);
        adapter.setTapListener(new PreviewPagerAdapter.OnTapListener() {
            @Override
            public void onImageTap() {
                topBar.setVisibility(topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        viewPager.setAdapter(adapter);
        // The adapter must be set first so the pager has pages to jump to; false skips the scroll
        // animation.
        viewPager.setCurrentItem(currentPosition, false);
        // The listener is added after the first jump, so that jump fires no onPageSelected and the
        // title is set by the explicit call below.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTitle();
            }
        });
        updateTitle();
    }

    protected void updateTitle() {
        // Shows a 1-based page number: position 0 of 4 images passes 1 and 4 as the format
        // arguments.
        titleView.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, images.size()));
    }

    @Override
    public void onClick(View v) {
        // Only back is handled here; the delete button also reports to this listener but does
        // nothing unless a subclass handles it.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        adapter.clearCaches();
        super.onDestroy();
    }
}
