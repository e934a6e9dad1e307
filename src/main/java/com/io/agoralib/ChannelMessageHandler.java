package com.io.agoralib;

/**
 * Receives every non-empty channel message; the rooms get theirs through AudioEventBroadcaster.
 */
public class ChannelMessageHandler {

    private static ChannelMessageHandler instance;

    public static synchronized ChannelMessageHandler getInstance() {
        if (instance == null) {
            instance = new ChannelMessageHandler();
        }
        return instance;
    }

    public void handleMessage(String message) {
    }
}
