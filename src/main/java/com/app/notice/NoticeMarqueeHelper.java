/*
 * show fills the text view, starts marquee scrolling by selecting it, makes the bar visible, binds
 * the tap and schedules one shared hide runnable. The same runnable is removed before it is posted
 * again, so a new notice replaces the old timer instead of adding a second one.
 */
package com.app.notice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.model.protocol.bean.RoomNotice;

/**
 * Shows a room notice in the scrolling notice bar; a tap opens its client URL, and the bar hides
 * when the notice expires (expire_time, seconds).
 */
public class NoticeMarqueeHelper {

    private final Activity activity;
    private final View noticeView;
    private final TextView textView;
    /**
     * One instance reused for every notice, so removeCallbacks can cancel the hide that is still
     * pending.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            noticeView.setVisibility(View.GONE);
        }
    };

    public NoticeMarqueeHelper(Activity activity, View noticeView, TextView textView) {
        this.activity = activity;
        this.noticeView = noticeView;
        this.textView = textView;
    }

    public void show(final RoomNotice notice) {
        // Skips a finishing activity so no views being torn down are touched; any earlier notice
        // stays as it was.
        if (activity.isFinishing())
            return;
        textView.setText(notice.content);
        // A TextView marquee scrolls only while the view is selected.
        textView.setSelected(true);
        noticeView.setVisibility(View.VISIBLE);
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty client URL makes the tap do nothing.
                if (!TextUtils.isEmpty(notice.client_url))
                    AppController.getInstance().notifyClientUrl(notice.client_url);
            }
        });
        // Cancels a hide left from an earlier notice, so it cannot close this one early.
        noticeView.removeCallbacks(hide);
        // For example, expire_time 5 posts the hide after 5000 ms; 0 or less sets no timer and
        // leaves the bar visible. The 1000L literal makes the product a long, so large values do
        // not overflow an int.
        if (notice.expire_time > 0)
            noticeView.postDelayed(hide, notice.expire_time * 1000L);
    }
}
