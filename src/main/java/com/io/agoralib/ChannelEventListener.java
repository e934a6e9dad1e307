/*
 * Receives channel joins and message text, without the sender's account.
 */
package com.io.agoralib;

public interface ChannelEventListener {

    void onChannelJoined(String channelName);

    void onMessageReceived(String channelName, String msg);
}
