package com.app.core;

/**
 * Held by the voice room screen, which calls nothing on it.
 */
public class ActionHandler {
}
