package com.umeng.a;

import android.view.View;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.ShareDetailsP;
import com.umeng.share.SharePopup;

/**
 * SharePopup under the names the room and game screens call: show() shows it again,
 * shareReport(int, int, int) receives the share report.
 */
public abstract class ReportingSharePopup extends SharePopup {

    public ReportingSharePopup(CoreActivity activity, View anchor, ShareDetailsP shareContent, int type) {
        super(activity, anchor, shareContent, type);
    }

    public ReportingSharePopup(CoreActivity activity, View anchor, ShareDetailsP shareContent) {
        super(activity, anchor, shareContent);
    }

    public void show() {
        showAtBottom();
    }

    @Override
    protected void onShareReport(int shareStatus, int http_status, int itemid) {
        shareReport(shareStatus, http_status, itemid);
    }

    protected abstract void shareReport(int shareStatus, int http_status, int itemid);
}
