/*
 * Fills a ListView with TalentAuthHistoriesB rows showing a cover image, nickname and a count
 * badge, where isVideo chooses between the video and voice satisfied counts. Rows reuse a holder
 * that inflates its own layout, and tapping a row hands that row's record to
 * TalentDetailView.showAuthHistory. appendItems grows the list in place for paging.
 */
package com.app.talentwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.TalentAuthHistoriesB;
import com.app.mvp.ImageLoader;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.view.TalentDetailView;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;

import java.util.List;

public class AccompanyListAdapter extends BaseAdapter {

    private List<TalentAuthHistoriesB> items;
    private TalentDetailView listener;
    private Context context;
    private boolean isVideo;
    private ImageLoader imageLoader;

    public AccompanyListAdapter(List<TalentAuthHistoriesB> items, TalentDetailView listener, Context context, boolean isVideo) {
        this.items = items;
        this.context = context;
        this.imageLoader = new ImageLoader(R.drawable.avatar_default_round);
        this.listener = listener;
        this.isVideo = isVideo;
    }


    /**
     * Adds to the same list object given to the constructor, so the caller's list grows too, then
     * redraws.
     */
    public void appendItems(List<TalentAuthHistoriesB> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return AppUtils.isNull(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAuthHistory(position);
    }

    public TalentAuthHistoriesB getAuthHistory(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AccompanyViewHolder holder;

        // A new holder inflates its own row; recycled rows get their holder back from the tag.
        if (AppUtils.isNull(convertView)) {
            holder = new AccompanyViewHolder();
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (AccompanyViewHolder) convertView.getTag();
        }

        final TalentAuthHistoriesB authHistory = getAuthHistory(position);

        // Rows without a cover URL show the default photo, so a recycled row never keeps an
        // earlier image.
        if (!AppUtils.isEmpty(authHistory.getCover_url())) {
            imageLoader.displayImage(authHistory.getCover_url(), holder.avatarView, R.drawable.img_default_photo);
            LogUtil.log("XX测试", authHistory.getAvatar_small_url());
        } else {
            holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_default_photo));
        }


        holder.nameView.setText(authHistory.getNickname());

        // The badge is hidden for counts of zero or less; a count of 3 shows the badge with the
        // text "3".
        if (isVideo) {
            int video_satisfied_num = authHistory.getVideo_satisfied_num();
            if (video_satisfied_num <= 0) {
                holder.badgeView.setVisibility(View.GONE);
            } else {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.countView.setText(String.valueOf(video_satisfied_num));
            }
        } else {
            int voice_satisfied_num = authHistory.getVoice_satisfied_num();
            if (voice_satisfied_num <= 0) {
                holder.badgeView.setVisibility(View.GONE);
            } else {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.countView.setText(String.valueOf(voice_satisfied_num));
            }
        }

        // The listener is re-set on each bind so a recycled row reports the record now shown, not
        // the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showAuthHistory(authHistory);
            }
        });

        // Only the last row shows the spacer; every other row hides it, which matters because rows
        // are recycled.
        if (position == getCount() - 1) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class AccompanyViewHolder {
        /**
         * Field initializers run before the constructor body, so rootView and avatarView already
         * exist when the constructor finds the other views.
         */
        final View rootView = LayoutInflater.from(context).inflate(R.layout.item_accompany_list, null);
        final CircleImageView avatarView = (CircleImageView) rootView.findViewById(R.id.iv_back);
        final TextView nameView;
        final TextView countView;
        final View spaceView;
        final View badgeView;

        public AccompanyViewHolder() {
            avatarView.setRoundRadius(5, 5);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            countView = (TextView) rootView.findViewById(R.id.tv_count);
            spaceView = rootView.findViewById(R.id.v_space);
            badgeView = rootView.findViewById(R.id.item_more_room_count_back);
        }
    }
}
