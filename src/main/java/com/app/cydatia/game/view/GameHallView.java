/*
 * Callback for showing a loaded hall page. GameHallPresenter never calls getHallTitles.
 */
package com.app.cydatia.game.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.GameHallP;

import java.util.List;

public interface GameHallView extends BaseView2 {

    void showGameHall(GameHallP gameHallP);

    List<String> getHallTitles();
}
