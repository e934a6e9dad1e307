/*
 * Pages the treasure-box prize history of a given type for the TreasureView. history holds the
 * last page reply: refreshHistory clears it to start over, and load-more passes it back so the
 * controller continues from it. On the last page, load-more instead shows a toast and ends loading
 * after a short timer. Each request creates a new callback that stores the new reply and shows its
 * entries.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.iview.TreasureView;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.TreasureHistoryP;
import com.app.mvp.BasePresenter;
import com.app.utils.TimerUtils;

/**
 * 寻宝
 */
public class TreasurePresenter extends BasePresenter {

    private TreasureView view;
    private TreasureHistoryP history;
    /**
     * The user controller instance is used through the GroupChatController type.
     */
    private GroupChatController controller = UserController.getInstance();

    public TreasurePresenter(TreasureView treasureView) {
        view = treasureView;
    }

    @Override
    public BaseView2 getView() {
        return getTreasureView();
    }

    public void refreshHistory(String historyType) {
        history = null;
        requestHistory(historyType);
    }

    public void loadMoreHistory(String historyType) {
        getTreasureView().startRequestData();
        if (history != null && history.getCurrent_page() >= history.getTotal_page()) {
            getTreasureView().showToast("已经没有咯~");
            // Example: current_page 4 of total_page 4 shows the toast, then ends loading when the
            // timer scheduled with 200 finishes rather than at once. onStart and onTick do
            // nothing.
            TimerUtils.schedule(getTreasureView().getHostView(), 200, new TimerUtils.TimerCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onTick() {

                }

                @Override
                public void onFinish() {
                    getTreasureView().requestDataFinish();
                }
            });
        } else {
            requestHistory(historyType);
        }
    }

    private void requestHistory(String historyType) {
        getTreasureView().startRequestData();
        controller.getTreasureHistories(historyType, history, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleHistory((TreasureHistoryP) o);
            }

            public void handleHistory(TreasureHistoryP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // Only a successful reply replaces history. A failed load-more keeps the
                        // previous page, so a retry asks for the same next page.
                        history = p;
                        getTreasureView().showHistories(p.getTreasure_box_prize_histories());
                    } else {
                        getTreasureView().showToast(p.getError_reason());
                    }
                }
                // Loading ends for every reply, even replies rejected by checkCallbackData.
                getTreasureView().requestDataFinish();
            }
        });

    }

    public TreasureView getTreasureView() {
        return view;
    }
}
