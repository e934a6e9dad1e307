/*
 * Drives a game detail screen: it loads the details for a game and card, fetches share details,
 * reports a share, and runs a check before a game is entered. All requests go through the
 * UserController singleton. loadGameDetail and enterGame wrap their request in startRequestData
 * and requestDataFinish and show errors as toasts. loadShareInfo and shareGame run without a
 * loading state and report nothing on failure. enterGame also re-enables the enter button after
 * every reply.
 */
package com.app.cydatia.game.presenter;

import com.app.controller.GroupChatController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.ShareParmes;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.cydatia.game.view.GameDetailView;

public class GameDetailPresenter extends BasePresenter {

    private GameDetailView view;
    private GroupChatController controller;

    public GameDetailPresenter(GameDetailView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    public GameDetailView getDetailView() {
        return view;
    }

    /**
     * 获取分享详情
     */
    public void loadShareInfo(int game_id) {
        // The share request carries the game id and the fixed source "game". Only a successful
        // reply reaches the view, and errors are dropped.
        ShareParmes smp = new ShareParmes();
        smp.game_id = game_id;
        smp.share_source = "game";
        controller.getShareDetails(smp, new DataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP obj) {
                handleShareInfo(obj);
            }

            public void handleShareInfo(ShareDetailsP sdp) {
                if (checkCallbackData(sdp, false)) {
                    if (sdp.isErrorNone()) {
                        getDetailView().showShareDetails(sdp);
                    }
                }
            }
        });
    }

    /**
     * Errors are shown as a toast rather than through requestDataFail. Loading is cleared after
     * every reply, including a null one or one rejected by checkCallbackData.
     */
    public void loadGameDetail(int game_id, int card_id) {
        getDetailView().startRequestData();
        controller.getGameDetails(game_id, card_id,
                new DataCallback<GameDetailsP>() {
                    @Override
                    public void dataCallback(GameDetailsP obj) {
                        handleGameDetail(obj);
                    }

                    public void handleGameDetail(GameDetailsP p) {
                        if (checkCallbackData(p, false)) {
                            if (p.isErrorNone()) {
                                getDetailView().showGameDetails(p);
                            }else{
                                getDetailView().showToast(p.getError_reason());
                            }
                        }
                        getDetailView().requestDataFinish();
                    }
                });
    }

    /**
     * A successful share is only logged and an error is ignored, so the view hears nothing either
     * way.
     */
    public void shareGame(int game_id, int isAnonymousShare, int platform_code_id) {
        controller.shareGame(game_id, isAnonymousShare, platform_code_id, null,
                new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP obj) {
                        handleShareResult(obj);
                    }

                    public void handleShareResult(GeneralResultP p) {
                        if (checkCallbackData(p, false)) {
                            if (p.isErrorNone()) {
                                LogUtil.log("XX", "游戏分享成功");
                            }
                        }
                    }
                });
    }

    /**
     * 进入游戏之前
     */
    public void enterGame(int game_id) {
        // The pre-entry check is shown on success and an error becomes a toast. Either way, the
        // tail of the callback follows.
        getDetailView().startRequestData();
        controller.beforeEnterGame(game_id,
                new DataCallback<BeforeEnterGameP>() {
                    @Override
                    public void dataCallback(BeforeEnterGameP obj) {
                        handleBeforeEnterGame(obj);
                    }

                    public void handleBeforeEnterGame(BeforeEnterGameP p) {
                        if (checkCallbackData(p, false)) {
                            if (p.isErrorNone()) {
                                getDetailView().showBeforeEnterGame(p);
                            } else {
                                getDetailView().showToast(p.getError_reason());
                            }
                        }
                        getDetailView().requestDataFinish();
                        // The button is enabled again after loading ends on every path, including
                        // a rejected or failed reply, so a failed check does not leave it
                        // unusable.
                        getDetailView().setEnterButtonEnabled(true);
                    }
                });
    }

    @Override
    public BaseView2 getView() {
        return getDetailView();
    }
}
