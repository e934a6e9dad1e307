/*
 * Holds a GroupApplyView and returns it from getView; it sends no requests and keeps no other
 * state.
 */
package com.app.yuewangame.presenter;

import com.app.iview.BaseView2;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.GroupApplyView;

/**
 * 群申请页
 */
public class GroupApplyPresenter extends BasePresenter {

    private GroupApplyView view;

    public GroupApplyPresenter(GroupApplyView view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }
}
