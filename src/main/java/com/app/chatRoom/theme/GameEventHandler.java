/*
 * Reports a game event as a type code with a boolean outcome.
 */
package com.app.chatRoom.theme;

public interface GameEventHandler {

    void onGameEvent(int type, boolean result);
}
