/*
 * Lists local Music tracks in a RecyclerView, one row each with album art, name, singer and
 * formatted duration. The add button on a row stamps the track as type 2 with the current user's
 * id and a time in seconds. It then passes the track to the MusicPlayer singleton and shows a
 * confirmation toast. The public createHolder and bindHolder do the work, and the RecyclerView
 * overrides only delegate to them with a cast.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.model.protocol.bean.Music;
import com.app.utils.AlbumArtLoader;
import com.app.utils.TimeUtils;
import com.io.agoralib.MusicPlayer;

import java.util.List;

public class LocalMusicAdapter extends RecyclerView.Adapter {

    private List<Music> musicList;
    private Context context;

    public LocalMusicAdapter(List<Music> musicList, Context context)
    {
        // Initialises the AlbumArtLoader singleton with this context before any bind asks it for a
        // bitmap.
        AlbumArtLoader.getInstance().init(context);
        this.musicList = musicList;
        this.context = context;
    }

    public void setMusicList(List<Music> musicList)
    {
        // Keeps the given list itself rather than copying it, then redraws every row.
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public MusicViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_music, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because every holder this adapter creates comes from createHolder.
        bindHolder((MusicViewHolder) holder, position);
    }

    public void bindHolder(final MusicViewHolder holder, int position)
    {
        final Music music = musicList.get(position);
        TimeUtils.getAlbumArt(musicList.get(position).getAlbumId());
        // The album bitmap is fetched from the loader on every bind and set directly on the row's
        // image.
        Bitmap bitmap = AlbumArtLoader.getInstance().getAlbumBitmap(music);
        holder.albumImage.setImageBitmap(bitmap);
        holder.durationText.setText(TimeUtils.formatDuration(music.getDuration()));
        holder.nameText.setText(music.getName());
        holder.singerText.setText(music.getSinger_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Marks the track as type 2 and stamps it with the current user id and the current
                // time in whole seconds, truncated to int. The track is then handed to the player.
                music.setType(2);
                music.setUser_id(AppController.getInstance().getCurrentUser().getId());
                music.setDown_at((int) (System.currentTimeMillis() / 1000L));
                MusicPlayer.getInstance().addMusic(music);
                Toast.makeText(context, "歌曲添加完成", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return musicList.size();
    }

    /**
     * Caches the row's views once per holder, so binding a recycled row needs no view lookups.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {
        private ImageView albumImage;
        private TextView nameText;
        private TextView singerText;
        private TextView durationText;
        private ImageView addButton;

        public MusicViewHolder(View itemView)
        {
            super(itemView);
            albumImage = (ImageView) itemView.findViewById(R.id.img_album);
            nameText = (TextView) itemView.findViewById(R.id.tv_music_name);
            singerText = (TextView) itemView.findViewById(R.id.tv_music_singger);
            durationText = (TextView) itemView.findViewById(R.id.tv_music_duration);
            addButton = (ImageView) itemView.findViewById(R.id.img_add);
        }
    }

}
