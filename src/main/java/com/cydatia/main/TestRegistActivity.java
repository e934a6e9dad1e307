/*
 * Registers a new account through EMClient using the name and password fields. The register button
 * starts a background thread that calls createAccount. On success the entered values are written
 * to shared preferences under "name" and "pwd". On a HyphenateException, the error code is mapped
 * on the UI thread to a long toast that shows the code and message.
 */
package com.cydatia.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.util.SharedPrefsHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.yuewan.main.R;

public class TestRegistActivity extends FragmentActivity{

	private EditText nameEdit,passwordEdit;
	private Button registButton;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testregist);

		initViews();
	}
	 
	/**
	 * Binds views from activity_testregist, so it must run after setContentView in onCreate.
	 */
	private void initViews() {
		nameEdit = findView(R.id.edt_name);
		passwordEdit = findView(R.id.edt_password);
		registButton = findView(R.id.btn_regist);
		// 注册
		registButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 实现注册的代码
				registAccount();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findView(int resId) {
		return (T) findViewById(resId);
	}
	
	/**
	 * Reads the fields again at save time, so it stores whatever they hold when registration
	 * returns.
	 */
	private void saveCredentials() {
		SharedPrefsHelper.getInstance().putString("name", nameEdit.getText().toString());
		SharedPrefsHelper.getInstance().putString("pwd", passwordEdit.getText().toString());
	}
	
	// 注册动作
	private void registAccount() {
		// A fresh thread is started on every button press, so repeated presses run separate
		// registration attempts.
		new Thread() {
			@Override
			public void run() {
				try {
					EMClient.getInstance().createAccount(nameEdit.getText().toString(),
							passwordEdit.getText().toString());
					Log.e("EASASDK", "注册成功");
					// Credentials are saved only when createAccount returns without throwing.
					saveCredentials();
				} catch (final HyphenateException e) {
					e.printStackTrace();
					Log.e("EASASDK", "注册失败");
					// Toasts are posted back to the UI thread; e is declared final so this
					// Runnable can capture it.
					runOnUiThread(new Runnable() {
						public void run() {
							int errorCode = e.getErrorCode();
							String message = e.getMessage();
							Log.d("demotag", String.format("sign up - errorCode:%d, errorMsg:%s",
									errorCode, e.getMessage()));
							// Codes 2, 203, 205, 208 and 303 each get a message naming the cause:
							// network error, user already exists, invalid parameter such as a UUID
							// username, registration failed, and unknown server error. Any other
							// code uses the "ml_sign_up_failed" text, and every branch appends the
							// code and message.
							switch (errorCode) {
							case 2:
								Toast.makeText(TestRegistActivity.this,
										"网络错误 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG)
										.show();
								break;
							case 203:
								Toast.makeText(TestRegistActivity.this,
										"用户已存在 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG)
										.show();
								break;
							case 205:
								Toast.makeText(TestRegistActivity.this,
										"参数不合法，一般情况是username 使用了uuid导致，不能使用uuid注册 code: " + errorCode
												+ ", message:" + message,
										Toast.LENGTH_LONG).show();
								break;
							case 208:
								Toast.makeText(TestRegistActivity.this,
										"账户注册失败 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG)
										.show();
								break;
							case 303:
								Toast.makeText(TestRegistActivity.this,
										"服务器未知错误 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG)
										.show();
								break;
							default:
								Toast.makeText(TestRegistActivity.this,
										"ml_sign_up_failed code: " + errorCode + ", message:" + message,
										Toast.LENGTH_LONG).show();
								break;
							}
						}
					});

				}

			}
		}.start();
	}

}
