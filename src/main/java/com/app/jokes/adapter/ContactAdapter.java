/*
 * Shows contacts in a ListView through BaseListAdapter, adding row rendering and paging hooks. The
 * onLoadMore and onRefresh overrides forward to ContactPresenter's loadMore and refresh. The
 * presenter's results come back through setContacts: a non-empty list is appended, and a null or
 * empty list clears the rows and redraws. Each row shows the user's avatar and nickname.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jokes.presenter.ContactPresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.ImageLoader;
import com.app.widget.BaseListAdapter;
import com.app.widget.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

public class ContactAdapter extends BaseListAdapter<UserSimpleB> {

    private Context context;
    private ContactPresenter presenter;
    private ImageLoader imageLoader = new ImageLoader(0);

    public ContactAdapter(Context context, ContactPresenter presenter, ListView listView) {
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
        if (convertView == null) {
            // Rows are inflated only when the list has no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_view, null);
        }

        CircleImageView avatar = (CircleImageView) ViewHolder.get(convertView, R.id.civ_avatar);//头像
        TextView tvNicknaem = (TextView) ViewHolder.get(convertView, R.id.txt_name);// 昵称

        UserSimpleB user = getItemAt(position);

        // A null item, or an empty avatar, leaves those views as they were; an empty nickname clears the name.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatar_100x100_url()))
                imageLoader.displayImage(user.getAvatar_100x100_url(), avatar, R.drawable.avatar_default_round);

            if (!TextUtils.isEmpty(user.getNickname()))
                tvNicknaem.setText(user.getNickname());
            else
                tvNicknaem.setText("");

        }

        return convertView;
    }

    public void setContacts(List<UserSimpleB> datas){
        // Non-empty data is appended through addData. A null or empty list clears the data and
        // then notifies explicitly, so the list redraws empty.
        if (datas != null && datas.size() > 0)
            addData(datas);
        else {
            clearData();
            notifyDataSetChanged();
        }
    }

}
