/*
 * Keeps the view passed to its constructor and returns it from getView, overriding the parent's
 * method. getCurrentUser forwards to the app controller's current user.
 */
package com.app.mvp;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;

/**
 * A presenter that is given its view when made.
 */
public abstract class BasePresenter2 extends BasePresenter {

    /**
     * Final, so each presenter stays bound to one view for its whole life.
     */
    private final BaseView2 view;

    public BasePresenter2(BaseView2 view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public UserDetailP getCurrentUser() {
        return getAppController().getCurrentUser();
    }
}
