/*
 * Accepts one fixed username and password, saves them to shared preferences, and checks that the
 * app may draw floating windows before opening TestMainActivity and finishing. On Xiaomi and Meizu
 * devices the check is an app-op lookup done by reflection. If that check fails, the MIUI
 * permission editor is launched, or the app details screen if it is absent, with request code 11.
 * On other devices at API 23 or later, the overlay settings screen is launched with request code
 * 12. onActivityResult re-checks the permission that matches the returned code before moving on.
 */
package com.cydatia.main;

import java.lang.reflect.Method;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.app.activity.YWBaseActivity;
import com.app.util.Logger;
import com.app.util.SharedPrefsHelper;
import com.yuewan.main.R;

public class TestPoActivity extends YWBaseActivity implements View.OnClickListener {

	/**
	 * Bound in onCreateContent; onClick reads their current text on each press of the login
	 * button.
	 */
	EditText userNameEdit, passwordEdit;
	private View loginButton;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// The layout is set before the base class's onCreateContent runs, and the view lookups
		// below depend on it being inflated.
		setContentView(R.layout.activity_testpop);
		super.onCreateContent(savedInstanceState);

		userNameEdit = findViewById(R.id.edit_user);
		passwordEdit = findViewById(R.id.edit_pwd);
		loginButton = findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the login button has this listener registered here, so clicks from any other view
		// are ignored.
		if (v == loginButton) {
			String userName = userNameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// Only the exact pair "123" and "123" proceeds; any other input, including empty
			// fields, shows an error toast.
			if (userName.equals("123") && password.equals("123")) {
				SharedPrefsHelper.getInstance().putString("user", userName);
				SharedPrefsHelper.getInstance().putString("pwd", password);

				// The manufacturer comparison is exact and case-sensitive, so any other reported
				// value takes the generic overlay path below.
				if("Xiaomi". equals(android.os.Build.MANUFACTURER)){
					Logger.log("小米手机");
					checkFloatWindowPermission();
				}else if("Meizu". equals(android.os.Build.MANUFACTURER)){
					Logger.log("魅族手机");
					checkFloatWindowPermission();
				}else{
					Logger.log( "其他手机");
					// 6.0以上系统需要申请悬浮窗权限
					if (android.os.Build.VERSION.SDK_INT >= 23) {
						if (!Settings.canDrawOverlays(this)) {
							Intent intent = new Intent(
									Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
							// Request code 12 makes onActivityResult re-check canDrawOverlays once
							// the user returns from the settings screen.
							startActivityForResult(intent, 12);
						} else {
							goToMainActivity();
						}
					} else {
						// Below API 23 the overlay permission is not checked, and the app goes
						// straight on.
						goToMainActivity();
					}
				}
			} else {
				showToast("这么简单都出错，脑子呢？");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 11 comes from openPermissionSettings, so the result is re-checked with the same
		// app-op test used before launching it.
		if (requestCode == 11) {
			if (canShowFloatWindow(this)) {
				goToMainActivity();
			} else {
				showToast("开启悬浮窗失败");
			}
		} else if (requestCode == 12) {
			// Below API 23 a result for code 12 does nothing; this code is only issued at API 23
			// and above.
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				if (!Settings.canDrawOverlays(this)) {
					showToast("权限授予失败,无法开启悬浮窗");
				} else {
					goToMainActivity();
				}
			}
		}
	}

	private void goToMainActivity() {
		startActivity(new Intent(this, TestMainActivity.class));
		showToast("吆，竟然蒙对了！");
		// finish() removes this screen so that Back from TestMainActivity does not return to the
		// login form.
		finish();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean canShowFloatWindow(Context ctx) {
		// From API 19 the answer comes from checkAppOp with operation 24; older versions test bit
		// 27 of the application-info flags instead.
		if (Build.VERSION.SDK_INT >= 19) {
			return checkAppOp(ctx, 24);
		} else {
			// Masks the flags with 1 << 27 and returns true only when that single bit is set.
			return ((ctx.getApplicationInfo().flags & 1 << 27) == 1 << 27);
		}

	}

	/**
	 * Calls AppOpsManager.checkOp(int, int, String) by reflection with the calling UID and this
	 * package name. It returns true only when the result equals MODE_ALLOWED; any exception, and
	 * any API level below 19, gives false.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean checkAppOp(Context ctx, int op) {
		if (Build.VERSION.SDK_INT >= 19) {
			AppOpsManager manager = (AppOpsManager) ctx.getSystemService("appops");
			try {
				@SuppressWarnings("rawtypes")
				Class managerCls = Class.forName(manager.getClass().getName());
				Method method = managerCls.getDeclaredMethod("checkOp", int.class, int.class, String.class);
				// Outside an incoming binder call, Binder.getCallingUid() returns this process's
				// own UID.
				Integer property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), ctx.getPackageName());
				Log.e("399", " property: " + property);
				// A null result would throw on unboxing here, and the catch below turns that into
				// false.
				if (property == AppOpsManager.MODE_ALLOWED) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e("399", "Below API 19 cannot invoke!");
		}
		return false;
	}

	// 检测悬浮窗开启状态
	public void checkFloatWindowPermission() {
		// Goes straight to the main screen when floating windows are already allowed; otherwise it
		// opens a settings screen whose result comes back with code 11.
		if (canShowFloatWindow(TestPoActivity.this)) {
			goToMainActivity();
		} else {
			openPermissionSettings();
		}
	}

	// 悬浮窗授权
	public void openPermissionSettings() {
		// If no activity matches the MIUI component, startActivityForResult throws
		// ActivityNotFoundException. The app details page for this package is then opened instead,
		// with the same request code 11.
		try {
			Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			ComponentName localComponentName = new ComponentName("com.miui.securitycenter",
					"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			localIntent.setComponent(localComponentName);
			localIntent.putExtra("extra_pkgname", getPackageName());
			startActivityForResult(localIntent, 11);
			Logger.log("启动小米悬浮窗设置界面");
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivityForResult(intent, 11);
			Logger.log("启动悬浮窗界面");
		}

	}
}
