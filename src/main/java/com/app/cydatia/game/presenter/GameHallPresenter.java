/*
 * Pages through the game hall, keeping the last successful GameHallP as the paging state that is
 * passed back to the controller. loadHall either clears that state and fetches from the start, or
 * fetches the next page unless the stored page is already the last. requestHall shows loading,
 * sends the stored hall along with the callback, and stores a successful reply before the view
 * shows it.
 */
package com.app.cydatia.game.presenter;

import com.app.controller.GroupChatController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GameHallP;
import com.app.mvp.BasePresenter;
import com.app.cydatia.game.view.GameHallView;

public class GameHallPresenter extends BasePresenter {

    private GameHallView view;
    /**
     * A null hall means no page is loaded yet, and in that case the controller receives null.
     */
    private GameHallP hall;

    private GroupChatController controller = UserController.getInstance();

    public GameHallPresenter(GameHallView view) {
        this.view = view;
    }

    public GameHallView getHallView() {
        return view;
    }

    public void loadHall(boolean isReset) {
        if (isReset) {
            hall = null;
        } else {
            // For example, current_page 3 of total_page 3 stops with a toast and sends no request,
            // while 2 of 3 requests again. With hall null, the check is skipped.
            if (hall != null && hall.getCurrent_page() >= hall.getTotal_page()) {
                getHallView().showToast("已经没有了~");
                return;
            }
        }
        requestHall();
    }

    private void requestHall() {
        getHallView().startRequestData();
        controller.getGameHall(new DataCallback<GameHallP>() {
                           @Override
                           public void dataCallback(GameHallP obj) {
                               handleHall(obj);
                           }

                           public void handleHall(GameHallP gameHallP) {
                               if (checkCallbackData(gameHallP, false)) {
                                   if (gameHallP.isErrorNone()) {
                                       // The reply is stored before it is shown. An error leaves
                                       // the previous hall in place, so the next loadHall retries
                                       // from the same position.
                                       hall = gameHallP;
                                       getHallView().showGameHall(gameHallP);
                                   } else {
                                       getHallView().requestDataFail(gameHallP.getError_reason());
                                   }
                               }
                               getHallView().requestDataFinish();
                           }
                       }
                , hall);
    }

    @Override
    public BaseView2 getView() {
        return getHallView();
    }
}
