/*
 * Entry screen for signing in, with account login, a register button shown only when LogUtil.DEBUG
 * is set, and QQ, Weibo and WeChat authorization through UmengShareManager. The last used
 * third-party method is read from the shared pref "third_auth_record" and shown by making one of
 * three record labels visible. Tapping a platform icon sets authRecordType, checks that the app is
 * installed and that the terms box is ticked, and then authorizes. The result goes to
 * ThirdAuthPresenter.thirdAuthLogin, which answers through onLoginSuccess, onNeedPerfectInfo or
 * requestDataFail. Request code 450 links the login and register screens to onActivityResult.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.util.LogUtil;
import com.app.util.SharedPrefsHelper;
import com.app.utils.AppUtils;
import com.app.yuewangame.iview.ThirdAuthView;
import com.app.yuewangame.presenter.ThirdAuthPresenter;
import com.io.agoralib.MusicPlayer;
import com.umeng.a.ThirdAuthListener;
import com.umeng.a.UmengShareManager;
import com.yuewan.main.R;

/**
 * 第三方登录
 */
public class ThirdAuthActivity extends YWBaseActivity implements View.OnClickListener, ThirdAuthView {

    private ThirdAuthPresenter presenter;
    private Button loginButton;  //登陆
    private Button registerButton; //注册
    private ImageView qqLoginIcon; //QQ登陆
    private ImageView weiboLoginIcon; // 微博登陆
    private ImageView wxLoginIcon; //微信登陆
    private TextView thirdTermsText; // 用户条款
    private CheckBox agreeCheckBox; // 是否同意选择框
    private TextView privacyTermsText; //隐私条款

    private TextView recordText1; //登陆方式记录
    private TextView recordText2;
    private TextView recordText3;
    /**
     * Codes used here: 1 WeChat, 2 Weibo, 3 QQ. Read from prefs at start and overwritten on each
     * platform tap.
     */
    private int authRecordType = 0; //登陆方式记录类型

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_thirdauth);
        super.onCreateContent(savedInstanceState);
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        if (LogUtil.DEBUG) registerButton.setVisibility(View.VISIBLE);
        qqLoginIcon = (ImageView) findViewById(R.id.txt_qq_login);
        weiboLoginIcon = (ImageView) findViewById(R.id.txt_weibo_login);
        wxLoginIcon = (ImageView) findViewById(R.id.txt_wx_login);
        thirdTermsText = (TextView) findViewById(R.id.txt_third_terms);
        agreeCheckBox = (CheckBox) findViewById(R.id.check_box);
        privacyTermsText = (TextView) findViewById(R.id.txt_yinsi_terms);

        recordText1 = (TextView) findViewById(R.id.txt_record_1);
        recordText2 = (TextView) findViewById(R.id.txt_record_2);
        recordText3 = (TextView) findViewById(R.id.txt_record_3);

        /**设置当前登陆方式记录*/
        authRecordType = SharedPrefsHelper.getInstance().getInt("third_auth_record");
        // Each value maps to its own label, so 1 reveals recordText1. Any other value makes no
        // setVisibility call.
        if (authRecordType == 1) {
            recordText1.setVisibility(View.VISIBLE);
        } else if (authRecordType == 2) {
            recordText2.setVisibility(View.VISIBLE);
        } else if(authRecordType == 3){
            recordText3.setVisibility(View.VISIBLE);
        }
    }

    private void setTermsText() {
        CharSequence ssb = AppUtils.getHighlightText(getResources().getColor(com.app.hx.R.color.color_sure_dialog),
                thirdTermsText.getText().toString(), getString(R.string.string_third_user_terms));
        thirdTermsText.setText(ssb);
    }

    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // The tags carry each icon's platform enum, so the shared branch in onClick can read it
        // back with getTag. Every platform icon must be tagged here or that cast fails.
        qqLoginIcon.setTag(com.umeng.socialize.c.d_2.QQ);
        weiboLoginIcon.setTag(com.umeng.socialize.c.d_2.SINA);
        wxLoginIcon.setTag(com.umeng.socialize.c.d_2.WEIXIN);
        qqLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        wxLoginIcon.setOnClickListener(this);
        // The checkbox has no case in onClick and falls to default. Its state is read only when a
        // platform icon is tapped.
        agreeCheckBox.setOnClickListener(this);
        privacyTermsText.setOnClickListener(this);
        thirdTermsText.setOnClickListener(this);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new ThirdAuthPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // 450 is the request code that onActivityResult checks to close this screen after
                // login or registration returns RESULT_OK.
                goTo(LoginRegistActivity.class, 450);
                break;
            case R.id.btn_register:
                goToForResult(MobileVerityActivity.class, 450);
                break;
            case R.id.txt_qq_login:
            case R.id.txt_weibo_login:
            case R.id.txt_wx_login: {
                //判断该选择记录
                boolean isChecked = agreeCheckBox.isChecked();
                com.umeng.socialize.c.d_2 platform = (com.umeng.socialize.c.d_2) view.getTag();
                String tips = null;
                if (platform.equals(com.umeng.socialize.c.d_2.WEIXIN)) {
                    tips = "";
                    // The code is set before the install and terms checks, so even a rejected tap
                    // changes it. For example, tapping WeChat stores 1.
                    authRecordType = 1;
                } else if (platform.equals(com.umeng.socialize.c.d_2.SINA)) {
                    tips = "";
                    authRecordType = 2;
                } else if (platform.equals(com.umeng.socialize.c.d_2.QQ)) {
                    tips = "";
                    authRecordType = 3;
                }
                // If the app is not installed, the tips toast is shown. If the box is unticked,
                // the terms toast is shown. Only when both checks pass does authorization start.
                if (UmengShareManager.getInstance().isInstalled(this, platform)) {
                    if (isChecked) {
                        UmengShareManager.getInstance().authorize(this, (com.umeng.socialize.c.d_2) view.getTag(), new ThirdAuthListener() {
                            @Override
                            public void onAuthComplete(ThirdAuthB result) {
                                // The progress shown here is hidden again in onLoginSuccess or
                                // requestDataFail.
                                UmengShareManager.getInstance().setProgressShown(true);
                                // The listener reads the field when authorization completes, so it
                                // sends the code of the most recent tap. A WeChat login sends
                                // thirdAuthLogin(result, 1).
                                presenter.thirdAuthLogin(result, authRecordType);
                            }
                        });
                    } else {
                        showToast("亲，请勾选并同意用户条款哟");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.txt_yinsi_terms:
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/privacy_agreement", true);
                break;
            case R.id.txt_third_terms:
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/user_agreement", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        UmengShareManager.getInstance().setProgressShown(false);
        // The music player is set up before entering HomeActivity. finish removes this screen from
        // the back stack.
        MusicPlayer.getInstance().init();
        goTo(HomeActivity.class);
        finish();
    }

    @Override
    public void onNeedPerfectInfo() {
        UserForm form = new UserForm();
        // A fresh form with only the nickname set is handed to PerfectCustomerActivity, and this
        // screen closes.
        form.nickName = "";
        goTo(PerfectCustomerActivity.class, form);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 450 result closes this screen. Every other result, including a failed
        // 450, goes to the share manager.
        if (requestCode == 450 && resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            UmengShareManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, and releases what the share manager holds for this
        // activity.
        UmengShareManager.getInstance().release(this);
    }

    @Override
    public void requestDataFail(String message) {
        showToast(message);
        // Hides the progress shown when authorization completed, so a failed login does not leave
        // it up.
        UmengShareManager.getInstance().setProgressShown(false);
    }

}
