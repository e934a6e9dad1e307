package com.app.yuewangame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.ImageLoader;
import com.app.yuewangame.presenter.RoomController;
import com.yuewan.main.R;

import java.util.List;

/**
 * Seat grid of the voice room: closed, free and taken seats; a tap goes to the presenter.
 */
public class SeatAdapter extends BaseAdapter {

    private List<LiveSeatB> seats;
    private ImageLoader imageLoader;
    private RoomController presenter;
    private GridView seatGrid;

    public SeatAdapter(List<LiveSeatB> seats, ImageLoader imageLoader, RoomController presenter, GridView seatGrid) {
        this.seats = seats;
        this.imageLoader = imageLoader;
        this.presenter = presenter;
        this.seatGrid = seatGrid;
    }

    public void setSeats(List<LiveSeatB> list) {
        if (list != seats) {
            seats.clear();
            seats.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateSeat(int position, LiveSeatB seat) {
        if (position >= 0 && position < seats.size()) {
            seats.set(position, seat);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return seats.size();
    }

    @Override
    public Object getItem(int position) {
        return seats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LiveSeatB seat = seats.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_seat, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.img_seat_avatar);
        ImageView mute = (ImageView) convertView.findViewById(R.id.img_seat_mute);
        TextView name = (TextView) convertView.findViewById(R.id.tv_seat_usrrname);
        if (seat.getStatus() == 0) {
            avatar.setImageResource(R.drawable.icon_liveroom_seat_close);
            mute.setVisibility(View.GONE);
            name.setVisibility(View.INVISIBLE);
        } else if (seat.getUser_id() == 0) {
            avatar.setImageResource(R.drawable.icon_liveroom_seat_free);
            mute.setVisibility(View.GONE);
            name.setVisibility(View.INVISIBLE);
        } else {
            imageLoader.displayImage(seat.getAvatar_small_url(), avatar);
            mute.setVisibility(seat.isMicrophone() ? View.GONE : View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            name.setText(seat.getNickname());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showSeat(position, seat);
            }
        });
        return convertView;
    }
}
