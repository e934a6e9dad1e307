package com.app.yuewangame.views;

/**
 * Opens a screen for a list row (implemented by the screen that holds the list).
 */
public interface UserActionHandler {

    void goTo(Class<?> cls, Object form);
}
