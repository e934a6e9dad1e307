package com.app.yuewangame.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.yuewangame.presenter.RoomController;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room's gift panel: lists the gifts and sends the chosen one to the first receiver,
 * keeping the diamond balance shown in its title.
 */
public class DiamondCounter {

    private Activity activity;
    private RoomController presenter;
    private List<LiveSeatB> receivers = new ArrayList<>();
    private GiftInfoP giftInfo;
    private int diamond;

    public DiamondCounter(Activity activity, RoomController presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void setSeats(List<LiveSeatB> seats) {
        receivers = seats;
    }

    public void setReceivers(List<LiveSeatB> receivers) {
        this.receivers = receivers;
    }

    public void setGiftInfo(GiftInfoP giftInfo) {
        this.giftInfo = giftInfo;
        this.diamond = giftInfo.getDiamond();
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void onGiftSent(GiftBackP giftBackP) {
        diamond = giftBackP.getDiamond();
    }

    public void show() {
        if (giftInfo == null || giftInfo.getGifts() == null) {
            presenter.loadGiftList();
            return;
        }
        final List<GiftB> gifts = giftInfo.getGifts();
        String[] names = new String[gifts.size()];
        for (int i = 0; i < gifts.size(); i++) {
            names[i] = gifts.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(String.valueOf(diamond))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (receivers != null && receivers.size() > 0) {
                            presenter.sendGift(gifts.get(which).getId(), 1, receivers.get(0).getUser_id(), "");
                        }
                    }
                })
                .show();
    }
}
