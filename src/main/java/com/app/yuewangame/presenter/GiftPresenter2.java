/*
 * Drives the gift panel through UserController and the AutoShopView. loadGifts records the room
 * id, fetches that room's gift list and hands it to the view only when it is non-empty. sendGift
 * posts a gift and, for type 0, reloads the list for the stored room. Both requests start the
 * view's loading state before the call and end it in their callback.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.AutoShopView;

/**
 * Description 礼物赠送页
 */
public class GiftPresenter2 extends BasePresenter {

	AutoShopView view;
	private UserController dataController;

	public GiftPresenter2(AutoShopView view) {
		this.view = view;
		dataController = UserController.getInstance();
	}

	@Override
	public BaseView2 getView() {
		return view;
	}

	// 礼物配置列表信息
	private DataCallback<GiftInfoP> giftInfoCallback = null;
	private DataCallback<GiftInfoP> giftListCallback = null;

	/**
	 * Holds the last non-empty gift list; an empty successful response leaves both this field and
	 * the view unchanged.
	 */
	GiftInfoP giftInfo;
	private String roomId = "";

	// 加载礼物
	public void loadGifts(String roomId) {
		// Stored so that the type-0 reload in sendGift targets the same room.
		this.roomId = roomId;
		requestGiftInfo();
		dataController.getGiftList(roomId, giftInfoCallback);
	}

	// 初始化礼物列表回调
	private void requestGiftInfo() {
		view.startRequestData();
		// Built once and reused by every later loadGifts call; it reads only presenter fields, so
		// no per-call state is captured.
		if (giftInfoCallback == null) {
			giftInfoCallback = new DataCallback<GiftInfoP>() {
				@Override
				public void dataCallback(GiftInfoP info) {
					handleGiftInfo(info);
				}
				public void handleGiftInfo(GiftInfoP result) {
					if (checkCallbackData(result, false)) {
						if (result.isErrorNone()) {
							// An empty list shows nothing, but requestDataFinish below still ends
							// the loading state.
							if (result.getGifts().size()>0){
								giftInfo = result;
								view.onGiftInfoLoaded(result);
							}

						} else if (!TextUtils.isEmpty(result.getError_reason())) {
							view.requestDataFail(result.getError_reason());
						}
					}
					view.requestDataFinish();
				}
			};
		}
	}

	public void showSelectedGift(GiftB selectedGiftB) {
		view.onGiftSelected(selectedGiftB);
	}

	public void sendGift(int giftId, final int type, int giftNum) {
		view.startRequestData();
		dataController.sendGift(giftId, 1, type,null,giftNum, new DataCallback<GiftBackP>() {
			@Override
			public void dataCallback(GiftBackP object) {
				handleSendGift(object);
			}

			public void handleSendGift(GiftBackP data) {

				if (checkCallbackData(data, false)) {
					if (data.isErrorNone()) {
						// A successful response that also carries a reason shows that reason
						// through requestDataFail before success is reported.
						if (!TextUtils.isEmpty(data.getError_reason())) {
							view.requestDataFail(data.getError_reason());
						}
						if (type==0){
							loadGifts(roomId);
						}
						view.onSendSuccess();
					}else {
						// Error code -2 routes to onNeedPay instead of an error message; other
						// failures show the reason only if it is non-empty.
						if (data.getError_code()==-2){

							view.onNeedPay();
						}else {
							if (!TextUtils.isEmpty(data.getError_reason())) {
								view.requestDataFail(data.getError_reason());
							}
						}


					}
				}
				view.requestDataFinish();
			}
		});

	}




}
