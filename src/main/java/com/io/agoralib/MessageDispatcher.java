package com.io.agoralib;

/**
 * Receives peer-to-peer signalling messages (e.g. a friend request's notice) and hands them to the
 * channel listener that AgoraManager holds (the home screen's).
 */
public class MessageDispatcher {

    private static MessageDispatcher instance;

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void onInstantMessage(String sender, String message) {
        AgoraManager.getInstance().notifyChannelListener(sender, message);
    }
}
