package com.umeng.a;

import com.app.model.protocol.bean.ThirdAuthB;

/**
 * Receives a completed third-party authorization from UmengShareManager.
 */
public interface ThirdAuthListener {
    void onAuthComplete(ThirdAuthB result);
}
