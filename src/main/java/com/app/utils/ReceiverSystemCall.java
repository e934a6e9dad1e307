package com.app.utils;

/**
 * Told of the outcome of a talent call order (the action, for the user).
 */
public interface ReceiverSystemCall {

    void notifyAction(String action, String userId);
}
