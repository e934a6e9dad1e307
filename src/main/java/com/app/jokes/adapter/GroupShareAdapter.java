package com.app.jokes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.jokes.presenter.FriendPresenter;
import com.app.model.protocol.bean.GroupChatB;
import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

/**
 * Selectable rows to share a feed with; a tap goes to the OnItemSelectListener.
 */
public class GroupShareAdapter extends RecyclerView.Adapter<GroupShareAdapter.Holder> {

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    private Context context;
    private List<GroupChatB> data;
    private FriendPresenter presenter;
    private OnItemSelectListener listener;
    private ImageLoader imageLoader = new ImageLoader(0);

    public GroupShareAdapter(Context context, List<GroupChatB> data, FriendPresenter presenter) {
        this.context = context;
        this.data = data;
        this.presenter = presenter;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public List<GroupChatB> getData() {
        return data;
    }

    public void addData(List<GroupChatB> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_share_target, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        GroupChatB item = data.get(position);
        holder.name.setText(item.getName());
        holder.check.setChecked(item.isSeletor());
        imageLoader.displayImage(item.getAvatar_file_small_url(), holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        CheckBox check;

        Holder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            name = (TextView) itemView.findViewById(R.id.txt_name);
            check = (CheckBox) itemView.findViewById(R.id.img_share_target_check);
        }
    }
}
