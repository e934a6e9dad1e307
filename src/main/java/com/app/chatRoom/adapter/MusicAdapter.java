/*
 * Shows a music library list where each row reads the MusicDao record with the entry's id when one
 * exists, so download state kept there overrides the list copy. Rows of type 1 show a circular
 * progress control driven by download state and the DAO's stored percent, then a play button once
 * complete. Other rows show a play or pause button reflecting MusicPlayer. Both controls carry
 * their row position as a tag, and the single onClick reads it back to control playback or start
 * the configured service with a download command, then refreshes the whole list.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.MusicPresenter;
import com.app.chatRoom.views.CircleProgressBar;
import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.google.gson.Gson;
import com.io.agoralib.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter implements View.OnClickListener {

    private List<Music> musics;
    private MusicPresenter listener;
    /**
     * Scratch slot shared by getView and onClick; each call overwrites it with the music it is
     * handling, so its value only means something within the current call.
     */
    private Music currentMusic;
    /**
     * Null when the two-argument constructor is used; getView then takes the parent's context for
     * the string lookup.
     */
    private Context context;

    public MusicAdapter(List<Music> musics, MusicPresenter listener, Context context){
        this.musics = musics;
        this.listener = listener;
        this.context = context;
        List<Music> list = new ArrayList<Music>();
    }

    public MusicAdapter(List<Music> musics, MusicPresenter listener){
        this.musics = musics;
        this.listener = listener;
    }

    public void setMusics(List<Music> musics){
        this.musics = musics;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Object getItem(int position) {
        return musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder;
        // Prefer the DAO copy because it holds the live download state; a list entry still idle
        // whose DAO record is downloading renders as downloading.
        currentMusic = musics.get(position);
        if (MusicDao.getInstance().getMusic(currentMusic.getId()) != null){
            currentMusic = MusicDao.getInstance().getMusic(currentMusic.getId());
        }
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hot_music_lib, parent, false);
            holder = new MusicViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (MusicViewHolder)convertView.getTag();
        }
        holder.nameView.setText(currentMusic.getName());
        holder.infoView.setText(currentMusic.getFile_size()+"-"+currentMusic.getSinger_name());
        holder.authorView.setText((context != null ? context : parent.getContext()).getString(R.string.string_music_uploader)+currentMusic.getUser_name());
        if (currentMusic.getType() == 1) {
            // The three unfinished states differ only in the code passed to setStatue (0 idle, 1
            // paused, 2 downloading); each shows the DAO percent stored for this id, or 0 if none
            // is stored.
            if (currentMusic.getState() == Music.STATE_DOWNLOAD_IDLE) {
                holder.progressView.setStatue(0);
                if (MusicDao.getInstance().getMusicPercent().containsKey(currentMusic.getId())){
                    holder.progressView.setProgress(MusicDao.getInstance().getPercent(currentMusic.getId()));
                }else {
                    holder.progressView.setProgress(0);
                }
                holder.controlView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
            } else if (currentMusic.getState() == Music.STATE_DOWNLOAD_PAUSE) {
                holder.progressView.setStatue(1);
                if (MusicDao.getInstance().getMusicPercent().containsKey(currentMusic.getId())){
                    holder.progressView.setProgress(MusicDao.getInstance().getPercent(currentMusic.getId()));
                }else {
                    holder.progressView.setProgress(0);
                }
                holder.controlView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
            } else if (currentMusic.getState() == Music.STATE_DOWNLOAD_PROGRESS) {
                holder.progressView.setStatue(2);
                if (MusicDao.getInstance().getMusicPercent().containsKey(currentMusic.getId())){
                    holder.progressView.setProgress(MusicDao.getInstance().getPercent(currentMusic.getId()));
                }else {
                    holder.progressView.setProgress(0);
                }
                holder.controlView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
            } else if (currentMusic.getState() == Music.STATE_DOWNLOAD_COMPLETE) {
                holder.progressView.setVisibility(View.GONE);
                holder.controlView.setVisibility(View.VISIBLE);
                holder.controlView.setImageResource(R.drawable.icon_music_play);
            }
        }else {
            holder.progressView.setVisibility(View.GONE);
            holder.controlView.setVisibility(View.VISIBLE);
            // While playing, the player's current music is read without a null check; only the row
            // whose id matches it shows the pause icon.
            if (!MusicPlayer.getInstance().isPlaying()) {
                holder.controlView.setImageResource(R.drawable.icon_music_play);
            }else {
                if (MusicPlayer.getInstance().getCurrentMusic().getId() == currentMusic.getId()) {
                    holder.controlView.setImageResource(R.drawable.icon_music_pause);
                }else {
                    holder.controlView.setImageResource(R.drawable.icon_music_play);
                }
            }
        }
        // The position tag is how onClick finds the music behind a tapped control, so it is set
        // again on every bind.
        holder.controlView.setTag(position);
        holder.progressView.setTag(position);
        holder.controlView.setOnClickListener(this);
        holder.progressView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // This adapter listens to both controls in every row, so the view id tells which one was
        // tapped.
        int id = view.getId();
        if (id == R.id.img_music_control){
            currentMusic = musics.get((int)view.getTag());
            // Tapping the playing track pauses it, and tapping another while something plays
            // switches to that one. When nothing plays, the player's current track resumes via
            // togglePlayPause and any other track starts fresh.
            if (MusicPlayer.getInstance().isPlaying()){
                if (MusicPlayer.getInstance().getCurrentMusic().getId() == currentMusic.getId()){
                    MusicPlayer.getInstance().pause();
                }else {
                    MusicPlayer.getInstance().playMusic(currentMusic);
                }
            }else {
                if (MusicPlayer.getInstance().getCurrentMusic() != null && MusicPlayer.getInstance().getCurrentMusic().getId() == currentMusic.getId()){
                    MusicPlayer.getInstance().togglePlayPause();
                }else {
                    MusicPlayer.getInstance().playMusic(currentMusic);
                }
            }
        }else if (id == R.id.cpb_download_status){
            currentMusic = musics.get((int)view.getTag());
            // Re-read from the DAO as in getView, so the command follows the latest download
            // state.
            if (MusicDao.getInstance().getMusic(currentMusic.getId()) != null){
                currentMusic = MusicDao.getInstance().getMusic(currentMusic.getId());
            }
            Intent intent = new Intent(RuntimeData.getInstance().getCurrentActivity(), RuntimeData.getInstance().getAppConfig().service);
            // Idle sends type 110 and also tells the presenter through sendMusicCommand, paused
            // sends 112 and downloading sends 111. Any other state starts the service with only
            // the JSON music extra.
            if (currentMusic.getState() == Music.STATE_DOWNLOAD_IDLE) {
                intent.putExtra("type", 110);
                listener.sendMusicCommand(currentMusic.getId());
            }else if (currentMusic.getState() == Music.STATE_DOWNLOAD_PAUSE){
                intent.putExtra("type", 112);
            }else if (currentMusic.getState() == Music.STATE_DOWNLOAD_PROGRESS){
                intent.putExtra("type", 111);
            }
            intent.putExtra("music",new Gson().toJson(currentMusic));
            RuntimeData.getInstance().getCurrentActivity().startService(intent);
        }
        // Refreshes every row so all icons reflect the new player and download state, not just the
        // tapped one.
        this.notifyDataSetChanged();
    }

    class MusicViewHolder{
        private TextView nameView;
        private TextView infoView;
        private TextView authorView;
        private ImageView controlView;
        private CircleProgressBar progressView;
        public MusicViewHolder(View itemView){
            nameView = (TextView)itemView.findViewById(R.id.tv_music_name);
            infoView = (TextView)itemView.findViewById(R.id.tv_music_info);
            authorView = (TextView)itemView.findViewById(R.id.tv_music_author);
            controlView = (ImageView)itemView.findViewById(R.id.img_music_control);
            progressView = (CircleProgressBar)itemView.findViewById(R.id.cpb_download_status);
        }
    }
}
