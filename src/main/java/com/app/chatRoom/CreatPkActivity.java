package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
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
 * picks two of the seated users and the PK's length in seconds; the server starts it, and the room's
 * channel hears it (INITIATE_PK, actionType 1), where each room shows it.
 */
public class CreatPkActivity extends YWBaseActivity {
    private final List<LiveSeatB> seated = new ArrayList<LiveSeatB>();
    private ListView users;
    private LiveRoomInfoP room;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creat_pk);
        super.onCreateContent(savedInstanceState);
        room = FRuntimeData.getInstance().getLiveRoomInfoP();
        List<String> names = new ArrayList<String>();
        for (LiveSeatB seat : room.getRoom_seats()) {
            if (seat.getUser_id() > 0) {
                seated.add(seat);
                names.add(seat.getNickname());
            }
        }
        users = (ListView) findViewById(R.id.list_pk_users);
        users.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.btn_start_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPk();
            }
        });
    }

    private void startPk() {
        List<Integer> picked = new ArrayList<Integer>();
        SparseBooleanArray checked = users.getCheckedItemPositions();
        for (int i = 0; i < seated.size(); i++) {
            if (checked.get(i))
                picked.add(seated.get(i).getUser_id());
        }
        String time = ((EditText) findViewById(R.id.edt_pk_time)).getText().toString().trim();
        AppController.getInstance().startPk(room.getId(), TextUtils.join(",", picked), TextUtils.isEmpty(time) ? 0 : Integer.parseInt(time), new DataCallback<PkActionInfoP>() {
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
}
