/*
 * Shows the nickname from the UserForm the screen is opened with. Its button asks FriendPresenter
 * to add that user as a friend, then closes the screen at once without waiting for a reply. The
 * FriendView callbacks for friend lists, removal and requests do nothing here.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.UserP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.presenter.FriendPresenter;
import com.app.yuewangame.view.FriendView;
import com.yuewan.main.R;

/**
 * Adds the user of the profile (the UserForm it is opened with) as a friend: FriendPresenter's
 * addFriend sends the request, which waits for that user.
 */
public class AddFriendActivity extends YWBaseActivity implements FriendView {
    private FriendPresenter presenter;

    /**
     * Creates the presenter on first call; the click handler below reads this same field, so it
     * stays null until this method has run.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FriendPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend);
        super.onCreateContent(savedInstanceState);
        // The param must be a UserForm: any other type fails the cast, and a null param fails on
        // the nickname read.
        final UserForm form = (UserForm) getParam();
        ((TextView) findViewById(R.id.txt_add_friend_name)).setText(form.nickName);
        findViewById(R.id.btn_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish follows immediately, so no answer to the request is shown on this screen.
                presenter.addFriend(form.user_id, 0);
                finish();
            }
        });
    }

    @Override
    public void showFriends(UserP friends) {
    }

    @Override
    public void removeFriend(int id, int position) {
    }

    @Override
    public void showFriendRequests() {
    }
}
