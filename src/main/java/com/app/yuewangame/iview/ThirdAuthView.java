/*
 * Reports a finished third-party login, or that profile info must still be completed.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;

public interface ThirdAuthView extends BaseView2 {

    void onLoginSuccess();

    void onNeedPerfectInfo();
}
