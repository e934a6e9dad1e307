/*
 * Receives each successfully loaded list page from GameListPresenter. getTitles is not called
 * there.
 */
package com.app.cydatia.game.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.GameHallP;

import java.util.List;

public interface GameListView extends BaseView2 {

    void showGameList(GameHallP gameHallP);

    List<String> getTitles();
}
