package com.app.iview;

/**
 * What every screen offers its presenter.
 */
public interface BaseView2 {

    void netUnable();

    void netUnablePrompt();

    void startRequestData();

    void requestDataFinish();

    void requestDataFail(String error);

    void showToast(String text);

    void showToast(int resId);
}
