/*
 * Pages the feed-message list for a FeedsMessageView with a page counter that starts at 1.
 * loadFirstPage() resets the counter to 1, and loadNextPage() advances it before the request. Any
 * rejected, failed or empty later page steps it back, so the next call asks for that page again.
 * clearMessages() asks JokeService to remove all messages and calls showLoading on success.
 */
package com.app.jokes.presenter;

import com.app.controller.DataCallback;
import com.app.iview.BaseView2;
import com.app.jokes.controller.JokeService;
import com.app.jokes.protocol.FeedsMessageP;
import com.app.jokes.view.FeedsMessageView;
import com.app.model.protocol.GeneralResultP;
import com.app.mvp.BasePresenter;

/**
 * Pages of the feed messages (comments and likes on the user's feeds); clearing removes them all.
 */
public class FeedsMessagePresenter extends BasePresenter {
    private FeedsMessageView view;
    /**
     * The counter never drops below 1, because it is decremented only while it is above 1.
     */
    private int page = 1;

    public FeedsMessagePresenter(FeedsMessageView view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /** True while the first page is being (or was last) loaded. */
    public boolean isRefresh() {
        return page == 1;
    }

    public void loadFirstPage() {
        page = 1;
        loadPage();
    }

    public void loadNextPage() {
        page++;
        loadPage();
    }

    private void loadPage() {
        JokeService.getInstance().getFeedMessages(page, new DataCallback<FeedsMessageP>() {
            @Override
            public void dataCallback(FeedsMessageP obj) {
                view.requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    // This undoes the advance from loadNextPage. For example, page 3 fails, the
                    // counter goes back to 2, and the next loadNextPage requests page 3 again.
                    if (page > 1)
                        page--;
                    return;
                }
                if (!obj.isErrorNone()) {
                    if (page > 1)
                        page--;
                    view.requestDataFail(obj.getError_reason());
                    return;
                }
                if (obj.getFeed_messages() == null || obj.getFeed_messages().isEmpty()) {
                    // An empty later page means there are no more messages: the counter goes back
                    // and only hideLoading runs. A null list on page 1 also leaves the rows
                    // untouched.
                    if (page > 1)
                        page--;
                    else if (obj.getFeed_messages() != null)
                        view.showMessages(obj);   // an empty first page empties the rows
                    view.hideLoading();
                } else {
                    view.showMessages(obj);
                }
            }
        });
    }

    public void clearMessages() {
        JokeService.getInstance().clearFeedMessages(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (!checkCallbackData(obj, true))
                    return;
                if (obj.isErrorNone())
                    view.showLoading();
                else
                    view.requestDataFail(obj.getError_reason());
            }
        });
    }
}
