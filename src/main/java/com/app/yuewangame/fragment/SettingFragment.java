/*
 * Drives the settings screen. It loads the user's profile through UserSettingPresenter, shows it
 * on the switches, and sends server-side changes back through the presenter. The presenter answers
 * through the SettingView callbacks in this class, such as updateVoiceAcceptState, onSwitchFailed
 * and onLogoutSuccess. Two switches only write local preferences. Rows open activities or web
 * pages by path, and logout first leaves any current room before asking the presenter to log out.
 * Clearing the cache runs on a worker thread and hands the label refresh back through
 * cacheHandler.
 */
package com.app.yuewangame.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fragment.BaseFragment2;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.service.AudioPlayManager;
import com.app.util.LogUtil;
import com.app.util.SharedPrefsHelper;
import com.app.yuewangame.DeFriendListActivity;
import com.app.yuewangame.SafetyCenterActivity;
import com.app.yuewangame.YWQrCodeActivity;
import com.app.yuewangame.iview.SettingView;
import com.app.yuewangame.presenter.UserSettingPresenter;
import com.app.yuewangame.widget.CacheManager;
import com.app.yuewangame.widget.CommomDialog;
import com.suke.widget.SwitchButton;
import com.yuewan.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 配置界面
 */
public class SettingFragment extends BaseFragment2 implements View.OnClickListener, SettingView {

    /**
     * Created once in createPresenter and used by the lifecycle methods, the click handling and
     * every server-backed switch listener. All profile changes and logout go through it.
     */
    UserSettingPresenter presenter;

    LinearLayout layoutDefriendList;//解除好友列表
    LinearLayout layoutCallCenter;//呼叫中心
    LinearLayout layoutAboutUser; //关于
    LinearLayout layoutPlayExplain;//玩法说明
    Button btnLoginOut; //退出登陆
    TextView txtCache;
    private TextView txtVersion;
    private SwitchButton switchMessageFree;
    private SwitchButton switchVFX;//特效
    private SwitchButton switchPhoneSign;//手机型号

