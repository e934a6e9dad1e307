/*
 * Receives what AgoraManager.setListener relays, with every argument passed through unchanged and
 * in the same position.
 */
package com.io.agoralib;

/**
 * Signalling events of a one-to-one call, in the order of AgoraCallback (AgoraManager relays them).
 */
public interface AgoraListener {

    void onMessageReceived(String channel, String account, String message);

    /**
     * Fired for an incoming invitation (onInviteReceived); reason receives the uid.
     */
    void onUserJoined(String channel, String userId, int reason);

    void onCallAccepted(String channel, String userId, int reason, String message);

    void onCallRejected(String channel, String account, int reason, String message);

    void onCallFailed(String channel, String account, int reason, int code, String message);

    void onCallEnded(String channel, String account, int reason, String message);

    /**
     * Fired when an invitation times out (onInviteTimeout); reason receives the uid.
     */
    void onUserOffline(String channel, String account, int reason);

    void onChannelJoined(String channel);

    void onUserOnlineStatus(String account, String status);
}
