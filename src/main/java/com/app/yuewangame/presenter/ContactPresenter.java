/*
 * Only holds the contact view and returns it through getView; it makes no requests.
 */
package com.app.yuewangame.presenter;

import com.app.iview.BaseView2;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.view.ContactView;

/**
 * 联系人页 (the friend list itself is ContactFragment's).
 */
public class ContactPresenter extends BasePresenter {

    private ContactView view;

    public ContactPresenter(ContactView view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }
}
