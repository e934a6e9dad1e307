/*
 * Process-wide game panel, built the same way as the emoji panel. show copies the list into the
 * shared games field, and PagedGridHelper lays it out as 4-column pages of 8 cells. A tap passes
 * only the tapped game, not its index, to the listener. clear drops the listener and the list.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.chatRoom.theme.GameClickListener;
import com.app.model.protocol.bean.GamesB;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏面板: pages of games; a tap goes to the listener.
 */
public class GamesManager {

    private static GamesManager instance;
    private GameClickListener listener;
    private List<GamesB> games = new ArrayList<>();

    public static GamesManager getInstance() {
        if (instance == null) {
            instance = new GamesManager();
        }
        return instance;
    }

    public void setListener(GameClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list leaves the field empty, so no pages and no dots are built.
     */
    public void show(Context context, List<GamesB> list, LinearLayout dots, ViewPager pager) {
        games.clear();
        if (list != null) {
            games.addAll(list);
        }
        PagedGridHelper.show(context, games.size(), 4, 8, dots, pager, new PagedGridHelper.Binder() {
            @Override
            public String getImageUrl(int index) {
                // Grid cells show the small icon URL of each game.
                return games.get(index).getIcon_small_url();
            }

            @Override
            public String getName(int index) {
                return games.get(index).getName();
            }

            @Override
            public void onItemClick(int index, View view) {
                if (listener != null) {
                    listener.onGameClicked(games.get(index));
                }
            }
        });
    }

    public void clear() {
        listener = null;
        games.clear();
    }
}
