/*
 * Drives a group's member screen: a paged member list, removal of a member, granting and revoking
 * the manager role, and a second, unpaged user list with deletion. The paged list keeps
 * groupChatPage as its cursor and members as the rows gathered so far. refresh resets both, and
 * each reply replaces the cursor and appends its users. Only the most recently created members
 * callback may change that state, so a reply to a superseded request is dropped. Successful member
 * and manager changes show a toast, ask the view to reload the group, restart the paged list and
 * send a group notice through HxNoticeHelper.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.hx.helper.HxNoticeHelper;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.app.iview.BaseView2;
import com.app.yuewangame.iview.GroupMemberView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberPresenter extends BasePresenter {

    private GroupMemberView view;
    /**
     * Rows of the paged list, appended page by page; the view reads them through getMembers.
     */
    private List<UserSimpleB> members = new ArrayList<>();
    private String groupId;
    private GroupChatP groupChatPage = new GroupChatP();
    private DataCallback<GroupChatP> membersCallback;
    private GroupChatB group;
    private UserController userController;
    private UserController requestManager;
    /**
     * Rows for loadUsers, kept apart from members and cleared before each such request.
     */
    private List<UserSimpleB> users = new ArrayList<>();

    public GroupMemberPresenter(GroupMemberView view) {
        this.view = view;
        userController = UserController.getInstance();
        requestManager = UserController.getInstance();
    }

    public void loadMore() {
        view.startRequestData();
        if (groupChatPage != null) {
            // At the last page no request is made. The notice is posted through handler, so it
            // reaches the view after loadMore returns and follows the startRequestData call just
            // made.
            if (groupChatPage.isLastPaged()) {
                handler.sendEmptyMessage(0);
            } else {
                requestMembers();
            }
        }
    }

    public void refresh() {
        view.startRequestData();
        // Resets the cursor to the first page and empties members so the next reply starts the list
        // from scratch.
        groupChatPage = new GroupChatP();
        members.clear();
        requestMembers();
    }

    public List<UserSimpleB> getMembers() {
        return members;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroup(GroupChatB group) {
        this.group = group;
    }

    public GroupChatB getGroup() {
        return group;
    }

    private void requestMembers() {
        // A new callback is built for each request and replaces membersCallback, which lets
        // handleResult ignore replies to older requests.
        createCallback();
        userController.requestGroupMembers(groupId, groupChatPage, membersCallback);
    }

    private void createCallback() {
        membersCallback = new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP object) {
                handleResult(object);
            }

            public void handleResult(GroupChatP result) {
                // The identity check drops a reply whose callback has since been replaced, for
                // example when refresh runs while a page is still loading.
                if (this == membersCallback && checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        // A cursor holding no users means no page has been stored yet, so the list
                        // is emptied before the first page is added.
                        if (groupChatPage.getUsers() == null) {
                            members.clear();
                        }
                        // The reply becomes the cursor for the next loadMore and the source of
                        // isLastPaged.
                        groupChatPage = result;
                        if (result.getUsers() != null) {
                            members.addAll(result.getUsers());
                        }

                        view.refreshList();

                    } else {
                        view.requestDataFail(result.getError_reason());
                    }

                }
                // Runs for superseded replies and for replies rejected by checkCallbackData too,
                // so the loading state always ends.
                view.requestDataFinish();

            }
        };
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.requestDataFail("已经是最后一页了");
            view.requestDataFinish();
        }
    };

    public void removeMember(GroupChatB group, UserSimpleB user) {
        view.startRequestData();
        this.userController.removeGroupMember("" + group.getId(), "" + user.getId(), new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP object) {
                handleResult(object);
            }

            public void handleResult(GroupChatP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        view.showToast("移除成功");
                        view.refreshGroup();
                        // Reloads the member list from its first page so the removed user drops
                        // out of members.
                        refresh();
                        // The notice carries the group, the removed user's nickname and the
                        // group's role.
                        HxNoticeHelper.sendGroupNotice(5,group,user.getNickname(),group.getRole());
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                    view.requestDataFinish();
                }

            }
        });
    }

    /**
     * 设置管理员
     */
    public void setManager(GroupChatB group) {
        view.startRequestData();
        // The request names the group by the groupId field; the group argument only feeds the
        // notice sent on success.
        userController.setGroupManager(groupId, new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP object) {
                handleResult(object);
            }

            public void handleResult(GroupChatP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        view.showToast("设置成功");
                        view.refreshGroup();
                        refresh();
                        // The notice names the acting user from AppController's stored user
                        // detail.
                        HxNoticeHelper.sendGroupNotice(6,group,getCurrentUser().getNickname(),group.getRole());
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                    view.requestDataFinish();
                }

            }
        });
    }

    /**
     * 取消管理员
     */
    public void cancelManager(GroupChatB group) {
        view.startRequestData();
        // As in setManager, the groupId field identifies the group, and the group argument is used
        // only for the notice.
        userController.cancelGroupManager(groupId, new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP object) {
                handleResult(object);
            }

            public void handleResult(GroupChatP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        view.showToast("设置成功");
                        view.refreshGroup();
                        refresh();
                        HxNoticeHelper.sendGroupNotice(7,group,getCurrentUser().getNickname(),group.getRole());
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                    view.requestDataFinish();
                }

            }
        });
    }


    @Override
    public BaseView2 getView() {
        return view;
    }


    /**
     * 当前用户信息
     */
    public UserDetailP getCurrentUser() {
        return AppController.getInstance().getUserDetail();
    }

    public void loadUsers(String id){
        view.startRequestData();
        initCallback();
        // initCallback empties users before the request goes out, so the list stays blank until
        // the reply arrives.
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
                            // Each successful reply appends its users and then hands the whole
                            // reply to showMembers.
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
        requestManager.deleteGroupMember(id, userId, new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupChatP) {
                if (checkCallbackData(groupChatP, false)){
                    if (groupChatP!=null && groupChatP.isErrorNone()){
                        view.showToast("删除成功");
                        // deleteSuccess lets the view remove the row; the users list is not
                        // changed here.
                        view.deleteSuccess();
                    }else {
                        view.requestDataFail(groupChatP.getError_reason());
                    }
                    view.requestDataFinish();
                }
            }
        });
    }
}
