/*
 * Runs a phone-and-password login screen that hands the work to a LoginPresenter and reacts to its
 * view callbacks. The login button stays disabled until both fields hold text. After a successful
 * login it signs in to signalling through AgoraHelper and saves the phone to shared preferences
 * and to the UserNameDao store. It then starts HomeActivity as a fresh task. Saved phones appear
 * in a popup list whose adapter shares the presenter, and the presenter reports edits and picks
 * back through onPhoneListChanged and onPhoneSelected.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.model.dao.UserNameDao;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserPhoneB;
import com.app.util.SharedPrefsHelper;
import com.app.yuewangame.adapter.LoginPhoneAdapter;
import com.app.yuewangame.iview.ILoginView;
import com.app.yuewangame.presenter.LoginPresenter;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.MusicPlayer;
import com.umeng.analytics.d_2;
import com.yuewan.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance plays three roles: text watcher for both edit fields, click listener for every
 * tappable view, and the ILoginView that the presenter calls back.
 */
public class LoginRegistActivity extends YWBaseActivity implements TextWatcher, View.OnClickListener, ILoginView {
    ImageButton finishButton;
    TextView phoneRegisterText;
    EditText phoneEdit;
    EditText passwordEdit;
    Button loginButton;
    TextView forgetPasswordText;
    ImageButton clearPasswordButton;
    /**
     * Created lazily by getOrCreatePresenter; onClick, onPhoneListChanged and initPopup read this
     * field directly rather than going through that method.
     */
    LoginPresenter presenter;
    private ImageView morePhoneImage;
    private ImageView clearPhoneImage;

    private LoginPhoneAdapter phoneAdapter;
    /**
     * Built once in initPopup and reused; it is shown by the more-phone icon and closed by a
     * selection or by the list becoming empty.
     */
    private PopupWindow phonePopup;


