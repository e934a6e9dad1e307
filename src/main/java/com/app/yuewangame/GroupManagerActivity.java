package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.yuewan.main.R;

/**
 * 管理员设置: the group's members, where the owner taps a member to make them a manager, or a
 * manager to cancel it (GroupMemberPresenter.setManager / cancelManager, the member named after
 * the group's id).
 */
public class GroupManagerActivity extends GroupMemberActivity {

    private GroupChatB group;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        group = (GroupChatB) getParam();
        ListView listView = (ListView) findViewById(R.id.lv_yw_list);
        listView.setOnItemLongClickListener(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserSimpleB member = presenter.getMembers().get(position);
                presenter.setGroupId(group.getId() + ":" + member.getId());
                if (member.getRole() == 10) {
                    presenter.cancelManager(group);
                } else {
                    presenter.setManager(group);
                }
            }
        });
    }

    /** The member list is the group's again. */
    @Override
    public void refreshGroup() {
        presenter.setGroupId("" + group.getId());
        super.refreshGroup();
    }

    @Override
    public void requestDataFail(String message) {
        presenter.setGroupId("" + group.getId());
        super.requestDataFail(message);
    }
}
