package com.app.websocket;

import com.app.controller.HttpHelper;
import com.app.model.protocol.GeneralResultP;

/**
 * The app's report channel to the backend. Reports go to the backend as plain calls; the backend
 * stand-in pushes nothing yet, so no WebSocketMsgForm broadcasts come from here.
 */
public class WSManager {

    private static WSManager instance;
    private boolean connected;

    public static synchronized WSManager instance() {
        if (instance == null)
            instance = new WSManager();
        return instance;
    }

    public void init() {
        connected = true;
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
}
