/*
 * Shows the nicknames of the members GroupMemberPresenter holds for a group. A tap opens
 * DetailsActivity for that member, and a long press asks the presenter to remove them. After a
 * successful delete the list is refreshed from the presenter again. refreshGroup only marks the
 * result as RESULT_OK, and GroupManagerActivity extends this class to reuse the list with its own
 * click handling.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.GroupMemberView;
import com.app.yuewangame.presenter.GroupMemberPresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员: the members of the group GroupMemberPresenter pages through; a tap opens a member,
 * a long press removes one.
 */
public class GroupMemberActivity extends YWBaseActivity implements GroupMemberView {

    /**
     * Protected so GroupManagerActivity can call it directly.
     */
    protected GroupMemberPresenter presenter;
    /**
     * Kept index-for-index with presenter.getMembers(), so a row position picks the matching
     * member.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupMemberPresenter(this);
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
        // The param must be a GroupChatB; its id, as a string, is the presenter's group id until a
        // subclass changes it.
        GroupChatB group = (GroupChatB) getParam();
        presenter.setGroup(group);
        presenter.setGroupId("" + group.getId());
        ListView listView = (ListView) findViewById(R.id.lv_yw_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only user_id is set on the form passed to DetailsActivity.
                UserForm form = new UserForm();
                form.user_id = presenter.getMembers().get(position).getId();
                goTo(DetailsActivity.class, form);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.removeMember(presenter.getGroup(), presenter.getMembers().get(position));
                // Returning true consumes the long press, so the row's click handler does not also
                // open the member.
                return true;
            }
        });
        // The first page of members is requested once the list and its handlers are in place.
        presenter.refresh();
    }

    @Override
    public void refreshList() {
        // Rebuilt from scratch on each call, so the rows always match the presenter's current
        // members.
        names.clear();
        for (UserSimpleB member : presenter.getMembers()) {
            names.add(member.getNickname());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshGroup() {
        // Only marks the result; the list itself is not reloaded here.
        setResult(RESULT_OK);
    }

    @Override
    public void showMembers(GroupChatP groupChatP) {
        // The argument is not read; the rows come from presenter.getMembers().
        refreshList();
    }

    @Override
    public void deleteSuccess() {
        // Reloads the members so the removed one leaves the list.
        presenter.refresh();
    }
}
