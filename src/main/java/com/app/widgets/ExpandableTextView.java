/*
 * A vertical LinearLayout that limits a TextView child to a set number of lines and uses an
 * ImageButton child to switch between that collapsed view and the full text with an animated
 * height change. setText or bindData marks the layout for a remeasure. onMeasure then decides
 * whether the button is needed and records the full text height, the collapsed height and the gap
 * below the text. onClick passes those heights to ExpandAnimation, which resizes the layout frame
 * by frame while child touches are blocked. bindData keeps per-position collapsed flags in a
 * caller-owned SparseBooleanArray, so recycled list rows restore their state.
 */
package com.app.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandableTextView.class.getSimpleName();
    private static final int DEFAULT_COLLAPSED_LINES = 8;
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    protected TextView contentText;
    protected ImageButton toggleButton;

    /**
     * True while the text is limited to maxCollapsedLines; it is the starting state and the
     * default for any position missing from expandStates.
     */
    private boolean collapsed = true;
    /**
     * Pixel height of the text with every line shown; set in onMeasure only when the text
     * overflows the collapsed line limit.
     */
    private int textHeight;
    private int animDuration;
    /**
     * Layout height minus text view height, taken after a collapsed layout pass; it is subtracted
     * from each animated layout height to get the text's max height.
     */
    private int heightOffset;
    private int maxCollapsedLines;
    /**
     * Measured layout height in the collapsed state, used as the end height of the collapse
     * animation.
     */
    private int collapsedHeight;
    private float animAlphaStart;
    /**
     * Set for the length of an animation; onInterceptTouchEvent returns it, so children get no
     * touches mid-animation.
     */
    private boolean isAnimating;
    /**
     * Set by setText so the next onMeasure recomputes the line fit; it is cleared as that pass
     * starts, so later measures use plain LinearLayout measurement.
     */
    private boolean needsRemeasure;

    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    private OnExpandStateChangeListener listener;
    /**
     * Caller's map from list position to collapsed flag, supplied by bindData; it stays null when
     * the view is used outside a list.
     */
    private SparseBooleanArray expandStates;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    @TargetApi(11)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        // Only horizontal is rejected; initAttrs itself calls this with VERTICAL, so any
        // orientation set later from XML or code must stay vertical.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // The button is visible only when the text overflows the collapsed limit, so taps on short
        // text change nothing.
        if (toggleButton.getVisibility() != View.VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        // Records the new state for this row, so a rebound recycled view restores it.
        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }

        isAnimating = true;
        Animation animation;
        if (collapsed) {  //收缩
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else { //展开
            // The expanded height adds the hidden part of the text to the current height: with a
            // 200px layout, a 160px text view and 400px of full text, the target is 200 + 400 -
            // 160 = 440.
            animation = new ExpandAnimation(this, getHeight(), getHeight() + textHeight - contentText.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text starts dimmed at animAlphaStart, and ExpandAnimation raises it to fully
                // opaque as the animation runs.
                setViewAlpha(contentText, animAlphaStart);
                AppUtils.e("ljxonAnimationStart", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                isAnimating = false;
                if (listener != null) {
                    // The listener receives true when the view has just expanded and false when it
                    // has collapsed.
                    listener.onExpandStateChanged(contentText, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        requestFocus();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isAnimating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure after setText redoes the line-fit logic; a GONE view takes no
        // space, so it skips that work.
        if (!needsRemeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsRemeasure = false;
        //获取控件的最大高度
        // Setup with optimistic case
        // i.e. Everything fits. No button needed
        toggleButton.setVisibility(View.GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If the text fits in collapsed mode, we are done.
        if (contentText.getLineCount() <= maxCollapsedLines) {
            return;
        }
        // Saves the text height w/ max lines
        textHeight = ExpandableTextView.measureTextHeight(contentText);

        // Doesn't fit in collapsed mode. Collapse text view as needed. Show
        // button.
        //如果此时为收缩状态，则限制显示行数
        if (collapsed) {
            // An expanded row keeps unlimited lines, so rebinding an expanded position shows all
            // of its text with the button visible.
            contentText.setMaxLines(maxCollapsedLines);
        }
        toggleButton.setVisibility(View.VISIBLE);

        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // heightOffset and collapsedHeight are refreshed only in the collapsed state; an expanded
        // measure leaves the earlier values in place.
        if (collapsed) {
            // Gets the margin between the TextView's bottom and the ViewGroup's bottom
            //确定文字到父布局距离,用于动画
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    // This runs in a posted Runnable because real heights exist only after layout;
                    // for example, a 200px layout with a 160px text view gives an offset of 40.
                    heightOffset = getHeight() - contentText.getHeight();
                }
            });

            // Saves the collapsed height
            collapsedHeight = getMeasuredHeight();
        }

    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(@Nullable CharSequence text) {
        needsRemeasure = true;
        contentText.setText(text);
        // Null or empty text hides the whole widget, matching the GONE state set in initAttrs.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void bindData(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStatus, int position) {
        this.expandStates = collapsedStatus;
        this.position = position;
        contentText.setTag(this.position);

        // Positions not yet stored default to collapsed.
        final boolean isCollapsed = collapsedStatus.get(position, true);
        // Cancels any animation left over from the row this recycled view showed before.
        clearAnimation();
        collapsed = isCollapsed;
        toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        setText(text);
        // ExpandAnimation writes fixed pixel heights into the layout params, so they are reset to
        // wrap the new content; this requires the view to already have layout params from its
        // parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // Returns an empty string before inflation has found the text child.
        return contentText == null ? "" : contentText.getText();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = ta.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_COLLAPSED_LINES);

        animDuration = ta.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        animAlphaStart = ta.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);

        // Missing drawable attributes fall back to the bundled expand and collapse icons.
        expandDrawable = ta.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = ta.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        if (expandDrawable == null) {
            expandDrawable = loadDrawable(getContext(), R.drawable.ic_expand_more_black_12dp);
        }
        if (collapseDrawable == null) {
            collapseDrawable = loadDrawable(getContext(), R.drawable.ic_expand_less_black_12dp);
        }
        // The array is recycled only after all attribute reads, because a TypedArray must not be
        // used after recycle.
        ta.recycle();

        setOrientation(LinearLayout.VERTICAL);

        // 把自己隐藏起来,直到内容已经被设置
        setVisibility(GONE);
    }

    private void initViews() {
        // The layout must contain a TextView with id expandable_text and an ImageButton with id
        // expand_collapse; a tap on either toggles the state.
        contentText = (TextView) findViewById(R.id.expandable_text);
        contentText.setOnClickListener(this);
        toggleButton = (ImageButton) findViewById(R.id.expand_collapse);
        toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        toggleButton.setOnClickListener(this);
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View v, float alpha) {
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable loadDrawable(@NonNull Context context, @DrawableRes int drawableResId) {
        Resources res = context.getResources();
        return isLollipopOrLater() ? res.getDrawable(drawableResId, context.getTheme()) : res.getDrawable(drawableResId);
    }

    private static int measureTextHeight(@NonNull TextView tv) {
        // getLineTop at the line count is the bottom of the last line, so this gives the full
        // laid-out text height plus compound padding; getLayout is non-null only after the text
        // has been measured, which onMeasure ensures before calling this.
        return tv.getLayout().getLineTop(tv.getLineCount()) + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
    }

    public interface OnExpandStateChangeListener {
        /**
         * isExpanded is true after an expand animation ends and false after a collapse.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Animates between two layout heights, reading heightOffset, animAlphaStart and animDuration
     * from the enclosing view.
     */
    class ExpandAnimation extends Animation {
        private final View view;
        private final int startHeight;
        private final int endHeight;

        public ExpandAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        //在指定的动画时间animDuration里会被调用多次,interpolatedTime参数由0~1
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {

            //计算每次应该变化值
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // The text stays heightOffset shorter than the layout: going from 200 to 440 at t =
            // 0.5 gives 320, and with an offset of 40 the text may grow to 280.
            contentText.setMaxHeight(newHeight - heightOffset);
            // An alpha start of exactly 1 means no fade, so the alpha calls are skipped.
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                setViewAlpha(contentText, animAlphaStart + (1.0f - animAlphaStart) * interpolatedTime);
            }
            view.getLayoutParams().height = newHeight;
            // The height change takes effect through layout, so every frame requests one;
            // willChangeBounds tells the framework that the bounds move.
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
