/*
 * Base for presenters. Its lifecycle hooks are empty except onDestroy, which releases the
 * controller, and checkCallbackData decides whether a server response may be processed further.
 */
package com.app.mvp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.app.controller.AppController2;
import com.app.controller.ConfigManager;
import com.app.model.protocol.BaseProtocol;
import com.app.iview.BaseView2;
import com.app.util.LogUtil;

public abstract class BasePresenter {

	/**
	 * Filled lazily from ConfigManager by getController; every accessor and onDestroy go through
	 * that method.
	 */
	private AppController2 controller = null;

	/**
	 * mvp声明周期
	 */
	public void onAttach(Context context) {
	}

	public void onCreate() {
	}

	public void handleActivityResult(int resultCode, int requestCode, Intent data) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		getController().release();
	}

	public boolean isRequesting() {
		return getController().isRequesting();
	}

	public abstract BaseView2 getView();

	public AppController2 getController() {
		if (controller == null)
			controller = ConfigManager.getAppController();
		return controller;
	}

	public AppController2 getAppController() {
		return getController();
	}

	/**
	 * 只返回是否成功 检测是否需要登录，账号是否被锁
	 */
	public boolean checkCallbackData(BaseProtocol obj, boolean showNetError) {
		// Returns true unless the response is null or hits a handled error. The -100, -101 and
		// -102 checks come before the error_url check, so error -100 with a url goes to needLogin,
		// not openWeex. A nonzero error with an empty url, such as 5, still returns true, so
		// callers must check the error themselves.
		boolean doNext = true;
		if (obj == null) {
			if (LogUtil.debug)
				Log.e("XX", "checkCallbackData:obj==null 当前线程id:" + android.os.Process.myTid());
			// With a request still running, the view gets requestDataFail with an empty message;
			// otherwise showNetError chooses between netUnable and netUnablePrompt.
			if (isRequesting()) {
				getView().requestDataFail("");
			} else {
				if (showNetError)
					getView().netUnable();
				else
					getView().netUnablePrompt();
			}
			doNext = false;
		} else if (obj.getError() == -100) {
			// 需要重新登录
			getController().getFunctionRouter().needLogin(obj.getSid(), obj.getError_url());
			doNext = false;
		} else if (obj.getError() == -101) {
			// 账号被锁
			getController().getFunctionRouter().accountLock();
			doNext = false;
		} else if (obj.getError() == -102) {
			// 设备被锁
			getController().getFunctionRouter().deviceLock();
			doNext = false;
		} else if (obj.getError() != 0 && !TextUtils.isEmpty(obj.getError_url())) {
			LogUtil.log("presenter", "当前错误url不为空:" + obj.getError_url());
			doNext = false;
			getController().getFunctionRouter().openWeex(obj.getError_url());
		}
		return doNext;

	}
}
