package com.app.widget;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items. refresh() empties it and asks for the first page,
 * loadMore() (also when the list is scrolled to its last row) for the next one, through the
 * subclass's hooks.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final List<T> dataList = new ArrayList<>();
    protected ListView listView;

    public BaseListAdapter(ListView listView) {
        this.listView = listView;
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    /** Loads the first page again: empties the list and asks for it. */
    public void refresh() {
        clear();
        onRefresh();
        onLoadStart();
    }

    /** Asks for the next page. */
    public void loadMore() {
        onLoadMore();
        onLoadEnd();
    }

    public void clear() {
        clearData();
        notifyDataSetChanged();
    }

    /** Hooks for the subclass's loading (either name pair): first page, next page. */
    protected void onRefresh() {
    }

    protected void onLoadStart() {
    }

    protected void onLoadMore() {
    }

    protected void onLoadEnd() {
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getItemAt(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public T getItemData(int position) {
        return getItemAt(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        dataList.clear();
        addData(data);
    }

    public void clearData() {
        dataList.clear();
    }
}
