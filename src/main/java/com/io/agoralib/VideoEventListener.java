/*
 * Receives a remote user's first decoded video frame and that user going offline.
 */
package com.io.agoralib;

public interface VideoEventListener {

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserOffline(int uid, int reason);
}
