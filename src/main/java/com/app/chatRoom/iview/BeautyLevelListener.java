/*
 * Tells a listener the beauty level each time it changes.
 */
package com.app.chatRoom.iview;

public interface BeautyLevelListener {

    void onBeautyLevelChange(int currentLevel);
}
