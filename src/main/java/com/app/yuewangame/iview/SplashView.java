/*
 * Steps the splash screen is told to run: restart, login and permission checks, SDK registration,
 * and config-loaded notices.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;

public interface SplashView extends BaseView2 {

    void restartSplash();

    void checkLogin();

    void checkPermissions();

    void registerSDK();

    void onAgoraConfigLoaded();

    void onCommonsLoaded();
}
