/*
 * Starts and ends a game through the UserController singleton, which is held as a
 * GroupChatController, and wraps each request in the view's loading state. Each method shows
 * loading first. Its callback then checks the reply with checkCallbackData and, on a server error,
 * toasts the error reason on the current activity. The two methods clear loading differently:
 * startGame clears it only when the reply is missing or is an error, while endGame clears it on
 * every reply.
 */
package com.app.cydatia.game.presenter;

import com.app.activity.YWBaseActivity;
import com.app.controller.GroupChatController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.mvp.BasePresenter;
import com.app.cydatia.game.view.GameView;

public class GameActionPresenter extends BasePresenter {
    private GameView view;
    private GroupChatController controller;

    public GameActionPresenter(GameView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    public GameView getGameView() {
        return view;
    }

    public void startGame() {
        getGameView().startRequestData();
        // The error toast casts the current activity to YWBaseActivity, so a current activity of
        // any other type would throw a ClassCastException here.
        controller.startGame(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                handleStartGame(obj);
            }

            public void handleStartGame(GeneralResultP generalResultP) {
                // Only a reply accepted by checkCallbackData can reach the toast, but the loading
                // check below runs for every reply, including a null one.
                if (checkCallbackData(generalResultP, false)) {
                    if (!generalResultP.isErrorNone()) {
                        ((YWBaseActivity) RuntimeData.getInstance().getCurrentActivity()).showToast(generalResultP.getError_reason());
                    }
                }
                // On success the loading lasts until the screen gets the match notice.
                if (generalResultP == null || !generalResultP.isErrorNone())
                    getGameView().requestDataFinish();
            }
        });
    }

    public void endGame() {
        getGameView().startRequestData();
        controller.endGame(
                new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP obj) {
                        handleEndGame(obj);
                    }

                    public void handleEndGame(GeneralResultP generalResultP) {
                        if (checkCallbackData(generalResultP, false)) {
                            if (!generalResultP.isErrorNone()) {
                                ((YWBaseActivity) RuntimeData.getInstance().getCurrentActivity()).showToast(generalResultP.getError_reason());
                            }
                        }
                        // Loading is cleared after every reply, whether it succeeded, failed or
                        // was rejected, unlike startGame.
                        getGameView().requestDataFinish();
                    }
                }
        );
    }

    /**
     * BasePresenter gets the same GameView that was passed to the constructor.
     */
    @Override
    public BaseView2 getView() {
        return getGameView();
    }
}
