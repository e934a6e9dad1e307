/*
 * Backs the home screen. It fetches user detail, startup configuration (menus, room types, themes,
 * gifts, storage config, IM login), banners and sign-in state, and it opens chat rooms by id or by
 * tags. loadInitialData fires six requests at once, with no ordering among their replies. Results
 * land either in the view or in FRuntimeData and GiftManager, where other screens read them. The
 * constructor registers the presenter as an Agora channel listener, whose updates are forwarded to
 * the view. The IM login info is asked for again once through onLoginFailed, guarded by
 * imLoginRetried.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GiftResourcesP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerP;
import com.app.mvp.BasePresenter;
import com.app.iview.BaseView2;
import com.app.util.LogUtil;
import com.app.widget.GiftManager;
import com.app.yuewangame.iview.IHomeView;
import com.io.agoralib.AgoraManager;
import com.io.agoralib.ChannelListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter extends BasePresenter implements ChannelListener {

    private IHomeView view;
    private GroupChatController appController;
    private DataCallback<UserDetailP> userDetailCallback;
    private DataCallback<LiveSimpleP> roomCallback;
    private DataCallback<ThemeP> themeCallback;
    private DataCallback<CommomsResultP> commonsCallback;
    /**
     * Set on the first onLoginFailed and never cleared, so each presenter retries the IM login
     * info at most once.
     */
    private boolean imLoginRetried;

    public HomePresenter(IHomeView view) {
        this.view = view;
        appController = AppController.getInstance();
        // Registration happens at construction; channel updates then arrive through
        // onChannelUpdate.
        AgoraManager.getInstance().addChannelListener(this);
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void loadUserInfo() {
        // The callback is created on the first call and reused for every later loadUserInfo.
        initUserDetailCallback();
        appController.getUserDetail(userDetailCallback);
    }

    public void loadInitialData() {
        loadCommons();
        loadRoomTypes();
        loadThemes();
        loadGifts();
        loadOssConfig();
        loadLoginInfo();
    }

    public void loadAds() {
        appController.getBanner(new DataCallback<BannerP>() {
            @Override
            public void dataCallback(BannerP object) {
                // Banners are only cached in FRuntimeData. No view method is called here, so
                // readers pick them up from there.
                if (checkCallbackData(object, false) && object.isErrorNone()) {
                    FRuntimeData.getInstance().setBannerP(object);
                }
            }
        });
    }

    private void initUserDetailCallback() {
        if (userDetailCallback == null) {
            userDetailCallback = new DataCallback<UserDetailP>() {
                @Override
                public void dataCallback(UserDetailP object) {
                    handleResult(object);
                }

                public void handleResult(UserDetailP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            view.loadUserDetail(result);
                        }
                    } else {
                        // When checkCallbackData rejects the reply, the view gets AppController's
                        // stored user detail instead, so it still has something to show.
                        view.loadUserDetail(appController.getUserDetail());
                    }
                    // Called on every path, including an accepted reply with an error, which
                    // otherwise shows nothing.
                    view.requestDataFinish();
                }
            };
        }
    }

    void initRoomCallback() {
        // Rebuilt on each enterRoom call, so the latest room request owns roomCallback.
        roomCallback = new DataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP object) {
                handleResult(object);
            }

            public void handleResult(LiveSimpleP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // The form carries only the room id and channel name from the reply;
                        // updateRoomId runs before openChatRoom.
                        UserForm f = new UserForm();
                        f.room_id = result.getId();
                        f.channel_name = result.getChannel_name();
                        view.updateRoomId(result.getId());
                        view.openChatRoom(f);
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                }
            }
        };
    }

    public void enterRoom(String groupId) {
        initRoomCallback();
        appController.joinRoom(groupId, roomCallback);
    }

    public void loadThemes() {
        initThemeCallback();
        appController.getThemes(themeCallback);
    }

    private void initThemeCallback() {
        themeCallback = new DataCallback<ThemeP>() {
            @Override
            public void dataCallback(ThemeP object) {
                handleResult(object);
            }

            public void handleResult(ThemeP result) {
                if (checkCallbackData(result, false)) {
                    // An accepted theme reply leads to no further action.
                    if (result.isErrorNone()) {

                    }

                }
            }
        };
    }

    @Override
    public void onChannelUpdate(String cnl, String key) {
        // The channel name and key from Agora go straight to the view as a friend request.
        view.onFriendRequest(cnl, key);
    }

    public void loadCommons() {
        initCommonsCallback();
        appController.getCommons(commonsCallback);
    }

    private void initCommonsCallback() {
        commonsCallback = new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                handleResult(object);
            }

            public void handleResult(CommomsResultP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // Only entries whose isShow is true reach the view, in the server's order;
                        // hidden entries are left out rather than sent with a flag.
                        List<CommomsResultP.MenuConfig> list = new ArrayList<>();
                        for (CommomsResultP.MenuConfig config : result.getMenu_config()) {
                            if (config.isShow()) {
                                list.add(config);
                            }
                        }
                        view.updateMenuVisibility(list);
                    }

                }
            }
        };
    }

    private DataCallback<GiftResourcesP> giftCallback = new DataCallback<GiftResourcesP>() {
        @Override
        public void dataCallback(GiftResourcesP object) {
            handleResult(object);
        }

        public void handleResult(GiftResourcesP result) {
            // Unlike the other callbacks in this presenter, this one passes true to
            // checkCallbackData.
            if (checkCallbackData(result, true)) {
                // Error code 0 hands the whole reply to GiftManager, which downloads the gift
                // resources; any other code shows the server's reason as a toast.
                switch (result.getError()) {
                    case 0:
                        GiftManager.getIntance().downLoadGift(result);
                        break;
                    default:
                        view.showToast(result.getError_reason());
                        break;
                }
            }
        }
    };

    public void loadGifts() {
        appController.getGifts(giftCallback);
    }

    public void signIn() {
        appController.signIn(new DataCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP object) {
                handleResult(object);
            }

            public void handleResult(SignInResultP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // The success text, including the gold amount from the reply, goes out
                        // through requestDataFail, which this view uses to show a message.
                        view.requestDataFail("签到成功,获得"+result.getGold()+"金币");
                    }

                }
            }
        });
    }

    public void loadLoginInfo() {
        appController.loginIm(new DataCallback<LoginRegistP>() {
            @Override
            public void dataCallback(LoginRegistP object) {
                handleResult(object);
            }

            public void handleResult(LoginRegistP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null) {
                        if (result.isErrorNone()) {
                            // The view is asked to log in only when the reply carries a positive
                            // id and a non-empty IM password; otherwise a successful reply does
                            // nothing.
                            if (result.getId() > 0 && !TextUtils.isEmpty(result.getIm_password())) {
                                view.loginIm(result.getId(), result.getIm_password());
                            }
                        }
                        // A non-empty error reason is shown only in debug builds, whether or not
                        // the reply succeeded.
                        if (!TextUtils.isEmpty(result.getError_reason())) {
                            if (LogUtil.isDebug) {
                                view.requestDataFail(result.getError_reason());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The IM account was not found: its login info is asked of the server once more; a failure
     * that lasts is not retried again.
     */
    public void onLoginFailed() {
        if (!imLoginRetried) {
            imLoginRetried = true;
            loadLoginInfo();
        }
    }

    public void loadRoomTypes() {
       appController.getRoomTypes(new DataCallback<RoomsTypeP>() {
           @Override
           public void dataCallback(RoomsTypeP object) {
               handleResult(object);
           }

           public void handleResult(RoomsTypeP result) {
               if (checkCallbackData(result, false)) {
                   if (result!=null) {
                       if (result.isErrorNone() && result.getRoom_tags() != null && result.getRoom_tags().size()>0) {
                            // Room types are cached only when the reply succeeds and holds at
                            // least one tag, so an empty list keeps any earlier cache.
                            FRuntimeData.getInstance().setRoomsTypeP(result);
                       }
                   }
               }
           }
       });
    }

    public void enterRoomByTags(List<String> tags) {
        // tags must hold at least two entries: the first and second are sent as the two tag
        // values, and any further entries are ignored.
        appController.joinRoomByTag(tags.get(0), tags.get(1), new DataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP object) {
                handleResult(object);
            }

            public void handleResult(LiveSimpleP result) {
                if (checkCallbackData(result, false)) {
                    if (result!=null&&result.isErrorNone()) {
                        // As in enterRoom, the form carries only the room id and channel name, and
                        // updateRoomId runs before openChatRoom.
                        UserForm f = new UserForm();
                        f.room_id = result.getId();
                        f.channel_name = result.getChannel_name();
                        view.updateRoomId(result.getId());
                        view.openChatRoom(f);
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                }
            }
        });
    }

    public void postMenuConfig() {
        appController.getCommonsConfig(new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                handleResult(object);
            }

            public void handleResult(CommomsResultP result) {
                if (checkCallbackData(result, false)) {
                    if (result!=null&&result.isErrorNone()) {
                        // The accepted reply is broadcast on the default EventBus, so every
                        // subscriber registered for CommomsResultP receives it.
                        EventBus.getDefault().post(result);
                    }
                }
            }
        });
    }

    public void loadSignBox() {
        appController.getSignBox(new DataCallback<SignBoxP>() {
            @Override
            public void dataCallback(SignBoxP object) {
                handleResult(object);
            }

            public void handleResult(SignBoxP result) {
                if (checkCallbackData(result, false)) {
                    LogUtil.print("xx测试","状态:"+result.getSignStatus()+","+result.getSign_in_status());
                    // The box is shown only for a successful reply that reports no sign-in yet;
                    // every other accepted reply closes it with an empty message.
                    if (result.isErrorNone()&&result.isNoSign()) {
                        view.showTreasureBox(result.getMessage());
                    }else{
                        view.closeTreasureBox("");
                    }
                }
            }
        });
    }

    public void confirmSign() {
        view.startRequestData();
        appController.signInBox(new DataCallback<SignBoxP>() {
            @Override
            public void dataCallback(SignBoxP object) {
                handleResult(object);
            }

            public void handleResult(SignBoxP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.openTreasureBox(result.getMessage());
                        // requestDataFinish is called only on success; on error the box is closed
                        // with the server's reason.
                        view.requestDataFinish();
                    }else{
                        view.closeTreasureBox(result.getError_reason());
                    }
                }
            }
        });
    }

    public void loadOssConfig() {
        appController.getOssConfig(new DataCallback<OssConfigP>() {
            @Override
            public void dataCallback(OssConfigP object) {
                handleResult(object);
            }

            public void handleResult(OssConfigP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // Only a successful reply reaches the view.
                        view.handleOssConfig(result);
                    }
                }
            }
        });
    }
}
