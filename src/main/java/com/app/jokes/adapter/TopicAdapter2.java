/*
 * Binds each TopicInfoB to an item_more_topic row showing its name, feed and browse counts, and
 * icon; a tap reports the topic's id as a string and its name to the TopicSelectListener.
 * setTopics modifies the list passed to the constructor in place, so the caller's list and the
 * rows stay the same object.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jokes.presenter.TopicPresenter;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

/**
 * Topic rows of the topic picker; a tapped row goes to the TopicSelectListener.
 */
public class TopicAdapter2 extends RecyclerView.Adapter<TopicAdapter2.TopicHolder> {

    public interface TopicSelectListener {
        void onTopicSelected(String topicId, String topicName);
    }

    private Context context;
    private List<TopicInfoB> topics;
    private TopicPresenter presenter;
    private TopicSelectListener listener;
    private ImageLoader imageLoader = new ImageLoader(0);

    public TopicAdapter2(Context context, List<TopicInfoB> topics, TopicPresenter presenter) {
        this.context = context;
        this.topics = topics;
        this.presenter = presenter;
    }

    public void setTopicSelectListener(TopicSelectListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows, or appends to them when append is true. */
    public void setTopics(List<TopicInfoB> list, boolean append) {
        // Without append the list is emptied first: 10 rows plus 5 given gives 15 when appending
        // and 5 when not.
        if (!append)
            topics.clear();
        // A null list adds nothing, so setTopics(null, false) leaves no rows.
        if (list != null)
            topics.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(LayoutInflater.from(context).inflate(R.layout.item_more_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        final TopicInfoB topic = topics.get(position);
        holder.title.setText(topic.getName());
        // The counts line puts feed_num and browse_num after fixed labels, separated by four
        // spaces.
        holder.info.setText("帖子: " + topic.getFeed_num() + "    浏览次数: " + topic.getBrowse_num());
        imageLoader.displayImage(topic.getImage_url(), holder.icon, R.drawable.img_base_topic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set does nothing; the id goes out as text via
                // String.valueOf.
                if (listener != null)
                    listener.onTopicSelected(String.valueOf(topic.getId()), topic.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Holds the icon, title and info views, looked up once per inflated row.
     */
    static class TopicHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView title;
        TextView info;

        TopicHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.img_topic_icon);
            title = (TextView) itemView.findViewById(R.id.txt_topic_tilte);
            info = (TextView) itemView.findViewById(R.id.txt_topic_info);
        }
    }
}
