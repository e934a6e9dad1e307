/*
 * Builds full-screen preview pages for a ViewPager. Each page uses one of three views in a single
 * inflated layout: a GifImageView for remote .gif URLs, a SubsamplingScaleImageView for remote
 * images larger than the screen, and a PhotoView for everything else. Remote GIF drawables and
 * downloaded long-image files are cached by image id in SparseArrays, so a page built again skips
 * the download; clearCaches drops both. Single taps on any of the views go to tapListener, and a
 * longClickListener set before a page is built is attached to all three views on that page.
 */
package com.app.imagePicker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.baseProduct.R;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.ImagePickerUtils;
import com.app.imagePicker.bean.ImageItem;
import com.app.mvp.ImageLoader;
import com.app.utils.GifDownloadTask;
import com.app.utils.ScreenSize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览adapter
 */
public class PreviewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<ImageItem> images = new ArrayList<>();
    private int screenWidth, screenHeight;
    private ImagePicker imagePicker;
    private ImageLoader zoomState;
    /**
     * Keyed by ImageItem.getId(); an entry is added only when a download succeeds.
     */
    private SparseArray<GifDrawable> gifCache = new SparseArray<>();
    private SparseArray<File> fileCache = new SparseArray<>(); // 长图缓存

    public PreviewPagerAdapter(Activity activity, ArrayList<ImageItem> images) {
        zoomState = new ImageLoader(0);
        this.activity = activity;
        this.images = images;
        DisplayMetrics dm = ImagePickerUtils.getDisplayMetrics(activity);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        imagePicker = ImagePicker.getInstance();
    }


    public void setImages(ArrayList<ImageItem> images) {
        // Only swaps the list; because getItemPosition returns POSITION_NONE, every page is
        // rebuilt from the new list on the next notifyDataSetChanged.
        this.images = images;
    }

    public interface OnTapListener {
        void onImageTap();
    }

    public OnTapListener tapListener;

    public void setTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public View.OnLongClickListener longClickListener;

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ip_image_view, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.phto_view);
        final GifImageView gifView = (GifImageView) view.findViewById(R.id.imgView_gif);
        final SubsamplingScaleImageView subsamplingView = (SubsamplingScaleImageView) view.findViewById(R.id.image_view);

        // 普通图、GIF、长图
        final ImageItem item = images.get(position);
        // All three views start hidden and one is made visible below, since the same layout serves
        // every kind of image.
        photoView.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
        subsamplingView.setVisibility(View.GONE);
        // The listener is read when the page is built, so setting it later does not reach pages
        // that already exist.
        if (longClickListener != null) {
            photoView.setOnLongClickListener(longClickListener);
            gifView.setOnLongClickListener(longClickListener);
            subsamplingView.setOnLongClickListener(longClickListener);
        }
        // Any URL starting with http counts as remote; every other value, such as a local path,
        // goes through Glide into the PhotoView.
        if (item.getUrl().startsWith("http")) {    // 网络图片
            if (item.getUrl().endsWith(".gif")) {    // GIF图片
                gifView.setVisibility(View.VISIBLE);
                // 从缓存中获取
                if (gifCache.get(item.getId()) == null) {
                    // GIF下载
                    new GifDownloadTask(item.getUrl(), new GifDownloadTask.GifDownloadCallback() {
                        @Override
                        public void onGifLoaded(GifDrawable gifDrawable) {
                            if (gifDrawable != null) {
                                gifCache.put(item.getId(), gifDrawable);
                                gifView.setImageDrawable(gifDrawable);
                            }
                        }
                    }).execute("");
                } else {
                    GifDrawable gifDrawable = gifCache.get(item.getId());
                    if (gifDrawable != null) gifView.setImageDrawable(gifDrawable);
                }
                gifView.setOnClickListener(clickListener);
            } else {    // 普通图片 / 长图
                // The long-image test compares the item's recorded size with ScreenSize's static
                // screen size, not this adapter's screenWidth and screenHeight; a 1080x5000 item
                // on a 1080x1920 screen takes the subsampling branch.
                if (item.getWidth() <= ScreenSize.screenWidth && item.getHeight() <= ScreenSize.screenHeight) {
                    // 普通图片
                    photoView.setVisibility(View.VISIBLE);
                    configureZoom(photoView);
                    // thumbnail(0.1f) shows a version at a tenth of the size while the full image
                    // loads.
                    Glide.with(activity)
                            .load(item.getUrl())
                            .thumbnail(0.1f)
                            .placeholder(R.mipmap.ip_default_image)
                            .into(photoView);
                } else {
                    // 长图
                    subsamplingView.setVisibility(View.VISIBLE);
                    if (fileCache.get(item.getId()) == null) {
                        Glide.with(activity)
                                .load(item.getUrl())
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        fileCache.put(item.getId(), resource);
                                        showSubsampledImage(subsamplingView, resource);
                                    }
                                });
                    } else {
                        File file = fileCache.get(item.getId());
                        if (file != null) showSubsampledImage(subsamplingView, file);
                    }
                }
            }
        } else {    // 本地图片
            photoView.setVisibility(View.VISIBLE);
            configureZoom(photoView);
            Glide.with(activity)
                    .load(item.getUrl())
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.ip_default_image)
                    .into(photoView);
        }
        container.addView(view);
        return view;
    }

    private void configureZoom(PhotoView photoView) {
        // Single taps are reported to tapListener; onDoubleTap returns true, so the double tap is
        // consumed here.
        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onImageTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    private void showSubsampledImage(final SubsamplingScaleImageView subsamplingView, File resource) {
        float scale = computeFitScale(resource.getAbsolutePath());
        // The maximum zoom is the fit scale plus 2, so a fit scale of 2.0 allows zooming to 4.0.
        subsamplingView.setMaxScale(2 + scale);
        // The view opens at the fit scale instead of its default, which is why computeFitScale
        // reads the file first.
        subsamplingView.setImage(ImageSource.b(resource.getAbsolutePath()),
                new ImageViewState(scale, new PointF(0, 0), 0));

        // 单击监听
        subsamplingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tapListener != null) tapListener.onImageTap();
            }
        });
    }

    /**
     * 清缓存
     */
    public void clearCaches() {
        // Dropping the entries makes the next page built for those images download them again.
        if (gifCache != null)
            gifCache.clear();
        if (fileCache != null)
            fileCache.clear();
    }

    /**
     * 计算长图的最佳缩放比例
     */
    public float computeFitScale(String imageFile) {
        // The file is decoded only to read its dimensions; a file that fails to decode gives a
        // scale of 1.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
        if (bitmap == null) return 1.0f;
        // 获取手机屏幕高宽
        WindowManager wm = activity.getWindowManager();
        int winWidth = wm.getDefaultDisplay().getWidth();
        int winHeight = wm.getDefaultDisplay().getHeight();
        // 获取图片高宽
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        // 计算缩放比
        float scaleValue = 1.0f;
        // Every branch but the last scales to window width: a 540x3000 image on a 1080x1920 window
        // matches the third branch and gives 1080/540 = 2.0. The final else is reached only when
        // one side equals the window's and the other fits, such as 540x1920, and it returns 1.
        if (imageWidth > winWidth && imageHeight > winHeight)
            scaleValue = (float) winWidth / (float) imageWidth;
        else if (imageWidth < winWidth && imageHeight < winHeight)
            scaleValue = (float) winWidth / (float) imageWidth;
        else if (imageWidth <= winWidth && imageHeight > winHeight)
            scaleValue = (float) winWidth / (float) imageWidth;
        else if (imageWidth > winWidth && imageHeight <= winHeight)
            scaleValue = (float) winWidth / (float) imageWidth;
        else scaleValue = 1.0f;
        return scaleValue;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned, which isViewFromObject matches by
        // identity.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // images are loaded again, using the caches where an entry exists.
        return POSITION_NONE;
    }

    /**
     * Shared single-tap handler for GIF pages.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tapListener != null) tapListener.onImageTap();
        }
    };

}
