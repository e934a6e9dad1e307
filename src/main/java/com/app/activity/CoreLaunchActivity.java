package com.app.activity;

import android.os.Bundle;

/**
 * Launch screen: after its content it checks permissions, which start the app: the SDKs are
 * registered and startFinish reports the outcome. The commons loaded by the subclass's presenter
 * lead to the login check.
 */
public abstract class CoreLaunchActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    public abstract void checkPermissions();

    public abstract void registerSDK();

    public abstract void checkLogin();

    protected abstract void startFinish(boolean initSuccess);

    protected void appStart() {
        registerSDK();
        startFinish(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        appStart();
    }

    public void onAgoraConfigLoaded() {
    }

    public void onCommonsLoaded() {
        checkLogin();
    }
}
