/*
 * Receives AgoraManager's channel updates; key gets the message text.
 */
package com.io.agoralib;

public interface ChannelListener {

    void onChannelUpdate(String channel, String key);
}
