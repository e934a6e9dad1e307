/*
 * Handles gifts and car gifts through the user controller: listing car gifts, sending a gift,
 * switching a car gift and subscribing to gift notices. startRequestData and requestDataFinish
 * bracket the calls that show a loading state. Certain error codes send the view the pay link from
 * the response instead of an error message. The notice subscription shares one callback field that
 * is rebuilt before each use.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.UserCarGift;
import com.app.mvp.BasePresenter;
import com.app.iview.BaseView2;
import com.app.yuewangame.view.GiftView;

public class GiftPresenter extends BasePresenter {

    GiftView view;
    UserController dataManager;

    public GiftPresenter(GiftView v) {
        view = v;
        dataManager = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void loadCarGifts(){
        // The list is requested with no paging form and the "car_gift" type, and the whole
        // response goes to the view on success.
        dataManager.getGiftInfo((GiftInfoP)null, "car_gift", 0, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP object) {
                handleGiftInfo(object);
            }

            public void handleGiftInfo(GiftInfoP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.showGiftInfo(object);
                    if(object.getUser_car_gifts().size()==1){
                        if(object.getUser_car_gifts().get(0).getStatus()==0){
                        }
                    }
                } else if(object.getError_code() == -1){
                    // Error code -1 shows the response's pay link; any other error goes to
                    // requestDataFail.
                    view.showPayUrl(object.getPay_url());
                } else {
                    view.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    /**
     * No request is made; the chosen gift goes straight to the view.
     */
    public void selectCarGift(UserCarGift gift){
        view.showCarGift(gift);
    }

    /**
     * 赠送礼物
     * @param gift_id       礼物id，必须
     * @param count         礼物数量，必须
     */
    public void sendGift(int gift_id,int count){

        view.startRequestData();
        // Only gift_id and count come from the caller; the other arguments are the same on every
        // call.
        dataManager.sendGift(gift_id,1,count,null,1,new DataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP object) {

                handleGiftBack(object);
            }

            public void handleGiftBack(GiftBackP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        // Even on success, a non-empty error_reason is shown as a message before
                        // onGiftSent.
                        if(!TextUtils.isEmpty(object.getError_reason())){
                            view.requestDataFail(object.getError_reason());
                        }
                        view.onGiftSent();
                    } else {
                        // Here the pay link is tied to error code -2, not -1 as in loadCarGifts.
                        if(object.getError_code() == -2){
                            view.showPayUrl(object.getPay_url());
                        } else {
                            if(!TextUtils.isEmpty(object.getError_reason())){
                                view.requestDataFail(object.getError_reason());
                            }
                        }
                    }
                }
                // Runs after every branch, a failed check included, so the loading state started
                // above always ends.
                view.requestDataFinish();
            }
        });
    }

    /**
     * 取消赠送
     */
    public void cancelCarGift(final int user_id){
        dataManager.updateCarGift(user_id,new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {

                handleResult(object);
            }

            public void handleResult(GeneralResultP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                // A success refreshes the car gift list only when the server also sent a message;
                // a success with an empty reason changes nothing in the view.
                if (object.isErrorNone()) {
                    if(!TextUtils.isEmpty(object.getError_reason())){
                        view.requestDataFail(object.getError_reason());
                        view.refreshCarGifts();
                    }
                } else {
                    if(!TextUtils.isEmpty(object.getError_reason())){
                        view.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

	/**
	 * 使用座驾
	 */
    public void useCarGift(final int user_id){
		// Makes the same updateCarGift call as cancelCarGift but brackets it with startRequestData
		// and requestDataFinish so the view shows loading.
		view.startRequestData();
        dataManager.updateCarGift(user_id,new DataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP object) {
				handleResult(object);
			}

            public void handleResult(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        if (!TextUtils.isEmpty(object.getError_reason())) {
                            view.requestDataFail(object.getError_reason());
                            view.refreshCarGifts();
                        }
                    } else {
                        if(!TextUtils.isEmpty(object.getError_reason())){
                            view.requestDataFail(object.getError_reason());
                        }
                    }
                }
			    view.requestDataFinish();
            }
		});
	}

    /**
     * Filled by initGiftNotifyCallback; subscribeGift and unsubscribeGift each replace it before
     * handing it to setGiftNotify.
     */
    private DataCallback<GiftNotifyB> giftNotifyCallback = null;

    public void subscribeGift(int gift_Id){

        initGiftNotifyCallback();
        // The flag is true here and false in unsubscribeGift; apart from that the two calls are
        // the same.
        dataManager.setGiftNotify(true,gift_Id,giftNotifyCallback);
    }

    public void unsubscribeGift(int gift_Id){

        initGiftNotifyCallback();
        dataManager.setGiftNotify(false,gift_Id,giftNotifyCallback);
    }

    private void initGiftNotifyCallback() {

        // Building the callback also starts the loading state, which the handler ends on its first
        // line whatever the response is.
        view.startRequestData();
        giftNotifyCallback = new DataCallback<GiftNotifyB>() {
            @Override
            public void dataCallback(GiftNotifyB object) {

                handleGiftNotify(object);
            }

            public void handleGiftNotify(GiftNotifyB object) {
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object!=null&&object.isErrorNone()) {
                    // On success the notice is shown and the response's error_reason is then
                    // passed on through requestDataFail.
                    view.showGiftNotify();
                    view.requestDataFail(object.getError_reason());
                }
            }
        };
    }



}
