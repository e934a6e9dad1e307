/*
 * Lists friends from FriendPresenter in a ListView through NewFriendAdapter. The adapter is also
 * handed this activity and the presenter, so rows can act on users. Loading starts when the screen
 * is created, and results come back through showFriends. After a removal or a change to friend
 * requests, the adapter is emptied and the whole list is loaded again rather than patched.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.UserP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.adapter.NewFriendAdapter;
import com.app.yuewangame.presenter.FriendPresenter;
import com.app.yuewangame.view.FriendView;
import com.app.yuewangame.views.UserActionHandler;
import com.yuewan.main.R;

/**
 * 新的好友: the friend list of FriendPresenter shown through NewFriendAdapter.
 */
public class NewFriendActiviy extends YWBaseActivity implements FriendView, UserActionHandler {

    private FriendPresenter presenter;
    private NewFriendAdapter adapter;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FriendPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_list);
        super.onCreateContent(savedInstanceState);
        setLeftPic(com.app.hx.R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_yw_list);
        // The adapter must exist before loadFriends below, because showFriends writes straight
        // into it.
        adapter = new NewFriendAdapter(this, this, presenter, listView);
        listView.setAdapter(adapter);
        presenter.loadFriends();
    }

    @Override
    public void showFriends(UserP friends) {
        adapter.setUsers(friends);
    }

    /**
     * The id and position are not used. Clearing and reloading from the presenter rebuilds the
     * whole list instead of dropping one row locally.
     */
    @Override
    public void removeFriend(int id, int position) {
        adapter.clearData();
        presenter.loadFriends();
    }

    @Override
    public void showFriendRequests() {
        adapter.clearData();
        presenter.loadFriends();
    }
}
