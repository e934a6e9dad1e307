/*
 * Renders the topic ranking in a ListView. The first three rows get a rank badge and their own
 * title colour. Each row shows the topic icon, the name and a line with post and view counts.
 * Tapping a row packs the topic id and name into an Intent for TopicPresenter.openTopic. Paging
 * hooks go to the presenter, and setTopics appends the topics from a TopicInfoP or clears the list
 * when it has none.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jokes.presenter.TopicPresenter;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.ViewHolder;
import com.app.mvp.ImageLoader;
import com.app.widget.BaseListAdapter;
import com.app.widget.CircleImageView;
import com.example.funnyjokeprojects.R;

/**
 * 话题列表 adapter
 */
public class TopicAdapter extends BaseListAdapter<TopicInfoB> {

    Context context;
    TopicPresenter presenter;
    private ImageLoader imageLoader = new ImageLoader(0);

    public TopicAdapter(Context context, TopicPresenter presenter, ListView listView) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    protected void onRefresh() {
        presenter.refresh();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_topic, parent, false);

        CircleImageView iconImg = (CircleImageView) ViewHolder.get(convertView, R.id.img_topic_icon);
        ImageView rankImg = (ImageView) ViewHolder.get(convertView, R.id.img_topic_rank);
        TextView title = (TextView) ViewHolder.get(convertView, R.id.txt_topic_tilte);
        TextView topicInfo = (TextView) ViewHolder.get(convertView, R.id.txt_topic_info);

        final TopicInfoB topic = getItemAt(position);

        // A null item leaves the recycled row's views and click listener exactly as they were.
        if (topic != null) {

            // Without an image URL the default topic icon is set explicitly, which also resets a
            // recycled row.
            if (!TextUtils.isEmpty(topic.getImage_url()))
                imageLoader.displayImage(topic.getImage_url(), iconImg, R.drawable.img_base_topic);
            else
                iconImg.setImageResource(R.drawable.img_base_topic);

            if (!TextUtils.isEmpty(topic.getName()))
                title.setText(topic.getName());
            else
                title.setText("");

            // Positions 0, 1 and 2 take the rank-1, rank-2 and rank-3 badge and colour. From
            // position 3 on, the badge is hidden and the normal colour is set, which also resets
            // recycled rows that had shown a badge.
            if (position > 2) {// 前三名以后 不显示排名图标
                title.setTextColor(context.getResources().getColor(R.color.color_topic_title_normal));
                rankImg.setVisibility(View.GONE);
            } else {// 前三名 显示排名图标
                rankImg.setVisibility(View.VISIBLE);
                if (position == 0) {
                    title.setTextColor(context.getResources().getColor(R.color.color_topic_title_rank1));
                    rankImg.setImageResource(R.drawable.img_topic_rank_1);
                } else if (position == 1) {
                    title.setTextColor(context.getResources().getColor(R.color.color_topic_title_rank2));
                    rankImg.setImageResource(R.drawable.img_topic_rank_2);
                } else {
                    title.setTextColor(context.getResources().getColor(R.color.color_topic_title_rank3));
                    rankImg.setImageResource(R.drawable.img_topic_rank_3);
                }
            }

            // Builds the post count, four spaces, then the browse count. For example, 12 posts and
            // 340 views give the two labelled numbers 12 and 340 on one line.
            StringBuffer buffer = new StringBuffer();
            buffer.append("帖子: ").append(topic.getFeed_num() + "    ");
            buffer.append("浏览次数: ").append(topic.getBrowse_num());

            if (!TextUtils.isEmpty(buffer))
                topicInfo.setText(buffer.toString());

            // Set again on each bind so a recycled row opens the topic it now shows. The extras
            // use the keys feedid and feedname.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("feedid", topic.getId());
                    intent.putExtra("feedname", topic.getName());
                    presenter.openTopic(intent);
                }
            });
        }

        return convertView;
    }

    public void setTopics(TopicInfoP datas) {
        // Non-empty topic lists are appended. Otherwise the data is cleared and the list is
        // notified so it redraws empty.
        if (datas != null && datas.getFeed_topics().size() > 0)
            addData(datas.getFeed_topics());
        else {
            clearData();
            notifyDataSetChanged();
        }
    }
}
