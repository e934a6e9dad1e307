/*
 * Adds showMatchGame, which MatchGamePresenter never calls. Errors arrive through requestDataFail.
 */
package com.app.cydatia.game.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.MatchGameP;

public interface MatchGameView extends BaseView2 {

    void showMatchGame(MatchGameP matchGameP);

}
