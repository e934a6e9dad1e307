/*
 * Test screen for logging in to and out of the chat client. Saved name and password are restored
 * into the fields at start. Login shows a progress dialog and calls EMClient.login; on success it
 * dismisses the dialog, opens TestEasaChatActivity and stores the credentials for the next visit.
 * On failure the dialog is dismissed and toasts describe the error code. Logout uses the separate
 * loginCallback, which reports only success.
 */
package com.cydatia.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.util.SharedPrefsHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.yuewan.main.R;

public class TestLoginActivity extends FragmentActivity {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private Button logoutButton;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testlogin);
        initViews();
        restoreSavedLogin();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // logout reports through loginCallback, not through the callback that doLogin
                // builds for login.
                EMClient.getInstance().logout(true, loginCallback);
            }
        });

    }


    @SuppressLint("WrongConstant")
    private void initViews() {
        usernameEdit = findView(R.id.edt_name);
        passwordEdit = findView(R.id.edt_password);
        loginButton = findView(R.id.btn_login);
        logoutButton = findView(R.id.btn_logout);
        // The dialog is created once here and reused for every login attempt; doLogin shows it and
        // both login outcomes dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("登陆中");
        // isLoggedInBefore tells whether the client still holds an earlier login session; the
        // result is only shown as a toast, e.g. 是否已经登录==false when there is none.
        boolean islogin = EMClient.getInstance().isLoggedInBefore();
        Toast.makeText(TestLoginActivity.this,"是否已经登录=="+ islogin,Toast.LENGTH_SHORT).show();

    }

    /**
     * Unchecked cast to the type the caller assigns it to; a mismatch fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }



    /**
     * Reads the "name" and "pwd" keys written in the login success path. Each field is filled only
     * when its stored value is non-empty, so an unset key leaves that field blank.
     */
    private void restoreSavedLogin() {
        String name = SharedPrefsHelper.getInstance().getString("name");
        String pwd = SharedPrefsHelper.getInstance().getString("pwd");
        if (!TextUtils.isEmpty(name)) {
            usernameEdit.setText(name);
        }
        if (!TextUtils.isEmpty(pwd)) {
            passwordEdit.setText(pwd);
        }
    }


    private void doLogin() {
        // Captured as final locals because the callback later saves them; the edit fields
        // themselves could change while the login is pending.
        final String username = usernameEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        progressDialog.show();

        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // login reports through EMCallBack, so the dialog, toast and activity start are
                // posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(TestLoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(TestLoginActivity.this, TestEasaChatActivity.class));
                        // Credentials are saved only after success, so a failed attempt keeps the
                        // previously stored values.
                        SharedPrefsHelper.getInstance().putString("name", username);
                        SharedPrefsHelper.getInstance().putString("pwd", password);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // The generic failure toast is queued first and the code-specific one from
                        // the switch follows, so two toasts appear in sequence.
                        Toast.makeText(TestLoginActivity.this, "登陆失败", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        // Example: code 202 shows the authentication-failure text with the server
                        // message appended. An unlisted code such as 999 falls to the default
                        // branch, labelled ml_sign_in_failed.
                        switch (code) {
                            // 网络异常 2
                            case 2:
                                Toast.makeText(TestLoginActivity.this, "网络错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 无效的用户名 101
                            case 101:
                                Toast.makeText(TestLoginActivity.this, "无效的用户名 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 无效的密码 102
                            case 102:
                                Toast.makeText(TestLoginActivity.this, "无效的密码 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 用户认证失败，用户名或密码错误 202
                            case 202:
                                Toast.makeText(TestLoginActivity.this, "用户认证失败，用户名或密码错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 用户不存在 204
                            case 204:
                                Toast.makeText(TestLoginActivity.this, "用户不存在 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 无法访问到服务器 300
                            case 300:
                                Toast.makeText(TestLoginActivity.this, "无法访问到服务器 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 等待服务器响应超时 301
                            case 301:
                                Toast.makeText(TestLoginActivity.this, "等待服务器响应超时 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 服务器繁忙 302
                            case 302:
                                Toast.makeText(TestLoginActivity.this, "服务器繁忙 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 未知 Server 异常 303
                            case 303:
                                Toast.makeText(TestLoginActivity.this, "未知的服务器异常 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(TestLoginActivity.this, "ml_sign_in_failed code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });

            }
        });
    }

    /**
     * Used only for logout; errors and progress are ignored, so a failed logout shows nothing.
     */
    private EMCallBack loginCallback = new EMCallBack() {
        @Override
        public void onSuccess() {

            runOnUiThread(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    Toast.makeText(TestLoginActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onError(int i, String s) {
        }

        @Override
        public void onProgress(int i, String s) {

        }
    };

}
