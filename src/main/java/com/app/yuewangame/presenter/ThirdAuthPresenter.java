/*
 * Logs in with a third-party account. thirdAuthLogin sends the ThirdAuthB to the controller. On
 * success it updates the session id and Agora keys, records in preferences that this login was
 * third-party along with the record value, routes the view either to completing the profile or to
 * login success, and then runs AppUtils.onLoginSuccess. A failure only shows the server reason.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.util.SharedPrefsHelper;
import com.app.utils.AppUtils;
import com.app.yuewangame.iview.ThirdAuthView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

/**
 * Description 使用第三方登录
 */

public class ThirdAuthPresenter extends BasePresenter {

	private ThirdAuthView view;
	private GroupChatController dataController;
	public ThirdAuthPresenter(ThirdAuthView view) {
		this.view = view;
		dataController = UserController.getInstance();
	}

	@Override
	public BaseView2 getView() {
		return view;
	}

	public void thirdAuthLogin(final ThirdAuthB auth, final int record) {
		dataController.thirdAuth(auth, new DataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP info) {
				handleThirdAuth(info);
			}
			public void handleThirdAuth(UserDetailP result) {
				// Logs the auth object as JSON on every response, before any check.
				LogUtil.log("wzc","ThirdAuthB:"+new Gson().toJson(auth));
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result.isErrorNone()) {

					// The session id and Agora keys are stored before the view is notified, so
					// screens opened from onLoginSuccess or onNeedPerfectInfo see them.
					getController().getAppFunction().updateSid(result.getSid(), null);
					AgoraHelper.getInstance().setAppId(result.app_id);
					AgoraHelper.getInstance().setSignalingKey(result.signaling_key);

					// Records that the current login is third-party, together with the caller's
					// record value.
					SharedPrefsHelper.getInstance().putBoolean("third_auth", true);
					SharedPrefsHelper.getInstance().putInt("third_auth_record",record);
					// An error_url containing update_info sends the user to fill in their profile
					// instead of finishing login.
					if (result.getError_url().contains("update_info")){

						view.onNeedPerfectInfo();
					}else {

						view.onLoginSuccess();

						// After onLoginSuccess, the response's reason is also passed to
						// requestDataFail.
						view.requestDataFail(result.getError_reason());
					}

					// Runs for both routes above, after the view has been notified.
					AppUtils.onLoginSuccess(ThirdAuthPresenter.this);

				}else {

					view.requestDataFail(result.getError_reason());
				}

			}
		});
	}


}
