/*
 * Shows the security-center screen and sends taps on the phone-binding, password, real-name,
 * parental-monitor and blocked-list rows to other screens or web pages through the presenter's
 * function router. The phone row's label and the hasPhone flag are set in onUserDetailLoaded, the
 * view callback for requestUserDetail. onResume asks for the current user's details on the first
 * resume. Later resumes ask again only after a tap on the bind-phone row has set needRefresh, so
 * coming back from the other rows does not fetch again.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.SafetyView;
import com.app.yuewangame.presenter.UserDetailPresenter2;
import com.yuewan.main.R;

/**
 * @ClassName: SafetyCenterActivity
 * @PackageName: com.app.yuewangame
 * @Description: 安全中心
 */
public class SafetyCenterActivity extends YWBaseActivity implements View.OnClickListener, SafetyView {

    private LinearLayout bindPhoneLayout;
    private TextView titleText;
    private TextView bindPhoneText, phoneText;
    private LinearLayout newPwdLayout;
    private LinearLayout certificationLayout;
    private LinearLayout parentsModeLayout;
    private LinearLayout defriendListLayout;
    private UserDetailPresenter2 presenter;
    /**
     * False until details have loaded; the password row reads it to choose between the reset
     * screen and the prompt to bind a phone first.
     */
    private boolean hasPhone = false;
    private UserDetailP userDetail;
    /**
     * onCreate fetches nothing, so this flag makes the first onResume do the initial details
     * request.
     */
    private boolean firstResume = true;
    private boolean needRefresh = false;//从绑定手机界面返回时刷新


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_center);
        initViews();
        initTitle();
    }

    private void initViews() {
        // Built before any view lookup because both onClick and onResume reach the server through
        // it.
        presenter = new UserDetailPresenter2(this);
        titleText = (TextView) findViewById(com.app.hx.R.id.txt_top_center);
        bindPhoneLayout = (LinearLayout) findViewById(R.id.layout_setting_bind_phone);
        bindPhoneLayout.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        bindPhoneText = (TextView) findViewById(R.id.txt_bind_phone);
        newPwdLayout = (LinearLayout) findViewById(R.id.layout_setting_new_pwd);
        newPwdLayout.setOnClickListener(this);
        certificationLayout = (LinearLayout) findViewById(R.id.layout_certification);
        certificationLayout.setOnClickListener(this);
        parentsModeLayout = (LinearLayout) findViewById(R.id.layout_parentsmode);
        parentsModeLayout.setOnClickListener(this);
        defriendListLayout = (LinearLayout) findViewById(R.id.layout_setting_defriend_list);
        defriendListLayout.setOnClickListener(this);
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        titleText.setText("安全中心");
        setLeftPic(com.app.hx.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_setting_bind_phone:
                //绑定手机
                needRefresh = true;
                // Set before leaving so that the next onResume fetches details again and the row
                // shows the newly bound number.
                presenter.getController().getFunctionRouter().openWeex("url://m/users/bind_mobile");
                break;
            case R.id.layout_setting_new_pwd:
                //修改密码
                if (hasPhone) {
                    UserForm form = new UserForm();
                    form.click_from = "account_security";
                    goTo(ForgetPasswordActivity.class, form);
                } else {
                    // Confirm opens the same binding page as the bind row; cancel and the result
                    // callback do nothing.
                    DialogHelper.getInstance().showConfirmDialog(this, "提示", "您还未绑定手机号！绑定后可以直接使用手机号登录和找回密码", "取消", "立即绑定", "#FFFF3D80", new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            presenter.getController().getFunctionRouter().openWeex("url://m/users/bind_mobile");
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onResult(Object data) {

                        }
                    });
                }
                break;
            case R.id.layout_certification:
                //实名认证
                presenter.getController().getFunctionRouter().openWebView("m/id_card_auths", true);
                break;
            case R.id.layout_parentsmode:
                //家长监护
                presenter.getController().getFunctionRouter().openWebView("m/users/parent_monitor", true);
                break;

            case R.id.layout_setting_defriend_list:
                goTo(DeFriendListActivity.class);
                break;
        }

    }

    @Override
    public void onUserDetailLoaded(UserDetailP userDetailP) {
        //处理绑定手机
        if (!TextUtils.isEmpty(userDetailP.getMobile())) {
            String phone = userDetailP.getMobile();
            phoneText.setText("手机号 " + phone);
            bindPhoneText.setText("更换手机号");
            hasPhone = true;
        } else {
            phoneText.setText("手机号");
            bindPhoneText.setText("去绑定");
            hasPhone = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // The user is looked up from UserController only once; later refreshes reuse the same
            // uid.
            if (userDetail == null)
                userDetail = UserController.getInstance().getCurrentUser();
            presenter.requestUserDetail(userDetail.getUid());
        } else {
            // needRefresh is cleared before the request, so each bind-row tap causes at most one
            // extra fetch.
            if (needRefresh) {
                needRefresh = false;
                if (userDetail == null)
                    userDetail = UserController.getInstance().getCurrentUser();
                presenter.requestUserDetail(userDetail.getUid());
            }
        }

    }
}
