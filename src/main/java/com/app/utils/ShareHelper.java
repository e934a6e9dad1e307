package com.app.utils;

import android.support.v4.app.Fragment;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.model.protocol.bean.RoomListB;
import com.app.model.protocol.bean.ShareDetailsP;

/**
 * Shares a room from a room list: asks the server for the room's share details and opens the
 * share panel over the fragment.
 */
public class ShareHelper {

    private static ShareHelper instance;

    public static synchronized ShareHelper getInstance() {
        if (instance == null)
            instance = new ShareHelper();
        return instance;
    }

    /** from: the list the share starts in; showPanel: open the share panel with the details. */
    public void share(final Fragment fragment, String from, final RoomListB room, final boolean showPanel) {
        AppController.getInstance().getShareDetails(room.getId(), "", "room", 0, new DataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP details) {
                if (details == null || !details.isErrorNone() || !showPanel || !fragment.isAdded())
                    return;
                new com.umeng.a.ReportingSharePopup((CoreActivity) fragment.getActivity(), fragment.getView(), details, room.getId()) {
                    @Override
                    protected void shareReport(int shareStatus, int http_status, int itemid) {
                    }
                };
            }
        });
    }
}
