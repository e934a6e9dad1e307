/*
 * A VideoView whose measured size depends on video dimensions that callers set: portrait videos
 * take the full size offered, and all others take the full width with a height of three quarters
 * of it.
 */
package com.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView extends VideoView {
    private int videoRealW = 1;//获取Video的真实宽度
    private int videoRealH = 1;//获取Video的真实高度
    private int measuredWidth;//视频控件的实际宽度
    private int measuredHeight;//视频控件的实际高度

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoRealW(int realW) {
        videoRealW = realW;
    }

    public void setVideoRealH(int realH) {
        videoRealH = realH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec's size for EXACTLY or AT_MOST and 0 for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (videoRealH > videoRealW) {
            measuredHeight = height;
            measuredWidth =width;
        } else {
            // 高度取宽度的75%
            measuredWidth = width;
            // For example, a width of 1080 gives a height of 810; the 1x1 defaults and square
            // videos also land in this branch.
            measuredHeight = (int) (measuredWidth * 0.75);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
