package com.app.lifecycle;

/**
 * A screen that receives the call signalling relayed while it lives.
 */
public interface ActivityLifecycle {

    void onInviteReceived(String channelID, String account, int uid, String inviteData);

    void onIntStub(int notice);
}
