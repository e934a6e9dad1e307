/*
 * Shows call history entries as list rows with avatar, nickname, time, a call type and result
 * icon, and a duration or status text. Pull-to-refresh and load-more are passed to the
 * CallHistoryCallback, which is expected to hand pages back through setData. Tapping a row opens
 * DetailsActivity for that entry's user through the callback's controller.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.bean.CallHistoriesB;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.mvp.ImageLoader;
import com.app.util.ScreenUtil;
import com.app.widget.BaseListAdapter;
import com.app.widget.CircleImageView;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.CallHistoryCallback;

/**
 * 通话记录Adapter
 */
public class CallHistoryAdapter extends BaseListAdapter<CallHistoriesB> {

    private Context context;
    private CallHistoryCallback callback;
    /**
     * Created in the constructor with the default round avatar drawable, used when an avatar
     * cannot be shown.
     */
    private ImageLoader imageLoader = null;

    public CallHistoryAdapter(Context context, CallHistoryCallback callback,
                              ListView listView) {
        super(listView);
        this.context = context;
        this.callback = callback;
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CallHistoriesB history = getItemAt(position);
        CallHistoryViewHolder holder = null;
        // Rows are recycled: a holder with its views looked up is built only for a fresh row and
        // stored in the row's tag, so a reused convertView must have been made here.
        if (convertView == null) {
            holder = new CallHistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.yuewan.main.R.layout.item_call_history, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(com.yuewan.main.R.id.img_call_history);
            holder.nameText = (TextView) convertView.findViewById(com.yuewan.main.R.id.txt_call_history_name);
            holder.stateIcon = (ImageView) convertView.findViewById(com.yuewan.main.R.id.img_call_history_state);
            holder.durationText = (TextView) convertView.findViewById(com.yuewan.main.R.id.txt_tonghua_long);
            holder.timeText = (TextView) convertView.findViewById(com.yuewan.main.R.id.txt_call_time);
            convertView.setTag(holder);
        } else {
            holder = (CallHistoryViewHolder) convertView.getTag();
        }
        // Every view is set on each bind, including the clearing branches below, so a recycled row
        // never keeps the previous entry's icon or text.
        imageLoader.displayAvatar(history.getAvatar_url(), holder.avatar, null);
        holder.nameText.setText(history.getNickname());
        holder.timeText.setText(ScreenUtil.formatTime(history.getCreated_at()));

        // call_type 1 is video and 2 is voice; any other value clears the icon and the
        // duration.
        if (history.getCall_type()==1) {//视频通话

            // Status 1 counts as a completed call and shows its length, for example "通话1分5秒". Any
            // other status shows the server-supplied status_text beside the failure icon.
            if (history.getStatus() == 1) {//成功
                holder.stateIcon.setImageResource(com.yuewan.main.R.drawable.call_histories_video_success);
                holder.durationText.setText("通话" + formatDuration(history.getDuration()));
            } else {
                holder.stateIcon.setImageResource(com.yuewan.main.R.drawable.call_histories_video_error);
                holder.durationText.setText(history.getStatus_text());
            }
        } else if (history.getCall_type()==2) {//语音通话
            if (history.getStatus() == 1) {//成功
                holder.stateIcon.setImageResource(com.yuewan.main.R.drawable.call_histories_voice_success);
                holder.durationText.setText("通话" + formatDuration(history.getDuration()));
            } else {
                holder.stateIcon.setImageResource(com.yuewan.main.R.drawable.call_histories_voice_error);
                holder.durationText.setText(history.getStatus_text());
            }
        } else {
            holder.stateIcon.setImageDrawable(null);
            holder.durationText.setText("");
        }
        // The listener is replaced on every bind so the click uses the history captured for this
        // position, not the one the row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.user_id = history.getUser_id();
                callback.getController().startActivity(DetailsActivity.class, form);
            }
        });
        return convertView;
    }

    /**
     * 将时间转换成小时分钟秒
     */
    private String formatDuration(int duration) {
        String result = "";
        int second = duration % 60;
        int minite = (duration / 60) % 60;
        int hour = duration / 3600;
        if (hour > 0) {
            result += hour + "小时";
        }
        if (minite > 0) {
            result += minite + "分";
        }
        if (second > 0) {
            result += second + "秒";
        }
        return result;
    }

    /**
     * Caches the row's child views in the row's tag so getView skips findViewById on reuse.
     */
    class CallHistoryViewHolder {
        CircleImageView avatar;
        TextView timeText;
        TextView nameText;
        TextView durationText;
        ImageView stateIcon;
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onRefresh() {
        callback.refreshCallHistories();
    }

    /**
     * 滑动到底加载更多
     */
    @Override
    protected void onLoadMore() {
        callback.loadMoreCallHistories();
    }

    /**
     * A non-empty page is added after the current items. A null page, a missing list or an empty
     * list empties the adapter and redraws it.
     */
    public void setData(CallHistoriesP data) {
        if (data == null || data.getCall_histories() == null
                || data.getCall_histories().size() <= 0) {
            clearData();
            notifyDataSetChanged();
            return;
        }
        addData(data.getCall_histories());
    }
}
