/*
 * Shows seats in a PK selection popup: a seat with user_id above 0 is occupied and shows a
 * checkbox, nickname and avatar. Any other seat shows the placeholder background and is disabled.
 * Selection lives on the LiveSeatB objects through isSelect and setSelect. A click clears other
 * users' selections before toggling the tapped seat, and only a new selection is reported to the
 * SeatSelectionListener. selectPosition clears every selection from outside, refreshing only the
 * rows it changed.
 */
package com.app.chatRoom.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.chatRoom.views.pk.PkSeatPopup.SeatSelectionListener;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;

import java.util.List;

public class SeatAdapter2 extends
        RecyclerView.Adapter {

    private List<LiveSeatB> seats;
    private SeatSelectionListener seatListener;
    private ImageLoader imageLoader;
    private LiveSeatB selectedSeat = null;
    /**
     * Read once at construction; clicks compare seat user ids against this user's id.
     */
    private UserDetailP currentUser;
    /**
     * Only recorded and returned; it does not decide which seats are drawn as checked.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSeat((SeatViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSeatHolder(parent,viewType);
    }

    public SeatAdapter2(List<LiveSeatB> seats, SeatSelectionListener seatListener){
        this.seats = seats;
        this.seatListener = seatListener;
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
        currentUser = AppController.getInstance().getCurrentUser();
    }

    public SeatViewHolder createSeatHolder(ViewGroup parent, int viewType) {
        View tView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pk_pop_seat, parent, false);
        return new SeatViewHolder(tView);
    }

    public void bindSeat(SeatViewHolder holder, final int position) {
        final LiveSeatB seat = seats.get(position);
        if (seat.getUser_id()>0){
            holder.checkBox.setVisibility(View.VISIBLE);
            // An empty nickname or avatar URL falls back to blank text or the seat background, so
            // a recycled row never keeps a previous user's name or picture.
            if (!TextUtils.isEmpty(seat.getNickname())){
                holder.nameView.setText(seat.getNickname());
            }else {
                holder.nameView.setText("");
            }
            if (!TextUtils.isEmpty(seat.getAvatar_small_url())){
                imageLoader.displayImage(seat.getAvatar_small_url(),holder.avatarView, R.drawable.icon_particle_item_seat_bg);
            }else {
                holder.avatarView.setImageResource(R.drawable.icon_particle_item_seat_bg);
            }
        }else {
            holder.checkBox.setVisibility(View.GONE);
            holder.avatarView.setImageResource(R.drawable.icon_particle_item_seat_bg);
            holder.nameView.setText("");
        }
        // Empty seats are disabled so their rows don't respond to taps even though a listener is
        // set below.
        if (seat.getUser_id()>0){
            holder.itemView.setEnabled(true);
        }else {
            holder.itemView.setEnabled(false);
        }
        holder.checkBox.setChecked(seat.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping one's own seat never changes selection and only calls onSelfClick.
                if (seat.getUser_id() == currentUser.getId()){
                    seatListener.onSelfClick();
                }else {
                    // With seat 2 selected, tapping seat 5 clears seat 2, selects seat 5 and
                    // reports it. Tapping seat 5 again skips it in this loop (same user id),
                    // toggles it off and sends no callback.
                    for (int i = 0;i < seats.size();i ++){
                        if (seats.get(i).isSelect() && seats.get(i).getUser_id() != seat.getUser_id()){
                            seats.get(i).setSelect(false);
                        }
                    }
                    seat.setSelect(!seat.isSelect());
                    if (seat.isSelect()){
                        //选中的用户
                        seatListener.onSeatSelected(seat);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Records the position, drops selectedSeat, then clears every selected seat with
     * notifyItemChanged for just those rows.
     */
    public void selectPosition(int position){
        if (selectedPosition != position){
            selectedPosition = position;
        }
        selectedSeat = null;
        for (int i = 0; i < seats.size();i++){
            if (seats.get(i).isSelect()){
                seats.get(i).setSelect(false);
                notifyItemChanged(i);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    class SeatViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatarView;
        private TextView nameView;
        private CheckBox checkBox;

        public SeatViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView)itemView.findViewById(R.id.img_avatar);
            nameView = (TextView)itemView.findViewById(R.id.tv_username);
            checkBox = (CheckBox)itemView.findViewById(R.id.cb_seat_check_status);
        }
    }

}
