/*
 * register wraps one CallEventListener in an AgoraCallback that it installs on CallbackRelay.
 * Invitation events go to that listener with their arguments in the same order. Channel joins and
 * channel messages are looked up on ChannelEventManager at each event, not at registration.
 * unregister clears the relay callback, and ChannelEventManager keeps its own listener.
 */
package com.io.agoralib;

/**
 * Hands the signalling events of CallbackRelay to the registered call screen (and channel
 * events to the screen registered with ChannelEventManager).
 */
public class CallEventManager {

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static CallEventManager instance;

    public static synchronized CallEventManager getInstance() {
        if (instance == null) {
            instance = new CallEventManager();
        }
        return instance;
    }

    public void register(final CallEventListener listener) {
        // onUserStatusResult is not overridden here, so status results are ignored while this
        // callback is installed.
        CallbackRelay.getInstance().setCallback(new AgoraCallback() {
            @Override
            public void onInviteReceived(String channelName, String account, int uid) {
                listener.onInvitationPending(channelName, account, uid);
            }

            @Override
            public void onInviteAccepted(String channelName, String account, int uid, String extra) {
                listener.onInvitationAccepted(channelName, account, uid, extra);
            }

            @Override
            public void onInviteRefused(String channelName, String account, int uid, String extra) {
                listener.onInvitationRejected(channelName, account, uid, extra);
            }

            @Override
            public void onInviteFailed(String channelName, String account, int uid, int code, String extra) {
                // The failure code becomes the event argument.
                listener.onCallEventReceived(channelName, account, uid, code, extra);
            }

            @Override
            public void onInviteEnded(String channelName, String account, int uid, String extra) {
                listener.onCallEnded(channelName, account, uid, extra);
            }

            @Override
            public void onInviteTimeout(String channelName, String account, int uid) {
                // A timed-out invitation is reported as a cancelled call.
                listener.onCallCanceled(channelName, account, uid);
            }

            @Override
            public void onChannelJoined(String channelName) {
                // Read at each event, so a screen that registers with ChannelEventManager later
                // still gets the events, and none registered means the event is dropped.
                ChannelEventListener channelListener = ChannelEventManager.getInstance().getListener();
                if (channelListener != null) {
                    channelListener.onChannelJoined(channelName);
                }
            }

            @Override
            public void onChannelMessageReceived(String channelName, String account, String message) {
                ChannelEventListener channelListener = ChannelEventManager.getInstance().getListener();
                if (channelListener != null) {
                    // The sender's account is not passed on.
                    channelListener.onMessageReceived(channelName, message);
                }
            }
        });
    }

    /**
     * Uses the same clearCallback as AgoraManager.release.
     */
    public void unregister() {
        CallbackRelay.getInstance().clearCallback();
    }
}
