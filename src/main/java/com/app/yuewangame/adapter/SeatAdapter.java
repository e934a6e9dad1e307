package com.app.yuewangame.adapter;

import android.widget.GridView;

import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.ImageLoader;
import com.app.yuewangame.presenter.RoomController;

import java.util.List;

/**
 * Seat grid of the voice room: the room seat grid (LiveSeatAdapter) under the name the voice room uses.
 */
public class SeatAdapter extends LiveSeatAdapter {

    public SeatAdapter(List<LiveSeatB> seats, ImageLoader imageLoader, RoomController presenter, GridView seatGrid) {
        super(seats, imageLoader, presenter, seatGrid);
    }
}
