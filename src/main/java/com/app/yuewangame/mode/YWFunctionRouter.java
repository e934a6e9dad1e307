package com.app.yuewangame.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.activity.WebActivity;
import com.app.activity.WebActivityOriginal;
import com.app.pay.PayManager;
import com.app.yuewangame.ChatRoomActivity;
import com.app.chatRoom.CpRoomActivity;
import com.app.chatRoom.views.popup.GiftPopup;
import com.app.controller.AppController;
import com.app.controller.ConfigManager;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.BaseRouter;
import com.app.controller.impl.UserController;
import com.app.fragment.BaseFragment;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.lifecycle.ActivityLifecycle;
import com.app.listener.GiftSendCallback;
import com.app.hx.helper.ChatHelper;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.dispatcher.ActionDispatcher;
import com.app.jokes.protocol.MessageForm;
import com.app.model.ActivityManager;
import com.app.model.FRuntimeData;
import com.app.model.RouterForm;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.service.AudioPlayManager;
import com.app.talentwidget.AccompanyGroundActivity;
import com.app.talentwidget.SpeechAuthenticationActivity;
import com.app.talentwidget.TalentCertifactionActivity;
import com.app.talentwidget.VideoCertificationActivity;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.yuewangame.BindPhoneActivity;
import com.app.yuewangame.ChatActivity;
import com.cydatia.main.ConversationActivity;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.GameActivity;
import com.app.yuewangame.GroupDetailsActivity;
import com.app.yuewangame.GroupMainActivity;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.LoginRegistActivity;
import com.app.yuewangame.MakeMoneyActivity;
import com.app.yuewangame.MessageInfoActivity;
import com.app.yuewangame.NewFriendActiviy;
import com.app.yuewangame.PerfectCustomerActivity;
import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.RoomNearbyActivity;
import com.app.yuewangame.SysnotifyActivity;
import com.app.yuewangame.ThirdAuthActivity;
import com.app.yuewangame.game.GameDetailsActivity;
import com.app.yuewangame.game.MatchGameActivity;
import com.app.yuewangame.widget.floatview.FloatViewManager;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.CallbackRelay;
import com.io.agoralib.MusicPlayer;
import com.umeng.a.UmengShareManager;
import com.umeng.share.ShareReportListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import floatwindow.float_lib.FloatWindowManager;

/**
 * 框架路由类，在此处对需要关联的内容进行修改适配
 */

