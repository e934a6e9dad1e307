/*
 * Lists topics and drives their paging through TopicPresenter. refresh() and loadMore() first
 * record how the next page should be applied and then ask the presenter for it. updateData()
 * applies the page that comes back to the shared items list. Tapping a row hands its TopicInfoB to
 * the presenter.
 */
package com.app.kotlinModule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.jokes.protocol.model.TopicInfoB;
import com.app.kotlinModule.presenter.TopicPresenter;
import com.app.yuewangame.adapter.DetailsMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题合集列表: a refresh replaces the rows with the next page received, a load more appends it.
 */
public class TopicCollectionAdapter extends DetailsMoreAdapter<TopicInfoB> {

    private TopicPresenter presenter;
    private ListView listView;
    /**
     * Records which kind of request was made last, so updateData knows whether to clear the rows
     * first. It stays false until refresh() is first called, so before that every page is
     * appended.
     */
    private boolean replaceOnUpdate;

    public TopicCollectionAdapter(Context context, TopicPresenter presenter, ListView listView) {
        super(context, new ArrayList<TopicInfoB>());
        this.presenter = presenter;
        this.listView = listView;
    }

    public void refresh() {
        replaceOnUpdate = true;
        presenter.refresh();
    }

    public void loadMore() {
        replaceOnUpdate = false;
        presenter.loadMore();
    }

    /**
     * Takes the rows of one page. After a refresh the old rows are dropped first: with 20 rows
     * shown, a refreshed page of 20 leaves 20, while after a load more it leaves 40.
     */
    public void updateData(List<TopicInfoB> list) {
        if (replaceOnUpdate) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected String imageUrl(TopicInfoB item) {
        return item.getImage_url();
    }

    @Override
    protected String name(TopicInfoB item) {
        return item.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter builds or recycles the row. The click listener is set again on every
        // bind because a recycled view would otherwise still open the topic it showed before.
        convertView = super.getView(position, convertView, parent);
        final TopicInfoB topic = items.get(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectTopic(topic);
            }
        });
        return convertView;
    }
}
