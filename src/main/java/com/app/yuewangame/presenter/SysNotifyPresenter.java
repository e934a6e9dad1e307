/*
 * Loads the system notification list in pages through UserController. loadSysNotify requests a
 * page (null means the first) and keeps the latest successful response in notifyChat.
 * loadMoreSysNotify passes that response as the cursor or, on the last page, posts to handler,
 * which only ends the loading state. refreshSysNotify restarts from the first page.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.SysnotifyChatP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.SysnotifyCallback;

public class SysNotifyPresenter extends BasePresenter {

	private SysnotifyCallback view;
	private final UserController dataController;
	private SysnotifyChatP notifyChat;

	@Override
	public BaseView2 getView() {
		// getView and getView5 return the same view.
		return getView5();
	}

	public SysNotifyPresenter(SysnotifyCallback view) {
		this.view = view;
		this.dataController =UserController.getInstance();
	}

	public void loadSysNotify(SysnotifyChatP info) {
		dataController.getSysNotify(info,1, new DataCallback<SysnotifyChatP>() {
			@Override
			public void dataCallback(SysnotifyChatP info) {
				handleSysNotify(info);
			}
			public void handleSysNotify(SysnotifyChatP user) {
				// The loading state ends before the check, so it ends even when the response is
				// rejected.
				view.requestDataFinish();
				if (!checkCallbackData(user, false)) {
					return;
				}
				if (user.isErrorNone()) {
					notifyChat = user;
					view.showNotifyChat(user);
				} else {
					// Failure toasts include both the error code and the reason.
					view.showToast("user."+user.getError_code()+"  user.getError_code() "+user.getError_reason());
				}
			}
		});
	}

	public SysnotifyCallback getView5() {
		return view;
	}

	public void refreshSysNotify() {
		loadSysNotify(null);
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			view.requestDataFinish();
		}
	};
	public void loadMoreSysNotify() {
		// Example: current_page 4 of 4 posts to the handler and makes no request. Before any
		// success notifyChat is null, so a load-more requests the first page.
		if (notifyChat != null
				&& notifyChat.getCurrent_page() >= notifyChat.getTotal_page()) {
			handler.sendEmptyMessage(0);
		} else {
			loadSysNotify(notifyChat);
		}
	}
}
