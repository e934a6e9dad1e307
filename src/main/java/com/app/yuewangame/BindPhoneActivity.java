/*
 * Screen for binding a phone number to the account. The user types a number and taps the get-code
 * label, which asks the presenter to send a verification code. The user then submits the code and
 * number to the presenter. The presenter reports back through onCodeSent, onBindSuccess or
 * requestDataFail. A confirmed send starts a 60-second countdown that disables the get-code label.
 * The timer is kept in a field so a new countdown or onDestroy can cancel it.
 */
package com.app.yuewangame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.BindPhoneView;
import com.app.yuewangame.presenter.BindPhonePresenter;
import com.umeng.analytics.MobclickAgent;
import com.yuewan.main.R;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends YWBaseActivity implements View.OnClickListener, BindPhoneView {
    private BindPhonePresenter presenter;
    private EditText phoneInput, codeInput;
    private TextView getCodeText;
    private Button submitButton;
    private CountDownTimer countDownTimer;

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is created lazily and cached. onClick reads the field directly, so it
        // stays null until this method has run.
        if (presenter == null) {
            presenter = new BindPhonePresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setTransparentStatusbar();
        setContentView(R.layout.activity_bind_phone);
        super.onCreateContent(savedInstanceState);

        // Views are looked up only after setContentView has inflated the layout, otherwise
        // findViewById would return null.
        initViews();
        setupViews();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.edt_bind_phone);
        codeInput = (EditText) findViewById(R.id.edt_bind_code);
        getCodeText = (TextView) findViewById(R.id.txt_get_code);
        submitButton = (Button) findViewById(R.id.btn_bind_submit);
    }

    private void setupViews() {
        setTitle("绑定手机号");
        setLeftPic(com.app.hx.R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind_submit) {// 绑定
            // The emptiness check uses the untrimmed text, so input of only spaces passes it and
            // reaches the presenter as an empty string.
            if (codeInput.getText().toString().length() > 0) {//判断验证码是否为空
                presenter.bindPhone(codeInput.getText().toString().trim(), phoneInput.getText().toString().trim());
            } else
                showToast("请输入验证码！");
        } else if (v.getId() == R.id.txt_get_code) {// 获取验证码
            if (phoneInput.getText().toString().length() > 0) {
                presenter.sendCode(phoneInput.getText().toString().trim());
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("src", "获取验证码");
                // The analytics event is logged as soon as the request is sent, whether or not the
                // send later succeeds.
                MobclickAgent.onEvent(this, "10001", maps);
            } else {
                showToast("请输入手机号！");
            }
        }
    }

    @Override
    public void onCodeSent() {
        // The countdown starts only after the presenter confirms the send, so a failed request
        // leaves the label clickable for a retry.
        startCountDown();
    }

    @Override
    public void onBindSuccess() {
        showToast("绑定成功！");
        finish();
    }

    @Override
    public void requestDataFail(String message) {
        // Null or empty failure messages are dropped without showing anything.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    //倒计时
    public void startCountDown() {
        // Cancelling the old timer first stops two timers from writing the label at the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {//创建CountDownTimer对象
            @Override
            public void onTick(long millisUntilFinished) {// 每隔countDownInterval毫秒会回调一次onTick()方法
                // Integer division truncates the remaining time, so 59400 ms remaining displays as
                // 59.
                getCodeText.setText("重发(" + millisUntilFinished / 1000 + ")秒");
                // Clickability is reset on every tick, so the label stays disabled for the whole
                // 60 seconds.
                getCodeText.setClickable(false);
                getCodeText.setBackground(getResources().getDrawable(R.drawable.shape_bind_bg_none));
                getCodeText.setTextColor(Color.parseColor("#B6B6B6"));
            }

            @Override
            public void onFinish() {//倒计时结束
                getCodeText.setText("获取验证码");
                // Re-enables the label and restores its normal look once the time runs out.
                getCodeText.setClickable(true);
                getCodeText.setBackground(getResources().getDrawable(R.drawable.shape_bind_phone_bg));
                getCodeText.setTextColor(Color.parseColor("#F45189"));
            }
        }.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The activity only receives touches that no child view consumed, so pressing empty space
        // hides the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (countDownTimer !=null ){
            countDownTimer.cancel();
        }
    }
}
