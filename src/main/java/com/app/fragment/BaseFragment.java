/*
 * Puts a fixed setup order on top of BaseFragment2. The subclass's layout resource becomes the
 * root view, and the setUpContent hook, which runs from onActivityCreated after initView and
 * initData, calls the four setup methods in turn.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment built from getLayoutId(): once its view is there the base calls initViews/initView,
 * setListeners/initListener and onAfterCreate. Request start and end go to onStartRequest and
 * onFinishRequest.
 */
public abstract class BaseFragment extends BaseFragment2 {

    /**
     * A value of 0 means no layout: onCreateView then falls back to the inherited implementation
     * and inflates nothing here.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0)
            return super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        setRootView(view);
        return view;
    }

    @Override
    void setUpContent(Bundle savedInstanceState) {
        initViews();
        setListeners();
        initListener();
        onAfterCreate(savedInstanceState);
    }

    public void initViews() {
    }

    public void setListeners() {
    }

    public void initListener() {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    public void onStartRequest(String requestKey) {
    }

    public void onFinishRequest() {
        hideProgress();
    }

    @Override
    public void startRequestData() {
        // Requests started through BaseView2 carry no key, so onStartRequest receives null here.
        onStartRequest(null);
    }

    @Override
    public void requestDataFinish() {
        // The end of a request goes through onFinishRequest, whose default hides the progress
        // dialog.
        onFinishRequest();
    }
}
