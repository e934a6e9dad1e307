// Stand-in for the Umeng social SDK: the authorization callback.
package com.umeng.socialize;

import com.umeng.socialize.c.d_2;

import java.util.Map;

public interface UMAuthListener {
    void onStart(d_2 platform);

    void onComplete(d_2 platform, int action, Map<String, String> data);

    void onError(d_2 platform, int action, Throwable t);

    void onCancel(d_2 platform, int action);
}
