/*
 * Screen callbacks for GameDetailPresenter: the detail, share and pre-entry results, plus enabling
 * the enter button, which the presenter does after every enterGame reply.
 */
package com.app.cydatia.game.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.bean.ShareDetailsP;

public interface GameDetailView extends BaseView2 {

    void showBeforeEnterGame(BeforeEnterGameP beforeEnterGameP);

    void showGameDetails(GameDetailsP gameDetailsP);

    void showShareDetails(ShareDetailsP shareDetailsP);

    void setEnterButtonEnabled(boolean isEnable);
}
