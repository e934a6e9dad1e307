/*
 * Runs the nearby-users screen. refresh() creates one shared user callback and requests the first
 * page from UserController, and loadMore() passes the last stored page so the next one is fetched.
 * Paging stops with a "no more" message once current_page reaches total_page, and the refreshing
 * flag records whether the latest request was a refresh. Other methods are one-shot requests or
 * form builders for banners, follow, anchor detail, entering a room, and starting a voice or video
 * call through a ChatPresenter, each reporting to the NearbyView. refresh() has to run before
 * loadMore(), since only it creates the callback that paging reuses.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.activity.CoreActivity;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.form.CallInfoForm;
import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.RuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BannerP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.NearbyView;

public class NearbyPresenter extends BasePresenter {

    private NearbyView view;

    private UserController controller;

    public NearbyPresenter(NearbyView view) {
        this.view = view;
        controller = UserController.getInstance();
    }

    private DataCallback<UserP> userCallback = null;
    /**
     * Last non-empty page received. It serves as the paging anchor and is the source of
     * current_page and total_page for the end check.
     */
    private UserP userP = null;

    /**
     * Not assigned by any code here.
     */
    private DataCallback<LiveSimpleP> liveCallback = null;

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Set true here and false in loadMore(), so isRefreshing() tells the view how to apply the
        // next list.
        refreshing = true;
        initUserCallback();
        requestUsers(null);
    }

    private boolean refreshing;

    /**
     * 获取当前用户详情
     */
    public UserDetailP getUserDetail() {

        // Returns the controller's current user. startCall() reads the caller's id, nickname and
        // avatar from it.
        return controller.getCurrentUser();
    }

    /**
     * 获取用户列表
     */
    private void requestUsers(UserP user) {
        view.startRequestData();
        // A null user asks for the first page. Otherwise the stored page is sent as the anchor.
        controller.getNearbyUsers(user, userCallback);
    }

    /**
     * 初始化用户列表callback
     */
    private void initUserCallback() {

        // Built once and reused, so refresh and load-more responses go through the same handler.
        if (userCallback == null) {
            userCallback = new DataCallback<UserP>() {
                @Override
                public void dataCallback(UserP obj) {
                    handleUsers(obj);
                }

                public void handleUsers(UserP p) {
                    if (checkCallbackData(p, false)) {

                        if (p.isErrorNone()) {

                            // An empty page is neither stored nor shown. userP stays on the
                            // previous page, so a later loadMore() passes that page again.
                            if (p.getUsers().size() > 0) {
                                userP = p;
                                view.showUsers(p);
                            }
                        }
                        // Loading ends after any accepted response, whether success or error, but
                        // not when checkCallbackData rejects it.
                        view.requestDataFinish();
                    }
                }
            };
        }

    }

    /**
     * Changed only through setLoadingMore(); the view owns this flag.
     */
    private boolean loadingMore = false;
    /**
     * Posting to the looper of the thread that creates the presenter delays the view calls until
     * after loadMore() returns.
     */
    private Handler noMoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            view.requestDataFail("没有更多了!");
            view.requestDataFinish();
        }
    };

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Example: on page 5 of 5, no request is sent and the no-more message is posted. With no
        // stored page, the request goes out with a null anchor.
        if (userP != null && userP.getCurrent_page() >= userP.getTotal_page()) {
            noMoreHandler.sendEmptyMessage(0);
        } else {
            refreshing = false;
            requestUsers(userP);
        }
    }

    /**
     * 打开用户表单界面
     */
    public void openUserForm(int reg_status, String passWord, int user_id) {
        UserForm form = new UserForm();
        form.user_id = user_id;
        form.passWord = passWord;
        // Marks the entry source so the opened room knows it came from the nearby list.
        form.click_from = "nearby";
        CoreActivity activity = (CoreActivity) RuntimeData.getInstance()
                .getCurrentActivity();
        view.enterChatRoom(form);
    }

    /**
     * 上报banner点击
     */
    public void clickBanner(int bannerId) {
        controller.clickBanner(bannerId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                checkCallbackData(object, false);
            }
        });
    }

    /**
     * 关注好友
     */
    public void followUser(int requestId) {
        controller.followUser(requestId, new DataCallback() {

            @Override
            public void dataCallback(Object obj) {

                handleFollow((GeneralResultP) obj);
            }

            public void handleFollow(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // On success the server's message is shown as a toast instead of an error.
                        view.showToast(p.getError_reason());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 加载广告图片
     */
    public void loadBanners() {
        controller.getBanners(new DataCallback() {

            @Override
            public void dataCallback(Object obj) {

                handleBanners((BannerP) obj);
            }

            public void handleBanners(BannerP p) {
                if (checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        // Only the nearby banner list is used, and only when it has entries.
                        if (p.getNear_banners().size() > 0) {
                            view.showBanners(p.getNear_banners());
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载主播详情
     */
    public void loadAnchorDetail(String id) {
        view.startRequestData();
        controller.getAnchorDetail(id, new DataCallback() {

            @Override
            public void dataCallback(Object obj) {

                // The raw callback's Object is cast to AnchorDetailP.
                handleAnchorDetail((AnchorDetailP) obj);
            }

            public void handleAnchorDetail(AnchorDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.showAnchorDetail(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
                // Loading ends after every response, including ones rejected by checkCallbackData.
                view.requestDataFinish();
            }
        });
    }

    /**
     * Chooses both the action string and the numeric call type passed to ChatPresenter.
     */
    private boolean videoCall;

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    /**
     * 呼叫用户(视频或语音, 见setVideoCall): the call starts as from a chat, through ChatPresenter.
     */
    public void startCall(String userId) {
        CallInfoForm callInfo = new CallInfoForm();
        // Integer.parseInt throws NumberFormatException for a non-numeric id, before any request
        // is started.
        callInfo.to_user_id = Integer.parseInt(userId);
        callInfo.action = videoCall ? "video" : "voice";
        UserDetailP self = getUserDetail();
        // The caller's account is the current user's numeric id as a string. Example: 42 becomes
        // "42".
        callInfo.account = self.getId() + "";
        callInfo.from_nickname = self.getNickname();
        callInfo.from_avatar = self.getAvatar_url();
        view.startRequestData();
        // The call type is 1 for video and 2 for voice. The new ChatPresenter is given this
        // presenter's view.
        new ChatPresenter(view).startVideoCall(videoCall ? 1 : 2, callInfo.to_user_id, callInfo);
    }

    /**
     * 进入房间(带密码)
     */
    public void joinRoom(int roomId, String password, int hostId) {
        UserForm form = new UserForm();
        // Unlike openUserForm(), this form also carries the room id, with the host as user_id and
        // the room password.
        form.room_id = roomId;
        form.user_id = hostId;
        form.passWord = password;
        form.click_from = "nearby";
        view.enterChatRoom(form);
    }

    public void showToast(String msg) {
        view.showToast(msg);
    }

    public void showError(String msg) {
        view.requestDataFail(msg);
    }

    public boolean isRefreshing() {

        return refreshing;
    }
}
