// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a layout that holds one
// scrolling view and asks its listener to refresh when the user pulls past the top (pull down) or the
// bottom (pull up) of it, as the Mode allows; onRefreshComplete() ends the refresh. The refreshable
// view receives the layout's XML attributes, as in the library. Obfuscated names the code uses are
// kept: f is OnRefreshListener2, b_2 holds the Mode values, a()/b() are its pull-down/pull-up callbacks.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** The Mode values under the obfuscated name the code uses. */
    public static final class b_2 {
        public static final Mode DISABLED = Mode.DISABLED;
        public static final Mode PULL_FROM_START = Mode.PULL_FROM_START;
        public static final Mode PULL_FROM_END = Mode.PULL_FROM_END;
        public static final Mode BOTH = Mode.BOTH;
        public static final Mode MANUAL_REFRESH_ONLY = Mode.MANUAL_REFRESH_ONLY;

        private b_2() {
        }
    }

    /** Pull-down and pull-up callbacks; the code overrides either the named pair or a()/b(). */
    public interface OnRefreshListener2<V extends View> {
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            a(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            b(refreshView);
        }

        default void a(PullToRefreshBase<V> refreshView) {
        }

        default void b(PullToRefreshBase<V> refreshView) {
        }
    }

    /** OnRefreshListener2 under its obfuscated name. */
    public interface f<V extends View> extends OnRefreshListener2<V> {
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a pull-down refresh as if the user had pulled. */
    public final void setRefreshing() {
        startRefresh(true);
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    /** onRefreshComplete() under its obfuscated name. */
    public final void f() {
        onRefreshComplete();
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!refreshing && Math.abs(dy) > touchSlop) {
                    pulling = (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart())
                            || (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd());
                }
                return pulling;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pulling = false;
            float dy = event.getY() - downY;
            if (Math.abs(dy) > touchSlop * 4) {
                startRefresh(dy > 0);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }
}
