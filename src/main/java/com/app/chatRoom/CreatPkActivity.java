package com.app.chatRoom;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.SeatAdapter2;
import com.app.chatRoom.views.pk.PkSeatPopup;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.model.FRuntimeData;
import com.app.model.agora.PkAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a PK: both rooms open it from their menu with the room and its seats in FRuntimeData. The host
 * taps a side (left or right) and picks its user from the seats (SeatAdapter2), sets the PK's length in
 * seconds and starts it: the server starts the PK, and the room's channel hears it (INITIATE_PK,
 * actionType 1), where each room shows it.
 */
public class CreatPkActivity extends YWBaseActivity implements PkSeatPopup.SeatSelectionListener {
    private static final int[] SIDES = {R.id.txt_pk_left, R.id.txt_pk_right};
    /** the users picked for the left and the right side */
    private final LiveSeatB[] picked = new LiveSeatB[2];
    private SeatAdapter2 seatAdapter;
    private LiveRoomInfoP room;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creat_pk);
        super.onCreateContent(savedInstanceState);
        room = FRuntimeData.getInstance().getLiveRoomInfoP();
        RecyclerView seats = (RecyclerView) findViewById(R.id.recycler_pk_seats);
        seats.setLayoutManager(new GridLayoutManager(this, 4));
        seatAdapter = new SeatAdapter2(room.getRoom_seats(), this);
        seats.setAdapter(seatAdapter);
        for (int i = 0; i < SIDES.length; i++) {
            final int side = i;
            findViewById(SIDES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seatAdapter.selectPosition(side);
                }
            });
        }
        findViewById(R.id.btn_start_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPk();
            }
        });
    }

    @Override
    public void onSelfClick() {
        // the adapter keeps the user's own seat out of the PK
    }

    @Override
    public void onSeatSelected(LiveSeatB seat) {
        picked[seatAdapter.getSelectedPosition()] = seat;
        ((TextView) findViewById(SIDES[seatAdapter.getSelectedPosition()])).setText(seat.getNickname());
    }

    private void startPk() {
        List<Integer> ids = new ArrayList<Integer>();
        for (LiveSeatB seat : picked) {
            if (seat != null)
                ids.add(seat.getUser_id());
        }
        String time = ((EditText) findViewById(R.id.edt_pk_time)).getText().toString().trim();
        AppController.getInstance().startPk(room.getId(), TextUtils.join(",", ids), TextUtils.isEmpty(time) ? 0 : Integer.parseInt(time), new DataCallback<PkActionInfoP>() {
            @Override
            public void dataCallback(PkActionInfoP pk) {
                if (pk == null) {
                    netUnablePrompt();
                } else if (!pk.isErrorNone()) {
                    showToast(pk.getError_reason());
                } else {
                    pk.actionType = 1;
                    PkAgora msg = new PkAgora();
                    msg.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                    msg.pkInfo = pk;
                    AgoraHelper.getInstance().sendChannelMessage(room.getChannel_name(), new Gson().toJson(msg));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // the seats are the room's own: the gift pop-up reads their selection too
        for (LiveSeatB seat : room.getRoom_seats())
            seat.setSelect(false);
        super.onDestroy();
    }
}
