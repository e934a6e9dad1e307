package com.app.service;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plays voice clips and audio lists (one at a time) and tells the registered listeners.
 */
public class AudioPlayManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface AudioLinstener {
        void onStartPlay(String filePath);

        void onError(int errorCode);

        void onCompletion();
    }

    private static AudioPlayManager instance;
    private MediaPlayer player;
    private String playUrl;
    private boolean paused;
    /** Increases each time a screen takes the player over; only the latest owner's stop(seq) stops it. */
    private int playSeq;
    private List<String> urls = new ArrayList<String>();
    private final Set<AudioLinstener> listeners = new HashSet<AudioLinstener>();

    public static synchronized AudioPlayManager instance() {
        if (instance == null)
            instance = new AudioPlayManager();
        return instance;
    }

    public static AudioPlayManager instance(Context context) {
        return instance();
    }

    public void regLinstener(AudioLinstener listener) {
        listeners.add(listener);
    }

    public void unRegLinstener(AudioLinstener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return player != null && !paused;
    }

    public boolean isPaused() {
        return player != null && paused;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public List<String> getUrls() {
        return urls;
    }

    /** Replaces the queue that plays after the current clip. */
    public void setUrls(List<String> urls) {
        this.urls = new ArrayList<String>(urls);
        if (!this.urls.isEmpty() && this.urls.get(0).equals(playUrl))
            this.urls.remove(0);
    }

    /** Plays the list in order. */
    public void play(List<String> urls) {
        this.urls = new ArrayList<String>(urls);
        playNext();
    }

    public void play(String url) {
        urls.clear();
        start(url);
    }

    /** Starts the url from the beginning, even when it is the one playing. */
    public void playNewUrl(String url) {
        play(url);
    }

    public void playLocal(String path) {
        play(path);
    }

    public void pause() {
        if (player != null && !paused) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
        playUrl = null;
    }

    /** Makes the caller the player's latest owner; pass the number to stop(int). */
    public int takeOver() {
        return ++playSeq;
    }

    /** Stops the player only when no one took it over since the caller's takeOver(). */
    public void stop(int seq) {
        if (seq == playSeq)
            stop();
    }

    /** Length of a local audio file in ms (0 when unknown). */
    public int getLocalDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void playNext() {
        if (urls.isEmpty()) {
            stop();
            return;
        }
        start(urls.remove(0));
    }

    private void start(String url) {
        stop();
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(url);
            player.prepare();
            player.start();
            playUrl = url;
            for (AudioLinstener listener : new ArrayList<AudioLinstener>(listeners))
                listener.onStartPlay(url);
        } catch (Exception e) {
            stop();
            for (AudioLinstener listener : new ArrayList<AudioLinstener>(listeners))
                listener.onError(-1);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (AudioLinstener listener : new ArrayList<AudioLinstener>(listeners))
            listener.onCompletion();
        playNext();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        for (AudioLinstener listener : new ArrayList<AudioLinstener>(listeners))
            listener.onError(what);
        return true;
    }
}
