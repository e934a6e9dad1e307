/*
 * Holds at most one listener: register replaces the previous one, and after unregister
 * CallEventManager drops channel events.
 */
package com.io.agoralib;

/**
 * Holds the screen that wants channel events; CallEventManager hands them on.
 */
public class ChannelEventManager {

    private static ChannelEventManager instance;
    private ChannelEventListener listener;

    public static synchronized ChannelEventManager getInstance() {
        if (instance == null) {
            instance = new ChannelEventManager();
        }
        return instance;
    }

    public void register(ChannelEventListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        listener = null;
    }

    /**
     * Package-private, so only this package, such as CallEventManager, reads it.
     */
    ChannelEventListener getListener() {
        return listener;
    }
}
