/*
 * Loads the friend list page by page for a UserListView. refresh() starts with no cursor, and
 * loadMore() continues from the last good response kept in lastPage. Once that response is marked
 * as the last page, loadMore only ends the loading state.
 */
package com.app.jokes.presenter;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.jokes.view.UserListView;
import com.app.model.protocol.UserP;
import com.app.mvp.BasePresenter;

/**
 * Pages of the user's friends for the contact list.
 */
public class ContactPresenter extends BasePresenter {
    private UserListView view;
    private UserP lastPage;

    public ContactPresenter(UserListView view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void refresh() {
        load(null);
    }

    public void loadMore() {
        if (lastPage != null && lastPage.isLastPaged())
            view.requestDataFinish();
        else
            load(lastPage);
    }

    private void load(UserP last) {
        UserController.getInstance().getFriends(1, last, new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP obj) {
                // The loading state ends before any check, so the indicator also stops on rejected
                // or failed responses.
                view.requestDataFinish();
                if (!checkCallbackData(obj, true))
                    return;
                if (!obj.isErrorNone()) {
                    view.requestDataFail(obj.getError_reason());
                    return;
                }
                // The cursor is saved only on success, so a failed loadMore retries from the same
                // page.
                lastPage = obj;
                view.showContacts(obj.getUsers());
            }
        });
    }
}
