package com.app.chatRoom.callbacks;

/**
 * Seat data holder of the CP room; the room only declares it.
 */
public class SeatDataAdapter {
}
