/*
 * Shows up to three PhotoItem thumbnails in a RecyclerView, plus an add tile after them while
 * fewer than three exist. Tapping the add tile calls OnPhotoActionListener.onClick, and a photo's
 * close icon calls onPhotoRemoved. The adapter never changes the list itself; the listener owns
 * adding and removing. Type 1 items are local files, while the others go through ImageLoader.
 */
package com.app.talentwidget.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mvp.ImageLoader;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.SpeechAuthenticationActivity;
import com.app.widget.CircleImageView;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private List<SpeechAuthenticationActivity.PhotoItem> photos;
    private OnPhotoActionListener listener;
    private ImageLoader imageLoader;

    public PhotoGridAdapter(List<SpeechAuthenticationActivity.PhotoItem> photos, OnPhotoActionListener listener) {
        this.photos = photos;
        this.listener = listener;
        imageLoader = new ImageLoader(0);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        holder.photoView.setRoundRadius(5, 5);
        // The position one past the last photo is the add tile, which has no close icon and shows
        // its label.
        if (position == photos.size()) {
            holder.photoView.setImageResource(R.drawable.bg_voice_photo);
            holder.closeView.setVisibility(View.GONE);
            holder.photoLabel.setVisibility(View.VISIBLE);
        } else {
            // Type 1 marks a local file path shown through a file URI; any other type is passed to
            // ImageLoader as a path or URL.
            if(photos.get(position).getType()==1){
                holder.photoView.setImageURI(Uri.fromFile(new File(photos.get(position).getPath())));
            }else{
                imageLoader.displayImage(photos.get(position).getPath(),holder.photoView);
            }
            holder.closeView.setVisibility(View.VISIBLE);
            holder.photoLabel.setVisibility(View.INVISIBLE);
        }
        //添加
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add tile reacts to a container tap; taps on photo tiles do nothing
                // here.
                if (position == photos.size()) {
                    listener.onClick(position);
                }
            }
        });
        //移除
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, so it matches the list only if the
                // adapter is rebound after each change.
                listener.onPhotoRemoved(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Two photos give three items (two photos and the add tile); three photos give three items
        // and no add tile.
        return photos.size() == 3 ? photos.size() : photos.size() + 1;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        CircleImageView photoView;
        ImageView closeView;
        TextView photoLabel;


        public PhotoViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_photo);
            photoView = (CircleImageView) itemView.findViewById(R.id.img_photo);
            closeView = (ImageView) itemView.findViewById(R.id.img_close);
            photoLabel = (TextView) itemView.findViewById(R.id.tv_photo);
        }
    }

    public interface OnPhotoActionListener {
        void onPhotoRemoved(int position);

        void onClick(int position);
    }
}
