/*
 * Fetches the shared common settings from the app controller and hands a successful result to the
 * view; failed checks and error responses are dropped without telling the view.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.model.protocol.CommomsResultP;
import com.app.mvp.BasePresenter2;
import com.app.yuewangame.view.CommonsView;

public class CommonsPresenter extends BasePresenter2 {

    private CommonsView view = null;
    private GroupChatController dataManager;

    public CommonsPresenter(CommonsView mView) {
        super(mView);
        this.view = mView;
        // dataManager is typed as the group chat controller but holds the app controller
        // singleton, so loadCommons goes through that instance.
        dataManager = AppController.getInstance();
    }

    public void onStart() {

    }

    public void loadCommons() {

        dataManager.getCommons(new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                handleCommons(object);
            }

            public void handleCommons(CommomsResultP object) {

                // checkCallbackData runs first, and when it fails the handler stops before the
                // null and error checks below.
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object != null) {
                    if (object.isErrorNone()) {

                        view.onCommonsLoaded(object);
                    }
                }
            }
        });
    }
}
