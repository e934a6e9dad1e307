package com.app.utils;

import com.app.model.protocol.bean.Music;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the music screens (EventBus subscribers of this event) that the stored music changed:
 * music is the track that finished downloading, or null when the list as a whole changed.
 */
public class MusicUpdateNotifier {

    public final Music music;

    private MusicUpdateNotifier(Music music) {
        this.music = music;
    }

    public static void notifyUpdate() {
        EventBus.getDefault().post(new MusicUpdateNotifier(null));
    }

    public static void notifyUpdate(Music music) {
        EventBus.getDefault().post(new MusicUpdateNotifier(music));
    }
}
