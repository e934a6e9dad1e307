package com.umeng.a;

import android.view.View;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.ShareDetailsP;
import com.umeng.share.SharePopup;

/**
 * SharePopup under the names the room and game screens call: a() shows it again, a(int, int, int)
 * receives the share report.
 */
public abstract class c_2 extends SharePopup {

    public c_2(CoreActivity activity, View anchor, ShareDetailsP shareContent, int type) {
        super(activity, anchor, shareContent, type);
    }

    public c_2(CoreActivity activity, View anchor, ShareDetailsP shareContent) {
        super(activity, anchor, shareContent);
    }

    public void a() {
        showAtBottom();
    }

    @Override
    protected void onShareReport(int shareStatus, int http_status, int itemid) {
        a(shareStatus, http_status, itemid);
    }

    protected abstract void a(int shareStatus, int http_status, int itemid);
}
