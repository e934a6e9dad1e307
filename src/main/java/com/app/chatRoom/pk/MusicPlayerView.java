/*
 * Binds a room music bar to the shared MusicPlayer singleton. Taps and seek-bar releases become
 * player calls. The view also registers as a PlaybackListener, so track, play, pause, progress and
 * stop events update the labels, bar and play button and are forwarded to an optional
 * MusicPlaybackListener. A local broadcast receiver reacts to user role changes by enabling or
 * disabling playback and the play button. The constructor registers that receiver and startPlayer
 * attaches the playback listener; release undoes both, so each instance needs release when it goes
 * away.
 */
package com.app.chatRoom.pk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.chatRoom.callbacks.MusicPlaybackListener;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.form.UserRoleForm;
import com.app.model.protocol.bean.Music;
import com.app.utils.TimeUtils;
import com.io.agoralib.MusicPlayer;
import com.io.agoralib.PlaybackListener;
import com.app.util.ScreenUtil;

public class MusicPlayerView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener {
    private View container, playerView, volumeView;
    private LocalBroadcastManager bManager;
    private Context context;
    private RoleChangeReceiver roleReceiver;
    private MusicPlaybackListener listener;
    private SeekBar progressBar, volumeSeekBar;
    private ImageView nextButton, playButton, volumeIcon;
    private TextView playTime, totalTime, musicName, reportText;
    private PopupWindow volumePopup;

    /**
     * Registering the receiver here means role broadcasts are handled from construction on, even
     * before startPlayer runs.
     */
    public MusicPlayerView(Context context, View container) {
        this.context = context;
        bindViews(container);
        this.container = container;
        bManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(RoleChangeReceiver.MUSIC_ROLE_CHANGE_ACTION);
        roleReceiver = new RoleChangeReceiver();
        bManager.registerReceiver(roleReceiver, filter);
    }

    /**
     * createVolumePopup must run before bindListeners, because bindListeners attaches a listener
     * to volumeSeekBar, which only exists once the popup is inflated.
     */
    private void bindViews(View container) {
        playerView = container.findViewById(R.id.view_music_play);
        progressBar = (SeekBar) container.findViewById(R.id.sb_play_bar);
        nextButton = (ImageView) container.findViewById(R.id.iv_play_bar_next);
        playButton = (ImageView) container.findViewById(R.id.iv_play_bar_play);
        musicName = (TextView) container.findViewById(R.id.tv_music_name);
        playTime = (TextView) container.findViewById(R.id.tv_music_play_time);
        totalTime = (TextView) container.findViewById(R.id.tv_music_total_time);
        reportText = (TextView) container.findViewById(R.id.tv_music_report);
        volumeIcon = (ImageView) container.findViewById(R.id.img_volume);
        createVolumePopup();
        bindListeners();
    }

