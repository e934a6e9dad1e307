/*
 * Lists the nicknames of the users GroupInvitePresenter holds in a multiple-choice list. Each
 * row's checked state is copied into its user object, and a search replaces the list while
 * restoring those checks. The submit button invites through the presenter. On success the screen
 * returns RESULT_OK and closes.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.GroupInviteView;
import com.app.yuewangame.presenter.GroupInvitePresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请入群: users GroupInvitePresenter may invite; tapped rows are selected, the button invites them.
 */
public class GroupInviteActivity extends YWBaseActivity implements GroupInviteView {

    private GroupInvitePresenter presenter;
    /**
     * Kept index-for-index with presenter.getUsers(); the click handler and showMembers both rely
     * on position i naming the same user in both lists.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupInvitePresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_group_invite);
        super.onCreateContent(savedInstanceState);
        setLeftPic(com.app.hx.R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The param must be the GroupChatB of the group to invite into.
        presenter.setGroup((GroupChatB) getParam());
        final EditText keywordEdit = (EditText) findViewById(R.id.edt_yw_invite_keyword);
        listView = (ListView) findViewById(R.id.lv_yw_invite_users);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        // Multiple-choice mode lets the list track a checked state for each row, which the
        // handlers below read and set.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored on the user rather than only in the list, so it survives
                // the list being rebuilt by a later search.
                presenter.getUsers().get(position).setSeletor(listView.isItemChecked(position));
            }
        });
        findViewById(R.id.btn_yw_invite_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, so a keyword of only spaces is sent as an empty string.
                presenter.search(keywordEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_yw_invite_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.invite();
            }
        });
        // Fills the first list with an empty keyword.
        presenter.search("");
    }

    @Override
    public void showMembers(GroupChatP groupChatP) {
        // The argument is not read; names are rebuilt from the presenter's users in order, then
        // the adapter is notified.
        names.clear();
        List<UserSimpleB> users = presenter.getUsers();
        for (int i = 0; i < users.size(); i++) {
            names.add(users.get(i).getNickname());
        }
        adapter.notifyDataSetChanged();
        // Checks are restored only after the adapter has the new rows, because setItemChecked
        // works by position on the current data.
        for (int i = 0; i < users.size(); i++) {
            listView.setItemChecked(i, users.get(i).isSeletor());
        }
    }

    @Override
    public void inviteSuccess() {
        // Tells the opening screen that invitations were sent.
        setResult(RESULT_OK);
        finish();
    }
}
