/*
 * Loads barrages, sends a barrage and loads the user's info for a barrage screen, sending each
 * UserController reply to a matching GameBarrageView method. Each method makes one request, and
 * its callback acts only on replies accepted by checkCallbackData. A success goes to a show
 * method, and an error goes to requestDataFail or, when sending needs payment, to showPayment. No
 * method here touches the loading state, and nothing is kept between calls beyond the view and the
 * controller.
 */
package com.app.cydatia.game.presenter;

import android.text.TextUtils;

import com.app.controller.impl.UserController;
import com.app.controller.DataCallback;
import com.app.iview.BaseView2;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BarragesP;
import com.app.mvp.BasePresenter;
import com.app.cydatia.game.view.GameBarrageView;

public class GameBarragePresenter extends BasePresenter {
    GameBarrageView view;
    UserController controller;

    public GameBarragePresenter(GameBarrageView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    public void loadBarrages() {
        // When loading fails, the error reason is passed on even if it is empty, which is not the
        // case for sendBarrage.
        controller.getBarrages(new DataCallback<BarragesP>() {
            @Override
            public void dataCallback(BarragesP obj) {
                handleBarrages(obj);
            }

            public void handleBarrages(BarragesP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.showBarrages(p);
                    } else {
                        // pass the error on to the view
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void sendBarrage(String content) {
        controller.sendBarrage(
                content,
                new DataCallback<BarragesP>() {
                    @Override
                    public void dataCallback(BarragesP obj) {
                        handleSentBarrage(obj);
                    }

                    public void handleSentBarrage(BarragesP p) {
                        if (checkCallbackData(p, false)) {
                            // The branches are checked in order: success first, then the payment
                            // error code, then any other error. An error reply whose reason is
                            // empty and whose code is not -2 produces no view call at all.
                            if (p.isErrorNone()) {
                                view.showSentBarrage(p);
                            } else if (p.getError_code() == -2) {
                                // -2: payment needed, show the pay url
                                view.showPayment("diamond", p.getPay_url());
                            } else if (!TextUtils.isEmpty(p.getError_reason())){
                                view.requestDataFail(p.getError_reason());
                            }
                        }
                    }
                }
        );
    }

    public void loadUserInfo() {
        // A fresh, empty UserP is sent as the request argument. The reply comes back as a separate
        // UserP in the callback, and handleUser's parameter hides this local variable.
        UserP p = new UserP();
        controller.getUserInfo(p, new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP obj) {
                handleUser(obj);
            }

            public void handleUser(UserP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.showUser(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * The barrage view itself is returned, so BasePresenter's view is the one the callbacks use.
     */
    @Override
    public BaseView2 getView() {
        return view;
    }
}