    @Override
    public BasePresenter getPresenter() {
        return getOrCreatePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_regist);
        d_2.c(LoginRegistActivity.this,"login");
        initViews();
        initPopup();
    }


    /**
     * The first call creates the presenter and later calls return that same instance, so
     * getPresenter and the field always agree.
     */
    public LoginPresenter getOrCreatePresenter() {
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        d_2.c(LoginRegistActivity.this,"login");

    }

    /**
     * The cast is unchecked, so a type mismatch only surfaces as a ClassCastException at the
     * assignment in initViews.
     */
    private <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    private void initViews() {
        finishButton = findView(R.id.img_login_finish);
        phoneRegisterText = findView(R.id.txt_login_phone_register);
        phoneEdit = findView(R.id.edt_login_phone);
        passwordEdit = findView(R.id.edt_login_password);
        loginButton = findView(R.id.btn_login);
        forgetPasswordText = findView(R.id.txt_forget_password);
        clearPasswordButton = findView(R.id.img_login_clear);
        clearPhoneImage = findView(R.id.iv_phone_clear);
        morePhoneImage = findView(R.id.iv_more_phone);
        finishButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneRegisterText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        // afterTextChanged is the only place that enables the button again.
        loginButton.setClickable(false);
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        clearPasswordButton.setOnClickListener(this);
        clearPhoneImage.setOnClickListener(this);
        morePhoneImage.setOnClickListener(this);

        // The text watchers are attached before this prefill, so setText fires afterTextChanged.
        // For example, a saved phone "138" with an empty password shows the clear-phone icon but
        // leaves login disabled.
        String phone_number = SharedPrefsHelper.getInstance().getString("phone");
        if (!TextUtils.isEmpty(phone_number)) {
            phoneEdit.setText(phone_number);
            phoneEdit.setSelection(phone_number.length());
        }

    }

    /**
     * Only receives touches that no child view consumed. On ACTION_DOWN it hides the keyboard of
     * the focused view, then still returns the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read before the switch, but only the login case uses them.
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        switch (v.getId()) {
            case R.id.img_login_finish:
                finish();
                break;
            case R.id.btn_login:
                // Login is only started here. The analytics call below runs straight after,
                // whatever the outcome, which reaches the view callbacks further down.
                presenter.login(phone, password);
                Map<String, String> map = new HashMap<>();
                map.put("src", "");
                d_2.a(LoginRegistActivity.this,"",map);
                break;
            case R.id.txt_login_phone_register:
                // Registration finishes this screen, while forgot-password leaves it on the back
                // stack to return to.
                goTo(MobileVerityActivity.class);
                finish();
                break;
            case R.id.txt_forget_password:
                goTo(ForgetPasswordActivity.class);
                break;
            case R.id.img_login_clear:
                passwordEdit.setText("");
                break;
            case R.id.iv_phone_clear:
                phoneEdit.setText("");
                break;

            case R.id.iv_more_phone:
                phonePopup.showAsDropDown(morePhoneImage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess(UserDetailP p) {

        // The numeric user id is turned into a string by concatenating an empty string.
        AgoraHelper.getInstance().loginSignalWithKey(p.getApp_id(),p.getSignaling_key(),p.getId()+"");

        SharedPrefsHelper.getInstance().putBoolean("perfect_customer", true);
        SharedPrefsHelper.getInstance().putInt("third_auth_record", 0);

        // Saved under the same "phone" key that initViews reads, so the next visit pre-fills it.
        SharedPrefsHelper.getInstance().putString("phone", phoneEdit.getText().toString().trim());

        UserPhoneB phoneB=new UserPhoneB();
        phoneB.setUser_phone(phoneEdit.getText().toString().trim());
        phoneB.setDate(System.currentTimeMillis());
        // Inserting only when the query finds no match keeps the saved-phone list free of
        // duplicates; the entry is stamped with the current time in milliseconds.
        if (!UserNameDao.getInstance().query(phoneB)) {
            UserNameDao.getInstance().insert(phoneB);
        }
        MusicPlayer.getInstance().init();

        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back from home
        // cannot return to this login screen.
        goTo(HomeActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    }

    @Override
    public void onNeedPerfectInfo() {
        // Unlike onLoginSuccess, this path only stores the trimmed phone before opening
        // PerfectCustomerActivity. It skips signalling login, the saved-phone store and
        // HomeActivity.
        SharedPrefsHelper.getInstance().putString("phone", phoneEdit.getText().toString()
                .trim());
        UserForm uf = new UserForm();
        uf.user_id = 0;
        goTo(PerfectCustomerActivity.class);
    }

    @Override
    public void onPhoneListChanged() {
        phoneAdapter.notifyDataSetChanged();

        //数据被删完，直接关闭
        if (presenter.getPhoneList().size() == 0) {
            phonePopup.dismiss();
        }
    }

    @Override
    public void onPhoneSelected(String phone) {
        // The popup closes for every selection, but an empty phone leaves the field unchanged;
        // setCursorVisible(false) hides the caret after filling.
        phonePopup.dismiss();

        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setCursorVisible(false);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both edit fields share this watcher, so each call re-evaluates both from scratch. Phone
     * "138" with password "" gives the grey shape, an unclickable button and a visible clear-phone
     * icon. Filling in the password switches the button to the active selector.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (phoneEdit.getText().toString().length() > 0 && passwordEdit.getText().toString()
                .length() > 0) {
            loginButton.setBackground(getResources().getDrawable(R.drawable.selector_perfect_btn));
            loginButton.setClickable(true);
        } else {
            loginButton.setBackground(getResources().getDrawable(R.drawable.shape_loginregister_btn));
            loginButton.setClickable(false);
        }

        if (phoneEdit.getText().toString().length() > 0) {
            clearPhoneImage.setVisibility(View.VISIBLE);
        } else {
            clearPhoneImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestDataFail(String message) {
        // Hides the progress indicator after the toast so a failed request does not leave loading
        // shown.
        showToast(message);
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    /**
     * The adapter receives whatever the presenter field holds at this point, and initPopup runs
     * right after initViews in onCreate.
     */
    public void initPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_login, null);
        ListView lv_pop_phone = (ListView) contentView.findViewById(R.id.lv_pop_phone);
        phoneAdapter = new LoginPhoneAdapter(this, presenter);
        lv_pop_phone.setAdapter(phoneAdapter);

        // The last argument makes the popup focusable. Outside-touchable plus a non-null
        // background drawable is what lets a tap outside dismiss it on older platform versions.
        phonePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        phonePopup.setOutsideTouchable(true);
        phonePopup.setBackgroundDrawable(new BitmapDrawable());

    }

}