public class YWFunctionRouter extends BaseRouter {
    /**
     * Maps res.getShare_platform() onto a sharing-SDK platform by comparing it with each Platform
     * value's getVelue, e.g. the WX_MOMENTS value becomes WEIXIN_CIRCLE. A value matching none of
     * the five leaves platform null, and the share call is still made with it. A null res does
     * nothing.
     */
    @Override
    public void shareAction(ShareDetailsP res) {
        if (res != null) {
            SHARE_MEDIA platform=null;
            if (res.getShare_platform().equals(ShareDetailsP.Platform.WX_FRIEND.getVelue())) {
                platform=SHARE_MEDIA.WEIXIN;
            } else if (res.getShare_platform().equals(ShareDetailsP.Platform.WX_MOMENTS.getVelue())) {
                platform=SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (res.getShare_platform().equals(ShareDetailsP.Platform.SINAWEIBO.getVelue())) {
                platform=SHARE_MEDIA.SINA;
            } else if (res.getShare_platform().equals(ShareDetailsP.Platform.QQ_FRIEND.getVelue())) {
                platform=SHARE_MEDIA.QQ;
            } else if (res.getShare_platform().equals(ShareDetailsP.Platform.QQ_ZONE.getVelue())) {
                platform=SHARE_MEDIA.QZONE;
            }
            UmengShareManager.getInstance().shareByPlatform(RuntimeData.getInstance().getCurrentActivity(), platform, res);

        }
    }

    /**
     * Forwards activity results to the sharing SDK together with the current activity, so share
     * and authorization results that come back through onActivityResult reach it.
     */
    @Override
    public void onActivityResult_WebWidget(int requestCode, int resultCode, Intent data) {
        UmengShareManager.getInstance().onActivityResult(RuntimeData.getInstance().getCurrentActivity(),requestCode, resultCode, data);
    }

    @Override
    public void afterAppStart() {
    }

    @Override
    public void unRegisterShare() {
        UmengShareManager.getInstance().release(RuntimeData.getInstance().getCurrentActivity());
    }

    /**
     * Tears down the third-party sessions before finishing every activity.
     */
    @Override
    public void appExit() {
        thirdSDKlogOut();
        ActivityManager.getInstance().finishAllActivity();
    }

    /**
     * Chooses WebActivityOriginal when APPConst.X86 is set and WebActivity otherwise, then
     * delegates to the BaseRouter overload, always passing true whatever isNeedRedirect holds.
     */
    @Override
    public void openWebView(String url, boolean isNeedRedirect) {
        WebForm webForm = new WebForm();
        webForm.setUrl(url);
        if (APPConst.X86) {
            openWebView(WebActivityOriginal.class, url, true);
        } else {
            openWebView(WebActivity.class, url, true);
        }
        LogUtil.e("XX", "openWebView:" + url);
    }

    @Override
    public void webViewContent(String content) {
    }

    @Override
    public void setBacked(boolean refresh) {

    }

    @Override
    public void showTips(Object content) {

    }

    @Override
    public void accountLock() {
        Toast.makeText(RuntimeData.getInstance().getContext(), "账号被锁定", Toast.LENGTH_LONG).show();
    }

    @Override
    public void deviceLock() {
        Toast.makeText(RuntimeData.getInstance().getContext(), "设备被锁定", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showNotify() {

    }

    /**
     * Joining takes two asynchronous steps. First the group is searched by group_code only. Then
     * the id of the group found is joined. GroupMainActivity opens only when both replies are
     * non-null and report ERROR_NONE. A null reply or an error at either step ends without any
     * navigation.
     */
    @Override
    protected void gotoGroupMain(final String group_code, String id, String type) {
        final GroupChatController controller = AppController.getController();
        controller.searchGroupChat(group_code, "", new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP object) {
                if (object != null) {
                    if (object.getError() == object.ERROR_NONE) {
                        final GroupChatB groupChatB = object.getGroup_chat();
                        // The numeric group id is turned into a string by concatenating it with ""
                        // before joinGroupChat is called.
                        controller.joinGroupChat("" + groupChatB.getId(), new DataCallback<GroupChatP>() {
                            @Override
                            public void dataCallback(GroupChatP result) {
                                if (result != null) {
                                    if (result.getError() == result.ERROR_NONE) {
                                        if (result.getError() == result.ERROR_NONE) {
                                            goTo(GroupMainActivity.class, new MessageChatForm(groupChatB));
                                        } else {
                                            // The toast goes through the current activity cast to
                                            // SimpleCoreActivity. If that cast fails, or there is
                                            // no activity, the exception is caught and only
                                            // logged.
                                            try {
                                                ((SimpleCoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast(result.getError_reason());
                                            } catch (Exception e) {
                                                LogUtil.d("XX", e.toString() + "");
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    public void chatUser(RouterForm routerForm) {
    }

    /**
     * Compares form.user_id with the logged-in user's id. For example, with both equal to 42 the
     * own profile opens through visitUserDetails with no form. Any other id opens DetailsActivity
     * carrying the form.
     */
    @Override
    public void visitOtherUserDetails(UserForm form) {
        if (form.user_id == AppController.getController().getCurrentUser().getId()) {
            visitUserDetails();
        } else {
            goTo(DetailsActivity.class, form);
        }
    }

    @Override
    public void goHomePage() {
        goTo(HomeActivity.class);
    }

    @Override
    public void onInviteReceived(String channelName, String account, int uid, String msgStr) {
    }

    /**
     * id must be a decimal integer string, otherwise Integer.parseInt throws
     * NumberFormatException. The GroupChatB passed on carries only that id.
     */
    @Override
    public void goGroupDetails(String id) {
        GroupChatB groupChatB = new GroupChatB();
        groupChatB.setId(Integer.parseInt(id));
        goTo(GroupDetailsActivity.class, groupChatB);
    }

    @Override
    public void loginRegist() {
        goTo(ThirdAuthActivity.class);
    }

    /**
     * Order of steps: SDK teardown, closing every open activity, launching ThirdAuthActivity, and
     * finally the controller-side logout with its reason text.
     */
    @Override
    public void loginOutAPP() {
        thirdSDKlogOut();
        ActivityManager.getInstance().finishAllActivity();
        goTo(ThirdAuthActivity.class, null, true);
        getAppController().logout("app login out");
    }

    @Override
    public void login() {
        goTo(LoginRegistActivity.class);
    }

    @Override
    public void visitUserDetails() {
        goTo(DetailsActivity.class);
    }

    @Override
    public void updateUserInfo() {
        goTo(PerfectCustomerActivity.class);
    }

    /**
     * Runs the base handling first, then performs the full logout.
     */
    @Override
    public void needLogin(String msg, String client_url) {
        super.needLogin(msg, client_url);
        loginOutAPP();
    }

    /**
     * Returns whatever PayManager reports for the payment request.
     */
    @Override
    public boolean startAlipay(PayForm form) {
        return PayManager.getInstance().pay(form);
    }

    @Override
    public void getProtocolUrls(DataCallback<ProtocolUrlListP> callback) {

    }

    @Override
    public void openBackCamera() {
    }

    @Override
    public void openFrontCameraPriority() {
    }

    @Override
    public void thirdSDKlogOut() {
        ChatHelper.getInstance().logout();
        AgoraHelper.getInstance().release();
        // The sharing SDK is released only when it was initialized and a current activity exists,
        // because release takes the activity.
        if (UmengShareManager.getInstance().isAuthorized()) {
            if (RuntimeData.getInstance().getCurrentActivity() != null) {
                UmengShareManager.getInstance().release(RuntimeData.getInstance().getCurrentActivity());
            }
        }
        // Resetting the room id to 0 makes the next gotoChatRoom call treat any room id other than
        // 0 as a new room, so old audio is stopped and channels are left.
        FRuntimeData.getInstance().setCurrentRoomId(0);
        // 清除悬浮的房间信息
        FloatViewManager.getInstance().setUserForm((UserForm) null);
        // The floating window is dismissed and, together with the two float user-form resets, no
        // floating room entry survives the logout.
        FloatWindowManager.getInstance().dismiss(RuntimeData.getInstance().getContext());
        // Playback is stopped before the player is released, and the separate AudioPlayManager is
        // stopped as well.
        MusicPlayer.getInstance().stop();
        MusicPlayer.getInstance().release();
        AudioPlayManager.instance().stop();
        FRuntimeData.getInstance().setFloatUserForm(null);
    }

    /**
     * Entering a room does nothing when form is null. The top activity's name is read before any
     * screen is closed, so the same-room check below sees the stack as it was when the call
     * arrived.
     */
    @Override
    public void gotoChatRoom(final CoreActivity activity, final UserForm form) {
        String className = ScreenUtil.getTopActivityName(RuntimeData.getInstance().getContext());
        if (form != null) {
            // An open room screen is left through its back handling and a profile screen is
            // finished, so the room being entered does not stack on top of them.
            if (RuntimeData.getInstance().getCurrentActivity() instanceof ChatRoomActivity) {
                RuntimeData.getInstance().getCurrentActivity().onBackPressed();
            }
            if (RuntimeData.getInstance().getCurrentActivity() instanceof DetailsActivity) {
                RuntimeData.getInstance().getCurrentActivity().finish();
            }
            FRuntimeData.getInstance().getCurrentRoomId();
            // 如果点击的是当前房间的话,就不重新刷新界面
            if (form.room_id > 0 && form.room_id == FRuntimeData.getInstance().getCurrentRoomId() && className.contains("ChatRoomActivity")) {
                return;
            }
            // 进入的不是当前房间时,重置房间界面
            if (form.room_id != FRuntimeData.getInstance().getCurrentRoomId()) {
                ChatRoomActivity.resetInstance();
            }
            if (FRuntimeData.getInstance().getCurrentRoomId() != form.room_id) {
                if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPaused()) {
                    MusicPlayer.getInstance().stop();
                }
                AgoraHelper.getInstance().leaveAllChannels();
            }
            // The progress indicator is hidden on every path of the callback below, whether the
            // reply succeeds, fails or is null.
            activity.showProgress("进入房间中");
            LogUtil.e("ljx", "gotoChatRoom time.." + System.currentTimeMillis());
            // On success the room info is stored in FRuntimeData and applied to the voice helper.
            // form.aClass is set to HomeActivity, and the screen is chosen by type: 2 opens
            // CpRoomActivity and any other type opens ChatRoomActivity, both with request code
            // 110. Error -1 may open error_url in a web view and toast the reason. Other errors
            // only toast a non-empty reason. A null reply is reported as a network failure.
            final DataCallback callback = new DataCallback<LiveRoomInfoP>() {
                @Override
                public void dataCallback(LiveRoomInfoP p) {
                    if (p != null) {
                        activity.hideProgress();
                        if (p.isErrorNone()) {
                            FRuntimeData.getInstance().setLiveRoomInfoP(p);
                            AgoraHelper.getInstance().applyRoomInfo(p);
                            // The channel name is filled from the reply only when none is stored
                            // yet. An existing value is kept.
                            if (TextUtils.isEmpty(FRuntimeData.getInstance().getCurrentChannelName())) {
                                FRuntimeData.getInstance().setCurrentChannelName(p.getChannel_name());
                            }
                            form.aClass = HomeActivity.class;
                            if (p.getType() == 2) {
                                goTo(CpRoomActivity.class, form, 110);
                            } else {
                                goTo(ChatRoomActivity.class, form, 110);
                            }
                        } else if (p.getError() == -1) {
                            if (!TextUtils.isEmpty(p.getError_url())) {
                                ConfigManager.getInstance().getFunctionRouter().openWebView(p.getError_url(), true);
                            }
                            if (!TextUtils.isEmpty(p.getError_reason())) {
                                activity.showToast(p.getError_reason());
                            }
                        } else {
                            if (!TextUtils.isEmpty(p.getError_reason())) {
                                activity.showToast(p.getError_reason());
                            }
                        }
                    } else {
                        activity.hideProgress();
                        activity.showToast("进入房间失败，请检查网络");
                    }
                    activity.hideProgress();
                }
            };
            // On X86 the request starts 250 ms later through a Handler. new Handler() binds to the
            // calling thread's Looper, so this path needs a caller on a thread that has one,
            // normally the main thread.
            if (APPConst.X86) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserController.getInstance().getLiveRoomInfo(form, callback);
                    }
                }, 250);
            } else {
                UserController.getInstance().getLiveRoomInfo(form, callback);
            }
        }

    }

    /**
     * Fragment variant of room entry. Unlike the activity variant, it does not close the current
     * screen, has no same-room shortcut and never resets ChatRoomActivity. The room screen is
     * launched through the fragment's activity, which must be a CoreActivity.
     */
    @Override
    public void gotoChatRoom(final BaseFragment fragment, final UserForm form) {
        if (form != null) {
            ScreenUtil.getTopActivityName(fragment.getActivity());
            fragment.showProgress("进入房间中");
            if (FRuntimeData.getInstance().getCurrentRoomId() != form.room_id) {
                if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPaused()) {
                    MusicPlayer.getInstance().stop();
                }
                AgoraHelper.getInstance().leaveAllChannels();
            }
            DataCallback callback = new DataCallback<LiveRoomInfoP>() {
                @Override
                public void dataCallback(LiveRoomInfoP p) {
                    if (p != null) {
                        fragment.hideProgress();
                        if (p.isErrorNone()) {
                            FRuntimeData.getInstance().setLiveRoomInfoP(p);
                            AgoraHelper.getInstance().applyRoomInfo(p);
                            if (TextUtils.isEmpty(FRuntimeData.getInstance().getCurrentChannelName())) {
                                FRuntimeData.getInstance().setCurrentChannelName(p.getChannel_name());
                            }
                            form.aClass = HomeActivity.class;
                            if (p.getType() == 2) {
                                ((CoreActivity) fragment.getActivity()).goTo(CpRoomActivity.class, form, 110);
                            } else {
                                ((CoreActivity) fragment.getActivity()).goTo(ChatRoomActivity.class, form, 110);
                            }
                        } else if (p.getError() == -1) {
                            if (!TextUtils.isEmpty(p.getError_url())) {
                                ConfigManager.getInstance().getFunctionRouter().openWebView(p.getError_url(), true);
                            }
                            fragment.showToast(!TextUtils.isEmpty(p.getError_reason()) ? p.getError_reason() : "进入房间失败,请重试!");
                        }
                    } else {
                        fragment.hideProgress();
                        fragment.showToast("进入房间失败，请检查网络");
                    }
                    fragment.hideProgress();
                }
            };
            UserController.getInstance().getLiveRoomInfo(form, callback);
        }

    }

    @Override
    public void newFriend() {
        goTo(NewFriendActiviy.class);
    }

    @Override
    public void notifyClientUrl(String url) {
        LogUtil.e("notifyClientUrl", url);
        Uri uri = Uri.parse(url);
        int user_id = 0;
        int room_id = 0;
        if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
            room_id = Integer.parseInt(uri.getQueryParameter("id"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("user_id"))) {
            user_id = Integer.parseInt(uri.getQueryParameter("user_id"));
        }
        UserForm form = new UserForm();
        form.user_id = user_id;
        form.room_id = room_id;
        form.client_url = url;
        if (url.startsWith("app://home")) {
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity != null) {
                if (activity instanceof ChatRoomActivity) {
                    ((ChatRoomActivity) activity).onBackPressed();
                } else {
                    goTo(HomeActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
        } else if (url.startsWith("app://users/new")) {
            goTo(ThirdAuthActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (url.startsWith("app://users/logout")) {
            // The logout link runs only the SDK teardown before showing the auth screen. Unlike
            // loginOutAPP, it neither finishes the open activities nor calls the controller
            // logout.
            thirdSDKlogOut();
            goTo(ThirdAuthActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (url.startsWith("app://users/update_info")) {
            goTo(PerfectCustomerActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (url.startsWith("app://rooms/detail?id")) {
            goTo(HomeActivity.class, form, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (url.startsWith("app://friends/new?new=1")) {
            goTo(NewFriendActiviy.class, form, false);

        } else if (url.startsWith("app://friends")) {
            goTo(ConversationActivity.class, form, false);
        } else if (url.startsWith("app://messages/show?user_id")) {
            MessageChatForm msgForm = new MessageChatForm();
            if (!TextUtils.isEmpty(uri.getQueryParameter("nickname"))) {
                msgForm.toNickName = uri.getQueryParameter("nickname");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("avatar_url"))) {
                msgForm.toUserAvatar = uri.getQueryParameter("avatar_url");
            }

            msgForm.toUserId = String.valueOf(user_id);
            goChatMessage(msgForm);
        } else if (url.startsWith("app://messages")) {
            goTo(MessageInfoActivity.class, form, false);
        } else if (url.startsWith("app://users/other_detail?user_id")) {
            goTo(DetailsActivity.class, form, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (url.startsWith("app://users/detail")) {
            goTo(DetailsActivity.class, form, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (url.startsWith("app://back")) {
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity != null) {
                if (activity instanceof ChatRoomActivity) {
                    ((ChatRoomActivity) activity).onBackPressed();
                } else {
                    activity.finish();
                }
            }
        } else if (url.startsWith("app://video_auth")) {
            goVideoCertifaction();
        } else if (url.startsWith("app://voice_auth")) {
            goVoiceCertifaction();
        } else if (url.startsWith("app://talent_auth_histories/setting")) {
            goTalentCertification();
        } else if (url.startsWith("app://talent_auth_histories/square")) {
            goTalentSquare();
        } else if (url.startsWith("app://games/match")) {
            gotoGameMatch();
        }
    }

    /**
     * Sends msg, serialized to JSON with Gson, on the voice helper's current channel id, then
     * clears the locally stored seat.
     */
    @Override
    public void userLeaveRoom(AgroaMsg msg, Context context) {
        String channelName = AgoraHelper.getInstance().getChannelId();
        Gson gson = new Gson();
        String data = gson.toJson(msg);
        AgoraHelper.getInstance().sendChannelMessage(channelName, data);
        FRuntimeData.getInstance().setCurrentSeat(null);
    }

    /**
     * Registers the activity's lifecycle as the voice relay's app listener once it has been
     * created.
     */
    @Override
    public void onActivityAfterCreate(ActivityLifecycle activityLifecycle) {
        CallbackRelay.getInstance().setAppListener(activityLifecycle);
    }

    /**
     * After the base handling, clears the relay listener, whichever lifecycle had been registered.
     */
    @Override
    public void onActivityDestory(ActivityLifecycle activityLifecycle) {
        super.onActivityDestory(activityLifecycle);
        CallbackRelay.getInstance().clearAppListener();
    }

    /**
     * Callback handed to shareReport; its reply is ignored.
     */
    private DataCallback<GeneralResultP> callback = new DataCallback<GeneralResultP>() {

        @Override
        public void dataCallback(GeneralResultP object) {
        }
    };

    /**
     * Finishes a ChatActivity already in front, so the new chat replaces it instead of stacking.
     * The form is then marked as coming from outside the chat screen.
     */
    @Override
    public void goChatMessage(MessageChatForm form) {
        if (RuntimeData.getInstance().getCurrentActivity() instanceof ChatActivity) {
            RuntimeData.getInstance().getCurrentActivity().finish();
        }
        form.setWhereFrom(ChatActivity.TYPE_FROM_OTHER);
        goTo(ChatActivity.class, form);
    }

    @Override
    public void goMakeMoney() {
        AppController.getInstance().getFunctionRouter().openWeex("url://m/users/works");
    }

    /**
     * Returns MakeMoneyActivity as the router's specified activity class.
     */
    @Override
    public Class<? extends Activity> getSpecifiedClass() {
        return MakeMoneyActivity.class;
    }

    @Override
    public void goToUserDeatails(UserForm form) {
        goTo(DetailsActivity.class, form);
    }

    /**
     * Shares through the SDK by content type. After each share the SDK reports, the listener sends
     * data_id, type and platform to the server through UserController, using the no-op callback.
     */
    @Override
    public void shareFeedInfo(Activity currentActivity, int data_id, ShareDetailsP shareContentP) {
        UmengShareManager.getInstance().shareByType(currentActivity, data_id, shareContentP, new ShareReportListener() {
            @Override
            public void shareReport(int data_id, int type, int share_platform) {
                UserController.getInstance().shareReport(data_id, type, share_platform, null, callback);
            }
        });
    }

    /**
     * Wraps the share details in a MessageForm and opens ShareInfoActivity through the
     * controller's router.
     */
    @Override
    public void gotoShareFriendOrGroup(ShareDetailsP mSharContentP) {
        MessageForm messageForm = new MessageForm();
        messageForm.setShareDetailsP(mSharContentP);
        AppController.getRouter().goTo(ShareInfoActivity.class, messageForm);
    }

    @Override
    public void goFeedDeatails(String feedId) {
        MessageForm form = new MessageForm();
        form.setFeedId(feedId);
        goTo(FeedsDetailsActivity.class, form);
    }

    @Override
    public void goSystemMessage() {
        goTo(SysnotifyActivity.class);

    }

    /**
     * Builds a share message and sends it through the chat SDK. Returns at once if either argument
     * is null. A chat type of "user" gives a one-to-one text message whose body is the
     * description, with both sides' avatar and nickname attached. Any other chat type gives a
     * group message with a fixed body, addressed by group_id and carrying sender and group
     * attributes.
     */
    @Override
    public void shareEM_forFriendOrGroup(MessageChatForm sendChat, ShareDetailsP data) {
        if (sendChat == null || data == null)
            return;
        EMMessage message = null;
        if (sendChat.getChatType().equals("user")) {
            message = EMMessage.createTxtSendMessage(data.getDescription(), sendChat.toUserId);
            message.setAttribute("shareContent_title", data.getTitle());
            message.setAttribute("shareContent_image", data.getImage_url());
            message.setAttribute("shareContent_ClickUrl", data.getUrl());
            message.setAttribute("chat_to_avatar",sendChat.toUserAvatar);
            message.setAttribute("chat_to_nick_name",sendChat.toNickName);
            message.setAttribute("chat_from_avatar",AppController.getController().getCurrentUser().getAvatar_small_url());
            message.setAttribute("chat_from_nick_name",AppController.getController().getCurrentUser().getNickname());

        } else {
            message = EMMessage.createTxtSendMessage("2131689516分享", sendChat.getGroupChat().getGroup_id());
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("shareContent_title", data.getTitle());
            message.setAttribute("shareContent_image", data.getImage_url());
            message.setAttribute("shareContent_ClickUrl", data.getUrl());

            message.setAttribute("extra_group_from_user_id", AppController.getController().getCurrentUser().getId());
            message.setAttribute("chat_from_avatar", AppController.getController().getCurrentUser().getAvatar_small_url());
            message.setAttribute("chat_from_nick_name", AppController.getController().getCurrentUser().getNickname());
            message.setAttribute("extra_group_name", sendChat.getGroupChat().getName());
            message.setAttribute("extra_group_avatar", sendChat.getGroupChat().getAvatar_file_small_url());
            message.setAttribute("extra_group_chat_id", sendChat.getGroupChat().getId());
            message.setAttribute("Reminder_role", sendChat.getGroupChat().getRole());
        }
        // Tags shares from the ROOMSHARECONTENT platform as "RoomshareContent" and shares from
        // every other platform as "JokeshareContent".
        if (data.getShare_platform().equals(ShareDetailsP.Platform.ROOMSHARECONTENT.getVelue())) {
            message.setAttribute("shareContent_type", "RoomshareContent");
        } else {
            message.setAttribute("shareContent_type", "JokeshareContent");
        }
        if (message != null) {
            // The message is sent and also saved to the local conversation store.
            message.setAttribute("Chat_SupportType", "ShareType");
            EMClient.getInstance().chatManager().sendMessage(message);
            EMClient.getInstance().chatManager().saveMessage(message);
        }
    }

    /**
     * Returns true when the current activity is a ChatActivity or a ChatRoomActivity, subclasses
     * included.
     */
    @Override
    public boolean isInSilenceActivity() {
        //　当前Activity为聊天界面
        boolean isInChat = RuntimeData.getInstance().getCurrentActivity() instanceof ChatActivity;
        // 当前在房间内
        boolean isInRoom = RuntimeData.getInstance().getCurrentActivity() instanceof ChatRoomActivity;

        return isInRoom || isInChat;
    }

    /**
     * Forwards the user's status only to a ChatActivity in front that is not a GroupMainActivity.
     */
    @Override
    public void sendSingleChatTipMessage(int user_id, int status) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof ChatActivity && !(activity instanceof GroupMainActivity)) {
            ((ChatActivity) activity).onUserStatusChanged(user_id,status);
        }
    }

    /**
     * 1 enables microphone recording; any other value disables it.
     */
    @Override
    public void controlgameMic(int mic) {
        AgoraHelper.getInstance().setRecordingEnabled(mic == 1);
    }

    /**
     * 1 turns the speaker on; any other value turns it off.
     */
    @Override
    public void controlgameSpeaker(int speaker) {
        AgoraHelper.getInstance().setSpeakerEnabled(speaker == 1);
    }

    /**
     * Joins the game's broadcast channel, using the logged-in user's id as the voice uid.
     */
    @Override
    public void jionGameChanel(String channelName, String token) {
        int user_id = AppController.getController().getCurrentUser().getId();
        AgoraHelper.getInstance().joinBroadcastChannel(channelName, token, user_id);
    }

    @Override
    public void leaveGameChannel() {
        AgoraHelper.getInstance().leaveRtcChannel();
    }

    @Override
    public void playSoundEffect(String path) {
        MusicPlayer.getInstance().playFromFile(path);
    }

    /**
     * Packs the topic id and title into a MessageForm and lets ActionDispatcher open the topic.
     */
    @Override
    protected void goTopicMain(String topicId, String title) {
        MessageForm form = new MessageForm();
        form.setTopicId(topicId);
        form.setTopicName(title);
        ActionDispatcher.getInstance().openTopic(form);
    }

    /**
     * While a video review is pending, only a toast is shown on the current activity and the
     * certification screen is not opened.
     */
    @Override
    public void goVideoCertifaction() {
        if (UserController.getInstance().getCurrentUser().isWaitingVideo()) {
            Toast.makeText(RuntimeData.getInstance().getCurrentActivity(), "审核中,请耐心等待~", Toast.LENGTH_SHORT).show();
        } else {
            goTo(VideoCertificationActivity.class);
        }
    }

    /**
     * Same rule as the video case, applied to the voice review.
     */
    @Override
    public void goVoiceCertifaction() {
        if (UserController.getInstance().getCurrentUser().isWaitingVoice()) {
            Toast.makeText(RuntimeData.getInstance().getCurrentActivity(), "审核中,请耐心等待~", Toast.LENGTH_SHORT).show();
        } else {
            goTo(SpeechAuthenticationActivity.class);
        }
    }

    @Override
    public void goTalentCertification() {
        goTo(TalentCertifactionActivity.class);
    }

   /**
    * Holds the most recently shown gift popup so that destoryGiftsPop can dismiss it. Each
    * videoChatGiftsPop call overwrites it with the new popup.
    */
   private  GiftPopup popupRoomGift=null;
    @Override
    public void videoChatGiftsPop(Context context, int type, int position, GiftInfoP gift,GiftInfoP giftB, GiftSendCallback callback) {
        popupRoomGift=new GiftPopup(context,type,position,gift,giftB,callback);
        popupRoomGift.show();
    }

    @Override
    public void destoryGiftsPop() {
        // Dismisses the popup and drops the reference, so a second call does nothing.
        if (popupRoomGift!=null) {
            popupRoomGift.dismiss();
            popupRoomGift=null;
        }
    }

    /**
     * Re-enters matching for a given game without chat. A gametype of 1 marks it as a diamond
     * game; any other value does not.
     */
    @Override
    public void matchAgain(int game_id, int gametype) {
        UserForm userForm=new UserForm();
        userForm.isNeedChat=false;
        userForm.isDiamondGame= gametype == 1;
        userForm.game_id = game_id;
        goTo(MatchGameActivity.class,userForm);
    }

    @Override
    public void goTalentSquare() {
        goTo(AccompanyGroundActivity.class);
    }

    /**
     * Opens matching with chat enabled and no game id set.
     */
    @Override
    public void gotoGameMatch() {
        UserForm userForm=new UserForm();
        userForm.isNeedChat=true;
        goTo(MatchGameActivity.class,userForm);
    }

    /**
     * Sets the user form shown by the floating room view; thirdSDKlogOut sets it back to null.
     */
    @Override
    public void updataFloat(UserForm userForm) {
        FloatViewManager.getInstance().setUserForm(userForm);
    }

    @Override
    public void goRankList() {
        goTo(RankListActivity.class);
    }

    @Override
    public void goRoomNearBy() {
        goTo(RoomNearbyActivity.class);
    }

    @Override
    public void goAccompanyGround() {
        goTo(AccompanyGroundActivity.class);
    }

    @Override
    public void goJokesMain() {
        goTo(JokesMainActivity.class);
    }

    @Override
    public void goGame() {
        goTo(GameActivity.class);
    }

    @Override
    public void goGameDetails(Form form) {
        goTo(GameDetailsActivity.class,form);
    }

    /**
     * Toggles the drawer only when the given activity is a HomeActivity. A null activity fails the
     * instanceof check and nothing happens.
     */
    @Override
    public void openDrawableLayout(Activity currentActivity) {
        if (currentActivity!=null&&currentActivity instanceof HomeActivity) {
            ((HomeActivity) currentActivity).toggleDrawer();
        }
    }

    @Override
    public void bindMoble(UserForm form) {
        // Opens phone binding with the given form.
        goTo(BindPhoneActivity.class,form);
    }
    @Override
    public void goDetails(UserForm form){
        goTo(DetailsActivity.class,form);
    }

}
