package com.umeng.a;

import com.app.model.protocol.bean.ThirdAuthB;

/**
 * Receives a completed third-party authorization from d_2.
 */
public interface a_2 {
    void a(ThirdAuthB result);
}
