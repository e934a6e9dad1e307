/*
 * A single lazily created AppController acts both as the data controller it inherits and as the
 * holder of the BaseRouter that screen navigation goes through. init(Context, BaseRouter) has to
 * run first: it stores the router, fills RuntimeData's context and runs the inherited one-argument
 * init. The many static getters return either this one instance or its router, and most instance
 * methods forward a single call to the router. A key-value map lets one screen leave an object for
 * another, and getIntentData reads back the "param" extra that AppController2.sendBroadcast
 * attaches.
 */
package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.activity.CoreActivity;
import com.app.controller.impl.BaseRouter;
import com.app.controller.impl.UserController;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.listener.GiftSendCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.yuewangame.SearchModuleActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's controller: the one data controller instance (see GroupChatController) together with
 * the function router it hands screens to.
 */
public class AppController extends UserController {

    /**
     * Created on the first getInstance call and kept in this static field, so every static getter
     * below resolves to the same object.
     */
    private static AppController instance;
    /**
     * Null until init(Context, BaseRouter) stores it, so getFunctionRouter and every router getter
     * return null before then.
     */
    private BaseRouter router;
    /**
     * Shared by putData and getTempData, and through them by AppController2's putData, setTempData
     * and getCacheValue; a second put under the same key replaces the first value.
     */
    private final Map<String, Object> tempData = new HashMap<String, Object>();

    /**
     * synchronized so that two threads asking at once cannot both see null and build two
     * instances.
     */
    public static synchronized AppController getInstance() {
        if (instance == null)
            instance = new AppController();
        return instance;
    }

    /** Called once at app start with the application context and the app's router. */
    public void init(Context context, BaseRouter router) {
        this.router = router;
        // Fills RuntimeData's context only when nothing has set it yet, and then with the
        // application context, so an Activity passed in is not held for the app's lifetime.
        if (RuntimeData.getInstance().getContext() == null)
            RuntimeData.getInstance().setContext(context.getApplicationContext());
        // Runs after the router and context are in place; this is the inherited one-argument init.
        init(context);
    }

    public static AppController getController() {
        return getInstance();
    }

    public static AppController getDataController() {
        return getInstance();
    }

    public static AppController getUserController() {
        return getInstance();
    }

    public static AppController getProxy() {
        return getInstance();
    }

    public static BaseRouter getFunctionRouter() {
        // Every router getter below funnels through here, so they all hand out the same object.
        return getInstance().router;
    }

    public static BaseRouter getRouter() {
        return getFunctionRouter();
    }

    public static BaseRouter getNavigator() {
        return getFunctionRouter();
    }

    public static BaseRouter getCore() {
        return getFunctionRouter();
    }

    public static BaseRouter getShareController() {
        return getFunctionRouter();
    }

    public static BaseRouter getShareRouter() {
        return getFunctionRouter();
    }

    public static BaseRouter getRoomController() {
        return getFunctionRouter();
    }

    public static BaseRouter getActivityRouter() {
        return getFunctionRouter();
    }

    public static BaseRouter getWeexRouter() {
        return getFunctionRouter();
    }

    public static BaseRouter getWebNavigator() {
        return getFunctionRouter();
    }

    public BaseRouter getAppManager() {
        return router;
    }

    // ---- handed to the router ----

    public void gotoChatRoom(CoreActivity activity, UserForm form) {
        // Each forwarding method below calls the router directly, so it throws
        // NullPointerException if init(Context, BaseRouter) has not run.
        router.gotoChatRoom(activity, form);
    }

    public void goToUserDeatails(UserForm form) {
        router.goToUserDeatails(form);
    }

    public void updataFloat(UserForm form) {
        router.updataFloat(form);
    }

    public void notifyClientUrl(String url) {
        router.notifyClientUrl(url);
    }

    public void openWeex(String url) {
        router.openWeex(url);
    }

    public void startActivity(Class<?> cls, Object form) {
        router.goTo(cls, form);
    }

    public void sendEnterRoomBrodCast(UserForm form) {
        router.sendEnterRoomBrodCast(form);
    }

    /** The user is in the room shown: the home screen enters it. */
    public void enterCurrentRoom(Activity activity, UserForm form) {
        // Sends the same enter-room broadcast as sendEnterRoomBrodCast with the given form.
        router.sendEnterRoomBrodCast(form);
    }

    public void goChatMessage(MessageChatForm form) {
        router.goChatMessage(form);
    }

    /** sessionId: the call's id (numeric), which the gift panel sends gifts under. */
    public void videoChatGiftsPop(Context context, int type, String sessionId, GiftInfoP gift, GiftInfoP giftB, GiftSendCallback callback) {
        // Only a string of 1 to 9 digits is parsed, which keeps Integer.parseInt inside the int
        // range. For example, "12345" gives 12345, while null, "abc" or the 10-digit "1234567890"
        // give 0.
        int callId = sessionId != null && sessionId.matches("\\d{1,9}") ? Integer.parseInt(sessionId) : 0;
        router.videoChatGiftsPop(context, type, callId, gift, giftB, callback);
    }

    public void destoryGiftsPop() {
        router.destoryGiftsPop();
    }

    public void userLeaveRoom(AgroaMsg msg, Context context) {
        router.userLeaveRoom(msg, context);
    }

    /** Leaves the room the user sits in; the callback hears whether that worked. */
    public void userLeaveRoom(final DataCallback<Boolean> callback) {
        // Uses the room id RuntimeData holds at the moment of the call, and the inherited
        // finishRoom posts the request.
        finishRoom(RuntimeData.getInstance().getCurrentRoomId(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                // Reduces the reply to a yes or no: a null reply, or one whose isErrorNone is
                // false, gives false.
                callback.dataCallback(obj != null && obj.isErrorNone());
            }
        });
    }

    public void goSearchMoudle() {
        // Uses the router's one-argument goTo, so no form goes with the screen.
        router.goTo(SearchModuleActivity.class);
    }

    public void goRankList() {
        router.goRankList();
    }

    public void sendAction(String action) {
        router.sendAction(action);
    }

    // ---- data handed between screens ----

    public void putData(String key, Object value) {
        tempData.put(key, value);
    }

    public Object getTempData(String key, boolean remove) {
        // With remove true the value is handed out once and then dropped, so a second read gets
        // null. A missing key gives null either way.
        return remove ? tempData.remove(key) : tempData.get(key);
    }

    /** The object a dispatched broadcast carries (extra "param"). */
    public Object getIntentData(Intent intent) {
        // Reads the extra that AppController2.sendBroadcast stores under "param";
        // getSerializableExtra gives null when the broadcast carried no object.
        return intent.getSerializableExtra("param");
    }

    public Object parseIntent(Intent intent) {
        return getIntentData(intent);
    }
}
