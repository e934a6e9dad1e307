/*
 * Every public display, load and rounded method ends in show. For an empty URL, show clears the
 * view and sets the default picture or nothing. Otherwise it builds a Glide request with an
 * optional placeholder and error picture, an optional rounded transformation and an optional
 * listener. Overloads without a default use the instance one, and plain overloads pass radius 0
 * with no align, so no transformation is applied. loadBitmap stands apart: it loads through the
 * context from RuntimeData and answers its callback with a Bitmap, or null when the URL is empty,
 * the context is missing or the load fails.
 */
package com.app.mvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.controller.DataCallback;
import com.app.image.RoundedTransformation;
import com.app.model.RuntimeData;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image loader (Glide). The default picture given to the constructor (0 or -1: none)
 * shows while loading and when a picture cannot be had; a picture given to a call replaces it.
 * A listener, when given, is told the loaded drawable (null on failure).
 */
public class ImageLoader {

    /**
     * Used by every overload that takes no default; show treats values of 0 or less as no
     * placeholder.
     */
    private final int defaultResId;

    public ImageLoader(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    // ---- plain ----

    public void displayImage(String url, ImageView view) {
        show(url, view, defaultResId, 0, null, null);
    }

    /**
     * The parameter shadows the field, so this call's default replaces the instance one; for
     * example, passing 0 shows no placeholder even when the loader was built with one.
     */
    public void displayImage(String url, ImageView view, int defaultResId) {
        show(url, view, defaultResId, 0, null, null);
    }

    public void display(String url, ImageView view) {
        displayImage(url, view);
    }

    public void display(String url, ImageView view, int defaultResId) {
        displayImage(url, view, defaultResId);
    }

    /**
     * Keeps the instance default. Among the non-rounded overloads, none takes both a per-call
     * default and a listener.
     */
    public void display(String url, ImageView view, DataCallback listener) {
        show(url, view, defaultResId, 0, null, listener);
    }

    public void load(String url, ImageView view) {
        displayImage(url, view);
    }

    public void load(String url, ImageView view, int defaultResId) {
        displayImage(url, view, defaultResId);
    }

    public void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    public void loadImage(String url, ImageView view, int defaultResId) {
        displayImage(url, view, defaultResId);
    }

    /**
     * Goes through display(url, view, listener), so the callback fires on success, on failure and
     * for an empty URL.
     */
    public void loadImage(String url, ImageView view, DataCallback listener) {
        display(url, view, listener);
    }

    public void loadWithDefault(String url, ImageView view, int defaultResId) {
        displayImage(url, view, defaultResId);
    }

    public void displayImageWithDefault(String url, ImageView view, int defaultResId) {
        displayImage(url, view, defaultResId);
    }

    /**
     * Same path as display with a listener; no avatar-specific transformation is applied.
     */
    public void displayAvatar(String url, ImageView view, DataCallback listener) {
        display(url, view, listener);
    }

    // ---- rounded corners (radius in dp) ----

    public void displayImage(String url, ImageView view, int radius, RoundedTransformation.ImageAlign align) {
        // Rounding happens only when align is non-null; with a null align, show skips the
        // transformation even if radius is above 0.
        show(url, view, defaultResId, radius, align, null);
    }

    public void displayImage(String url, ImageView view, int radius, RoundedTransformation.ImageAlign align,
                             int defaultResId, DataCallback listener) {
        show(url, view, defaultResId, radius, align, listener);
    }

    /**
     * Behaves exactly like the six-argument displayImage.
     */
    public void displayRoundedImage(String url, ImageView view, int radius, RoundedTransformation.ImageAlign align,
                                    int defaultResId, DataCallback listener) {
        show(url, view, defaultResId, radius, align, listener);
    }

    /**
     * Behaves exactly like the six-argument displayImage.
     */
    public void loadRounded(String url, ImageView view, int radius, RoundedTransformation.ImageAlign align,
                            int defaultResId, DataCallback listener) {
        show(url, view, defaultResId, radius, align, listener);
    }

    // ---- bitmap ----

    /** Hands the picture as a Bitmap to the callback (null when it cannot be loaded). */
    public void loadBitmap(String url, final DataCallback callback) {
        // Uses the context from RuntimeData instead of a view's, so no ImageView is needed; that
        // context may be null.
        Context context = RuntimeData.getInstance().getContext();
        // An empty URL or a missing context answers null at once, before any request starts.
        if (TextUtils.isEmpty(url) || context == null) {
            callback.dataCallback(null);
            return;
        }
        // asBitmap makes Glide decode to a Bitmap. SimpleTarget holds no view, so the result goes
        // only to the callback.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.dataCallback(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Failure also answers null, so callers must handle a null Bitmap.
                callback.dataCallback(null);
            }
        });
    }

    private void show(String url, ImageView view, int defaultResId, int radius,
                      RoundedTransformation.ImageAlign align, final DataCallback listener) {
        // A null view ends the call silently, and the listener is not called in this case.
        if (view == null)
            return;
        // Glide.with on the view's context binds the request to that context.
        Context context = view.getContext();
        if (TextUtils.isEmpty(url)) {
            // Cancels any load still pending for this view, so an older request cannot overwrite
            // the default afterwards.
            Glide.clear(view);
            // For example, a defaultResId of 0 or -1 falls through to setImageDrawable(null),
            // leaving the view empty.
            if (defaultResId > 0)
                view.setImageResource(defaultResId);
            else
                view.setImageDrawable(null);
            // For an empty URL, the listener gets null before show returns.
            if (listener != null)
                listener.dataCallback(null);
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        // The same resource serves as the placeholder while loading and as the error picture on
        // failure.
        if (defaultResId > 0)
            request = request.placeholder(defaultResId).error(defaultResId);
        // The radius goes unchanged to RoundedTransformation; for example, radius 8 with an align
        // rounds corners by 8.
        if (align != null)
            request = request.bitmapTransform(new RoundedTransformation(context, radius, align));
        if (listener != null) {
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on to show the error picture, while the
                    // listener still hears null.
                    listener.dataCallback(null);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    // Passes the GlideDrawable itself; returning false lets Glide set it on the
                    // view as usual, since true would skip that.
                    listener.dataCallback(resource);
                    return false;
                }
            });
        }
        // into(view) replaces any earlier request on this view, so quick rebinding shows only the
        // latest URL.
        request.into(view);
    }
}
