/*
 * Measures an image view from the size its parent offers and the stored video shape. A portrait
 * video keeps the full offered size; otherwise the height is three quarters of the width. The
 * setters must be called before layout for the shape to take effect.
 */
package com.app.talentwidget.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ChangeSizeImageView extends ImageView
{
    /**
     * Both start at 1, so an unset view counts as non-portrait and gets the 4:3 shape.
     */
    private int videoRealW = 1;
    private int videoRealH = 1;
    private int measuredHeight;
    private int measuredWidth;
    public ChangeSizeImageView(Context context)
    {
        super(context);
    }

    public ChangeSizeImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ChangeSizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ChangeSizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defaultRes)
    {
        super(context, attrs, defStyleAttr, defaultRes);
    }

    public void setVideoRealW(int videoRealW)
    {
        this.videoRealW = videoRealW;
    }

    public void setVideoRealH(int videoRealH)
    {
        this.videoRealH = videoRealH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        if(videoRealH > videoRealW){
            measuredHeight = height;
            measuredWidth = width;
        }else{
            measuredWidth = width;
            // An offered width of 1080 gives 810 high; the offered height is not used in this
            // branch.
            measuredHeight = (int)(measuredWidth*0.75);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
