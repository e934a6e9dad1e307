/*
 * Renders the comments under a feed in a ListView using two row types: a full comment row when the
 * item's isHas() is true, and a placeholder row otherwise. Comment rows keep their child views in
 * a CommentViewHolder stored as the row's tag. The first row also shows a header with the total
 * count. Users can like a comment once, open the commenter's profile from the avatar, and open a
 * report popup on comments by other users. Likes, paging and refresh go through the FeedCallback
 * presenter, and setComments appends new pages or clears the list on empty input.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.jokes.presenter.FeedCallback;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.mvp.ImageLoader;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.widget.BaseListAdapter;
import com.app.widget.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

public class FeedCommentAdapter extends BaseListAdapter<FeedCommentB> {

    Context context;
    FeedCallback presenter;
    private ImageLoader imageLoader = new ImageLoader(0);
    /**
     * Created on the first report tap and reused for every later one, so its listeners are built
     * only once.
     */
    private PopupWindow reportPopup = null;
    /**
     * Updated before each show. The shared report listener reads this field at click time, so it
     * always reports the comment tapped last.
     */
    private String reportCommentId;

    public FeedCommentAdapter(Context context, ListView listView, FeedCallback presenter) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
    }

    // 0: 有数据的 item, 1: 空白页 item
    @Override
    public int getItemViewType(int position) {
        // The returned value must stay within 0 to getViewTypeCount() minus 1, so adding a row
        // type also means raising that count.
        return getItemAt(position).isHas() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;// 有内容和空白页 两种类别
    }

    //获取有评论的item
    private View createCommentView(final int position, View convertView, ViewGroup parent) {

        CommentViewHolder holder = null;

        // ListView only hands back a recycled view of the same view type, so a non-null
        // convertView here carries a CommentViewHolder tag.
        if (convertView == null) {
            holder = new CommentViewHolder();

            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_comment, parent, false);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.txt_comment_name);
            holder.allComments = (TextView) convertView.findViewById(R.id.txt_comment_all);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_comment_sex);
            holder.age = (TextView) convertView.findViewById(R.id.txt_comment_age);
            holder.content = (TextView) convertView.findViewById(R.id.txt_comment_content);
            holder.time = (TextView) convertView.findViewById(R.id.txt_comment_timer);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_comment_status);
            holder.likeCount = (TextView) convertView.findViewById(R.id.txt_comment_nums);
            holder.allPageView = convertView.findViewById(R.id.view_all_page);
            holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.layout_sex_bg);
            holder.commentView = convertView.findViewById(R.id.view_feed_comment);
            holder.likeLayout = convertView.findViewById(R.id.layout_like_comment);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.img_more_report);
            convertView.setTag(holder);

        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final FeedCommentB comment = getItemAt(position);

        // Only the first row shows the all-comments header. Its count is getCount(); for example,
        // 12 loaded items show "(12)".
        if (position == 0) {
            holder.allPageView.setVisibility(View.VISIBLE);
            holder.allComments.setText("(" +
                    getCount() + ")");
        } else {
            holder.allPageView.setVisibility(View.GONE);
        }

        // The avatar opens the commenter's profile only when an avatar URL exists. Otherwise the
        // listener is cleared, so a recycled row does not keep the previous comment's handler.
        if (!TextUtils.isEmpty(comment.getAvatar_small_url())) {

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserForm form = new UserForm();
                    form.user_id = comment.getUser_id();
                    AppController.getNavigator().goToUserDeatails(form);


                }
            });
            imageLoader.displayImage(comment.getAvatar_small_url(), holder.avatar,
                    R.drawable.avatar_default_round);

        } else {
            holder.avatar.setOnClickListener(null);
            holder.avatar.setImageResource(R.drawable.avatar_default_round);
        }

        holder.nickname.setText(TextUtils.isEmpty(comment.getNickname()) ? "" : comment.getNickname());

        // Only sex == 0 is tested; every other value takes the second branch.
        if (comment.getSex() == 0) {
            holder.sexLayout.setBackgroundResource(R.drawable.shape_feed_boy);
            holder.sexIcon.setImageResource(R.drawable.img_sex_girl);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.shape_feed_girl);
            holder.sexIcon.setImageResource(R.drawable.img_sex_boy);
        }

        // An age of zero or below shows as blank text.
        holder.age.setText(comment.getAge() > 0 ? comment.getAge() + "" : "");

        holder.content.setText(comment.getContent() + "");

        // A creation time of 0 hides the time view instead of formatting it.
        if (comment.getCreated_at() != 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(AppUtils.formatTime((long) comment.getCreated_at()));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        holder.likeCount.setText(comment.getLike_users_num() + "");

        // Liked comments get their click handler cleared, because a recycled row may still hold
        // the listener from an unliked comment.
        if (comment.isIs_liked()) {
            holder.statusIcon.setSelected(true);
            holder.commentView.setOnClickListener(null);
        } else {
            holder.statusIcon.setSelected(false);
            /**
             * 只要用户没有点赞过这条评论 就允许点击
             */
            holder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The re-check stops a second tap from counting twice before the list redraws.
                    // The flag and count are updated locally first, for example 4 likes become 5.
                    // Then the presenter sends the like, and notifyDataSetChanged rebinds the row
                    // in its liked state.
                    if (!comment.isIs_liked()) {
                        comment.setIs_liked(true);
                        int likeCount = comment.getLike_users_num();
                        likeCount += 1;
                        comment.setLike_users_num(likeCount);
                        presenter.likeComment(comment.getId());
                        notifyDataSetChanged();
                    }
                }
            });

        }

        // The more/report button is hidden on the current user's own comments, matched by user id.
        if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            holder.moreIcon.setVisibility(View.GONE);
        } else {

            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReportPopup(String.valueOf(comment.getId()), v);
                }
            });
        }

        return convertView;
    }

    // 获取空白页 item（没有评论）
    private View createEmptyView(final int position, View convertView, ViewGroup parent) {


        // A new placeholder view is inflated on each call, whatever convertView holds.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layotu_feed_deatails_null
                , parent, false);
        return emptyView;
    }

    /**
     * Holds a comment row's looked-up child views so rebinding skips the view lookups. It is
     * stored as the row's tag.
     */
    public class CommentViewHolder {

        CircleImageView avatar;
        TextView nickname;
        TextView allComments;
        ImageView sexIcon;
        TextView age;
        TextView content;
        TextView time;
        ImageView statusIcon;
        TextView likeCount;
        View allPageView;
        LinearLayout sexLayout;
        View commentView;
        View likeLayout;
        View extraView;
        ImageView moreIcon;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Dispatches on the same type that getItemViewType reports, so each create method only
        // receives recycled views of its own layout.
        int type = getItemViewType(position);

        if (type == 0)
            return createCommentView(position, convertView, parent);
        else {
            return createEmptyView(position, convertView, parent);
        }
    }

    // 显示弹出 更多（举报）布局
    private void showReportPopup(final String commentId, View view) {

        reportCommentId = commentId;
        if (reportPopup == null) {

            View rootView = View.inflate(context, R.layout.layout_report_view, null);

            reportPopup = new PopupWindow(rootView);
            // The popup fills the screen. It gets a background drawable together with
            // outside-touchable, since PopupWindow needs a background for touches outside it to
            // dismiss it.
            reportPopup.setWidth(ScreenUtil.getScreenWidth(context));
            reportPopup.setHeight(ScreenUtil.getScreenHeight(context));
            reportPopup.setBackgroundDrawable(new BitmapDrawable());
            reportPopup.setOutsideTouchable(true);

            TextView txtReport = (TextView) rootView.findViewById(R.id.txt_more_report);

            TextView txtQuite = (TextView) rootView.findViewById(R.id.txt_more_quit);


            // Tapping the pop_total view dismisses the popup without reporting.
            rootView.findViewById(R.id.pop_total).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPopup.dismiss();
                }
            });

            txtReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses reportCommentId rather than the commentId parameter, because this
                    // listener was created with the first popup and must report whichever comment
                    // was tapped last.
                    AppController.getController().getWebNavigator().openWebView("/m/complaints?feed_comment_id=" + reportCommentId, true);

                    reportPopup.dismiss();
                }
            });

            txtQuite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPopup.dismiss();
                }
            });


        }
        // Shown at the bottom of the window that holds the tapped view, on both first and later
        // calls.
        reportPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    protected void onRefresh() {
        presenter.refresh();
    }

    public void setComments(List<FeedCommentB> datas) {
        // Non-empty pages are appended. A null or empty list clears the data and notifies
        // explicitly, so the placeholder or empty state redraws.
        if (datas != null && datas.size() > 0) {
            addData(datas);
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }
}