    /**
     * Attaching as a listener and then replaying onTrackStarted for an already loaded track syncs
     * the UI without waiting for the next player event. With no current track, the whole container
     * stays hidden until one starts.
     */
    public void startPlayer() {
        MusicPlayer.getInstance().ensureEngine();
        MusicPlayer.getInstance().setEnabled(true);
        MusicPlayer.getInstance().addPlaybackListener(this);
        if (MusicPlayer.getInstance().getCurrentMusic() != null) {
            this.onTrackStarted(MusicPlayer.getInstance().getCurrentMusic());
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public void showPlayer() {
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        volumeIcon.setOnClickListener(this);
        reportText.setOnClickListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_play_bar_play) {
            MusicPlayer.getInstance().togglePlayPause();
        } else if (i == R.id.iv_play_bar_next) {
            MusicPlayer.getInstance().playNext();
        } else if (i == R.id.img_volume) {
            toggleVolumePopup();
        } else if (i == R.id.tv_music_report) {
            // Reads getCurrentMusic directly, so a track must be loaded when report is tapped.
            AppController.getInstance().getFunctionRouter().openWebView("/m/complaints?music_id=" + MusicPlayer.getInstance().getCurrentMusic().getId(), true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Runs both for user drags and for progress set in onProgress, so the elapsed-time label
        // follows the bar either way.
        if (seekBar == progressBar) {
            playTime.setText(TimeUtils.formatDuration(seekBar.getProgress()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seek and volume changes are sent only when the finger lifts, not on every step while
        // dragging.
        if (seekBar == progressBar) {
            MusicPlayer.getInstance().seekTo(seekBar.getProgress());
        } else if (seekBar == volumeSeekBar) {
            MusicPlayer.getInstance().setVolume(seekBar.getProgress());
        }
    }

    @Override
    public void onTrackStarted(Music music) {
        // Max is the track duration and progress is the current position, both cast to int. The
        // bar value and later seekTo calls therefore share the player's time unit.
        progressBar.setMax((int) music.getDuration());
        progressBar.setProgress((int) MusicPlayer.getInstance().getCurrentPosition());
        musicName.setText(music.getName());
        playTime.setText(TimeUtils.formatDuration(MusicPlayer.getInstance().getCurrentPosition()));
        totalTime.setText(TimeUtils.formatDuration(music.getDuration()));
        // The play button's selected state mirrors whether the player is currently playing.
        if (MusicPlayer.getInstance().isPlaying()) {
            playButton.setSelected(true);
        } else {
            playButton.setSelected(false);
        }
        if (listener != null) {
            listener.onMusicChanged(music);
        }
        // Makes the bar visible again after onStopped or startPlayer hid the container.
        showPlayer();
    }

    @Override
    public void onPlaying() {
        playButton.setSelected(true);
        if (listener != null) {
            listener.onMusicPlaying();
        }
    }

    @Override
    public void onPaused() {
        playButton.setSelected(false);
        if (listener != null) {
            listener.onMusicPaused();
        }
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Tapping while the popup is open closes it. Otherwise the volume bar is preset to the
     * player's saved volume and the popup is shown at the bottom of playerView's window, lifted
     * 100 dp.
     */
    private void toggleVolumePopup() {
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        } else {
            if (volumePopup == null) {
                createVolumePopup();
            }
            if (volumeSeekBar != null) {
                volumeSeekBar.setProgress(MusicPlayer.getInstance().getSavedVolume());
            }
            volumePopup.showAtLocation(playerView, Gravity.BOTTOM, 0, (int) ScreenUtil.dpToPx(context, 100));
        }
    }

    /**
     * A focusable popup with a background and outside touch enabled closes when the user taps
     * outside it. ColorDrawable(0) supplies that background without any visible fill.
     */
    private void createVolumePopup() {
        volumeView = View.inflate(context, R.layout.pop_music_volume, null);
        volumeSeekBar = (SeekBar) volumeView.findViewById(R.id.seek_volume);
        volumePopup = new PopupWindow(volumeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        volumePopup.setFocusable(true);
        volumePopup.setTouchable(true);
        volumePopup.setBackgroundDrawable(new ColorDrawable(0));
        volumePopup.setOutsideTouchable(true);
        volumePopup.setAnimationStyle(R.style.animation_camera_pop_menu);
    }

    public void setListener(MusicPlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStopped() {
        // Hiding on stop pairs with showPlayer in onTrackStarted, which shows the bar again for
        // the next track.
        container.setVisibility(View.GONE);
    }

    class RoleChangeReceiver extends BroadcastReceiver {
        public static final String MUSIC_ROLE_CHANGE_ACTION = "action.user.role.change";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The "param" extra must hold a UserRoleForm. Each listed state moves play-button
            // clickability and the player's enabled flag in the same direction. Only closing or
            // opening music power and leaving the room also show a message. States not listed
            // change nothing.
            if (!TextUtils.isEmpty(action) && action.equals(MUSIC_ROLE_CHANGE_ACTION)) {
                UserRoleForm userRoleForm = (UserRoleForm) intent.getSerializableExtra("param");
                if (userRoleForm.getRolestate() == UserRoleForm.STATE_CLOSE_MUSIC_POWER) {
                    playButton.setClickable(false);
                    MusicPlayer.getInstance().setEnabled(false);
                    notifyVolumeChanged(R.string.String_user_music_power_close);
                } else if (userRoleForm.getRolestate() == UserRoleForm.STATE_OPEN_MUSIC_POWER) {
                    playButton.setClickable(true);
                    MusicPlayer.getInstance().setEnabled(true);
                    notifyVolumeChanged(R.string.String_user_music_power_open);
                } else if (userRoleForm.getRolestate() == UserRoleForm.STATE_LEAVE_ROOM) {
                    playButton.setClickable(false);
                    notifyVolumeChanged(R.string.String_user_leaveroom_exit);
                    MusicPlayer.getInstance().setEnabled(false);
                } else if (userRoleForm.getRolestate() == UserRoleForm.STATE_LEAVE_SEAT) {
                    playButton.setClickable(false);
                    MusicPlayer.getInstance().setEnabled(false);
                } else if (userRoleForm.getRolestate() == UserRoleForm.STATE_MUTE_MIC) {
                    playButton.setClickable(false);
                    MusicPlayer.getInstance().setEnabled(false);
                } else if (userRoleForm.getRolestate() == UserRoleForm.STATE_OPEN_MIC) {
                    playButton.setClickable(true);
                    MusicPlayer.getInstance().setEnabled(true);
                } else if (userRoleForm.getRolestate() == UserRoleForm.STATE_SEAT_CLOSE) {
                    playButton.setClickable(false);
                    MusicPlayer.getInstance().setEnabled(false);
                }
            }
        }
    }

    /**
     * Forwards a string resource id to listener.showMessage. With no listener set, the message is
     * dropped.
     */
    private void notifyVolumeChanged(int id) {
        if (listener != null) {
            listener.showMessage(id);
        }
    }

    /**
     * Call once: it removes the playback listener added in startPlayer and unregisters the
     * receiver from the constructor. It then nulls the receiver field, so a second call would pass
     * null to unregisterReceiver.
     */
    public void release() {
        MusicPlayer.getInstance().removePlaybackListener(this);
        bManager.unregisterReceiver(roleReceiver);
        roleReceiver = null;
    }

}
