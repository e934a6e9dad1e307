/*
 * Pages either the user's friends or the user's group chats, depending on which constructor built
 * it. The other view field stays null, and load() checks groupView to choose the request. Both
 * modes share one cursor, lastPage, which accept() sets from each successful response and
 * refresh() clears. Friends build up in one list across pages and the whole list goes to the view
 * each time, while group chats are passed one page at a time.
 */
package com.app.jokes.presenter;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.jokes.view.GroupShareView;
import com.app.jokes.view.UserFollowView;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserP;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the user's friends (UserFollowView) or group chats (GroupShareView) to share a feed with.
 */
public class FriendPresenter extends BasePresenter {
    private BaseView2 view;
    private UserFollowView friendView;
    private GroupShareView groupView;
    /**
     * load() casts this to GroupChatP or UserP. One instance serves only one mode, so it holds the
     * type that mode's request returned, or null.
     */
    private BaseListProtocol lastPage;
    private final List<UserSimpleB> friends = new ArrayList<>();

    public FriendPresenter(UserFollowView view) {
        this.view = view;
        this.friendView = view;
    }

    public FriendPresenter(GroupShareView view) {
        this.view = view;
        this.groupView = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void refresh() {
        lastPage = null;
        load();
    }

    public void loadMore() {
        if (lastPage != null && lastPage.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        load();
    }

    private void load() {
        if (groupView != null) {
            UserController.getInstance().getMyGroupChats((GroupChatP) lastPage, new DataCallback<GroupChatP>() {
                @Override
                public void dataCallback(GroupChatP obj) {
                    if (accept(obj))
                        groupView.setGroupChats(obj.getGroup_chats());
                }
            });
        } else {
            UserController.getInstance().getFriends(1, (UserP) lastPage, new DataCallback<UserP>() {
                @Override
                public void dataCallback(UserP obj) {
                    if (!accept(obj))
                        return;
                    // A page number of 1 or less marks a fresh load and drops earlier rows. For
                    // example, after refresh() the page-1 response replaces the list instead of
                    // being appended.
                    if (obj.getCurrent_page() <= 1)
                        friends.clear();
                    if (obj.getUsers() != null)
                        friends.addAll(obj.getUsers());
                    friendView.showFollowers(friends);
                }
            });
        }
    }

    private boolean accept(BaseListProtocol obj) {
        // Shared by both modes: it ends the loading state, stops on a rejected or error response,
        // and advances the cursor only on success.
        view.requestDataFinish();
        if (!checkCallbackData(obj, true))
            return false;
        if (!obj.isErrorNone()) {
            view.requestDataFail(obj.getError_reason());
            return false;
        }
        lastPage = obj;
        return true;
    }
}
