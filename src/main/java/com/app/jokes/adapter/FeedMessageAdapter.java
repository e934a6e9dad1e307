/*
 * Shows a RecyclerView of comment notifications on the user's feeds. Each row shows the
 * commenter's avatar, name, comment text and time, plus a preview of the feed on the right. The
 * preview is the feed image if there is one; otherwise it is a text bubble with the feed text, or
 * a video or voice icon. Tapping a row opens FeedsDetailsActivity for that feed, or shows a toast
 * when the feed id is empty. setMessages adds each new page, clearing the old rows first when the
 * presenter reports a refresh.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.presenter.FeedsMessagePresenter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.model.RuntimeData;
import com.app.mvp.ImageLoader;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

public class FeedMessageAdapter extends RecyclerView.Adapter {

    Context context;

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        CircleImageView messagePic;
        TextView name;
        TextView content;
        TextView time;
        RelativeLayout layout;
        TextView rightContent;

        public MessageViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
            messagePic = (CircleImageView) view.findViewById(R.id.civ_message_pic);
            name = (TextView) view.findViewById(R.id.txt_message_name);
            content = (TextView) view.findViewById(R.id.txt_message_content);
            time = (TextView) view.findViewById(R.id.txt_message_time);
            layout = (RelativeLayout) view.findViewById(R.id.rl_message);
            rightContent = (TextView) view.findViewById(R.id.txt_message_content_right);
        }
    }

    /**
     * The constructor replaces this initial list with the caller's list, so setMessages clears and
     * fills the caller's list object itself.
     */
    private List<FeedsMessageB> messages = new ArrayList<>();
    private ImageLoader imageLoader = new ImageLoader(0);
    private FeedsMessagePresenter presenter;

    public FeedMessageAdapter(Context context, List<FeedsMessageB> messages, FeedsMessagePresenter presenter) {
        this.context = context;
        this.messages = messages;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return messages == null ? 0 : messages.size();
    }

    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_message, parent, false);
        return new MessageViewHolder(view);
    }

    public void bindMessage(MessageViewHolder holder, int position) {

        // Applied on every bind, since holders are recycled across rows.
        holder.messagePic.setRoundRadius(5, 5);

        final FeedsMessageB message = messages.get(position);


        // Without an avatar URL the default avatar is set directly, so a recycled holder never
        // keeps another commenter's face.
        if (!TextUtils.isEmpty(message.getCommenter_avatar_small_url())) {
            imageLoader.displayImage(message.getCommenter_avatar_small_url(),
                    holder.avatar, R.drawable.avatar_default_round);
        } else {
            holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_default_round));
        }

        // The preview is chosen in this order: image URL, then feed text, then video file URL,
        // then the voice icon as the fallback. For example, a feed with no image and no text but a
        // video URL gets the video icon and empty right-hand text.
        if (!TextUtils.isEmpty(message.getFeed_image_small_url())) {// 有图片
            holder.rightContent.setText("");
            imageLoader.displayImage(message.getFeed_image_small_url(), holder.messagePic);
        } else {
            if (!TextUtils.isEmpty(message.getFeed_content())) {// 有文字
                holder.messagePic.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_bg));
                holder.rightContent.setText(message.getFeed_content());
            } else {
                // Only feeds with neither image nor text reach this check; any such item whose
                // video URL is empty is shown as voice.
                if (!TextUtils.isEmpty(message.getFeed_video().getVideo_file_url())) {
                    // 有视频
                    holder.rightContent.setText("");
                    holder.messagePic.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_video));
                } else {
                    // 有语音
                    holder.rightContent.setText("");
                    holder.messagePic.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_sound));
                }
            }
        }

        // Name and content are set when non-empty; otherwise the views are cleared.
        if (!TextUtils.isEmpty(message.getCommenter_nickname())) {
            holder.name.setText(message.getCommenter_nickname());
        } else {
            holder.name.setText("");
        }


        if (!TextUtils.isEmpty(message.getContent())) {
            holder.content.setText(message.getContent());
        } else {
            holder.content.setText("");
        }


        // created_at is cast to long before AppUtils formats it.
        holder.time.setText(AppUtils.formatTime((long) message.getCreated_at()));


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转动态详情

                if (TextUtils.isEmpty(message.getFeed_id())) {
                    ((YWBaseActivity) RuntimeData
                            .getInstance()
                            .getCurrentActivity())
                            .showToast("该动态已删除！");
                } else {
                    // The feed id reaches the details screen inside a MessageForm passed to the
                    // app controller's goTo.
                    MessageForm form = new MessageForm();
                    form.setFeedId(message.getFeed_id());
                    presenter
                            .getAppController()
                            .goTo(FeedsDetailsActivity.class, form);
                }
            }
        });
    }

    public void setMessages(List<FeedsMessageB> datas) {

        // On refresh the old rows are dropped before the new page is added; otherwise the page is
        // appended to the end. Either way notifyDataSetChanged redraws every row.
        if (presenter.isRefresh())
            messages.clear();

        messages.addAll(datas);


        notifyDataSetChanged();
    }


}
