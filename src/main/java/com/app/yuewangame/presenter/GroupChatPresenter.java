/*
 * Drives a group chat screen: it sends text and emoji messages to the group in the group field
 * through the app controller's sendGroupMessage, and reports each result to the GroupChatView. It
 * also loads member info and lists Hyphenate members. setGroup must receive a group before any
 * send or fetchMembers call, because those read group's ids directly. Server callbacks first end
 * the view's loading state, then pass through checkCallbackData, and show the error reason as a
 * toast when the error code is non-zero.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.util.LogUtil;
import com.app.yuewangame.iview.GroupChatView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupChatPresenter extends ChatPresenter {
    /**
     * The same object passed to the parent constructor, kept as a GroupChatView so that group-only
     * calls such as showMemberInfo and sendSuccess need no cast.
     */
    GroupChatView view2 = null;
    private List<NotifiesItemB> notifies = new ArrayList<>();
    private BaseListProtocol pageData;
    private GroupChatB group;
    private GroupChatController requestManager;


    public GroupChatPresenter(GroupChatView view) {
        super(view);
        this.view2 = view;
        requestManager = AppController.getInstance();
    }

    public GroupChatB loadLocalMessages() {
        return group;
    }

    /**
     * A null group is ignored, leaving any earlier group in place. A non-null group is flagged as
     * a member before it is kept, so loadLocalMessages returns it with is_member true.
     */
    public void setGroup(GroupChatB group){
        if (group!=null){
            group.setIs_member(true);
            this.group = group;
        }
    }

    private void requestPage(){
    }



    public List<NotifiesItemB> getNotifies() {
        return notifies;
    }

    /**
     * Does nothing while pageData is null. On the last page it waits 222 ms on a Handler bound to
     * the calling thread's looper before the toast and finish callback; otherwise it asks for the
     * next page.
     */
    public void loadMore() {
        if (pageData != null) {
            if (pageData.isLastPaged()) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view2.showToast("已经是最后一页了");
                        view2.requestDataFinish();
                    }
                }, 222);
            } else {
                requestPage();
            }
        }
    }

    /**
     * Empties the collected notifies before asking again, so the list restarts from nothing.
     */
    public void refresh() {
        notifies.clear();
        requestPage();
    }

    private DataCallback<BaseListProtocol> requestCallback = new DataCallback<BaseListProtocol>() {
        @Override
        public void dataCallback(BaseListProtocol groupProtocol) {
            view2.requestDataFinish();
            if (checkCallbackData(groupProtocol, true)){
                if (groupProtocol.getError()!= 0){
                    view2.showToast(groupProtocol.getError_reason());
                }
            }
        }
    };

    /**
     * The id goes out as a decimal string with an empty keyword; on success the whole protocol is
     * handed to showMemberInfo.
     */
    public void loadMemberInfo(int id){
        requestManager.getGroupMembers(""+id, "", new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP protocol) {
                view2.requestDataFinish();
                if (checkCallbackData(protocol, true)){
                    if (protocol.getError()==0){
                        view2.showMemberInfo(protocol);
                    }else {
                        view2.showToast(protocol.getError_reason());
                    }
                }
            }
        });
    }


    @Override
    public void sendEmoji(final String type, final EmojiB emoji) {
        // This object is later handed to sendSuccess, so the view receives the type, user id,
        // emoji and content set below.
        final ChatMessageP message = new ChatMessageP();
        message.setContent_type(type);
        if (view2.getChatForm() != null){
            // A non-numeric toUserId is only logged: the message keeps its default user id and the
            // send still goes ahead.
            try {
                message.setUser_id(Integer.parseInt(view2.getChatForm().toUserId));
            }catch (NumberFormatException e){
                LogUtil.warn("XX","reportChatMessage:"+e.toString());
            }
        }
        message.setEmojiB(emoji);
        // The content is the emoji name in brackets, for example name smile gives "[smile]". This
        // text is what the server receives, with an empty file argument.
        message.setContent("[" + emoji.getName() + "]");
        requestManager.sendGroupMessage(""+group.getId(), message.getContent(), type, "", new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP groupProtocol) {
                view2.requestDataFinish();
                if (checkCallbackData(groupProtocol, true)){
                    if (groupProtocol.getError()==0){
                        view2.sendSuccess(type,message);
                    }else {
                        view2.showToast(groupProtocol.getError_reason());
                    }
                }
            }
        });
    }


    @Override
    public void sendTextMessage(String content_type,String content,String file) {
        // Each text send gets its own message object, and its callback reports that message.
        ChatMessageCallback callback = new ChatMessageCallback() {
            @Override
            public void dataCallback(GroupChatP protocol) {
                view2.requestDataFinish();
                if (checkCallbackData(protocol,true)){
                    if (protocol.getError() == 0){
                        view2.sendSuccess(message.getContent_type(), message);
                    }else {
                        view2.showToast(protocol.getError_reason());
                    }
                }
            }
        };
        callback.message.setContent_type(content_type);
        callback.message.setContent(content);
        callback.message.setFile(file);
        // The group id is sent as a string, so setGroup must have been called with a non-null
        // group before this runs.
        requestManager.sendGroupMessage(""+group.getId(),content,content_type,file,callback);
    }

    /**
     * 获取群聊成员
     */
    public void fetchMembers(){
        // Runs on a new thread because the Hyphenate member fetch is a blocking call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMCursorResult result = null;
                List<String> groupId = new ArrayList<>();
                do{
                    try{
                    // Members are fetched in pages of 20 by cursor: the first request uses an
                    // empty cursor, and each result's cursor seeds the next request.
                    result = EMClient.getInstance().groupManager().fetchGroupMembers(group.getGroup_id(),result!=null? result.getCursor():"",20);
                    } catch (HyphenateException e) {
                        LogUtil.debug("XX","群聊:"+e.toString());
                        // Any failure ends the thread without logging the members gathered so far.
                        return;
                    }
                    groupId.addAll((Collection<String>) result.getData());
                }while (!TextUtils.isEmpty(result.getCursor()) && ((List) result.getData()).size()==20);
                // Each gathered member id is only logged; the list is used for nothing else.
                for (int i = 0; i < groupId.size(); i++){
                    LogUtil.error("XX","群聊成员:"+groupId.get(i));
                }
            }
        }).start();
    }


    /**
     * An inner class, so the callback body can read its own message field. sendTextMessage fills
     * that field before the request starts, and dataCallback reports the same object.
     */
    public abstract class ChatMessageCallback extends DataCallback<GroupChatP> {
        public ChatMessageP message = new ChatMessageP();
    }
}
