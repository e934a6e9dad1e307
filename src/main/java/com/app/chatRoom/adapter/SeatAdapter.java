/*
 * Shows each seat's avatar, opaque when chosen and half-transparent when not. The chosen flag is
 * kept on the LiveSeatB objects themselves, so anyone holding the same seat objects sees the
 * choice. selectedUserId follows the most recently chosen receiver and is not cleared when that
 * seat is unchosen. updateSeat makes a single choice, selectAll and clearSelection set every flag,
 * and getSelectedSeats reads the flags back in list order.
 */
package com.app.chatRoom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift receivers shown as avatars; a tap toggles a receiver, the "all seats" image mirrors
 * whether every receiver is chosen.
 */
public class SeatAdapter extends RecyclerView.Adapter<SeatAdapter.SeatHolder> {

    private final List<LiveSeatB> seats;
    private final ImageView allSeatImage;
    private final ImageLoader imageLoader = new ImageLoader(0);
    private int selectedUserId;

    public SeatAdapter(List<LiveSeatB> seats, ImageView allSeatImage) {
        this.seats = seats;
        this.allSeatImage = allSeatImage;
    }

    public void setSeats(List<LiveSeatB> list) {
        // When the adapter's own list is passed in, the copy is skipped, because clearing it first
        // would empty both lists.
        if (list != seats) {
            seats.clear();
            seats.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Makes the given seat the only chosen receiver.
     */
    public void updateSeat(LiveSeatB seat) {
        for (LiveSeatB s : seats) {
            // Matches by user_id, so every seat carrying that id ends up chosen.
            s.setSelect(s.getUser_id() == seat.getUser_id());
        }
        selectedUserId = seat.getUser_id();
        // With one receiver chosen out of several, the selection is no longer "all".
        allSeatImage.setSelected(false);
        notifyDataSetChanged();
    }

    public int getSelectedUserId() {
        return selectedUserId;
    }

    public void setSelectedUserId(int userId) {
        this.selectedUserId = userId;
    }

    /**
     * selectAll and clearSelection leave allSeatImage and selectedUserId as they were, so the
     * caller sets the image itself.
     */
    public void selectAll() {
        for (LiveSeatB s : seats) {
            s.setSelect(true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (LiveSeatB s : seats) {
            s.setSelect(false);
        }
        notifyDataSetChanged();
    }

    public List<LiveSeatB> getSelectedSeats() {
        List<LiveSeatB> selected = new ArrayList<>();
        for (LiveSeatB s : seats) {
            if (s.isSelect()) {
                selected.add(s);
            }
        }
        return selected;
    }

    @Override
    public SeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView avatar = new ImageView(parent.getContext());
        avatar.setLayoutParams(new ViewGroup.LayoutParams(120, 120));
        avatar.setPadding(8, 8, 8, 8);
        return new SeatHolder(avatar);
    }

    @Override
    public void onBindViewHolder(SeatHolder holder, int position) {
        final LiveSeatB seat = seats.get(position);
        imageLoader.displayImage(seat.getAvatar_small_url(), holder.avatar);
        holder.avatar.setAlpha(seat.isSelect() ? 1f : 0.5f);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seat.setSelect(!seat.isSelect());
                if (seat.isSelect()) {
                    selectedUserId = seat.getUser_id();
                }
                // Compares counts. With 3 seats, choosing the third makes 3 == 3 and marks the
                // image. Unchoosing any one of them then gives 2 and clears it.
                allSeatImage.setSelected(getSelectedSeats().size() == seats.size());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    static class SeatHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        SeatHolder(ImageView avatar) {
            super(avatar);
            this.avatar = avatar;
        }
    }
}
