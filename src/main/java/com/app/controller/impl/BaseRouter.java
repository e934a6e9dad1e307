/*
 * Navigation here builds an Intent for the target class, attaches any form under the "param" extra
 * and starts it from the activity RuntimeData reports as current. With no current activity it
 * falls back to a context plus FLAG_ACTIVITY_NEW_TASK. Web entry points turn relative paths into
 * absolute backend addresses with HttpHelper.getUrl before handing them to a web screen or to the
 * subclass. Signals between screens go out as local broadcasts on the application context. The
 * concrete methods funnel into abstract hooks such as openWebView(String, boolean),
 * notifyClientUrl and gotoChatRoom(CoreActivity, UserForm), so a subclass must supply them for
 * these paths to work.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.HttpHelper;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.fragment.BaseFragment;
import com.app.lifecycle.ActivityLifecycle;
import com.app.listener.GiftSendCallback;
import com.app.model.RouterForm;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ShareDetailsP;

import java.io.Serializable;

/**
 * The function router: opens screens and pages for the rest of the app. The app's own router
 * (YWFunctionRouter) fills in the screens; this base does the plain navigation.
 */
public abstract class BaseRouter {

    // ---- navigation; a form travels as the Serializable extra "param" (as CoreActivity reads it) ----

    public void goTo(Class<?> cls) {
        // Uses the boolean overload with newTask false, so the screen opens with no form, no extra
        // flags and never for a result.
        goTo(cls, null, false);
    }

    /**
     * Same as above but carrying a form, which must be Serializable because intent() casts it.
     */
    public void goTo(Class<?> cls, Object form) {
        goTo(cls, form, false);
    }

