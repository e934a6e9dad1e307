/*
 * Backs a list of exactly four talent rows, each inflated from a holder that creates its own view.
 * The only behaviour bound here is the update view, which reports its row position to
 * ProgressCallback.onProgress. getItem returns null, so callers rely on the position alone.
 */
package com.app.talentwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.talentcenterwidget.R;
import com.app.talentwidget.listener.ProgressCallback;
import com.app.utils.AppUtils;

public class TalentListAdapter extends BaseAdapter {
    private Context context;
    private ProgressCallback listener;

    @Override
    public int getCount() {
        // Always four rows, whatever data exists, since rows are tied to positions rather than to
        // items.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TalentListAdapter(Context context, ProgressCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TalentViewHolder holder;

        // A new holder inflates its row; recycled rows get their holder back from the tag.
        if (AppUtils.isNull(convertView)) {
            holder = new TalentViewHolder();
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (TalentViewHolder) convertView.getTag();
        }


        // Set on each bind so a recycled row reports its current position to the callback.
        holder.updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProgress(position);
            }
        });

        return convertView;
    }

    private class TalentViewHolder {
        /**
         * Inflated with a null parent when the holder is created, and the lookups below run right
         * after as field initializers.
         */
        private final View rootView = LayoutInflater.from(context).inflate(R.layout.item_talent_lv, null);
        final View checkView = rootView.findViewById(R.id.v_sing_check);
        private final TextView talentNameView = (TextView) rootView.findViewById(R.id.tv_talent);
        private final TextView descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        private final View updateView = rootView.findViewById(R.id.tv_talent_update);

    }
}