    /**
     * Stays null until showUserDetail stores the loaded profile. The update callbacks check for
     * null before writing to it, but they always write the current user held by UserController.
     */
    private UserDetailP userDetail; //用户详情
    private SwitchButton switchVoiceCall;
    private SwitchButton switchVideoCall;
    private SwitchButton switchFriendMessage;//好友信息
    private boolean revertingSwitch; // a switch set back after a failed update sends nothing


    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * fragment. Code running on clearCache's worker thread can therefore post here to update the
     * label.
     */
    private Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled. It is sent after clearing reports an empty cache, and the
            // size is then re-read for txtCache.
            switch (msg.what) {
                case 0:
                    showToast("");
                    try {
                        txtCache.setText(CacheManager.getTotalCacheSize(getActivity()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // Returns the same instance on repeat calls, so the listeners and callbacks all talk to
        // one presenter.
        if (null == presenter) {
            presenter = new UserSettingPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        setRootView(view);
        // The profile request starts here. The switches its answer fills are only looked up later,
        // in initViews, which runs from onActivityCreated.
        presenter.loadUserInfo();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        com.umeng.analytics.d_2.c(getActivity(), "setting");
        setTitle("");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Must come before bindClickListeners, which dereferences the row and button fields that
        // initViews assigns.
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        layoutAboutUser.setOnClickListener(this);
        layoutCallCenter.setOnClickListener(this);
        btnLoginOut.setOnClickListener(this);
        layoutPlayExplain.setOnClickListener(this);
        findView(R.id.layout_scan_code).setOnClickListener(this);
        findView(R.id.layout_setting_cache).setOnClickListener(this);
        findView(R.id.layout_setting_check_update).setOnClickListener(this);
        findView(R.id.layout_setting_account_security).setOnClickListener(this);
        findView(R.id.layout_setting_prevent_quit).setOnClickListener(this);
        layoutDefriendList.setOnClickListener(this);
    }

    private void initViews() {
        layoutDefriendList = (LinearLayout) findView(R.id.layout_setting_defriend_list);
        switchFriendMessage = (SwitchButton) findView(R.id.sb_friend_message);

        switchPhoneSign = (SwitchButton) findView(R.id.sb_phone_sign);
        switchMessageFree = (SwitchButton) findView(R.id.switch_button);
        switchVFX = (SwitchButton) findView(R.id.switch_button_VFX);
        switchVideoCall = (SwitchButton) findView(R.id.sb_video_call);
        switchVoiceCall = (SwitchButton) findView(R.id.sb_voice_call);
        layoutCallCenter = (LinearLayout) findView(R.id.layout_setting_call_center);
        layoutAboutUser = (LinearLayout) findView(R.id.layout_setting_about_user);
        btnLoginOut = (Button) findView(R.id.btn_setting_login_out);
        layoutPlayExplain = (LinearLayout) findView(R.id.layout_setting_play_explain);
        txtCache = (TextView) findView(R.id.txt_cache);
        txtVersion = (TextView) findView(R.id.txt_version);

        // Reading the cache size can throw. The exception is only printed, and the label keeps its
        // laid-out text.
        try {
            txtCache.setText(CacheManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version label is only ever made visible here, never hidden again.
        if (RuntimeData.getInstance().isHasNewVersion()) {
            txtVersion.setVisibility(View.VISIBLE);
        }
        // The effects switch and the message-free switch live only in local preferences. Toggling
        // writes the new value at once, with no server call and no revert path.
        switchVFX.setChecked(SharedPrefsHelper.getInstance().getBoolean("spmanager_show_VFX"));
        switchVFX.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                LogUtil.e("XX", "是否显示特效:" + isChecked);
                SharedPrefsHelper.getInstance().putBoolean("spmanager_show_VFX", isChecked);
            }
        });
        switchMessageFree.setChecked(SharedPrefsHelper.getInstance().getBoolean("spmanager_message_free"));
        switchMessageFree.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                LogUtil.e("XX", "" + isChecked);
                SharedPrefsHelper.getInstance().putBoolean("spmanager_message_free", isChecked);
            }
        });
        // This switch and the voice and video switches below go through the presenter. Each
        // returns early while revertingSwitch is set, so a switch being restored by onSwitchFailed
        // does not send the old value back.
        switchPhoneSign.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                LogUtil.e("XX", "是否显示手机型号:" + isChecked);
                if (revertingSwitch) return;
                presenter.setHideDeviceModel(isChecked);
            }
        });
        switchVoiceCall.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (revertingSwitch) return;
                // Checked maps to 2 and unchecked to 1, matching the codes that showUserDetail
                // reads back.
                if (isChecked) {
                    presenter.setAcceptFriendVoice(2);
                } else {
                    presenter.setAcceptFriendVoice(1);
                }
            }
        });
        switchVideoCall.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (revertingSwitch) return;
                if (isChecked) {
                    presenter.setAcceptFriendVideo(2);
                } else {
                    presenter.setAcceptFriendVideo(1);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each id here was registered in bindClickListeners,
        // so the default branch is not reached from those rows.
        switch (view.getId()) {
            case R.id.btn_setting_login_out:
                logout();
                break;
            case R.id.layout_scan_code:
                goTo(YWQrCodeActivity.class);
                break;
            case R.id.layout_setting_about_user:
                //关于我们
                com.umeng.analytics.d_2.a(getActivity(), "", new HashMap());

                // Pages are opened by path through the controller's router. The second argument
                // differs per row and is passed through unchanged.
                presenter.getController().getRouter().openWebView("/m/product_channels/about", false);
                break;
            case R.id.layout_setting_account_security:
                goTo(SafetyCenterActivity.class);
                break;
            case R.id.layout_setting_cache:
                clearCache();
                break;
            case R.id.layout_setting_call_center:
                com.umeng.analytics.d_2.a(getActivity(), "", new HashMap());
                presenter.getController().getRouter().openWebView("/m/product_channels/service", false);
                break;
            case R.id.layout_setting_check_update:
                // Asks the controller for an update check, passing false.
                presenter.getController().checkUpdate(false);
                break;
            case R.id.layout_setting_defriend_list:
                goTo(DeFriendListActivity.class);
                break;
            case R.id.layout_setting_play_explain:
                com.umeng.analytics.d_2.a(getActivity(), "", new HashMap());
                presenter.getController().getRouter().openWebView("/m/product_channels/strategies", true);
                break;
            case R.id.layout_setting_prevent_quit:
                presenter.getController().getRouter().openWebView("/m/product_channels/anti_flashback", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDataFinish() {
        // Ends the progress shown by startRequestData.
        hideLoading();
    }

    @Override
    public void requestDataFail(String error) {
        // Shares the progress teardown with requestDataFinish, then shows the server's error text.
        hideLoading();
        showToast(error);
    }

    @Override
    public void updateHideDeviceModel(boolean state) {
        // true is stored as 2 and false as 1. Both the loaded profile and the shared current user
        // are updated so later reads agree.
        if (state) {
            if (userDetail != null) userDetail.setHide_device_model(2);
            UserController.getInstance().getCurrentUser().setHide_device_model(2);
            LogUtil.d("XX", UserController.getInstance().getCurrentUser().getHide_device_model() + "");
        } else {
            if (userDetail != null) userDetail.setHide_device_model(1);
            UserController.getInstance().getCurrentUser().setHide_device_model(1);
            LogUtil.d("XX", UserController.getInstance().getCurrentUser().getHide_device_model() + "");
        }
    }

    @Override
    public void updateVoiceAcceptState(int state) {
        // Copies the confirmed code, 1 or 2 as sent by the voice switch, into the profile and the
        // current user.
        if (userDetail != null) userDetail.setIs_accept_friend_voice(state);
        UserController.getInstance().getCurrentUser().setIs_accept_friend_voice(state);
    }

    @Override
    public void updateVideoAcceptState(int state) {
        // Same as the voice case, for the video-call code.
        if (userDetail != null) userDetail.setIs_accept_friend_video(state);
        UserController.getInstance().getCurrentUser().setIs_accept_friend_video(state);
    }

    @Override
    public void onSwitchFailed(String errorMessage, boolean isChecked, int type) {
        // Hides the progress and shows the error first. The switch is then restored with
        // revertingSwitch held true, so any listener call made during the restore skips the
        // presenter. The flag is cleared only after all setChecked calls.
        requestDataFail(errorMessage);
        revertingSwitch = true;
        // type: 1->手机型号 2->接受好友语音 3->接受好友视频
        if (type == 1) {
            // For the phone-model switch the caller supplies the state to restore. Voice and video
            // are simply flipped from what they show now. For example, a voice switch that reads
            // checked after a failed enable becomes unchecked.
            switchPhoneSign.setChecked(isChecked);
        } else if (type == 2) {
            if (switchVoiceCall.isChecked()) {
                switchVoiceCall.setChecked(false);
            } else {
                switchVoiceCall.setChecked(true);
            }
        } else if (type == 3) {
            if (switchVideoCall.isChecked()) {
                switchVideoCall.setChecked(false);
            } else {
                switchVideoCall.setChecked(true);
            }
        }
        revertingSwitch = false;
    }

    @Override
    public void showUserDetail(UserDetailP userDetail) {
        // Kept so the later update callbacks can patch the same profile object.
        this.userDetail = userDetail;
        // The phone-model switch is driven by isHidePhone, not by the hide_device_model code
        // logged below.
        switchPhoneSign.setChecked(this.userDetail.isHidePhone());
        LogUtil.d("XX", this.userDetail.getHide_device_model() + "");
        // Codes 0 and 1 both mean off. Any other value, such as 2, turns the switch on.
        if (this.userDetail.getIs_accept_friend_voice() == 1 || this.userDetail.getIs_accept_friend_voice() == 0) {
            switchVoiceCall.setChecked(false);
        } else {
            switchVoiceCall.setChecked(true);
        }
        if (this.userDetail.getIs_accept_friend_video() == 1 || this.userDetail.getIs_accept_friend_video() == 0) {
            switchVideoCall.setChecked(false);
        } else {
            switchVideoCall.setChecked(true);
        }
        // Only 2 turns the greet switch on. 0, 1 and every other value leave it off.
        if (userDetail.getIs_accept_greet() == 2) {
            switchFriendMessage.setChecked(true);
        } else {
            switchFriendMessage.setChecked(false);
        }
        // The listener is attached after the initial state is set, so loading the profile does not
        // itself send an accept-greet request. This switch has no revertingSwitch guard, unlike
        // the phone-model, voice and video switches.
        switchFriendMessage.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                LogUtil.e("XX", "是否不接受非好友消息:" + isChecked);
                presenter.setAcceptGreet(isChecked);
            }
        });
    }

    @Override
    public void setGreetSwitch(boolean checked) {
        // Lets the presenter set the greet switch directly. It does not touch revertingSwitch.
        switchFriendMessage.setChecked(checked);
    }

    @Override
    public void startRequestData() {
        // The progress stays up until requestDataFinish, requestDataFail or netUnablePrompt hides
        // it.
        showProgress(getString(R.string.txt_progress));
    }

    @Override
    public void netUnablePrompt() {
        // Runs the base handling, then also clears this screen's progress and shows the no-network
        // message.
        super.netUnablePrompt();
        hideLoading();
        showToast(getString(com.app.hx.R.string.net_unable_prompt));
    }

    @Override
    public void onLogoutSuccess(GeneralResultP result) {
        requestDataFinish();
        // Audio playback is stopped before the session is handed over to the login flow.
        AudioPlayManager.instance().stop();
        //清除第三方登录缓存标记
        if (SharedPrefsHelper.getInstance().getBoolean("third_auth") == true) {
            SharedPrefsHelper.getInstance().putBoolean("third_auth", false);
        }
        // The stored record picks the platform whose authorization is removed: 1 becomes WEIXIN, 2
        // becomes QQ and 3 becomes SINA. For example, a record of 2 calls deleteAuth with QQ.
        // Zero, negative or unknown values remove nothing.
        int type = SharedPrefsHelper.getInstance().getInt("third_auth_record");
        if (type > 0) {
            com.umeng.socialize.c.d_2 platform = null;
            switch (type) {
                case 1:
                    platform = com.umeng.socialize.c.d_2.WEIXIN;
                    break;
                case 2:
                    platform = com.umeng.socialize.c.d_2.QQ;
                    break;
                case 3:
                    platform = com.umeng.socialize.c.d_2.SINA;
                    break;
                default:
            }
            if (platform != null) {
                com.umeng.a.UmengShareManager.getInstance().deleteAuth(getActivity(), platform);
            }
        }

        // Runs last, after local cleanup, and passes the sid returned by the logout request to the
        // router.
        presenter.getController().getRouter().needLogin(result.getSid(), "");
    }

    @Override
    public void showOfficialWebsite(ProductChannelsDetailP productChannelsDetailP) {
        TextView textView = (TextView) findView(R.id.txt_official_website);
        // Concatenating with a string turns the returned value into text before it is set.
        textView.setText(productChannelsDetailP.getOfficial_website() + "");
    }

    private void logout() {
        Map<String, String> addInfo = new HashMap<>();
        addInfo.put("name", "");
        com.umeng.analytics.d_2.a(getActivity(), "", addInfo);
        // With a current seat, the user leaves the room first and logout is requested only if the
        // callback reports true. A false result stops the logout with no message. Without a seat,
        // logout is requested directly.
        if (FRuntimeData.getInstance().getCurrentSeat() != null) {
            AppController.getInstance().userLeaveRoom(new DataCallback<Boolean>() {
                @Override
                public void dataCallback(Boolean result) {
                    if (result) {
                        presenter.requestLogout();
                    }
                }
            });
        } else {
            presenter.requestLogout();
        }
    }

    public void clearCache() {
        // Nothing is cleared until the user confirms. Cancelling, or touching outside the dialog,
        // leaves the cache as it is.
        CommomDialog dialog = new CommomDialog(getActivity(), com.app.hx.R.style.dialog, "",
                new CommomDialog.CommomDialogCallback() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Clearing runs off the calling thread. The label is refreshed through
                            // cacheHandler only when the re-read size text begins with 0. Any
                            // exception is swallowed, and the label then stays as it was.
                            new Thread() {

                                @Override
                                public void run() {
                                    try {
                                        CacheManager.clearAllCache(getActivity());
                                        if (CacheManager.getTotalCacheSize(getActivity()).startsWith("0")) {
                                            cacheHandler.sendEmptyMessage(0);
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                            }.start();
                            // The dialog closes right after the thread starts, without waiting for
                            // clearing to finish.
                            dialog.dismiss();
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText("清除本地缓存").show();
    }

}
