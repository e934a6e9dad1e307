package com.app.yuewangame.iview;

/**
 * Gift area of the voice room.
 */
public interface RoomGiftView {
}
