/*
 * Phone-number registration screen built on RegisterPresenter. The user enters a phone number and
 * requests a verification code. Once the presenter reports the code sent, the get-code link is
 * locked behind a 60-second countdown. The phone, password and code are then submitted. On success
 * the trimmed phone is saved under "phone", RESULT_OK is set and the login screen replaces this
 * one. Presenter failures with a message appear as toasts.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.LoginRegistP;
import com.app.mvp.BasePresenter;
import com.app.util.SharedPrefsHelper;
import com.app.yuewangame.iview.RegisterView;
import com.app.yuewangame.presenter.RegisterPresenter;
import com.yuewan.main.R;

/**
 * 手机号注册
 */
public class MobileVerityActivity extends YWBaseActivity implements View.OnClickListener, RegisterView {

    /**
     * Created lazily by getPresenter. onClick calls it without a null check, so getPresenter must
     * have run before the first tap.
     */
    private RegisterPresenter presenter;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView getCodeText;
    private Button registerButton;
    /**
     * Stays null until a code has been sent, which is why onDestroy checks it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RegisterPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mobile_verity);
        super.onCreateContent(savedInstanceState);
        setLeftPic(com.app.hx.R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneEdit = (EditText) findViewById(R.id.edt_register_phone);
        codeEdit = (EditText) findViewById(R.id.edt_register_code);
        passwordEdit = (EditText) findViewById(R.id.edt_register_password);
        getCodeText = (TextView) findViewById(R.id.txt_register_get_code);
        registerButton = (Button) findViewById(R.id.btn_register_submit);
        getCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * One listener serves both the get-code text and the submit button, told apart by view id. The
     * phone is read and trimmed first because both branches check it.
     */
    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() == R.id.txt_register_get_code) {
            if (presenter.isValidMobile(phone)) {
                presenter.requestVerifyCode(phone);
            } else {
                showToast("请输入手机号！");
            }
        } else if (v.getId() == R.id.btn_register_submit) {
            String code = codeEdit.getText().toString().trim();
            // Checks run in order: a valid phone, then a non-empty code. The password is passed as
            // typed, without trimming.
            if (!presenter.isValidMobile(phone)) {
                showToast("请输入手机号！");
            } else if (code.length() == 0) {
                showToast("请输入验证码！");
            } else {
                presenter.register(phone, passwordEdit.getText().toString(), code);
            }
        }
    }

    @Override
    public void onVerifyCodeSent() {
        // Disabling the link while counting down stops further code requests until onFinish
        // re-enables it.
        getCodeText.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42700 ms left shows "重发(42)秒".
                getCodeText.setText("重发(" + millisUntilFinished / 1000 + ")秒");
            }

            @Override
            public void onFinish() {
                getCodeText.setText(R.string.yw_get_verify_code);
                getCodeText.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onRegisterSuccess(LoginRegistP p) {
        // The session is cleared after registering, so the new account signs in on the login screen.
        SharedPrefsHelper.getInstance().putString("phone", phoneEdit.getText().toString().trim());
        setResult(RESULT_OK);
        goTo(LoginRegistActivity.class);
        finish();
    }

    @Override
    public void requestDataFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from writing into views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
