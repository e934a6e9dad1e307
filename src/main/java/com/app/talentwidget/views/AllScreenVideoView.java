/*
 * Sizes a VideoView to the video's aspect ratio, bounded by the screen width, and ignores the
 * sizes the parent offers. Callers pass the video's pixel size through the setters or
 * setVideoRealSize. onMeasure reads those fields, together with the screen size from ScreenUtils,
 * on each layout pass.
 */
package com.app.talentwidget.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.app.util.LogUtil;
import com.app.zxing.util.ScreenUtils;

public class AllScreenVideoView extends VideoView
{

    /**
     * Both default to 1, which gives a square ratio until real sizes are set. The int setters
     * store into these floats, so the division in onMeasure is not integer division.
     */
    private float videoRealW = 1.0f;
    private float videoRealH = 1.0f;

    public AllScreenVideoView(Context context)
    {
        super(context);
    }

    public AllScreenVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AllScreenVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setVideoRealW(int videoRealW)
    {
        this.videoRealW = videoRealW;
    }
    public void setVideoRealH(int videoRealH)
    {
        this.videoRealH = videoRealH;
    }

    public void setVideoRealSize(int videoRealW, int videoRealH)
    {
        this.videoRealW = videoRealW;
        this.videoRealH = videoRealH;
        this.measure(videoRealW,videoRealH);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float width = getDefaultSize(0, widthMeasureSpec);
        float height = getDefaultSize(0, heightMeasureSpec);
        float realW = ScreenUtils.getScreenWidth();
        float realH = ScreenUtils.getScreenHeight();

        // If either video dimension is 0, the screen ratio is kept, which avoids a division by
        // zero. The ratio is width over height, so a 1920x1080 video gives about 1.78.
        float momVideoWH = realW/realH;
        if(this.videoRealW != 0 && this.videoRealH != 0){
            momVideoWH = this.videoRealW/this.videoRealH;
        }

        LogUtil.debug("XX测试","宽:"+videoRealW+"，高:"+videoRealH);

        // Take the narrower of the screen width and the video width. Height follows the ratio. For
        // example, a 720x1280 video on a 1080-wide screen gives 720x1280.
        if(realW > videoRealW){
            realW = videoRealW;
            realH = realW/momVideoWH;
        }else{

            // A video at least as wide as the screen takes the full screen width. A 1920x1080
            // video on a 1080-wide screen gives 1080 / 1.78, about 607 high.
            realH = realW/momVideoWH;
        }

        // The casts drop any fraction, so 607.5 becomes 607.
        setMeasuredDimension((int)realW, (int)realH);
    }
}
