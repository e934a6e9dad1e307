package com.app.kotlinModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jokes.protocol.model.TopicInfoB;
import com.app.kotlinModule.presenter.TopicPresenter;
import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题合集列表: a refresh replaces the rows with the next page received, a load more appends it.
 */
public class TopicCollectionAdapter extends BaseAdapter {

    private Context context;
    private TopicPresenter presenter;
    private ListView listView;
    private List<TopicInfoB> topics = new ArrayList<>();
    private boolean replaceOnUpdate;
    private ImageLoader imageLoader = new ImageLoader(0);

    public TopicCollectionAdapter(Context context, TopicPresenter presenter, ListView listView) {
        this.context = context;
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

    public void updateData(List<TopicInfoB> list) {
        if (replaceOnUpdate) {
            topics.clear();
        }
        topics.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_details_more, parent, false);
        }
        final TopicInfoB topic = topics.get(position);
        imageLoader.display(topic.getImage_url(), (ImageView) convertView.findViewById(R.id.img_yw_details_more));
        ((TextView) convertView.findViewById(R.id.txt_yw_details_more)).setText(topic.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectTopic(topic);
            }
        });
        return convertView;
    }
}
