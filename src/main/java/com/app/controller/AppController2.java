/*
 * A singleton with no state of its own, which presenters use for navigation, the current user,
 * screen-to-screen data and app-local broadcasts. All its router getters return AppController's
 * router, and its user and data calls forward to the AppController instance. Every broadcast
 * variant ends in sendBroadcast, which attaches an optional object as the "param" extra that
 * AppController.getIntentData reads back.
 */
package com.app.controller;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.app.controller.impl.BaseRouter;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;

import java.io.Serializable;

/**
 * What a presenter reaches through BasePresenter.getController(): the router, the current user,
 * screen starts and the app's broadcasts.
 */
public class AppController2 {

    private static AppController2 instance;

    /**
     * Package-private, so code outside com.app.controller reaches the instance through
     * ConfigManager.getAppController. It is synchronized so that only one instance is ever built.
     */
    static synchronized AppController2 getInstance() {
        if (instance == null)
            instance = new AppController2();
        return instance;
    }

    public void release() {
    }

    public boolean isRequesting() {
        return HttpHelper.isRequesting();
    }

    public BaseRouter getFunctionRouter() {
        return AppController.getFunctionRouter();
    }

    public BaseRouter getRouter() {
        return AppController.getFunctionRouter();
    }

    public BaseRouter getNavigator() {
        return AppController.getFunctionRouter();
    }

    public BaseRouter getWebNavigator() {
        return AppController.getFunctionRouter();
    }

    public AppController getAppFunction() {
        return AppController.getInstance();
    }

    public AppController getUserInfo() {
        return AppController.getInstance();
    }

    public UserDetailP getCurrentUser() {
        return AppController.getInstance().getCurrentUser();
    }

    public void startActivity(Class<?> cls, Object form) {
        // Opens the class through the router's goTo; startActivity, openPage and goTo make the
        // same call.
        getRouter().goTo(cls, form);
    }

    public void openPage(Class<?> cls, Object form) {
        getRouter().goTo(cls, form);
    }

    public void goTo(Class<?> cls, Object form) {
        getRouter().goTo(cls, form);
    }

    public void setAutoLogin(boolean autoLogin) {
        // Writes to the same "controller" preferences file in which GroupChatController keeps the
        // sid and the user (mode 0 is MODE_PRIVATE). commit writes synchronously.
        RuntimeData.getInstance().getContext().getSharedPreferences("controller", 0).edit().putBoolean("auto_login", autoLogin).commit();
    }

    public void checkUpdate(boolean silent) {
    }

    public void putData(String key, Object value) {
        AppController.getInstance().putData(key, value);
    }

    public Object getCacheValue(String key, boolean remove) {
        return AppController.getInstance().getTempData(key, remove);
    }

    public void sendSignal(String action) {
        // Broadcasts a bare action with no extra; sendAction does the same thing.
        sendBroadcast(new Intent(action), null);
    }

    public void sendAction(String action) {
        sendBroadcast(new Intent(action), null);
    }

    /** Sends an app-local broadcast; the object (when given) travels as extra "param". */
    public void sendBroadcast(Intent intent, Object data) {
        // The object must implement Serializable, or the cast throws ClassCastException. A null
        // object sends the intent without the extra.
        if (data != null)
            intent.putExtra("param", (Serializable) data);
        // LocalBroadcastManager delivers only to receivers registered in this app's process. It
        // uses RuntimeData's context, which AppController.init fills.
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    public void sendLocalBroadcast(Intent intent, Object data) {
        sendBroadcast(intent, data);
    }

    public void sendIntent(Intent intent, Object data) {
        sendBroadcast(intent, data);
    }

    public void setTempData(String key, Object value) {
        AppController.getInstance().putData(key, value);
    }

    public void dispatch(Intent intent, Object data) {
        sendBroadcast(intent, data);
    }

    public void dispatchSystemMessage(Intent intent, Object message) {
        sendBroadcast(intent, message);
    }
}
