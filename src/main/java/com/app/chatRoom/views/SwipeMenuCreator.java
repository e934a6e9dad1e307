/*
 * Fills a fresh SwipeMenu with items each time a menu opens.
 */
package com.app.chatRoom.views;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
