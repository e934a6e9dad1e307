/*
 * Binds one audio clip row's play icon, timer label and background animation to the shared
 * AudioPlayManager. The static current field tracks which holder last started playback across
 * every instance. Tapping a different row first calls onCompletion() on the previous holder to
 * reset its UI and unregister it, then registers this holder and plays its URL. A tap while this
 * row plays, or the manager's completion callback, unregisters the holder and resets the icon and
 * animation to the first frame.
 */
package com.app.jokes.widgets;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.service.AudioPlayManager;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;

public class AudioViewHolder implements AudioPlayManager.AudioLinstener {

    private  String audioUrl;  //音频链接
    private  ImageView playIcon = null;  //播放图标
    private  ImageView voiceBg = null; //播放动画背景
    private  TextView timerText = null;  //计时器

    private AnimationDrawable animation;

    /**
     * Shared by all holders; set when one starts playing and cleared in onCompletion() only if it
     * still points at that holder.
     */
    private static AudioViewHolder current;

    public AudioViewHolder(String audioUrl, int duration, View view) {

        this.audioUrl = audioUrl;

        // An empty AnimationDrawable gives the stop and first-frame calls a target before any
        // play; starting playback replaces it with voiceBg's background.
        animation = new AnimationDrawable();
        playIcon = (ImageView) view.findViewById(R.id.icon_play_audio);
        voiceBg = (ImageView) view.findViewById(R.id.img_voice_bg);
        timerText = (TextView) view.findViewById(R.id.txt_audio_timer);
        // A zero or negative duration leaves the timer text as laid out.
        if (duration > 0) {

            timerText.setText(AppUtils.formatDuration(duration) + "");
        }

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks whether the manager is playing and this item's icon shows it as playing.
                if (AudioPlayManager.instance().isPlaying() && playIcon.isSelected()) {
                    // Stopping is chosen only when the manager reports playing and this icon is
                    // selected; any other case starts this row's clip.
                    AudioPlayManager.instance().stop();
                    AudioPlayManager.instance().unRegLinstener(AudioViewHolder.this);
                    playIcon.setSelected(false);
                    animation.selectDrawable(0);
                    animation.stop();
                } else {
                    if (current != null && current != AudioViewHolder.this) {
                        current.onCompletion();
                    }
                    current = AudioViewHolder.this;
                    // Only the holder that plays hears the shared manager, until its clip ends.
                    AudioPlayManager.instance().regLinstener(AudioViewHolder.this);
                    AudioPlayManager.instance().playNewUrl(audioUrl);
                    // voiceBg's background must be an AnimationDrawable, or this cast throws.
                    animation =  (AnimationDrawable) voiceBg.getBackground();
                    animation.start();
                    playIcon.setSelected(true);

                }

            }
        });
    }

    @Override
    public void onStartPlay(String filePath) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onCompletion() {
        // Runs both from the manager and directly when another holder takes over, so it resets the
        // UI without checking playback state.
        AudioPlayManager.instance().unRegLinstener(this);
        if (current == this) {
            current = null;
        }
        playIcon.setSelected(false);
        animation.selectDrawable(0);
        animation.stop();
    }
}
