/*
 * Rooms register to get music player events, each through its own PlaybackListener adapter that is
 * added to MusicPlayer and kept so it can be removed later. Playback queries and commands go
 * straight to the MusicPlayer singleton. setListener installs an AgoraCallback on CallbackRelay
 * that forwards each signalling event to an AgoraListener and also copies channel messages to the
 * single ChannelListener. release only clears that relay callback; destroy also drops the channel
 * listener, detaches every room and releases the player.
 */
package com.io.agoralib;

import com.app.model.protocol.bean.Music;
import com.app.chatRoom.callbacks.AgoraEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's handle on the music player and on channel messages: hands player events to the
 * registered rooms and channel messages to the registered listener.
 */
public class AgoraManager {

    /**
     * Created lazily under the class lock by getInstance; destroy does not reset it, so later
     * calls get the same object back.
     */
    private static AgoraManager instance;
    /**
     * Keyed by room so removeCallback can detach exactly the adapter that register handed to the
     * player.
     */
    private final Map<AgoraEventListener, PlaybackListener> roomListeners = new HashMap<>();
    /**
     * Holds one listener; addChannelListener replaces the previous one, and null turns the
     * notification off.
     */
    private ChannelListener channelListener;

    public static synchronized AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    public boolean isPlaying() {
        return MusicPlayer.getInstance().isPlaying();
    }

    public boolean isPaused() {
        return MusicPlayer.getInstance().isPaused();
    }

    public Music getCurrentMusic() {
        return MusicPlayer.getInstance().getCurrentMusic();
    }

    public long getCurrentPosition() {
        return MusicPlayer.getInstance().getCurrentPosition();
    }

    public void pause() {
        MusicPlayer.getInstance().pause();
    }

    public void stopMusic() {
        MusicPlayer.getInstance().stop();
    }

    /**
     * A room that is already registered is ignored, so a room never has two adapters firing.
     */
    public void register(final AgoraEventListener room) {
        if (roomListeners.containsKey(room)) {
            return;
        }
        PlaybackListener listener = new PlaybackListener() {
            @Override
            public void onTrackStarted(Music music) {
                room.onMusicChanged(music);
            }

            @Override
            public void onProgress(int position) {
                // Player progress reaches the room as a seek to that position.
                room.onPlayerSeek(position);
            }

            @Override
            public void onPlaying() {
                room.onPlayerStart();
            }

            @Override
            public void onPaused() {
                room.onPlayerPause();
            }

            @Override
            public void onStopped() {
                // A stopped player closes the room's music pop-up.
                room.dismissMusicPop();
            }
        };
        // Stored before it is added to the player, so a later removeCallback can always find it.
        roomListeners.put(room, listener);
        MusicPlayer.getInstance().addPlaybackListener(listener);
    }

    public void removeCallback(AgoraEventListener room) {
        // An unknown room gives null here, and the call does nothing.
        PlaybackListener listener = roomListeners.remove(room);
        if (listener != null) {
            MusicPlayer.getInstance().removePlaybackListener(listener);
        }
    }

    public void addChannelListener(ChannelListener listener) {
        this.channelListener = listener;
    }

    /** Hands a signalling message (e.g. a friend request) to the registered channel listener. */
    public void notifyChannelListener(String channel, String message) {
        if (channelListener != null) {
            channelListener.onChannelUpdate(channel, message);
        }
    }

    /**
     * Channel messages reach the listener as (channel, account, message); the call's signalling
     * events are handed on as they come.
     */
    public void setListener(final AgoraListener listener) {
        // Each call builds and installs a new callback around the given listener;
        // CallEventManager.register goes through the same setCallback.
        CallbackRelay.getInstance().setCallback(new AgoraCallback() {
            @Override
            public void onInviteReceived(String channelName, String account, int uid) {
                // An incoming invitation is reported as onUserJoined, with the uid passed as
                // reason.
                listener.onUserJoined(channelName, account, uid);
            }

            @Override
            public void onInviteAccepted(String channelName, String account, int uid, String extra) {
                listener.onCallAccepted(channelName, account, uid, extra);
            }

            @Override
            public void onInviteRefused(String channelName, String account, int uid, String extra) {
                listener.onCallRejected(channelName, account, uid, extra);
            }

            @Override
            public void onInviteFailed(String channelName, String account, int uid, int code, String extra) {
                listener.onCallFailed(channelName, account, uid, code, extra);
            }

            @Override
            public void onInviteEnded(String channelName, String account, int uid, String extra) {
                listener.onCallEnded(channelName, account, uid, extra);
            }

            @Override
            public void onInviteTimeout(String channelName, String account, int uid) {
                // A timed-out invitation is reported as onUserOffline.
                listener.onUserOffline(channelName, account, uid);
            }

            @Override
            public void onChannelJoined(String channelName) {
                listener.onChannelJoined(channelName);
            }

            @Override
            public void onUserStatusResult(String account, String status) {
                listener.onUserOnlineStatus(account, status);
            }

            @Override
            public void onChannelMessageReceived(String channelName, String account, String message) {
                listener.onMessageReceived(channelName, account, message);
                // The message also goes to the channel listener, without the sender's account.
                notifyChannelListener(channelName, message);
            }
        });
    }

    /**
     * Only the relay callback is cleared; the channel listener and the registered rooms stay.
     */
    public void release() {
        CallbackRelay.getInstance().clearCallback();
    }

    /**
     * Order: the relay callback is cleared, the adapters are detached from the player and the map
     * is emptied, then the player is released; the object can be registered again afterwards.
     */
    public void destroy() {
        release();
        channelListener = null;
        for (PlaybackListener listener : roomListeners.values()) {
            MusicPlayer.getInstance().removePlaybackListener(listener);
        }
        roomListeners.clear();
        MusicPlayer.getInstance().release();
    }
}
