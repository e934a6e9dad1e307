/*
 * Builds the pop-up's views in code and drives the shared MusicPlayer singleton. The buttons call
 * togglePlayPause and playNext, and the bars seek or set the volume only on user drags. While the
 * pop-up is shown and marked playing, progressTask polls the player's position once a second.
 * setPlaying must therefore be called before show for polling to start there. Both ways of
 * dismissing remove the task. The caller pushes the track and play state in through setMusic,
 * setPlaying and refreshView, because the pop-up does not listen to the player itself.
 */
package com.app.yuewangame.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.model.protocol.bean.Music;
import com.io.agoralib.MusicPlayer;

/**
 * Small bottom pop-up of the room's music: title, play/pause, next, playing position and volume.
 */
public class MusicPopWindow {

    private final View anchor;
    private final PopupWindow popupWindow;
    private final TextView titleText;
    private final TextView playButton;
    private final SeekBar progressBar;
    private final SeekBar volumeBar;
    /**
     * The no-arg Handler binds to the constructing thread's Looper, so the constructor must run on
     * a Looper thread such as the main one, and progressTask runs there.
     */
    private final Handler handler = new Handler();
    private Music music;
    /**
     * Only show reads this, to decide whether to start polling; setPlaying keeps it in step with
     * the button glyph.
     */
    private boolean playing;

    /**
     * Re-posts itself every 1000 ms until stopProgress removes it, so it loops for as long as the
     * pop-up polls.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress(MusicPlayer.getInstance().getCurrentPosition());
            handler.postDelayed(this, 1000);
        }
    };

    public MusicPopWindow(Context context, View anchor, Music music) {
        this.anchor = anchor;
        this.music = music;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.argb(200, 0, 0, 0));
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        // Starts with the play glyph; setPlaying switches it.
        playButton.setText("\u25B6");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().togglePlayPause();
            }
        });
        TextView nextButton = new TextView(context);
        nextButton.setTextColor(Color.WHITE);
        nextButton.setText("\u23ED");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().playNext();
            }
        });
        progressBar = new SeekBar(context);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags seek, so the positions pushed in by updateProgress never feed back
                // into seekTo.
                if (fromUser) {
                    MusicPlayer.getInstance().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        volumeBar = new SeekBar(context);
        // The volume bar runs from 0 to 100; SeekBar clamps any value from setVolume or
        // getSavedVolume that falls outside that range.
        volumeBar.setMax(100);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    MusicPlayer.getInstance().setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        content.addView(titleText);
        content.addView(playButton);
        content.addView(nextButton);
        content.addView(progressBar);
        content.addView(volumeBar);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, here transparent, together with setOutsideTouchable lets a tap
        // outside the pop-up dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Covers dismissals that don't go through dismiss(), such as an outside tap, so
                // polling never outlives the pop-up.
                stopProgress();
            }
        });
        // Fills the title and progress range from the music passed in and the player's current
        // duration.
        refreshView();
    }

    public void show() {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // The volume bar is re-read from the player every time the pop-up is shown.
        volumeBar.setProgress(MusicPlayer.getInstance().getSavedVolume());
        if (playing) {
            startProgress();
        }
    }

    public void dismiss() {
        stopProgress();
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        // Doesn't redraw anything; call refreshView afterwards to update the title and progress
        // range.
        this.music = music;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Changes only the flag and the glyph; polling is neither started nor stopped here.
        playButton.setText(playing ? "\u275A\u275A" : "\u25B6");
    }

    public void refreshView() {
        titleText.setText(music == null ? "" : music.getName());
        // The duration is cast to int and becomes the bar's range, so updateProgress must pass
        // positions in the same unit as getDuration.
        progressBar.setMax((int) MusicPlayer.getInstance().getDuration());
        progressBar.setProgress(0);
    }

    public void updateProgress(long position) {
        progressBar.setProgress((int) position);
    }

    public void setVolume(int volume) {
        volumeBar.setProgress(volume);
    }

    public void startProgress() {
        // Removing first keeps at most one pending task, so repeated calls never start parallel
        // polling loops.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void stopProgress() {
        handler.removeCallbacks(progressTask);
    }
}
