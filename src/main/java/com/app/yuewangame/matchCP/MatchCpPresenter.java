/*
 * Pages candidates through the controller's getCpMatchUsers, passing the last received page as the
 * cursor. The first page goes to the view's showUsers, and later pages are appended to the view's
 * card adapter. setCardView makes the presenter CardView's swipe listener. From then on, each
 * right swipe sends a like, and the next page is requested once at most one card is left. The
 * loading flag allows one request at a time, and requestSeq lets loadFirstPage drop answers to the
 * requests it replaced.
 */
package com.app.yuewangame.matchCP;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.MatchCpP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;

/**
 * CP matching: pages of candidates (filtered by the server with the user's match settings) shown
 * as cards; a card swiped right likes the user, and a mutual like is a match.
 */
public class MatchCpPresenter extends BasePresenter implements CardView.OnCardSwipeListener {

    private MatchCpView view;
    private GroupChatController controller;
    /**
     * Cursor for the next request; null means start from the first page.
     */
    private UserP lastPage;
    private boolean loading;
    private int requestSeq;

    public MatchCpPresenter(MatchCpView view) {
        this.view = view;
        controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void setCardView(CardView cardView) {
        cardView.setOnCardSwipeListener(this);
    }

    public void loadFirstPage() {
        lastPage = null;
        loading = false;
        requestSeq++;
        loadPage();
    }

    private void loadNextPage() {
        // Stops once the current page reaches the total, for example page 3 of 3; with no page
        // received yet, it loads.
        if (lastPage != null && lastPage.getCurrent_page() >= lastPage.getTotal_page()) {
            return;
        }
        loadPage();
    }

    private void loadPage() {
        // A call made while a request is pending is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        // Captured when the request is sent, because lastPage changes once the answer arrives.
        final boolean first = lastPage == null;
        final int seq = requestSeq;
        view.startRequestData();
        controller.getCpMatchUsers(lastPage, new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP p) {
                // An answer from before the latest loadFirstPage is ignored, and loading is left
                // to the newer request.
                if (seq != requestSeq) {
                    return;
                }
                // Cleared on failure too, and lastPage stays as it was, so the next swipe near the
                // end retries the same cursor.
                loading = false;
                view.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        lastPage = p;
                        if (first) {
                            // The first page goes to the view whole; later pages are appended
                            // through the adapter, which notifies CardView.
                            view.showUsers(p.getUsers());
                        } else if (p.getUsers() != null && view.getCardAdapter() != null) {
                            view.getCardAdapter().addData(p.getUsers());
                        }
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void onCardSwiped(UserSimpleB user, boolean like, int remaining) {
        if (like) {
            likeUser(user.getId());
        }
        // remaining counts the cards after the swiped one, so this fires on the second-to-last
        // card. For example, with 10 cards, swiping the 9th leaves 1.
        if (remaining <= 1) {
            loadNextPage();
        }
    }

    private void likeUser(int userId) {
        controller.likeCpUser(userId, new DataCallback<MatchCpP>() {
            @Override
            public void dataCallback(MatchCpP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // A like can succeed without a match; only a returned other user is
                        // reported as a match.
                        if (p.getOther_user() != null) {
                            view.onMatchSuccess(p);
                        }
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }
}
