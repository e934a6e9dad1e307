/*
 * Backs the settings screen through UserController. loadUserInfo fetches product channel info and,
 * on success, chains into loadUserProfile. requestLogout logs out on the server and then from the
 * Easemob chat. Four setters each send a UserDetailP with a single field set through
 * updateUserSettings. On failure they call onSwitchFailed with a switch state and a switch id: 1
 * for both boolean switches, 2 for voice, 3 for video. Each request starts and ends the view's
 * loading state.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.hx.helper.ChatHelper;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.yuewangame.iview.SettingView;
import com.hyphenate.EMCallBack;

/**
 * Description 用户设置页面
 */
public class UserSettingPresenter extends BasePresenter {

	private SettingView view;
	private UserController dataController;

	public UserSettingPresenter(SettingView view) {
		this.view = view;
		dataController = UserController.getInstance();
	}

	@Override
	public BaseView2 getView() {
		return view;
	}

	/**
	 * 请求获取产品渠道信息
	 *
	 */
	public void loadUserInfo() {
		dataController.getProductChannels(new DataCallback<ProductChannelsDetailP>() {
			@Override
			public void dataCallback(ProductChannelsDetailP info) {
				handleUserInfo(info);
			}
			public void handleUserInfo(ProductChannelsDetailP result) {

				// The loading state ends before the check, so a rejected response still clears it.
				view.requestDataFinish();
				if (!checkCallbackData(result, true)) {
					return;
				}

				// Success is tested with getError() == 0 here, while the other handlers use
				// isErrorNone.
				if (result.getError() == 0) {
					view.showOfficialWebsite(result);
					// The profile loads only after the channel info succeeds, and it starts its
					// own loading state.
					loadUserProfile();
				} else {
					view.showToast(result.getError_reason());
				}
			}
		});
	}

	/**
	 * 请求登出接口
	 */
	public void requestLogout() {
		view.startRequestData();
		dataController.logout(new DataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP info) {
				handleLogout(info);
			}
			public void handleLogout(GeneralResultP result) {
				// The loading state ends before the check, as in loadUserInfo.
				view.requestDataFinish();
				if (!checkCallbackData(result, false)) {
					return;
				}
				if (result.isErrorNone()) {
					// The chat logout is started before onLogoutSuccess and not awaited; its
					// result is only logged.
					logoutEasemob();
					view.onLogoutSuccess(result);
				} else {
					view.showToast(result.getError_reason());
				}
			}
		});
	}

	// 环信登出
	private void logoutEasemob() {
		ChatHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				LogUtil.d("sz","环信 logout Success");
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				LogUtil.d("sz","code:"+code+"   message:"+message);
			}
		});
	}

	/**
	 * 后台设置隐藏设备型号
	 */
	public void setHideDeviceModel(final boolean hideDeviceModel) {
		UserDetailP detailP = new UserDetailP();
		// Encoding used by the server: true sends 2 and false sends 1. For example, hiding the
		// device model sends hide_device_model 2.
		detailP.setHide_device_model(hideDeviceModel ? 2 : 1);
		view.startRequestData();
		dataController.updateUserSettings(detailP, new DataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP info) {
				handleHideDeviceModel(info);
			}
			public void handleHideDeviceModel(UserDetailP result) {
				if (checkCallbackData(result, false)) {
					if (result.isErrorNone()) {
						view.updateHideDeviceModel(hideDeviceModel);
					} else {
						// Passes the opposite of the requested state, which is the state the
						// switch had before the request, with switch id 1.
						view.onSwitchFailed(result.getError_reason(), hideDeviceModel ? false : true, 1);
					}
				}
				view.requestDataFinish();
			}
		});
	}

	/**
	 * 后台设置是否接收招呼
	 */
	public void setAcceptGreet(final boolean acceptGreet) {
		UserDetailP detailP = new UserDetailP();
		// Uses the same 2/1 encoding as setHideDeviceModel, and switch id 1 on failure as well.
		detailP.setIs_accept_greet(acceptGreet ? 2 : 1);
		view.startRequestData();
		dataController.updateUserSettings(detailP, new DataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP info) {
				handleAcceptGreet(info);
			}
			public void handleAcceptGreet(UserDetailP result) {
				if (checkCallbackData(result, false)) {
					if (result.isErrorNone()) {
						view.setGreetSwitch(acceptGreet);
					} else {
						view.onSwitchFailed(result.getError_reason(), acceptGreet ? false : true, 1);
					}
				}
				view.requestDataFinish();
			}
		});
	}

	/**
	 * 接收语音招呼
	 */
	public void setAcceptFriendVoice(final int acceptFriendVoice) {
		UserDetailP detailP = new UserDetailP();
		// The int is sent unchanged; on failure the view gets false with switch id 2.
		detailP.setIs_accept_friend_voice(acceptFriendVoice);
		view.startRequestData();
		dataController.updateUserSettings(detailP, new DataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP info) {
				handleAcceptFriendVoice(info);
			}
			public void handleAcceptFriendVoice(UserDetailP result) {
				if (checkCallbackData(result, false)) {
					if (result.isErrorNone()) {
						view.updateVoiceAcceptState(acceptFriendVoice);
					} else {
						view.onSwitchFailed(result.getError_reason(), false, 2);
					}
				}
				view.requestDataFinish();
			}
		});
	}

	/**
	 * 接收视频招呼
	 */
	public void setAcceptFriendVideo(final int acceptFriendVideo) {
		UserDetailP detailP = new UserDetailP();
		detailP.setIs_accept_friend_video(acceptFriendVideo);
		view.startRequestData();
		dataController.updateUserSettings(detailP, new DataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP info) {
				handleAcceptFriendVideo(info);
			}
			public void handleAcceptFriendVideo(UserDetailP result) {
				if (checkCallbackData(result, false)) {
					if (result.isErrorNone()) {
						view.updateVideoAcceptState(acceptFriendVideo);
					} else {
						// Video failures report switch id 3 and always pass false, like the voice
						// setter.
						view.onSwitchFailed(result.getError_reason(), false, 3);
					}
				}
				view.requestDataFinish();
			}
		});
	}

	/**
	 * 请求用户信息设置信息
	 */
	public void loadUserProfile() {
		view.startRequestData();
		dataController.getUserSettings(new DataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP info) {
				handleUserProfile(info);
			}
			public void handleUserProfile(UserDetailP result) {
				// The loading state ends after the check, so it ends for rejected, failed and
				// successful responses alike.
				if (checkCallbackData(result, false)) {
					if (result.isErrorNone()) {

						view.showUserDetail(result);

					}else {

						view.requestDataFail(result.getError_reason());
					}
				}
				view.requestDataFinish();
			}
		});
	}

}
