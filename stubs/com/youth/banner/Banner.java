// Stand-in for com.youth.banner (Banner 1.x): an image carousel. setImages() fills one page per
// image, each loaded by the caller's OnLoadImageListener; the pages turn by themselves every
// setDelayTime() ms while auto-play is on; a tap reports the 1-based page position to the
// OnBannerClickListener; dots under the pages show the current one (banner style other than 0).
// Obfuscated names the code uses are kept: a(boolean) isAutoPlay, a(List, c_2) setImages,
// c_2 = OnLoadImageListener with a(ImageView, Object), b_2 = OnBannerClickListener with a(View, int).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Banner 1.x, whose styles 2 to 5 show a page number or a title, any style other than 0
 * shows only dots here. The pages are plain image views, all built at once in setImages, and
 * auto-play starts only once the view is attached and has at least two pages.
 */
public class Banner extends FrameLayout {

    public interface OnLoadImageListener {
        default void OnLoadImage(ImageView view, Object url) {
            a(view, url);
        }

        default void a(ImageView view, Object url) {
        }
    }

    /** OnLoadImageListener under its obfuscated name. */
    public interface c_2 extends OnLoadImageListener {
    }

    public interface OnBannerClickListener {
        default void OnBannerClick(View view, int position) {
            a(view, position);
        }

        default void a(View view, int position) {
        }
    }

    /** OnBannerClickListener under its obfuscated name. */
    public interface b_2 extends OnBannerClickListener {
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> pages = new ArrayList<>();
    private int bannerStyle = 1;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private OnBannerClickListener clickListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        indicator.setVisibility(bannerStyle == 0 ? GONE : VISIBLE);
    }

    /** Gravity of the dots: 5 left, 6 centre, 7 right. */
    public void setIndicatorGravity(int type) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        int horizontal = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | horizontal;
        lp.leftMargin = lp.rightMargin = dp(10);
        indicator.setLayoutParams(lp);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        restart();
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restart();
    }

    public void a(boolean autoPlay) {
        isAutoPlay(autoPlay);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setImages(List<?> urls, OnLoadImageListener loader) {
        pages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i + 1;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.OnBannerClick(v, position);
                    }
                }
            });
            loader.OnLoadImage(page, urls.get(i));
            pages.add(page);
            View dot = new View(getContext());
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dlp.leftMargin = dlp.rightMargin = dp(3);
            indicator.addView(dot, dlp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateIndicator(0);
        restart();
    }

    public void a(List<?> urls, c_2 loader) {
        setImages(urls, loader);
    }

    private void updateIndicator(int current) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private void restart() {
        handler.removeCallbacks(turn);
        if (autoPlay && pages.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