    /** The int is a request code, or Intent flags when it holds flag bits (FLAG_ACTIVITY_*). */
    public void goTo(Class<?> cls, Object form, int requestCodeOrFlags) {
        // Any bit in the upper 16 bits marks the int as flags: 0x10000000 (FLAG_ACTIVITY_NEW_TASK)
        // masks to a nonzero value, so it is added as a flag and the screen starts without a
        // result. A value such as 5 masks to 0 and becomes a request code for
        // startActivityForResult, but only when a current activity exists; otherwise it falls to a
        // plain start and no result comes back.
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        Intent intent = intent(cls, form);
        if ((requestCodeOrFlags & 0xFFFF0000) != 0) {
            intent.addFlags(requestCodeOrFlags);
            start(intent);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCodeOrFlags);
        } else {
            start(intent);
        }
    }

    /** newTask starts the screen in a new task (e.g. after every activity was finished). */
    public void goTo(Class<?> cls, Object form, boolean newTask) {
        // NEW_TASK lets the screen start without a live activity, and CLEAR_TOP closes the
        // activities above an existing instance of it in its task.
        Intent intent = intent(cls, form);
        if (newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(intent);
    }

    public void goToActivity(Class<?> cls, Object params) {
        goTo(cls, params);
    }

    /**
     * The extra is always keyed "param"; a form that is not Serializable fails here with
     * ClassCastException.
     */
    private Intent intent(Class<?> cls, Object form) {
        Intent intent = new Intent(getContext(), cls);
        if (form != null)
            intent.putExtra("param", (Serializable) form);
        return intent;
    }

    /**
     * A finishing activity is not used to launch. The fallback context needs
     * FLAG_ACTIVITY_NEW_TASK because Android requires it when an activity is started from outside
     * an activity.
     */
    private void start(Intent intent) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * Prefers the current activity; with none recorded it falls back to the context RuntimeData
     * keeps.
     */
    protected Context getContext() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        return activity != null ? activity : RuntimeData.getInstance().getContext();
    }

    public AppController getAppController() {
        return AppController.getInstance();
    }

    /**
     * Both navigator getters return this router, so callers reaching navigation or web pages
     * through them get the same instance and its overrides.
     */
    public BaseRouter getNavigator() {
        return this;
    }

    public BaseRouter getWebNavigator() {
        return this;
    }

    // ---- web pages (relative paths like /m/... are served by the backend host) ----

    public void openWebView(Class<? extends Activity> webActivity, String url, boolean isNeedRedirect) {
        WebForm form = new WebForm();
        form.setUrl(HttpHelper.getUrl(url));
        goTo(webActivity, form);
    }

    public void openWebView(String url) {
        // Routes to the subclass's openWebView(String, boolean) with redirect requested.
        openWebView(url, true);
    }

    public void openUrl(String url, boolean isNeedRedirect) {
        // Another name for the two-argument openWebView that the subclass implements.
        openWebView(url, isNeedRedirect);
    }

    /** app:// urls go to notifyClientUrl, url://path and web addresses open as pages. */
    public void openWeex(String url) {
        // Null or empty urls are ignored.
        if (TextUtils.isEmpty(url))
            return;
        if (url.startsWith("app://")) {
            notifyClientUrl(url);
        } else if (url.startsWith("url://")) {
            openWebView(url.substring("url:/".length()), true);
        } else {
            openWebView(url, true);
        }
    }

    // ---- broadcasts the screens listen for ----

    public void sendAction(String action) {
        // Local broadcasts reach only receivers registered with LocalBroadcastManager in this
        // process. The application context is used, so the result does not depend on the current
        // activity.
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(new Intent(action));
    }

    /** Asks the home screen to enter the form's room. */
    public void sendEnterRoomBrodCast(UserForm form) {
        // Receivers must filter on this exact action string, spaces included, and read the form
        // from the "param" extra.
        Intent intent = new Intent("enterchatroom from chatroom");
        intent.putExtra("param", form);
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    /** Room entry from any screen; only the app's screens (CoreActivity) can show the entry. */
    public void gotoChatRoom(Activity activity, UserForm form) {
        // Activities that are not a CoreActivity, and null, are ignored without any notice to the
        // caller.
        if (activity instanceof CoreActivity)
            gotoChatRoom((CoreActivity) activity, form);
    }

    public void needLogin(String msg, String client_url) {
        // Ends the session by handing AppController.updateSid an empty sid and no callback.
        getAppController().updateSid("", null);
    }

    /**
     * Does nothing by default; a subclass may override it to react when a screen is destroyed.
     */
    public void onActivityDestory(ActivityLifecycle activityLifecycle) {
    }

    // ---- filled in by the app's router ----

    public abstract void shareAction(ShareDetailsP res);

    public abstract void onActivityResult_WebWidget(int requestCode, int resultCode, Intent data);

    public abstract void afterAppStart();

    public abstract void unRegisterShare();

    public abstract void appExit();

    /**
     * Target of openWebView(String), openUrl and the non-app branches of openWeex.
     */
    public abstract void openWebView(String url, boolean isNeedRedirect);

    public abstract void webViewContent(String content);

    public abstract void setBacked(boolean refresh);

    public abstract void showTips(Object content);

    public abstract void accountLock();

    public abstract void deviceLock();

    public abstract void showNotify();

    protected abstract void gotoGroupMain(String group_code, String id, String type);

    public abstract void chatUser(RouterForm routerForm);

    public abstract void visitOtherUserDetails(UserForm form);

    public abstract void goHomePage();

    public abstract void onInviteReceived(String channelName, String account, int uid, String msgStr);

    public abstract void goGroupDetails(String id);

    public abstract void loginRegist();

    public abstract void loginOutAPP();

    public abstract void login();

    public abstract void visitUserDetails();

    public abstract void updateUserInfo();

    public abstract boolean startAlipay(PayForm form);

    public abstract void getProtocolUrls(DataCallback<ProtocolUrlListP> callback);

    public abstract void openBackCamera();

    public abstract void openFrontCameraPriority();

    public abstract void thirdSDKlogOut();

    /**
     * Reached from gotoChatRoom(Activity, UserForm) once the activity is known to be a
     * CoreActivity.
     */
    public abstract void gotoChatRoom(CoreActivity activity, UserForm form);

    public abstract void gotoChatRoom(BaseFragment fragment, UserForm form);

    public abstract void newFriend();

    public abstract void notifyClientUrl(String url);

    public abstract void userLeaveRoom(AgroaMsg msg, Context context);

    public abstract void onActivityAfterCreate(ActivityLifecycle activityLifecycle);

    public abstract void goChatMessage(MessageChatForm form);

    public abstract void goMakeMoney();

    public abstract Class<? extends Activity> getSpecifiedClass();

    public abstract void goToUserDeatails(UserForm form);

    public abstract void shareFeedInfo(Activity currentActivity, int data_id, ShareDetailsP shareContentP);

    public abstract void gotoShareFriendOrGroup(ShareDetailsP mSharContentP);

    public abstract void goFeedDeatails(String feedId);

    public abstract void goSystemMessage();

    public abstract void shareEM_forFriendOrGroup(MessageChatForm sendChat, ShareDetailsP data);

    public abstract boolean isInSilenceActivity();

    public abstract void sendSingleChatTipMessage(int user_id, int status);

    public abstract void controlgameMic(int mic);

    public abstract void controlgameSpeaker(int speaker);

    public abstract void jionGameChanel(String channelName, String token);

    public abstract void leaveGameChannel();

    public abstract void playSoundEffect(String path);

    protected abstract void goTopicMain(String topicId, String title);

    public abstract void goVideoCertifaction();

    public abstract void goVoiceCertifaction();

    public abstract void goTalentCertification();

    public abstract void videoChatGiftsPop(Context context, int type, int position, GiftInfoP gift, GiftInfoP giftB, GiftSendCallback callback);

    public abstract void destoryGiftsPop();

    public abstract void matchAgain(int game_id, int gametype);

    public abstract void goTalentSquare();

    public abstract void gotoGameMatch();

    public abstract void updataFloat(UserForm userForm);

    public abstract void goRankList();

    public abstract void goRoomNearBy();

    public abstract void goAccompanyGround();

    public abstract void goJokesMain();

    public abstract void goGame();

    public abstract void goGameDetails(Form form);

    public abstract void openDrawableLayout(Activity currentActivity);

    public abstract void bindMoble(UserForm form);

    public abstract void goDetails(UserForm form);
}
