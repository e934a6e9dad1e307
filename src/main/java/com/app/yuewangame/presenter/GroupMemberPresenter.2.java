package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.GroupMemberView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a group's members through UserController and deletes single members.
 */
public class GroupMemberPresenter extends BasePresenter {
    private GroupMemberView view;
    private UserController requestManager;
    private List<UserSimpleB> users = new ArrayList<>();

    public GroupMemberPresenter(GroupMemberView view) {
        this.view = view;
        requestManager = UserController.getInstance();
    }

    public void loadUsers(String id){
        view.startRequestData();
        // Clears users and builds a new callback per load, so responses do not pile up across
        // loads.
        initCallback();
        requestManager.getGroupUsers(id,listCallback);
    }

    public List<UserSimpleB> getUsers(){
        return users;
    }

    private DataCallback<GroupChatP> listCallback;
    private void initCallback(){
        users.clear();
        listCallback = new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupDetailP) {
                if (checkCallbackData(groupDetailP,false)){
                    if (groupDetailP!=null && groupDetailP.isErrorNone()){
                        if (groupDetailP.getUsers()!=null){
                            users.addAll(groupDetailP.getUsers());
                        }
                        view.showMembers(groupDetailP);
                    }else {
                        view.requestDataFail(groupDetailP.getError_reason());
                    }
                    view.requestDataFinish();
                }
            }
        };
    }

    public void deleteUser(String id, String userId){
        view.startRequestData();
        // The local users list is left unchanged. Refreshing is up to the view after
        // deleteSuccess.
        requestManager.deleteGroupMember(id, userId, new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupChatP) {
                if (checkCallbackData(groupChatP, false)){
                    if (groupChatP!=null && groupChatP.isErrorNone()){
                        view.showToast("删除成功");
                        view.deleteSuccess();
                    }else {
                        view.requestDataFail(groupChatP.getError_reason());
                    }
                    // Reached only when checkCallbackData accepts the response.
                    view.requestDataFinish();
                }
            }
        });
    }


    @Override
    public BaseView2 getView() {
        return view;
    }
}
