/*
 * Animates gift images between seat screen positions. flyToSeat moves the shared gift view once
 * and hides it at the end. flyToSeats adds one temporary copy per target to a container and
 * removes each copy when its flight ends. Both go through fly, which converts the seats' screen x
 * and y into translations relative to the moving view's parent and fades the view out.
 */
package com.app.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bean.GiftItem;

import java.util.List;

/**
 * Flies a gift picture from the sender's seat to the receivers' seats (screen positions of the
 * seats in the items).
 */
public class GiftAnimHelper {

    /**
     * Length of each flight in milliseconds, applied through setDuration.
     */
    private static final long DURATION = 1200;

    public static void flyToSeat(final ImageView giftView, int indexFrom, int indexTo, GiftItem[] seats) {
        // A null, out-of-range or empty seat drops the animation silently.
        if (!inRange(seats, indexFrom) || !inRange(seats, indexTo))
            return;
        giftView.setVisibility(View.VISIBLE);
        fly(giftView, seats[indexFrom], seats[indexTo], new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                giftView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /** One copy of the gift picture for each receiving seat. */
    public static void flyToSeats(List<Integer> targets, final ViewGroup container, ImageView giftView,
                                  int indexFrom, int indexTo, GiftItem[] seats) {
        // With no target list this falls back to the single flight from indexFrom to indexTo.
        if (targets == null || targets.isEmpty()) {
            flyToSeat(giftView, indexFrom, indexTo, seats);
            return;
        }
        if (!inRange(seats, indexFrom))
            return;
        for (Integer target : targets) {
            // Null or out-of-range targets are skipped while the remaining targets still fly.
            if (target == null || !inRange(seats, target))
                continue;
            final ImageView copy = new ImageView(container.getContext());
            copy.setImageDrawable(giftView.getDrawable());
            // The copy matches the gift view's size once that view has been laid out; before
            // layout its width and height are 0, and WRAP_CONTENT is used instead.
            container.addView(copy, new ViewGroup.LayoutParams(giftView.getWidth() > 0 ? giftView.getWidth()
                    : ViewGroup.LayoutParams.WRAP_CONTENT, giftView.getHeight() > 0 ? giftView.getHeight()
                    : ViewGroup.LayoutParams.WRAP_CONTENT));
            fly(copy, seats[indexFrom], seats[target], new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    container.removeView(copy);
                }
            });
        }
    }

    private static boolean inRange(GiftItem[] seats, int index) {
        return seats != null && index >= 0 && index < seats.length && seats[index] != null;
    }

    private static void fly(View view, GiftItem from, GiftItem to, Animator.AnimatorListener listener) {
        int[] parent = new int[2];
        // Seat positions are screen coordinates, so the parent's screen offset is subtracted.
        // Example: a seat at x 300 with its parent at x 40 gives translationX 260. Without a View
        // parent the offset stays 0.
        if (view.getParent() instanceof View)
            ((View) view.getParent()).getLocationOnScreen(parent);
        AnimatorSet set = new AnimatorSet();
        // The three alpha keyframes keep the view opaque through the first half of the progress
        // and fade it out over the second half.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", from.x - parent[0], to.x - parent[0]),
                ObjectAnimator.ofFloat(view, "translationY", from.y - parent[1], to.y - parent[1]),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(listener);
        set.start();
    }
}
