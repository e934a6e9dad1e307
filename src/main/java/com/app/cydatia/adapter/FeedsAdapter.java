/*
 * Shows a list of feed entries as RecyclerView rows, each a rounded thumbnail with optional text,
 * and opens the feed's details page when the thumbnail is tapped. onCreateViewHolder inflates
 * item_recy_peduncle through createFeedHolder. onBindViewHolder hands each row to bindFeed, which
 * picks the thumbnail from the feed's first image, its text, or its voice URL. The feed list is
 * the one passed to the constructor, and it is read again on every bind and every click.
 */
package com.app.cydatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

public class FeedsAdapter extends RecyclerView.Adapter {

    /**
     * Replaced in the constructor by the caller's list object itself, so rows reflect whatever
     * that list holds when the view is next bound.
     */
    private List<FeedsB> feeds = new ArrayList<>();

    private FeedSelectListener listener;
    Context context;
    private ImageLoader imageLoader;
    private DetailsPresenter presenter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindFeed((FeedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createFeedHolder(parent, viewType);
    }

    public FeedsAdapter(Context context, DetailsPresenter presenter, List<FeedsB> feeds) {
        this.context = context;
        this.presenter = presenter;
        this.feeds = feeds;
        // Built with 0; the single load call in bindFeed passes its own placeholder drawable.
        imageLoader = new ImageLoader(0);
    }

    public FeedViewHolder createFeedHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recy_peduncle, parent, false);
        return new FeedViewHolder(view);
    }

    /**
     * Chooses one of four looks in this order. A feed with at least one image shows the first
     * image's URL and no text. Otherwise, non-empty content shows the default background with that
     * text. Otherwise, a voice URL shows the sound icon. Anything else shows the video icon. Text
     * is cleared in the non-text cases because a recycled holder may still carry the previous
     * row's content.
     */
    public void bindFeed(final FeedViewHolder holder, final int position) {
        holder.avatar.setRoundRadius(5, 5);
        FeedsB feed = feeds.get(position);
        if (feed.getFeed_images() != null && feed.getFeed_images().size() > 0) {
            holder.content.setText("");
            if (!TextUtils.isEmpty(feed.getFeed_images().get(0).getImage_url())) {
                imageLoader.load(feed.getFeed_images().get(0).getImage_url(), holder.avatar, R.drawable.img_detail_peduncle_bg);
            }
        } else {
            if (!TextUtils.isEmpty(feed.getContent())) {
                holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_bg));
                holder.content.setText(feed.getContent());
            } else if (!TextUtils.isEmpty(feed.getVoice_file_url())) {
                holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_sound));
                holder.content.setText("");
            } else {
                holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_video));
                holder.content.setText("");
            }
        }
        // The listener captures the bind-time position and reads feeds at click time, so it opens
        // whichever feed sits at that index then. A feed with an empty id does nothing.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(feeds.get(position).getId())) {
                    MessageForm messageForm = new MessageForm();
                    messageForm.setFeedId(feeds.get(position).getId());
                    presenter.getController().openPage(FeedsDetailsActivity.class, messageForm);
                }
            }
        });
    }

    public void setListener(FeedSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    /**
     * Caches the thumbnail and text views of one row, so bindFeed does not search the layout on
     * every bind.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView content;


        public FeedViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.iv_peduncle);
            content = (TextView) view.findViewById(R.id.txt_peduncle_content);
        }
    }

    public interface FeedSelectListener {
        void onFeedSelected(String feedId);
    }
}
