/*
 * Delivers a loaded UserDetailP to the screen through one callback.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;

public interface SafetyView extends BaseView2 {

    void onUserDetailLoaded(UserDetailP userDetailP);
}
