/*
 * Holds one UI callback and one app-level lifecycle listener in a shared instance and forwards
 * engine-manager events to them. Each relay method checks its target for null and returns silently
 * when nothing is registered. Events sent before setCallback or after clearCallback are therefore
 * dropped, not queued. A new set call replaces the earlier target, so each kind has only one
 * receiver at a time.
 */
package com.io.agoralib;

import com.app.lifecycle.ActivityLifecycle;

/**
 * 用于引擎管理器和UI层进行通信的消息中转类
 */
public class CallbackRelay {
    static private CallbackRelay instance = null;
    AgoraCallback callback = null;
    ActivityLifecycle appListener;

    static public CallbackRelay getInstance() {
        if (instance == null) {
            instance = new CallbackRelay();
        }
        return instance;
    }

    public void setCallback(AgoraCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }

    public void setAppListener(ActivityLifecycle appListener) {
        this.appListener = appListener;
    }

    public void clearAppListener() {
        this.appListener = null;
    }

    /**
     * Only path to appListener; the four arguments go unchanged to its onInviteReceived.
     */
    public void relayToAppListener(String s1, String s2, int i, String s3) {
        if (appListener == null)
            return;
        appListener.onInviteReceived(s1, s2, i, s3);
    }

    /**
     * The relay names do not match the callbacks they reach: this one calls onInviteReceived, so
     * check each body before wiring a new event.
     */
    public void relayEvent(String s1, String s2, int i) {
        if (callback == null)
            return;
        callback.onInviteReceived(s1, s2, i);
    }

    public void relayEventWithInfo(String s1, String s2, int i, String s3) {
        if (callback == null)
            return;
        callback.onInviteAccepted(s1, s2, i, s3);
    }

    public void relayStatusEvent(String s1, String s2, int i, String s3) {
        if (callback == null)
            return;
        callback.onInviteRefused(s1, s2, i, s3);
    }

    /**
     * Only relay with two int arguments; both go to onInviteFailed in the order received.
     */
    public void relayEventWithCode(String s1, String s2, int i, int i2, String s3) {
        if (callback == null)
            return;
        callback.onInviteFailed(s1, s2, i, i2, s3);
    }

    public void relayEventAlt(String s1, String s2, int i, String s3) {
        if (callback == null)
            return;
        callback.onInviteEnded(s1, s2, i, s3);
    }

    public void relayTypedEvent(String s1, String s2, int i) {
        if (callback == null)
            return;
        callback.onInviteTimeout(s1, s2, i);
    }

    /**
     * Forwards its single string to onChannelJoined.
     */
    public void relayMessage(String s1) {
        if (callback == null)
            return;
        callback.onChannelJoined(s1);
    }

    public void relayNamedEvent(String s1, String s2) {
        if (callback == null)
            return;
        callback.onUserStatusResult(s1, s2);
    }

    /**
     * Forwards three strings, unchanged and in order, to onChannelMessageReceived.
     */
    public void relayTripleEvent(String s1, String s2, String s3) {
        if (callback == null)
            return;
        callback.onChannelMessageReceived(s1, s2, s3);
    }
}
