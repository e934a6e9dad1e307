/*
 * Fills a banner carousel with the small images of a list of BannerB entries and sends taps on a
 * slide to that entry's URL. The constructor stores the activity and list, then initBanner keeps
 * the entries that have both a URL and an image and sets up paging, image loading and a click
 * listener. updateBanners repeats the same setup for a new list on the same view. Every listener
 * comes from clickListener and reads and writes the shared lastClickTime, so the tap throttle
 * carries over from old listeners to new ones. The two show methods act only when popupWindow is
 * non-null and not already showing.
 */
package com.app.chatRoom.views.popup;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.views.dialog.TreasureBoxPopup;
import com.app.chatroomwidget.R;
import com.app.controller.ConfigManager;
import com.app.controller.DataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.BannerB;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告栏管理类
 */
public class BannerManager {

    private Banner bannerView;
    private YWBaseActivity mActivity;
    /**
     * Replaced by the list passed to the constructor, which must not be null because initBanner
     * iterates over it.
     */
    private List<BannerB> list = new ArrayList<>();
    private ImageLoader imageLoader = new ImageLoader(0);
    /**
     * Time in milliseconds of the last tap with a positive index, whether it was handled or
     * throttled; every listener built by clickListener shares it.
     */
    private long lastClickTime = 0;
    private View contentView;
    private PopupWindow popupWindow = null;
    // 请求结果回调 , 结果不做处理
    DataCallback<GeneralResultP> resultCallback = new DataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP generalResultP) {
        }
    };

    /**
     * 构造方法
     *
     * @param banner : 显示的banner控件
     */
    public BannerManager(YWBaseActivity activity, List<BannerB> bannerList, Banner banner) {

        this.mActivity = activity;
        this.list = bannerList;
        initBanner(banner, list);
    }

    /**
     * Rebuilds the slides on the view given to the constructor and does nothing if that view was
     * null. The list field is not updated here.
     */
    public void updateBanners(List<BannerB> bannerList) {

        // Unlike initBanner, this keeps entries with an empty URL or image. Clicks resolve
        // against the URL list built here.
        if (bannerView != null) {
            List<String> imageList = new ArrayList<>();
            final List<String> urlList = new ArrayList<>();
            for (BannerB bannerB : bannerList) {
                urlList.add(bannerB.getUrl());
                imageList.add(bannerB.getImage_small_url());
            }

            // Every entry is counted here, so two entries whose second image is empty still pass
            // the size > 1 test.
            if (imageList.size() > 1) {
                bannerView.a(true);
            } else {
                //只有一张图片 , 无法滚动
                bannerView.a(false);
            }
            bannerView.setBannerStyle(1);
            bannerView.setDelayTime(5000);
            bannerView.setIndicatorGravity(6);
            // The object handed in is cast to String because the elements come from imageList;
            // each image is cropped to fill its view and loaded with icon_banner_default as the
            // drawable argument.
            bannerView.a(imageList, new Banner.c_2() {
                @Override
                public void a(ImageView imageView, Object o) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageLoader.load((String) o, imageView, R.drawable.icon_banner_default);
                }
            });
            bannerView.setOnBannerClickListener(clickListener(urlList));
        }
    }

    /**
     * Opens the banner item's URL: item i maps to urlList.get(i - 1), and index 0 is ignored. A URL
     * with the treasure-box prefix opens TreasureBoxPopup in this activity; any other non-empty URL
     * goes to the router. Clicks closer than 200 ms to the previous one are ignored. lastClickTime
     * is updated on every click with a positive index, even an ignored one, so steady tapping keeps
     * being suppressed.
     */
    private Banner.b_2 clickListener(final List<String> urlList) {
        return new Banner.b_2() {
            @Override
            public void a(View view, int i) {
                long secondClick = System.currentTimeMillis();
                if (i > 0) {
                    // Example: taps at 1000 ms and 1150 ms; the second is within 200 ms of the
                    // stored time and is dropped, but it still moves lastClickTime to about 1150,
                    // so a tap at 1300 is dropped as well.
                    if (secondClick - lastClickTime > 200) {
                        String url = urlList.get(i - 1);
                        if (!TextUtils.isEmpty(url)) {
                            // The prefix is matched with startsWith, so a URL with more text after
                            // the prefix still opens the popup and never reaches the router.
                            if (url.startsWith("url://m/activities/treasure_box")) {
                                //开宝箱弹窗
                                TreasureBoxPopup popup = new TreasureBoxPopup(mActivity);
                                popup.show();
                            } else { //其它 web view
                                ConfigManager.getInstance().getRouter().openWeex(url);
                            }
                        }
                    }
                    // The clock is read again after the action, so any time spent opening the
                    // popup or the router also pushes the throttle window forward.
                    lastClickTime = System.currentTimeMillis();
                }
            }
        };
    }

    /**
     * 初始化Banner , 为其加载图片
     *
     * @param banner 显示的banner
     * @param bannerList banner 数据
     */
    private void initBanner(Banner banner, List<BannerB> bannerList) {
        // Assigned before filtering, so the view is kept even when no entry qualifies, and
        // updateBanners can fill it later.
        this.bannerView = banner;
        List<String> imageList = new ArrayList<>();
        final List<String> urlList = new ArrayList<>();
        for (BannerB bannerB : bannerList) {
            // An entry is kept only when both fields are non-empty, which keeps urlList and
            // imageList the same length and aligned by index. Example: entries A (url, image), B
            // (no url) and C (url, image) give two slides, and a tap on slide 2 opens C's URL.
            if (!TextUtils.isEmpty(bannerB.getUrl()) && !TextUtils.isEmpty(bannerB.getImage_small_url())) {
                urlList.add(bannerB.getUrl());
                imageList.add(bannerB.getImage_small_url());
                LogUtil.e("XX", "initBanner:urlList: "+bannerB.getUrl());
            }

        }
        // With no qualifying entries the banner is left unconfigured and gets no click listener.
        if (urlList.size() > 0 && imageList.size() > 0) {

            if (imageList.size() > 1) {
                bannerView.a(true);
            } else {
                // 只有一张图片 , 无法滚动
                bannerView.a(false);
            }
            bannerView.setBannerStyle(1);
            bannerView.setDelayTime(5000);
            bannerView.setIndicatorGravity(6);
            bannerView.a(imageList, new Banner.c_2() {
                @Override
                public void a(ImageView imageView, Object o) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageLoader.load((String) o, imageView, R.drawable.icon_banner_default);
                }
            });
            bannerView.setOnBannerClickListener(clickListener(urlList));
        }
    }

    /**
     * The four-argument showAsDropDown that takes a gravity exists only from API 19 (KitKat). This
     * call offsets the popup by (-50, 20) from the anchor.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showAsDropDown(View view) {
        if (null != popupWindow) {
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(view, -50, 20, 5);
            }
        }
    }

    public void showAtLocation(View view) {
        if (null != popupWindow) {
            if (!popupWindow.isShowing()) {
                // Anchors the popup to the bottom-right of the window that holds view, offset by
                // 50 px horizontally and 300 px vertically.
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 50, 300);
            }
        }
    }
}
