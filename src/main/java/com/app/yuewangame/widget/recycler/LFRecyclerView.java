/*
 * RecyclerView that calls its listener's onRefresh after a downward pull released at the top, and
 * onLoadMore when a downward scroll reaches the end. Each feature must be switched on through its
 * setter, and load more also needs setAutoLoadMore. Each call sets a busy flag that blocks repeats
 * until finishRefresh, finishLoadMore or initState clears it.
 */
package com.app.yuewangame.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that asks its listener for a fresh list when pulled down at the top, and for the
 * next page when scrolled to the end (auto load more).
 */
public class LFRecyclerView extends RecyclerView {

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private LFRecyclerViewListener listener;
    private boolean loadMoreEnabled;
    private boolean refreshEnabled;
    private boolean autoLoadMore;
    private float downY;
    private boolean refreshing;
    private boolean loadingMore;

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load more waits while a refresh runs, and fires only on a scroll toward the end
                // (dy > 0) once the list cannot scroll further down.
                if (autoLoadMore && loadMoreEnabled && !loadingMore && !refreshing && dy > 0
                        && !canScrollVertically(1) && listener != null) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void initState() {
        loadingMore = false;
        refreshing = false;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore(boolean hasMore) {
        loadingMore = false;
        // Passing false turns load more off, so reaching the end stops triggering requests.
        loadMoreEnabled = hasMore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // The finger must travel down more than a sixth of the view's height: for a 1200 px
            // view, more than 200 px.
            boolean pulledDown = e.getY() - downY > getHeight() / 6f;
            if (refreshEnabled && !refreshing && pulledDown && !canScrollVertically(-1) && listener != null) {
                refreshing = true;
                listener.onRefresh();
            }
        }
        // The event is always passed on, so normal scrolling still works during a pull.
        return super.onTouchEvent(e);
    }
}
