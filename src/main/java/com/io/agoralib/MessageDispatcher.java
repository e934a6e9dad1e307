package com.io.agoralib;

/**
 * Receives peer-to-peer signalling messages; no screen of the app subscribes to them.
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
    }
}
