/*
 * Sends game matching requests: asking to match, submitting chosen game cards for a match, and
 * cancelling a match. All three go through the UserController singleton and follow one pattern. A
 * successful reply causes no view call, and only an error reply accepted by checkCallbackData
 * reaches the view, through requestDataFail. Nothing in this presenter touches the loading state
 * or calls showMatchGame, so a successful request leaves the screen unchanged here.
 */
package com.app.cydatia.game.presenter;

import com.app.controller.GroupChatController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MatchGameP;
import com.app.mvp.BasePresenter;
import com.app.cydatia.game.view.MatchGameView;

public class MatchGamePresenter extends BasePresenter {

    private MatchGameView view;
    private GroupChatController controller;

    public MatchGamePresenter(MatchGameView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    public MatchGameView getMatchView() {
        return view;
    }

    public void loadMatchGame() {
        // The content of the MatchGameP reply is not read here; only its error state is checked.
        controller.matchGame(new DataCallback<MatchGameP>() {
            @Override
            public void dataCallback(MatchGameP obj) {
                handleMatchGame(obj);
            }

            public void handleMatchGame(MatchGameP matchGameP) {
                if (checkCallbackData(matchGameP, false)) {
                    if (!matchGameP.isErrorNone()) {
                        getMatchView().requestDataFail(matchGameP.getError_reason());
                    }
                }
            }
        }
        );
    }

    /**
     * The card ids travel as a single string and are passed on unchanged together with the game
     * id.
     */
    public void submitMatch(String game_card_ids, int game_id) {
        controller.submitGameMatch(game_card_ids, game_id,
                new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP obj) {
                        handleSubmitResult(obj);
                    }

                    public void handleSubmitResult(GeneralResultP generalResultP) {
                        if (checkCallbackData(generalResultP, false)) {
                            if (!generalResultP.isErrorNone()) {
                                getMatchView().requestDataFail(generalResultP.getError_reason());
                            }
                        }
                    }
                }
        );
    }

    /**
     * This takes the same card id string and game id as submitMatch, and its errors take the same
     * path.
     */
    public void cancelMatch(String game_card_ids, int game_id) {
        controller.cancelGameMatch(game_card_ids, game_id,
                new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP obj) {
                        handleCancelResult(obj);
                    }

                    public void handleCancelResult(GeneralResultP generalResultP) {
                        if (checkCallbackData(generalResultP, false)) {
                            if (!generalResultP.isErrorNone()) {
                                getMatchView().requestDataFail(generalResultP.getError_reason());
                            }
                        }
                    }
                }
        );
    }

    /**
     * The match view from the constructor is what BasePresenter receives.
     */
    @Override
    public BaseView2 getView() {
        return getMatchView();
    }
}
