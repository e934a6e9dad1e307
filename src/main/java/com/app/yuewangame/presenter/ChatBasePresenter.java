/*
 * Keeps the chat screen's view and a UserController instance for the MVP base. getView returns the
 * view, which stays null when the no-argument constructor is used.
 */
package com.app.yuewangame.presenter;

import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.IChatBaseView;

/** 聊天Presenter */
public class ChatBasePresenter extends BasePresenter {
    private IChatBaseView view;  // ui界面接口
    private UserController requestApi; // 请求数据层接口

    @Override
    public BaseView2 getView() {
        return this.view;
    }

    public ChatBasePresenter(IChatBaseView view) {
        this.view = view;
        this.requestApi = UserController.getInstance();
    }

    public ChatBasePresenter() {
        this.requestApi = UserController.getInstance();
    }

}
