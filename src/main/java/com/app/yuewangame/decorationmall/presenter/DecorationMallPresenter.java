/*
 * Drives a decoration-mall screen: it loads the current user and places gift and ornament
 * purchases through the shared UserController, then turns each response into calls on the
 * DecorationMallView. Every request callback casts the result to its protocol type, checks it with
 * checkCallbackData, then reports success, a recharge prompt for error code -2, or the server's
 * error reason, and ends with requestDataFinish. The stored user and tag are sent by fetchUser,
 * and a successful load replaces the stored user.
 */
package com.app.yuewangame.decorationmall.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.UserP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.decorationmall.iview.DecorationMallView;

/**
 * 装扮商城展示-presenter
 */

public class DecorationMallPresenter extends BasePresenter {
    /**
     * Receives every result of this presenter; getView hands it to the base class.
     */
    DecorationMallView view;
    /**
     * Sent with fetchUser and replaced by the user returned from a successful load.
     */
    UserP user;
    String tag;
    UserController mallController;

    public DecorationMallPresenter(DecorationMallView view) {
        this.view = view;
        mallController = UserController.getInstance();
    }

    public void setUser(UserP user) {
        this.user = user;
    }

    public UserP getUser() {
        return user;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void fetchUser() {
        // The callback only delegates to handleUser; an error with an empty reason reaches the
        // view only as requestDataFinish.
        mallController.loadUser(user, tag, new DataCallback() {
            @Override
            public void dataCallback(Object obj) {
                handleUser((UserP)obj);
            }

            /**
             * 处理用户信息
             *
             * @param user
             */
            public void handleUser(UserP user) {
                if (checkCallbackData(user, false)) {
                    if (user.isErrorNone()) {
                        // Replacing the field here means the next fetchUser call sends the freshly
                        // loaded user.
                        DecorationMallPresenter.this.user = user;
                        view.onUserLoaded(user);
                    } else if (!(TextUtils.isEmpty(user.getError_reason()))) {
                        view.requestDataFail(user.getError_reason());
                    }
                }
                // Runs even when checkCallbackData rejects the response, so the view's request
                // state is always closed.
                view.requestDataFinish();
            }
        });
    }


    //赠送礼物
    public void sendGift(int gift_id, int user_id, int revocable) {
        view.startRequestData();
        mallController.sendGift(gift_id, 1, user_id, null, revocable, new DataCallback() {
            @Override
            public void dataCallback(Object obj) {
                handleGiftBack((GiftBackP)obj);
            }

            /**
             * 发送礼物
             *
             * @param p
             */
            public void handleGiftBack(GiftBackP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onBuySuccess();
                    } else if (p.getError_code() == -2) {
                        // The recharge prompt takes the pay URL carried by this same failed
                        // response.
                        view.showRecharge("您的钻石余额不足，请充值后再赠送", p.getPay_url());
                    } else if (!(TextUtils.isEmpty(p.getError_reason()))) {
                        view.requestDataFail(p.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    //购买饰品
    public void buyOrnament(int ornament_id, int buy_type, int amount_type) {
        view.startRequestData();
        // Handled exactly like sendGift, so a bought ornament and a sent gift look the same to the
        // view.
        mallController.buyOrnament(ornament_id, buy_type, amount_type, new DataCallback() {
            @Override
            public void dataCallback(Object obj) {
                handleOrnamentInfo((OrnamentInfoP)obj);
            }

            /**
             * 购买饰品
             *
             * @param p
             */
            public void handleOrnamentInfo(OrnamentInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onBuySuccess();
                    } else if (p.getError_code() == -2) {
                        view.showRecharge("您的钻石余额不足，请充值后再赠送", p.getPay_url());
                    } else if (!(TextUtils.isEmpty(p.getError_reason()))) {
                        view.requestDataFail(p.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    @Override
    public BaseView2 getView() {
        // DecorationMallView is returned as BaseView2, so it must extend that type.
        return view;
    }
}
