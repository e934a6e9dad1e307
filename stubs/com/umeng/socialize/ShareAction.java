// Stand-in for the Umeng social SDK: the target app takes every share and answers that it was shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.c.d_2;
import com.umeng.socialize.media.h;
import com.umeng.socialize.media.k;

public class ShareAction {
    private d_2 platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(h image) {
        return this;
    }

    public ShareAction withMedia(k web) {
        return this;
    }

    public ShareAction setPlatform(d_2 platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
