package com.app.websocket;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.app.controller.DataCallback;
import com.app.controller.HttpHelper;
import com.app.model.RuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;

import java.util.List;

/**
 * The app's websocket to the backend. Reports go to the backend as plain calls; the backend's pushes
 * are pulled (each pull waits on the server for messages) and broadcast locally under their action,
 * the message as the "parcel" extra, as the screens' receivers expect.
 */
public class WSManager {

    private static WSManager instance;
    private boolean connected;
    /** Each init starts one pull loop; an older loop stops at its next answer. */
    private int generation;

    public static synchronized WSManager instance() {
        if (instance == null)
            instance = new WSManager();
        return instance;
    }

    public void init() {
        connected = true;
        pull(++generation);
    }

    public void disConnect() {
        connected = false;
    }

    public void reportAction(int userId, String action) {
        report("user_id", userId, "action", action);
    }

    public void reportAgoraAction(int userId, String action, int status) {
        report("user_id", userId, "action", action, "status", status);
    }

    public void exitRoomReport(int userId) {
        report("user_id", userId, "action", "exit_room_report");
    }

    private void report(Object... params) {
        if (connected)
            HttpHelper.post("wsReport", GeneralResultP.class, null, params);
    }

    static class Messages extends BaseProtocol {
        List<WebSocketMsgForm> messages;
    }

    /** Pulls the pushed messages until disconnected, signed out or the server is gone. */
    private void pull(final int loop) {
        HttpHelper.post("wsPull", Messages.class, new DataCallback<Messages>() {
            @Override
            public void dataCallback(Messages p) {
                if (p == null || !p.isErrorNone() || !connected || loop != generation)
                    return;
                for (WebSocketMsgForm form : p.messages) {
                    Intent intent = new Intent(form.getAction());
                    intent.putExtra("parcel", (Parcelable) form);
                    LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
                    // the rooms hear the pushes of a room (a PK's scores, ...) as "websocket_normal" and go by its action
                    LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(new Intent("websocket_normal").putExtra("parcel", (Parcelable) form));
                }
                pull(loop);
            }
        });
    }
}
