/*
 * Default no-op methods let an implementation override only the events it handles; any event left
 * at its default is dropped. AgoraManager.setListener overrides every method, while
 * CallEventManager.register leaves onUserStatusResult at its default.
 */
package com.io.agoralib;

/**
 * Signalling events handed on by CallbackRelay; a screen overrides the ones it handles.
 */
public interface AgoraCallback {

    default void onInviteReceived(String channelName, String account, int uid) {
    }

    default void onInviteAccepted(String channelName, String account, int uid, String extra) {
    }

    default void onInviteRefused(String channelName, String account, int uid, String extra) {
    }

    /**
     * code is the one extra int; AgoraManager passes it as onCallFailed's code, CallEventManager
     * as onCallEventReceived's event.
     */
    default void onInviteFailed(String channelName, String account, int uid, int code, String extra) {
    }

    default void onInviteEnded(String channelName, String account, int uid, String extra) {
    }

    default void onInviteTimeout(String channelName, String account, int uid) {
    }

    default void onChannelJoined(String channelName) {
    }

    default void onUserStatusResult(String account, String status) {
    }

    default void onChannelMessageReceived(String channelName, String account, String message) {
    }
}
