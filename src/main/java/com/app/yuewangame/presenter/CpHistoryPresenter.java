/*
 * Loads the current user's paged history list and pages through it. requestCpHistories sends a
 * paging form to the user controller. On success it keeps the response in cpHistories, which
 * loadMore uses both to spot the last page and as the form for the next request. loadCpHistories
 * starts over with a null form.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.CpHistoriesP;
import com.app.mvp.BasePresenter;
import com.app.iview.BaseView2;
import com.app.yuewangame.view.CpHistoryView;

public class CpHistoryPresenter extends BasePresenter {

    private CpHistoryView view;
    private UserController dataManager;
    private CpHistoriesP cpHistories;

    public CpHistoryPresenter(CpHistoryView view) {
        this.view = view;
        dataManager = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * Built with the no-argument constructor, so the handler is tied to the looper of the thread
     * that created the presenter, and its message runs later rather than inside loadMore.
     */
    private Handler noMoreHandler = new Handler()	{
        @Override
        public void handleMessage(Message msg) {
            view.requestDataFail("没有更多了!");
            view.requestDataFinish();
        }
    };


    public void requestCpHistories(CpHistoriesP form){

        dataManager.getCpHistories(form,new DataCallback<CpHistoriesP>() {
            @Override
            public void dataCallback(CpHistoriesP object) {

                handleCpHistories(object);
            }

            public void handleCpHistories(CpHistoriesP object) {
                // Loading is ended before any check, so it also ends when the response is rejected
                // or carries an error, and such errors are not shown.
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    cpHistories = object;
                    view.showCpHistories(object);
                }
            }
        });
    }

    /**
     * @return the current user's nickname, or "" when it is empty
     */
    public String getNickname2(){
        String nickname = UserController.getInstance().getUserInfo().getNickname();
        if(TextUtils.isEmpty(nickname)){
            nickname= "";
        }
        return nickname;
    }



    public void loadCpHistories(){
        requestCpHistories(null);
    }

    public void loadMore() {
        //最后一页 noMore
        if (cpHistories != null && cpHistories.getCurrent_page() >= cpHistories.getTotal_page()) {
            // Example: current_page 3 with total_page 3 posts the no-more message, while
            // current_page 2 sends the stored response as the next form.
            noMoreHandler.sendEmptyMessage(0);
        } else {
            requestCpHistories(cpHistories);
        }
    }
}
