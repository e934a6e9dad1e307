/*
 * Loads call-history pages from the controller, passing the last received page as the cursor.
 * refreshCallHistories clears the cursor to start over, and loadMoreCallHistories reuses it. A
 * successful page replaces the cursor and goes to the view; an error shows its reason.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.CallHistoryView;

/**
 * 通话记录: loads the call history page by page; the last page received is the cursor.
 */
public class CallHistoryCallback extends BasePresenter {

    private CallHistoryView view;
    private GroupChatController controller;
    private CallHistoriesP lastPage;

    public CallHistoryCallback(CallHistoryView view) {
        this.view = view;
        controller = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void refreshCallHistories() {
        lastPage = null;
        loadCallHistories();
    }

    public void loadMoreCallHistories() {
        loadCallHistories();
    }

    private void loadCallHistories() {
        controller.getCallHistories(lastPage, new DataCallback<CallHistoriesP>() {
            @Override
            public void dataCallback(CallHistoriesP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // Kept only on success, so a failed load-more retries from the same
                        // cursor.
                        lastPage = p;
                        view.showCallHistories(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
                // Runs after every answer, whether it succeeded or not, so the view's loading
                // state always ends.
                view.requestDataFinish();
            }
        });
    }
}
