package com.app.callback;

import com.app.model.WeexCallbackDataB;

/**
 * Result of a share or third-party sign-in, with the client URL it belongs to.
 */
public interface ShareCallback {

    void onCallback(String clientUrl, WeexCallbackDataB data);
}
