/*
 * Manages inviting users into a group: it pages through candidate users from the app controller
 * and keeps them in users, each with a selection flag. invite sends the selected ones to the
 * server. setGroup must be called before loading or inviting, since group's ids feed every
 * request. After the server accepts an invite, a worker thread adds the same ids to the Hyphenate
 * group and sends a notice per invited user, and the result returns to the view through handler.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.hx.helper.HxNoticeHelper;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter2;
import com.app.util.LogUtil;
import com.app.yuewangame.iview.GroupInviteView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class GroupInvitePresenter extends BasePresenter2 {
    private GroupInviteView view = null;
    /**
     * Holds the latest page response. A null user list in it marks the next page received as a
     * fresh first page.
     */
    private GroupChatP lastPage = new GroupChatP();
    private List<UserSimpleB> users = new ArrayList<>();
    private GroupChatController requestManager;
    private String keyword = "";

    /**
     * Set by invite and read later by the worker thread in inviteCallback, so the Hyphenate add
     * uses the ids that were sent to the server.
     */
    private String[] selectedIds;
    private GroupChatB group;



    public GroupInvitePresenter(GroupInviteView view) {
        super(view);
        this.view = view;
        requestManager = AppController.getInstance();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public GroupChatB getGroup() {
        return group;
    }

    public void setGroup(GroupChatB group) {
        this.group = group;
    }

    // 0: invitation done, 1: invitation failed
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Bound to the looper of the thread that constructs the presenter; worker threads send
            // messages here so toasts and inviteSuccess run on that thread.
            switch (msg.what){
                case 0:
                    String reason = (String)msg.obj;
                    view.showToast(""+reason);
                    view.inviteSuccess();
                    break;
                case 1:
                    view.showToast("邀请失败");
                    break;
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * Sends the group id as a string along with the current keyword and lastPage; the reply comes
     * back through usersCallback.
     */
    private void loadMembers(){
        requestManager.getInviteUsers(""+group.getId(),keyword,lastPage,usersCallback);
    }

    /**
     * --------------------------------- interface ---------------------------------------------------------
     */

    public List<UserSimpleB> getUsers(){
        return users;
    }

    /**
     * Flags only the users loaded so far.
     */
    public void selectAll(){
        for(int i = 0 ; i < users.size() ; i ++){
            users.get(i).setSeletor(true);
        }
    }

    public void deselectAll(){
        for(int i = 0 ; i < users.size() ; i ++){
            users.get(i).setSeletor(false);
        }
    }

    /**
     * Does nothing when lastPage is null. On the last page it waits 222 ms before the toast and
     * finish call and loads nothing more.
     */
    public void loadNextPage(){
        if(lastPage != null){
            if(lastPage.isLastPaged()){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.showToast("已经是最后一页了");
                        view.requestDataFinish();
                    }
                },222);
            }else {
                loadMembers();
            }
        }
    }

    /**
     * Nulling lastPage's user list before the request makes usersCallback clear users again when
     * the new search's first page arrives.
     */
    public void search(String keyword){
        this.keyword = keyword;
        lastPage.setUsers(null);
        users.clear();
        loadMembers();
    }

    /**
     * Nothing is sent when no user is selected. Ids go out as strings; for example, selected users
     * 7 and 12 become {"7","12"}.
     */
    public void invite(){
        List<String> selectedIdStr = new ArrayList<>();
        for(int i = 0 ;i < users.size() ; i ++){
            if(users.get(i).isSeletor()){
                selectedIdStr.add(""+users.get(i).getId());
            }
        }
        if(selectedIdStr.size() > 0){
            selectedIds = (String[])selectedIdStr.toArray(new String[selectedIdStr.size()]);
            requestManager.inviteGroupMembers(""+group.getId(),selectedIds,inviteCallback);
        }
    }

    /**
     * Runs the same scan as invite and answers whether at least one user is flagged.
     */
    public boolean hasSelection(){
        List<String> selectedIdStr = new ArrayList<>();
        for(int i = 0 ;i < users.size() ; i ++){
            if(users.get(i).isSeletor()){
                selectedIdStr.add(""+users.get(i).getId());
            }
        }
        if(selectedIdStr.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * ---------------------------------------------------- call back -------------------------------------------
     */

    private DataCallback<GroupChatP> usersCallback = new DataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP groupChatP) {
            view.requestDataFinish();
            if (checkCallbackData(groupChatP, true)){
                if (groupChatP.getError()==0){

                    // A null list in lastPage means a new search, so users restart empty. After
                    // this, lastPage becomes the reply and later pages append to users.
                    if (lastPage.getUsers()==null){
                        users.clear();
                    }
                    lastPage = groupChatP;
                    if (groupChatP.getUsers()!=null){
                        users.addAll(groupChatP.getUsers());
                    }
                    view.showMembers(groupChatP);
                }else {
                    view.showToast(groupChatP.getError_reason());
                }
            }
        }
    };

    private DataCallback<GroupChatP> inviteCallback = new DataCallback<GroupChatP>() {
        @Override
        public void dataCallback(final GroupChatP groupChatP) {
            view.requestDataFinish();
            if (checkCallbackData(groupChatP, true)){
                if (groupChatP.getError()==0){
                    // The selected users are copied before the worker starts, so the notices use
                    // this snapshot.
                    final List<UserSimpleB> invited = new ArrayList<>();
                    for (UserSimpleB u : users){
                        if (u.isSeletor()){
                            invited.add(u);
                        }
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs only after the server accepted the invite. If it throws,
                                // message 1 shows the failure toast and no notices are sent.
                                EMClient.getInstance().groupManager().addUsersToGroup(group.getGroup_id(),selectedIds);
                                // An empty error_reason gives the fixed success toast, otherwise
                                // the server's text is shown; inviteSuccess follows either way.
                                if (TextUtils.isEmpty(groupChatP.getError_reason())){
                                    handler.obtainMessage(0,"邀请成功").sendToTarget();
                                }else {
                                    handler.obtainMessage(0,groupChatP.getError_reason()).sendToTarget();
                                }
                                // Notices follow the users selected when the server accepted
                                // the invite, read from users rather than from selectedIds.
                                for (UserSimpleB u : invited){
                                    HxNoticeHelper.sendGroupNotice(3,group,u.getNickname(),group.getRole());
                                }

                            } catch (HyphenateException e) {
                                LogUtil.debug("XX","群聊:"+e.getLocalizedMessage());
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }).start();



                }else {
                    view.showToast(groupChatP.getError_reason());
                }
            }
        }
    };
}
