/*
 * Handles group detail actions for a GroupDetailView: loading and updating members, dissolving,
 * shielding, leaving and joining a group. Each action except join first calls a UserController
 * endpoint. Where the Hyphenate group must follow, the blocking EMClient call then runs on a new
 * thread. Worker threads return to the view through the handler field, whose message codes 0, 1
 * and 2 finish dissolve, leave and join. Join is the one path that starts on Hyphenate and reports
 * to the server afterwards. users collects the members returned by the latest loadMembers call.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.hx.helper.HxNoticeHelper;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.util.SharedPrefsHelper;
import com.app.yuewangame.iview.GroupDetailView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailPresenter extends BasePresenter {

    private GroupDetailView view;
    /**
     * Holds members for the current load only; initCallback clears it each time loadMembers
     * starts.
     */
    private List<UserSimpleB> users = new ArrayList<>();

    private UserController requestManager;

    public GroupDetailPresenter(GroupDetailView view) {
        this.view = view;
        this.requestManager = UserController.getInstance();
    }

    /**
     * Each call clears users and installs a fresh callback before requesting, so a reply to an
     * earlier request still in flight lands on a callback that is no longer current.
     */
    public void loadMembers(final String id,final String keyword){
        view.startRequestData();
        initCallback();
        requestManager.getGroupMembers(id,keyword,userListCallback);
    }

    private DataCallback<GroupChatP> userListCallback;

    private void initCallback(){
        users.clear();
        userListCallback = new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP memberP) {
                // Drops outdated replies. If loadMembers runs twice, the first request's callback
                // finds userListCallback pointing at the second one and returns without touching
                // users or the view.
                if (userListCallback != this) return;
                // requestDataFinish sits inside this check, so a reply rejected here gets no
                // finish call from this callback.
                if(checkCallbackData(memberP,false)){
                    if(memberP!=null && memberP.isErrorNone()){
                        if(memberP.getUsers()!=null){
                            users.addAll(memberP.getUsers());
                        }
                        view.onGroupDetailLoaded(memberP);
                    }else {
                        view.requestDataFail(memberP.getError_reason());
                    }
                    view.requestDataFinish();
                }
            }
        };
    }

    public List<UserSimpleB> getUsers(){
        return users;
    }
    /**
     * userIds and name pass straight to updateGroupMember; success only signals onSettingSuccess
     * and changes nothing locally.
     */
    public void updateMember(String userIds,String name){
        requestManager.updateGroupMember(userIds,name, new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP p) {
                if (checkCallbackData(p, false)){
                    if (p!=null && p.isErrorNone()){
                            view.onSettingSuccess();
                    }else {
                        view.requestDataFail(p.getError_reason());
                    }
                    view.requestDataFinish();
                }
            }
        });
    }

    /**
     * The server dissolves the group first. Only on success is the Hyphenate group destroyed, on a
     * worker thread because destroyGroup blocks.
     */
    public void dissolveGroup(final GroupChatB group){
        requestManager.dissolveGroup(group.getId()+"", new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(final GroupChatP p) {
                if (checkCallbackData(p,false)){
                    if (p!=null && p.isErrorNone()){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    EMClient.getInstance().groupManager().destroyGroup(group.getGroup_id());
                                    handler.obtainMessage(0,p).sendToTarget();
                                }catch(final HyphenateException e){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.showToast("解散群失败:"+e.getLocalizedMessage());
                                        }
                                    });
                                }catch (NullPointerException e){
                                    LogUtil.debug("XX","解散群:"+e.toString());
                                    handler.obtainMessage(0,p).sendToTarget();
                                }
                            }
                        }).start();

                    }else {
                        view.requestDataFail(p.getError_reason());
                    }
                    // Runs as soon as the worker starts, before the Hyphenate call completes; the
                    // outcome reaches the view later through the handler.
                    view.requestDataFinish();
                }
            }
        });
    }

    /**
     * An is_shield of 0 adds the Hyphenate group id to the stored shieldGroups list, and any other
     * value removes it. The list only changes after the server call succeeds.
     */
    public void setGroupShield(final GroupChatB group, final int is_shield){
        requestManager.shieldGroup(group.getId()+"", is_shield, new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP p) {
                if (checkCallbackData(p, false)){
                    if (p!=null && p.isErrorNone()){
                        SharedPrefsHelper spUtil = SharedPrefsHelper.getInstance();
                        List<String> list = spUtil.getStringList("shieldGroups");
                        if (is_shield == 0){
                            // The id is not added twice, but the list is written back in either
                            // case.
                            if (!list.contains(group.getGroup_id())){
                                list.add(group.getGroup_id());
                                LogUtil.info("XX","环杏:群聊屏蔽:"+group.getGroup_id());
                            }
                            spUtil.putList("shieldGroups", list);
                        }else {
                            // Removes only the first matching id. The break right after the
                            // removal leaves the for-each loop before its iterator would continue
                            // over the changed list.
                            for (String gid : list){
                                if (!TextUtils.isEmpty(gid) && gid.equals(group.getGroup_id())){
                                    list.remove(gid);
                                    spUtil.putList("shieldGroups", list);
                                    LogUtil.info("XX","环杏:解除群聊屏蔽:"+gid);
                                    break;
                                }
                            }
                        }
                        view.onSettingSuccess();
                    }else {
                        view.requestDataFail(p.getError_reason());
                    }
                    view.requestDataFinish();
                }
            }
        });
    }

    /**
     * Follows the same order as dissolving: the server quit comes first, then leaveGroup on a
     * worker thread. Success sends message 1, and a Hyphenate failure shows a toast.
     */
    public void leaveGroup2(final GroupChatB group){
        requestManager.quitGroup(group.getId()+"", new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(final GroupChatP p) {
                if (checkCallbackData(p, false)){
                    if (p!=null && p.isErrorNone()){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    EMClient.getInstance().groupManager().leaveGroup(group.getGroup_id());
                                    handler.obtainMessage(1,p).sendToTarget();
                                }catch(final HyphenateException e){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.showToast("退出群失败:"+e.getLocalizedMessage());
                                        }
                                    });
                                }
                            }
                        }).start();
                    }else {
                        view.requestDataFail(p.getError_reason());
                    }
                    view.requestDataFinish();
                }
            }
        });
    }


    /**
     * Reached from the handler after a Hyphenate join. On success, the server's error_reason text
     * is shown as the toast, and requestDataFinish runs whatever the check returns.
     */
    private void reportGroup(final GroupChatB group2){
        requestManager.reportJoinGroup(group2.getId()+"", new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP p) {
                if(checkCallbackData(p, false)){
                    if (p!=null && p.isErrorNone()){
                        view.showToast(p.getError_reason());
                    }else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });

    }

    /**
     * Unlike the other actions, this starts on Hyphenate and reaches the server last through
     * message 2. It runs on a new thread because the SDK calls block.
     */
    public void joinGroup2(final GroupChatB group){
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMGroup group2 = null;
                try {
                    // The group is read from the server to learn whether joining needs approval;
                    // on failure the thread ends and the view is told nothing.
                    group2 = EMClient.getInstance().groupManager().getGroupFromServer(group.getGroup_id());
                } catch (HyphenateException e) {
                    LogUtil.debug("XX","群聊:"+e.toString());
                    return;
                }
                // Open groups are joined directly, and a type 2 notice carries the current user's
                // nickname and the group's role. Member-only groups get a join application
                // instead, with no notice.
                if(!group2.isMemberOnly()){
                    try {
                        EMClient.getInstance().groupManager().joinGroup(group.getGroup_id());
                        HxNoticeHelper.sendGroupNotice(2,group,getCurrentUser().getNickname(),group.getRole());
                    } catch (HyphenateException e) {
                        LogUtil.debug("XX","群聊:"+e.toString());
                        return;
                    }
                }else{
                    try{
                        EMClient.getInstance().groupManager().applyJoinToGroup(group.getGroup_id(), "求加入");
                    }catch (HyphenateException e){
                        LogUtil.debug("XX","群聊:"+e.toString());
                        return;
                    }
                }
                // Posted after either branch, only if the join or the request succeeded.
                handler.obtainMessage(2,group).sendToTarget();

            }
        }).start();
    }

    /**
     * Reads the signed-in user's detail from AppController on each call; the join thread uses its
     * nickname.
     */
    public UserDetailP getCurrentUser(){
        return AppController.getInstance().getUserDetail();
    }

    // 0: group dissolved, 1: group left, 2: group joined, report it to the server
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that constructs the
            // presenter, so these cases run there even when sent from worker threads.
            switch (msg.what){
                case 0:
                    GroupChatP p = (GroupChatP)msg.obj;
                    // An empty error_reason shows the fixed success text, otherwise the server's
                    // reason is shown; onQuitSuccess runs either way.
                    if (TextUtils.isEmpty(p.getError_reason())){
                        view.showToast("解散群成功");
                    }else {
                        view.showToast(p.getError_reason());
                    }
                    view.onQuitSuccess();
                    break;
                case 1:
                    GroupChatP p1 = (GroupChatP)msg.obj;
                    if (TextUtils.isEmpty(p1.getError_reason())){
                        view.showToast("退出群成功");
                    }else {
                        view.showToast(p1.getError_reason());
                    }
                    view.onQuitSuccess();
                    break;
                case 2:
                    GroupChatB group2 = (GroupChatB)msg.obj;
                    reportGroup(group2);
                    break;
            }
        }
    };

    /**
     * Returns the view given to the constructor, as the BaseView2 type the base class declares.
     */
    @Override
    public BaseView2 getView() {
        return view;

    }
}
