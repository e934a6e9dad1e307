/*
 * Binds a list of nearby users to rows showing avatar, nickname and distance. The list is held by
 * reference, so the item count follows it, and callers must notify the adapter after changing it.
 * onCreateViewHolder and onBindViewHolder delegate to the public createHolder and bindHolder. A
 * tap on a row's item layout hands that user to the optional OnUserClickListener.
 */
package com.app.cydatia.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;
import com.yuewan.main.R;

import java.util.List;

public class NearbyUserAdapter extends RecyclerView.Adapter<NearbyUserAdapter.NearbyUserHolder> {


    class NearbyUserHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        CircleImageView avatarView;
        TextView nameView;
        TextView distanceView;

        public NearbyUserHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            // The avatar and name ids come from the com.app.hx resources, while the item and
            // distance ids come from this module's R.
            avatarView = (CircleImageView) itemView.findViewById(com.app.hx.R.id.img_head);
            nameView = (TextView) itemView.findViewById(com.app.hx.R.id.tv_name);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    private List<UserSimpleB> users;
    private ImageLoader imageLoader;

    /**
     * May be called at any time, including after rows are bound, because each click reads the
     * current listener.
     */
    public void setOnUserClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    private OnUserClickListener listener;

    public interface OnUserClickListener {
        void onClick(UserSimpleB user);
    }

    public NearbyUserAdapter(List<UserSimpleB> users) {
        this.users = users;
        imageLoader = new ImageLoader(0);
    }

    @Override
    public void onBindViewHolder(NearbyUserHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public NearbyUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NearbyUserHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_list, parent, false);
        return new NearbyUserHolder(view);
    }

    public void bindHolder(NearbyUserHolder holder, int position) {

        // Avatar, name and distance are set only when non-empty; empty values reset the view to
        // the default avatar or blank text.
        final UserSimpleB user = users.get(position);

        if (!TextUtils.isEmpty(user.getAvatar_small_url())) {
            imageLoader.displayImage(user.getAvatar_small_url(), holder.avatarView, com.app.hx.R.drawable.avatar_default_round);
        } else {
            holder.avatarView.setImageResource(com.app.hx.R.drawable.avatar_default_round);
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            holder.nameView.setText(user.getNickname());
        } else {
            holder.nameView.setText("");
        }

        if (!TextUtils.isEmpty(user.getDistance())) {
            holder.distanceView.setText(user.getDistance());
        } else {
            holder.distanceView.setText("");
        }

        // The click is attached to itemLayout, not to the whole itemView; with no listener set,
        // taps do nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor, so that list must be non-null.
        return users.size();
    }
}
