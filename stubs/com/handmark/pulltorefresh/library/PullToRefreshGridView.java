// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): pull-to-refresh GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = attrs == null ? new GridView(context) : new GridView(context, attrs);
        // Uses a generated id, whereas the library sets its fixed R.id.gridview.
        gridView.setId(View.generateViewId());
        return gridView;
    }
}
