/*
 * Keeps a growing list of games for a paged game list screen. refresh clears the list and the
 * paging state and fetches from the start. loadMore fetches again only while the last reply's
 * current page is below its total. Each successful reply replaces the stored GameHallP and adds
 * its games to the end of the list, so getGames holds every page loaded since the last refresh.
 */
package com.app.cydatia.game.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.bean.GamesB;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.app.cydatia.game.view.GameListView;

import java.util.ArrayList;
import java.util.List;

public class GameListPresenter extends BasePresenter {

    private GameListView view;
    private GameHallP hall;
    private List<GamesB> games = new ArrayList<>();
    private UserController controller;

    public GameListPresenter(GameListView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    public GameListView getListView() {
        return view;
    }

    public List<GamesB> getGames() {
        // The returned list is the presenter's own instance, so callers see later additions and
        // the clear done by refresh.
        return games;
    }

    public void refresh() {
        games.clear();
        getListView().startRequestData();
        hall = null;
        requestGameList();
    }

    public void loadMore() {
        getListView().startRequestData();
        // For example, current_page 1 of total_page 4 requests more, while 4 of 4 shows a toast.
        // The else branch also calls requestDataFinish, which closes the loading started just
        // above.
        if (AppUtils.isEmpty(hall) || hall.getCurrent_page() < hall.getTotal_page()) {
            requestGameList();
        } else {
            getListView().showToast("已经没有了~");
            getListView().requestDataFinish();
        }
    }

    private void requestGameList() {
        // The stored hall, which is null after refresh, is passed as the paging state.
        controller.getGameList(1, hall, new DataCallback<GameHallP>() {
            @Override
            public void dataCallback(GameHallP obj) {
                handleGameList(obj);
            }

            public void handleGameList(GameHallP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        hall = p;
                        games.addAll(hall.getGames());
                        view.showGameList(hall);
                    } else if(!TextUtils.isEmpty(p.getError_reason())){
                        view.requestDataFail(p.getError_reason());
                    }
                }
                getListView().requestDataFinish();
            }
        });
    }

    @Override
    public BaseView2 getView() {
        return getListView();
    }
}
