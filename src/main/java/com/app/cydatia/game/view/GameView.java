/*
 * View for GameActionPresenter, which uses only the BaseView2 loading methods.
 */
package com.app.cydatia.game.view;

import com.app.iview.BaseView2;

public interface GameView extends BaseView2 {
}
