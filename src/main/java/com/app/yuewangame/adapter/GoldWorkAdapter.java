/*
 * Lists gold-earning tasks, each row showing the task name and its reward. A row's button claims
 * the reward through SignInPresenter: by sharing for the share type, and by a direct reward
 * request for any other type. setData refills the list given to the constructor in place, and
 * getData hands out that same live list.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.SignInResultB;
import com.app.yuewangame.presenter.SignInPresenter;
import com.umeng.socialize.c.d_2;
import com.yuewan.main.R;

import java.util.List;

/**
 * 赚金币任务列表: each task shows its name and reward; an unclaimed task's button claims it (the share task
 * by sharing).
 */
public class GoldWorkAdapter extends BaseAdapter {

    /** The server's type of the task that a share does. */
    public static final int TYPE_SHARE = 1;

    private Context context;
    private List<SignInResultB> data;
    private SignInPresenter presenter;

    public GoldWorkAdapter(Context context, List<SignInResultB> data, SignInPresenter presenter) {
        this.context = context;
        this.data = data;
        this.presenter = presenter;
    }

    public void setData(List<SignInResultB> works) {
        // A null task list leaves the adapter empty. The list is changed in place, so anyone
        // holding the result of getData sees the change too.
        data.clear();
        if (works != null) {
            data.addAll(works);
        }
        notifyDataSetChanged();
    }

    public List<SignInResultB> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_gold_work, parent, false);
        }
        final SignInResultB work = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.txt_yw_gold_work_name);
        TextView gold = (TextView) convertView.findViewById(R.id.txt_yw_gold_work_gold);
        View button = convertView.findViewById(R.id.btn_yw_gold_work);
        name.setText(work.getName());
        // The reward is shown with a plus sign, so a gold of 50 becomes "+50".
        gold.setText("+" + work.getGold());
        // Only a status of 0 leaves the button usable; any other status value disables it.
        button.setEnabled(work.getWork_status() == 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (work.getType() == TYPE_SHARE) {
                    // the share's outcome claims the task; the position comes back to mark the row
                    presenter.shareSignIn(d_2.WEIXIN, position);
                } else {
                    // Every type other than TYPE_SHARE asks for its reward directly, with the
                    // task's type, reward and type_id.
                    presenter.requestGoldReward(work.getType(), work.getGold(), work.getType_id());
                }
            }
        });
        return convertView;
    }
}
