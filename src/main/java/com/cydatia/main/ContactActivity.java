/*
 * Shows the contact list screen: it sets a fixed title, adds a right-side text action that opens
 * FindFriendActivity, and hosts a ContactFragment in fragment_container. A ContactPresenter is
 * created before the content is built and registered through setPresenter, with the activity
 * acting as its ContactView.
 */
package com.cydatia.main;

import android.os.Bundle;
import android.view.View;

import com.app.activity.SimpleCoreActivity;
import com.app.yuewangame.FindFriendActivity;
import com.app.yuewangame.view.ContactView;
import com.app.yuewangame.presenter.ContactPresenter;
import com.app.jokes.picker.ContactFragment;
import com.yuewan.main.R;

public class ContactActivity extends SimpleCoreActivity implements ContactView {

    ContactFragment fragment;//好友列表

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // Guarded so that an existing presenter is kept rather than replaced.
        if (presenter == null) {
            presenter = new ContactPresenter(this);
            setPresenter(presenter);
        }
    }

    private ContactPresenter presenter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle("联系人");
        setRightText("添加好友", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTo(FindFriendActivity.class);
            }
        });
        // After a configuration change the fragment manager restores the earlier fragment, so
        // looking it up first avoids adding a second copy to the same container.
        fragment = (ContactFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new ContactFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,fragment).show(fragment).commit();
        }
    }

}
