/*
 * Receives the call signalling that CallEventManager.register relays, one method per relayed
 * invitation event.
 */
package com.io.agoralib;

public interface CallEventListener {

    void onInvitationPending(String channelName, String account, int uid);

    void onInvitationAccepted(String channelName, String account, int uid, String content);

    void onInvitationRejected(String channelName, String account, int uid, String content);

    /**
     * event carries the failure code from onInviteFailed.
     */
    void onCallEventReceived(String channelName, String account, int uid, int event, String content);

    void onCallEnded(String channelName, String account, int uid, String content);

    /**
     * Fired when an invitation times out (onInviteTimeout).
     */
    void onCallCanceled(String channelName, String account, int uid);
}
