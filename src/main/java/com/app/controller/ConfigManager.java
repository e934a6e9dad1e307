/*
 * A lazily created singleton that keeps an in-memory key-value map and offers routes to
 * AppController2, AppController and its router. ResultChecker reaches the router for session
 * errors through the static getAppController. The values exist only in memory, so they are gone
 * when the process ends.
 */
package com.app.controller;

import com.app.controller.impl.BaseRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings held in memory, and the way to the controllers and the router.
 */
public class ConfigManager {

    private static ConfigManager instance;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null)
            instance = new ConfigManager();
        return instance;
    }

    public static AppController2 getAppController() {
        return AppController2.getInstance();
    }

    public BaseRouter getFunctionRouter() {
        return AppController.getFunctionRouter();
    }

    public BaseRouter getRouter() {
        return AppController.getFunctionRouter();
    }

    public AppController getLoginController() {
        return AppController.getInstance();
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    /**
     * With remove true the value is handed out once; a missing key yields null.
     */
    public Object getValue(String key, boolean remove) {
        return remove ? values.remove(key) : values.get(key);
    }
}
