/*
 * Generic RecyclerView adapter: onBindViewHolder asks the three abstract methods for each item's
 * name, avatar url and selected state, and forwards row taps to the OnItemSelectListener by
 * position. The list is kept by reference and exposed through getData, so the listener can flip an
 * item's selection and subclasses can refill it before a refresh.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

/**
 * Selectable rows to share a feed with; a tap goes to the OnItemSelectListener. Subclasses say
 * where each item's name, avatar and selection are.
 */
public abstract class ShareTargetAdapter<T> extends RecyclerView.Adapter<ShareTargetAdapter.Holder> {

    public interface OnItemSelectListener {
        /**
         * Receives the adapter position of the tapped row as it was when bound.
         */
        void onItemSelect(int position);
    }

    private Context context;
    protected List<T> data;
    private OnItemSelectListener listener;
    private ImageLoader imageLoader = new ImageLoader(0);

    public ShareTargetAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract String name(T item);

    protected abstract String avatarUrl(T item);

    protected abstract boolean isSelected(T item);

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_share_target, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        T item = data.get(position);
        holder.name.setText(name(item));
        // The tick is set from the item on every bind, so a recycled row never keeps another
        // item's state.
        holder.check.setChecked(isSelected(item));
        imageLoader.displayImage(avatarUrl(item), holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (listener != null)
                    listener.onItemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the avatar, name and check views of item_share_target so binding skips repeated
     * lookups.
     */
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
