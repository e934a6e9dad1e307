/*
 * Queues gift notices and shows each one as a text row. A row is added only while the container
 * has fewer than rowCount children. addGift enqueues a notice and calls showNext. Each row is
 * removed after SHOW_MILLIS, and that removal calls showNext again, so the queue drains as rows
 * free up. Until setGiftLayout is called, notices just wait in the queue.
 */
package com.app.chatRoom.views.gifdoublehit;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.GiftNotifyB;

import java.util.LinkedList;

/**
 * Shows incoming gifts as combo rows ("sender name xN") in a container with a fixed number of
 * rows; a row stays a few seconds, further gifts wait for a free row.
 */
public class GiftControl {

    private static final long SHOW_MILLIS = 3000;

    private final Activity activity;
    private final Handler handler = new Handler();
    private final LinkedList<GiftNotifyB> waiting = new LinkedList<>();
    private LinearLayout container;
    private int rowCount;
    private boolean hideMode;
    private CustomAnim customAnim;

    public GiftControl(Activity activity) {
        this.activity = activity;
    }

    public GiftControl setGiftLayout(LinearLayout container, int rowCount) {
        this.container = container;
        this.rowCount = rowCount;
        return this;
    }

    public GiftControl setHideMode(boolean hideMode) {
        this.hideMode = hideMode;
        return this;
    }

    public GiftControl setCustomAnim(CustomAnim customAnim) {
        this.customAnim = customAnim;
        return this;
    }

    public void addGift(GiftNotifyB gift) {
        waiting.add(gift);
        showNext();
    }

    private void showNext() {
        // With rowCount 2 and two rows already up, a third gift stays queued until the first row
        // is removed three seconds later.
        if (container == null || waiting.isEmpty() || container.getChildCount() >= rowCount) {
            return;
        }
        // Notices come off the queue in arrival order.
        GiftNotifyB gift = waiting.removeFirst();
        final TextView row = new TextView(activity);
        row.setText(gift.getSender_nickname() + " " + gift.getName() + " x" + gift.getNum());
        container.addView(row);
        if (customAnim != null) {
            customAnim.createInAnim(row).start();
        }
        DoubleHitAnimations.createHitAnimator(row).start();
        // The handler was created when this object was built, so removal runs on that thread's
        // looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(row);
                showNext();
            }
        }, SHOW_MILLIS);
    }
}
