/*
 * Receives the game a user taps in a game list.
 */
package com.app.chatRoom.theme;

import com.app.model.protocol.bean.GamesB;

public interface GameClickListener {

    void onGameClicked(GamesB game);
}
