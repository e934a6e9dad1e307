/*
 * Plays a stored playlist through the RTC engine's audio mixing and reports playback to registered
 * PlaybackListener objects. One shared instance keeps the track list in memory and mirrors
 * additions and deletions to MusicDao. The current index and the volume are kept in
 * SharedPrefsHelper under "play_position" and "music_volume". init must run before playback,
 * because it creates the main-thread handler and the listener list the other methods use. Playback
 * goes through playAt, which wraps and saves the index, then startPlayer, which starts mixing and
 * posts progressTask; that task polls every 300 ms and calls playNext near the end of each track.
 */
package com.io.agoralib;

import android.os.Handler;
import android.os.Looper;

import com.app.model.BaseAppContext;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.app.util.LogUtil;
import com.app.util.SharedPrefsHelper;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {
    private static final int STATE_IDLE = 0; // 空闲状态
    private static final int STATE_LOADED = 1; // 已加载
    private static final int STATE_PLAYING = 2; // 播放中
    private static final int STATE_PAUSED = 3; // 已暂停
    private static final int STATE_STOPPED = 4; // 已停止
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static MusicPlayer instance = null;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    private Handler handler;

    private int lastIndex = 0;

    private List<PlaybackListener> listeners;

    private RtcEngine engine = null;
    /**
     * Starts IDLE; set to PLAYING by startPlayer and resume, PAUSED by pause, and STOPPED by stop.
     */
    private int state = STATE_IDLE; // 当前播放状态
    /**
     * When false, playMusic, playAt, playFromFile and resume return at once, but pause, stop and
     * seekTo still act.
     */
    private boolean enabled = true;

    private List<Music> playlist = new ArrayList<>();

    /**
     * Re-posts itself every 300 ms whatever the state; only pause and release remove it. While
     * playing it advances once the position reaches the duration minus 2000 ms, e.g. at 178000 ms
     * of a 180000 ms track. It then sends the engine position to every listener.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                LogUtil.e("XX", "播放歌曲:getAudioMixingCurrentPosition:" + engine.getAudioMixingCurrentPosition() + ",总时间:"
                        + engine.getAudioMixingDuration());
                // 距结尾不足2秒时切到下一首
                if (engine.getAudioMixingDuration() > 0 && engine.getAudioMixingCurrentPosition() >= engine.getAudioMixingDuration() - 2000) {
                    playNext();
                }
                for (PlaybackListener listener : listeners) {
                    listener.onProgress(engine.getAudioMixingCurrentPosition());
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * The field is assigned before setVolume because setVolume calls the engine directly; each
     * call also reapplies the saved volume.
     */
    private RtcEngine initEngine() {
        engine = AgoraHelper.getInstance().getRtcEngine();
        setVolume(getSavedVolume());
        return engine;
    }

    public MusicPlayer() {
    }

    /**
     * The playlist is replaced only when the stored user id is positive. A second call creates a
     * new, empty listener list, which drops every registered listener.
     */
    public void init() {
        handler = new Handler(Looper.getMainLooper());
        int userId = SharedPrefsHelper.getInstance().getInt("music_user_id");
        if (userId > 0) {
            playlist = MusicDao.getInstance().findALlMusicsByUserId(userId);
        }
        this.listeners = new ArrayList<>();
    }

    /**
     * Sets the user id only when a positive one is stored, and always sets the download time to
     * now.
     */
    public void addMusic(Music music) {
        if (SharedPrefsHelper.getInstance().getInt("music_user_id") > 0) {
            music.setUser_id(SharedPrefsHelper.getInstance().getInt("music_user_id"));
        }
        music.setDown_at(System.currentTimeMillis());
        if (playlist == null) playlist = new ArrayList<>();
        // Skips a duplicate in memory by equals, yet the DAO insert below still runs for every
        // call.
        if (playlist.indexOf(music) < 0)
            playlist.add(music);
        MusicDao.getInstance().insert(music);
    }

    /**
     * Plays the first entry equal to music. An unknown track is appended and persisted first, so
     * it plays from the new last index.
     */
    public void playMusic(Music music) {
        if (!enabled) {
            return;
        }
        int i = -1;
        for (int j = 0; j < playlist.size(); j++) {
            if (music.equals(playlist.get(j))) {
                i = j;
                break;
            }
        }
        if (i < 0) {
            playlist.add(music);
            MusicDao.getInstance().insert(music);
            i = playlist.size() - 1;
        }
        this.playAt(i);
    }

    /**
     * Removes only the first equal entry; a call with no match does nothing.
     */
    public void removeMusic(Music music) {
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).equals(music)) {
                removeAt(i);
                break;
            }
        }
    }

    /**
     * Deletes the local file unless the type is 2, then the DAO row. If the removed track was
     * current and playing or paused, playback moves to the track that slid into its slot. For
     * example, removing current index 3 of 5 plays the new index 3.
     */
    public void removeAt(int i) {
        Music music = playlist.get(i);
        Music cmusic = getCurrentMusic();
        // Read before removal, since the stored index is compared against the removed position
        // below.
        int current = getCurrentIndex();
        if (playlist.size() > i) {
            playlist.remove(i);
            // An earlier removal shifts the current track down one slot, so the saved index
            // follows it: current 4, remove 1, saved index becomes 3.
            if (i < current) {
                saveCurrentIndex(current - 1);
            }
        }
        if (music.getType() != 2) {
            File file = new File(music.getFile_local_url());
            if (file.exists()) {
                file.delete();
            }
        }
        MusicDao.getInstance().delete(music);
        if (playlist.size() == 0) {
            this.stop();
        } else {
            // getCurrentIndex resets an index past the new end to 0. Removing the current last
            // index 4 of 5 therefore plays index 0.
            int position = getCurrentIndex();
            if (music.equals(cmusic) && (isPlaying() || isPaused())) {
                if (playlist.size() == 0) {
                    this.stop();
                } else {
                    playAt(position);
                }
            }
        }
    }

    /**
     * Calls ensureEngine on every play, which also reapplies the saved volume.
     */
    public void playAt(int position) {
        if (!enabled) {
            return;
        }
        ensureEngine();

        if (engine == null || playlist == null || playlist.size() == 0) return;

        LogUtil.e("XX", "播放歌曲:play");
        // Wraps around: with 5 tracks, -1 becomes 4 and 5 becomes 0.
        if (position < 0) {
            position = playlist.size() - 1;
        } else if (position >= playlist.size()) {
            position = 0;
        }
        this.saveCurrentIndex(position);
        startPlayer();
    }

    /**
     * Mixes a file straight through the engine for one cycle. The playlist, state, progress
     * polling and listeners are left untouched.
     */
    public void playFromFile(String path) {
        if (!enabled) {
            return;
        }
        ensureEngine();
        if (engine != null) {
            LogUtil.e("XX", "播放淫笑:" + path);
            engine.startAudioMixing(path, true, true, 1);
        }
    }

    /**
     * Uses engine and handler as they stand, so playAt or ensureEngine and init must have run
     * before.
     */
    public void startPlayer() {
        int cycle = 1;
        Music music = playlist.get(getCurrentIndex());
        if (!isFileAvailable(music)) {
            // Drops the track from memory only; the DAO row and saved index stay. The retry below
            // therefore plays whatever now sits at that index, wrapped to 0 if past the end, and
            // repeats until a playable file is found or the list is empty.
            playlist.remove(music);
            if (playlist.size() > 0) {
                playAt(getCurrentIndex());
            }
        } else {
            LogUtil.e("XX", "播放歌曲:startPlayer");
            handler.post(progressTask);
            // A single-track list loops indefinitely; longer lists play each track once and rely
            // on progressTask to advance.
            if (playlist.size() == 1) {
                cycle = -1; // 无限循环
            }
            engine.startAudioMixing(music.getFile_local_url(), false, false, cycle);
            // A duration of 0 means unknown; it is read from the engine right after mixing starts
            // and saved through the DAO.
            if (music.getDuration() == 0) {
                music.setDuration(getDuration());
                MusicDao.getInstance().insert(music);
            }
            for (PlaybackListener listener : listeners) {
                listener.onTrackStarted(music);
                listener.onPlaying();
            }
            state = STATE_PLAYING;
        }
    }

    /**
     * Past the last track, playAt wraps this to index 0.
     */
    public void playNext() {
        this.playAt(this.getCurrentIndex() + 1);
    }

    /**
     * Lazily runs init, which also loads the playlist and creates the handler, then ignores a
     * listener already present.
     */
    public void addPlaybackListener(PlaybackListener listener) {
        if (listeners == null) init();
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removePlaybackListener(PlaybackListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    /**
     * Listeners are told even when idle. progressTask stays posted but does nothing while not
     * playing.
     */
    public void stop() {
        for (PlaybackListener listener : listeners) {
            listener.onStopped();
        }
        if (!this.isIdle()) {
            if (engine != null) {
                engine.stopAudioMixing();
            }
            state = STATE_STOPPED;
        }
    }

    /**
     * Acts in any state, including when disabled or with no engine, and stops progress polling.
     */
    public void pause() {
        if (this.engine != null)
            this.engine.pauseAudioMixing();
        handler.removeCallbacks(progressTask);
        state = STATE_PAUSED;
        for (PlaybackListener listener : listeners) {
            listener.onPaused();
        }
    }

    /**
     * Does not check for a paused state first; any enabled call with an engine sets PLAYING and
     * posts progressTask.
     */
    public void resume() {
        if (this.enabled && this.engine != null) {
            this.engine.resumeAudioMixing();
            handler.post(progressTask);
            for (PlaybackListener listener : listeners) {
                listener.onPlaying();
            }
            this.state = STATE_PLAYING;
        }
    }

    /**
     * Listeners hear the new position before the engine moves, and only while playing or paused.
     * The engine call itself always runs, so engine must be set.
     */
    public void seekTo(int position) {
        if (isPlaying() || isPaused()) {
            for (PlaybackListener listener : listeners) {
                listener.onProgress(position);
            }
        }
        this.engine.setAudioMixingPosition(position);
    }

    /**
     * From stopped it restarts the current track through startPlayer, without calling
     * ensureEngine. From idle it goes through playAt.
     */
    public void togglePlayPause() {
        LogUtil.e("XX", "播放歌曲:playPause");
        if (isPlaying()) {
            pause();
        } else if (isPaused()) {
            resume();
        } else if (isStopped()) {
            if (playlist != null && !playlist.isEmpty()) startPlayer();
        } else {
            playAt(getCurrentIndex());
        }
    }

    /**
     * Returns 0 when there is no engine or the player is neither playing nor paused.
     */
    public long getCurrentPosition() {
        return engine != null && (isPlaying() || isPaused()) ? engine.getAudioMixingCurrentPosition() : 0;
    }

    public long getDuration() {
        return engine.getAudioMixingDuration();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isLoading() {
        return state == STATE_LOADED;
    }

    public boolean isStopped() {
        return state == STATE_STOPPED;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public Music getCurrentMusic() {
        return playlist != null && !playlist.isEmpty() ? playlist.get(this.getCurrentIndex()) : null;
    }


    public void clearPlaylist() {
        if (playlist != null)
            playlist.clear();
    }

    /**
     * Resets and saves an out-of-range stored index, e.g. 7 with 5 tracks becomes 0. An empty list
     * also yields 0, so callers must check size before using it.
     */
    public int getCurrentIndex() {
        int currentIndex = SharedPrefsHelper.getInstance().getInt("play_position");
        if (currentIndex < 0 || currentIndex >= playlist.size()) {
            currentIndex = 0;
            saveCurrentIndex(0);
        }
        return currentIndex;
    }

    private void saveCurrentIndex(int i) {
        SharedPrefsHelper.getInstance().putInt("play_position", i);
    }

    /**
     * Copies into the existing list without resetting the saved index; getCurrentIndex clamps it
     * later if needed.
     */
    public void setPlaylist(List<Music> playlist) {
        this.playlist.clear();
        this.playlist.addAll(playlist);
    }

    public void ensureEngine() {
        engine = initEngine();
    }


    /**
     * A stored value of 0 or less falls back to full volume, 100.
     */
    public int getSavedVolume() {
        int volume = SharedPrefsHelper.getInstance().getInt("music_volume");
        if (volume <= 0) {
            volume = 100;
        }
        return volume;
    }

    /**
     * Raises 0 to 1, then scales by 0.5 when BaseAppContext.X86 is set and 0.3 otherwise, so 100
     * gives 50 or 30. The unscaled value is saved. The engine must already be assigned.
     */
    public void setVolume(int volume) {
        if (volume == 0)
            volume = 1;
        if (BaseAppContext.X86)
            this.engine.adjustAudioMixingVolume((int) (volume * 0.5));
        else
            this.engine.adjustAudioMixingVolume((int) (volume * 0.3));
        SharedPrefsHelper.getInstance().putInt("music_volume", volume);
    }

    private boolean isFileAvailable(Music item) {
        return item != null && item.getFile_local_url() != null && new File(item.getFile_local_url()).exists();
    }

    /**
     * Scans the whole list without breaking, so it returns the last equal entry, or -1 if none
     * matches.
     */
    public int indexOf(Music music) {
        int index = -1;
        for (int i = 0; i < playlist.size(); i++) {
            Music _music = playlist.get(i);
            if (_music.equals(music)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Requires init to have run, since handler is used directly.
     */
    public void release() {
        this.stop();
        handler.removeCallbacks(progressTask);
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
