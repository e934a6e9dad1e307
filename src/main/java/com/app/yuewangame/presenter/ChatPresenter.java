/*
 * Drives the chat screen. Each action is either a Hyphenate SDK call on the local conversation or
 * a UserController request whose callback checks the result and calls the IChatView or
 * CallStartView. openConversation loads the local conversation, and loadMoreMessages pages further
 * back from it. The send methods build a ChatMessageP, post it to the server and hand it to the
 * view only on success. Game, gift, order, call and greeting methods follow the same
 * request-then-callback shape, and some of them cache results in fields (giftInfo, games, game,
 * cpMessage, isGreet) that later calls reuse.
 */
package com.app.yuewangame.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.hx.constant.ChatConstants;
import com.app.hx.util.HxConversationUtil;
import com.app.iview.BaseView2;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.ChatResultP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.CpMessageB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GamesB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.MatchGameB;
import com.app.mvp.BasePresenter2;
import com.app.talentwidget.AnchorShowActivity;
import com.app.util.LogUtil;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.CallStartView;
import com.app.yuewangame.iview.IChatView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraHelper;

import java.util.List;

/**
 * 聊天详情请求数据 需要参数：id
 */
public class ChatPresenter extends BasePresenter2 {

    /**
     * Compared against conversationType; any value other than TYPE_GROUP takes the single-chat
     * path in loadLocalMessages.
     */
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_SINGLE = 2;

    /**
     * Set by openConversation; it is both the target size for the first local load and the page
     * size for loadMoreMessages.
     */
    public int pageSize;
    /**
     * The Hyphenate conversation id, set by openConversation and used as the recipient by
     * sendImageMessage.
     */
    public String conversationId;
    public int conversationType;
    /**
     * Null until loadLocalMessages finds a conversation; loadMoreMessages only stops the refresh
     * while it is null.
     */
    private EMConversation conversation;

    /**
     * Starts true and is cleared by loadMoreMessages once a page comes back empty or shorter than
     * pageSize; setHasMore can reset it.
     */
    private boolean hasMore = true;
    /**
     * Set only by the IChatView constructor, so every method that goes through view needs that
     * constructor.
     */
    private IChatView view;
    /**
     * Set by both constructors; startVideoCall and openAnchorDetail report through it, so they
     * also work when only the call screen is given.
     */
    private CallStartView callView;
    /**
     * The last gift list returned by loadGiftInfo, passed back into the next gift-list request.
     */
    private GiftInfoP giftInfo;
    /**
     * Filled by loadGroupChat; sendMessage2 derives the CP_chat and matching_chat attributes from
     * it, and both are false while it is null.
     */
    private CpMessageB cpMessage;
    /**
     * Accumulates across loadGames calls: the first result is stored, and later results are
     * appended to its game list.
     */
    private GamesP games;
    private GameP game;
    private UserController requestApi; // 请求数据层接口
    /**
     * Set by setGreet or by loadGroupChat. sendEmoji and sendTextMessage clear it once the view
     * reports the greeting as accepted; sendMessage2 then stops tagging messages.
     */
    private boolean isGreet = false; // 是否是打招呼的消息

    public void setGreet(boolean greet) {
        isGreet = greet;
    }

    @Override
    public BaseView2 getView() {
        return this.view;
    }

    /**
     * The IChatView is cast to CallStartView for the other constructor, so it must implement both;
     * callView and view then refer to the same object.
     */
    public ChatPresenter(IChatView view) {
        this((CallStartView) view);
        this.view = view;
    }

    /** For a screen that only starts calls (startVideoCall). */
    public ChatPresenter(CallStartView callView) {
        // Leaves view null, so only startVideoCall and openAnchorDetail can be used with a
        // presenter built this way.
        super(callView);
        this.callView = callView;
        requestApi = UserController.getInstance();
    }

    @Override
    public UserDetailP getCurrentUser() {
        return AppController.getInstance().getCurrentUser();
    }

    public CpMessageB getCpMessage() {
        return cpMessage;
    }

    /**
     * Must run before loadMoreMessages and sendImageMessage, which read the conversation, pageSize
     * and id stored here. After the local load, the view is told to reset its unread state.
     */
    public void openConversation(String conversationId1, int type, int pagesize) {
        this.conversationId = conversationId1;
        this.pageSize = pagesize;
        this.conversationType = type;
        //获取聊天会话本地聊天记录
        loadLocalMessages();
        //刷新完成通知框架刷新会话
        view.resetUnread();
    }

    /**
     * Fetches the conversation from the Hyphenate chat manager, marks everything read, then tops
     * up the in-memory messages to one page from the local DB.
     */
    private void loadLocalMessages() {
        EMConversation.EMConversationType emCType = HxConversationUtil.getConversationType(conversationType);
        if (conversationType == TYPE_GROUP) {
            // The third argument true asks the SDK to create the group conversation if it does not
            // exist yet.
            conversation = EMClient.getInstance().chatManager().getConversation(conversationId, emCType, true);
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(conversationId, emCType);
        }
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            final List<EMMessage> msgs = conversation.getAllMessages();
            // Counts only the messages already held in memory; getAllMsgCount below is the total
            // stored for the conversation.
            int localMsgCount = msgs != null ? msgs.size() : 0; //获取本地消息数量
            // Loads more from the DB only when memory holds fewer than the stored total and fewer
            // than a page. Example: pageSize 20, 1 message in memory, 50 stored, so 19 older
            // messages are loaded before the first in-memory message.
            if (localMsgCount < conversation.getAllMsgCount() && localMsgCount < pageSize) {
                // Anchors the DB load on the oldest in-memory message; with none, null is passed.
                String msgId = msgs != null && msgs.size() > 0 ? msgs.get(0).getMsgId() : null;
                conversation.loadMoreMsgFromDB(msgId, pageSize - localMsgCount);
            }
        }
    }

    /**
     * Pull-to-refresh handler: loads one more page of older messages before the oldest in memory,
     * then always stops the view's refresh.
     */
    public void loadMoreMessages() {
        if (conversation == null) {
            view.stopRefresh();
        } else {
            List<EMMessage> messages;
            // The scroll position after the load is derived from the number of newly loaded messages.
            try {
                // A DB exception ends the refresh without changing hasMore.
                messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size() == 0 ? "" : conversation.getAllMessages().get(0).getMsgId(), pageSize);
            } catch (Exception e1) {
                view.stopRefresh();
                return;
            }
            // The view scrolls to the last of the newly prepended messages. Example: pageSize 20
            // with 12 returned calls refreshItem(11) and clears hasMore, since a short page means
            // nothing older remains.
            if (messages.size() > 0) {
                view.refreshItem(messages.size() - 1);
                if (messages.size() != pageSize) {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
            view.stopRefresh();
        }
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 发送消息并保存到本地
     */
    public void sendMessage2(EMMessage msg) {
        // A null message is ignored, and no attribute, send or unread reset happens.
        if (msg != null) {
            // The greeting tag is added only while isGreet is set; sendEmoji and sendTextMessage
            // can clear it.
            if (isGreet) {
                msg.setAttribute("chat_is_say_hi_mes", true);
            }
            if (cpMessage == null) {   // 配置cp属性
                msg.setAttribute("CP_chat", false);
                msg.setAttribute("matching_chat", false);
            } else {
                // CP_chat is true when the loaded CP room id is positive; matching_chat copies the
                // CP notice flag.
                msg.setAttribute("CP_chat", cpMessage.getRoom_id() > 0);
                msg.setAttribute("matching_chat", cpMessage.isIs_show_cp_notice());
            }
            // The message is sent through the chat manager and then saved to the local store,
            // after which the view resets unread state.
            EMClient.getInstance().chatManager().sendMessage(msg);
            EMClient.getInstance().chatManager().saveMessage(msg);
            view.resetUnread();
        }
    }

    /**
     * send iamge message
     **/
    protected void sendImageMessage(String imagePath) {
        // Builds a Hyphenate image message to the open conversation, with false so the
        // original-size image is not sent, and routes it through sendMessage2 for the shared
        // attributes.
        sendMessage2(EMMessage.createImageSendMessage(imagePath, false, conversationId));
    }

    /**
     * send emoji
     */
    public void sendEmoji(final String contentType, EmojiB emoji) {
        // Posts an emoji message to the server; the view shows it only after the server returns
        // error 0.
        final ChatMessageP message = new ChatMessageP();
        message.setContent_type(contentType);
        // If toUserId is not numeric, the failure is logged and the message is still posted
        // without a user id.
        if (view.getChatForm() != null) { // 设置接收者id
            try {
                message.setUser_id(Integer.parseInt(view.getChatForm().toUserId));
            } catch (NumberFormatException e) {
                LogUtil.d("XX", "" + e.toString());
            }
        }
        message.setEmojiB(emoji);
        // The text content is the emoji name in brackets, e.g. an emoji named smile becomes
        // "[smile]".
        message.setContent("[" + emoji.getName() + "]");
        // During a greeting, an accepted greeting sends is_greet 0 and clears isGreet; otherwise
        // is_greet 1 is sent and isGreet stays set.
        if (isGreet) {
            if (view.checkAcceptGreet()) {
                message.setIs_greet(0);
                isGreet = false;
            } else {
                message.setIs_greet(1);
                isGreet = true;
            }
        }
        if (message != null) {
            requestApi.sendChatMessage(message, new DataCallback<ChatResultP>() {
                @Override
                public void dataCallback(ChatResultP object) {
                    onChatResult(object);
                }

                public void onChatResult(ChatResultP object) {
                    view.requestDataFinish();
                    // The loading state ends first; then checkCallbackData with true gates the
                    // result, error 0 shows the message and any other error toasts the server
                    // reason.
                    if (checkCallbackData(object, true)) {
                        if (object.getError() == 0) {
                            view.sendMessage(contentType, message);
                        } else {
                            view.showToast(object.getError_reason());
                        }
                    }
                }

            });
        }
    }

    /**
     * send gift
     */
    public void sendGift(final Context context, final GiftB gift) {
        // Sends a gift through the gift endpoint with source "chat"; the recipient id comes from
        // the chat form.
        final ChatMessageP message = new ChatMessageP();
        message.setContent_type("goods/gift");
        if (view.getChatForm() != null) { // 设置接收者id
            try {
                // Unlike sendEmoji, a non-numeric toUserId aborts the send.
                message.setUser_id(Integer.parseInt(view.getChatForm().toUserId));
            } catch (NumberFormatException e) {
                LogUtil.d("XX", "" + e.toString());
                return;
            }
        }
        message.setGiftB(gift);
        message.setContent("[" + gift.getName() + "]");
        if (message != null) {
            // Uses the gift's id and give count with the parsed recipient; if the chat form is
            // null, the message's default user id is passed.
            requestApi.sendGift(gift.getId(), gift.getGive_count(), message.getUser_id(), "chat", new DataCallback<GiftBackP>() {
                @Override
                public void dataCallback(GiftBackP object) {
                    onGiftResult(object);
                }

                public void onGiftResult(GiftBackP object) {
                    view.requestDataFinish();
                    if (checkCallbackData(object, true)) {
                        if (object.getError() == 0) {
                            view.onGiftSent(object, gift);
                        } else if (object.getError_code() == -2) {
                            DialogHelper.getInstance().showPayDialog(context, gift.getPay_type(), object.getPay_url());
                        } else {
                            view.showToast(object.getError_reason());
                        }
                    }
                }

            });
        }
    }

    /**
     * send game
     */
    public void sendGame(Context context, final GamesB gamesB) {
        // Invites the chat partner to a game and, on success, shows the invitation as a game
        // message built here.
        final ChatMessageP message = new ChatMessageP();
        message.setContent_type("game");
        // Both a missing chat form and a non-numeric toUserId stop before any request.
        if (view.getChatForm() != null) { // 设置接收者id
            try {
                message.setUser_id(Integer.parseInt(view.getChatForm().toUserId));
            } catch (NumberFormatException e) {
                LogUtil.d("XX", "" + e.toString());
                return;
            }
        } else {
            return;
        }
        message.setGamesB(gamesB);
        message.setContent("[约玩] " + gamesB.getName());
        // The invite uses the game id as a string and the raw toUserId, not the parsed int.
        requestApi.inviteGame(String.valueOf(gamesB.getId()), view.getChatForm().toUserId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onGameResult(object);
            }

            public void onGameResult(GeneralResultP object) {
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        view.sendGameMessage(message);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * 向当前聊天对象提交请求，不处理结果
     */
    public void postUserRequest(String param, String extra) {
        // Fire-and-forget: the server result is received and ignored. The chat form must be set,
        // since its toUserId is read directly.
        requestApi.postUserRequest(param, view.getChatForm().toUserId, extra, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onGeneralResult(object);
            }

            public void onGeneralResult(GeneralResultP object) {
            }
        });
    }

    /**
     * send game list
     */
    public void sendGameList(List<MatchGameB.GamesBean> games) {
        // Builds a local game-recommendation message from the given list and gives it to the view
        // without any server call; a non-numeric toUserId aborts it.
        final ChatMessageP message = new ChatMessageP();
        message.setContent_type("game");
        if (view.getChatForm() != null) { // 设置接收者id
            try {
                message.setUser_id(Integer.parseInt(view.getChatForm().toUserId));
            } catch (NumberFormatException e) {
                LogUtil.d("XX", "" + e.toString());
                return;
            }
        }
        message.setGameList(games);
        message.setContent("选个小游戏和TA一起玩吧！");
        view.sendGameRecommendMessage(message);
    }


    /**
     * send text
     *
     * @param message
     */
    public void sendTextMessage(String contentType, String message, String file) {
        // Posts a text or file message. An empty message or file leaves that field unset, and the
        // greeting flag follows the same rule as sendEmoji.
        ChatMessageP textMessage = new ChatMessageP();
        textMessage.setContent_type(contentType);
        if (view.getChatForm() != null) { // 设置接收者id
            try {
                // A non-numeric toUserId is only logged, and the message is still posted.
                textMessage.setUser_id(Integer.parseInt(view.getChatForm().toUserId));
            } catch (NumberFormatException e) {
                LogUtil.d("XX", "" + e.toString());
            }
        }
        if (!TextUtils.isEmpty(message)) {
            textMessage.setContent(message);
        }
        if (!TextUtils.isEmpty(file)) {
            textMessage.setFile(file);
        }
        if (isGreet) {
            if (view.checkAcceptGreet()) {
                textMessage.setIs_greet(0);
                isGreet = false;
            } else {
                textMessage.setIs_greet(1);
                isGreet = true;
            }
        }
        if (textMessage != null) {
            // The callback is rebuilt before each request and passed by value, so overlapping
            // sends each report their own contentType and message.
            prepareSendCallback(contentType, textMessage);
            requestApi.sendChatMessage(textMessage, messageCallback);
        }
    }

    /**
     * 发送消息的回调
     */
    private DataCallback<ChatResultP> messageCallback = null;

    /**
     * Unlike the sendEmoji callback, this one reports errors with requestDataFail and ends the
     * loading state after handling rather than before.
     */
    private void prepareSendCallback(final String contentType, final ChatMessageP msg) {
        // 每次发送都重新创建回调
        messageCallback = new DataCallback<ChatResultP>() {
            @Override
            public void dataCallback(ChatResultP object) {
                onChatResult(object);
            }

            public void onChatResult(ChatResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        view.sendMessage(contentType, msg);
                    } else {
                        view.requestDataFail(object.getError_reason());
                    }
                }
                view.requestDataFinish();
            }

        };
    }

    /**
     * 调用获取群聊信息接口
     */
    public void loadGroupChat(final boolean checkGreet, String to_user_id) {
        // Loads chat info for the partner. On success it stores the CP message data used by
        // sendMessage2, and only when checkGreet is true and a user is returned takes isGreet from
        // that user's greet-friend flag.
        requestApi.loadGroupChat(to_user_id, new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP object) {
                onGroupChatResult(object);
            }

            public void onGroupChatResult(GroupChatP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        cpMessage = object.getCp_messages();
                        if (object.getUser() != null && checkGreet) {
                            isGreet = object.getUser().isIs_greet_friend();
                        }
                        view.onChatInfoLoaded(object);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * 加载群聊表情
     */
    public void markGroupChat() {
        // Requests emojis for the group_chat category through the shared emojiCallback.
        requestApi.loadEmojis("group_chat", emojiCallback);
    }

    private DataCallback<EmojiP> emojiCallback = new DataCallback<EmojiP>() {
        @Override
        public void dataCallback(EmojiP object) {
            onEmojiResult(object);
        }

        public void onEmojiResult(EmojiP object) {
            if (checkCallbackData(object, false)) {
                // Only a successful result with at least one image reaches the view; an empty list
                // is dropped silently.
                if (object.isErrorNone() && object.getEmoticon_images().size() > 0) {

                    view.showEmojis(object.getEmoticon_images());
                }
            }
        }

    };

    public void loadGiftInfo(final int giftId) {
        // Always asks for page 1 of gift id giftId with source "chat", passing the cached
        // giftInfo; a successful result replaces the cache and is shown.
        requestApi.loadGiftList(1, giftId, "", "chat", giftInfo, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP object) {
                onGiftInfoResult(object);
            }

            public void onGiftInfoResult(GiftInfoP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        giftInfo = object;
                        view.showGifts(giftInfo);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    public void loadGames() {
        // Passes 1000 and the cached games; each successful result is merged into the cache, so
        // calling twice shows both batches combined.
        requestApi.loadGames(1000, games, new DataCallback<GamesP>() {
            @Override
            public void dataCallback(GamesP object) {
                onGamesResult(object);
            }

            public void onGamesResult(GamesP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        if (games == null) {
                            games = object;
                        } else {
                            games.getGames().addAll(object.getGames());
                        }
                        view.showGames(games);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * Inside the callbacks, games is the String parameter, not the games field; it is handed back
     * to the view with the returned game.
     */
    public void startGame(int orderId, String userId, String games, final com.app.yuewangame.adapter.ChatAdapter.GameCallback startListener) {
        view.startRequestData();
        requestApi.startGame(orderId, userId, games, new DataCallback<GameP>() {
            @Override
            public void dataCallback(GameP object) {
                onGameResult(object);
            }

            public void onGameResult(GameP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        // The returned game is cached in the game field before the view is told
                        // the game was agreed.
                        game = object;
                        view.onGameAgreed(games, game, startListener);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * Same flow as startGame but through the accept endpoint, with the accept value forwarded
     * unchanged.
     */
    public void acceptGame(int orderId, String accept, String games, final com.app.yuewangame.adapter.ChatAdapter.GameCallback startListener) {
        view.startRequestData();
        requestApi.acceptGame(orderId, accept, games, new DataCallback<GameP>() {
            @Override
            public void dataCallback(GameP object) {
                onGameResult(object);
            }

            public void onGameResult(GameP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        game = object;
                        view.onGameAgreed(games, game, startListener);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * Same flow as acceptGame, but success calls onGameRefused.
     */
    public void refuseGame(int orderId, String accept, String games, final com.app.yuewangame.adapter.ChatAdapter.GameCallback startListener) {
        view.startRequestData();
        requestApi.refuseGame(orderId, accept, games, new DataCallback<GameP>() {
            @Override
            public void dataCallback(GameP object) {
                onGameResult(object);
            }


            public void onGameResult(GameP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        game = object;
                        view.onGameRefused(games, game, startListener);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * Error code -1 toasts the reason; success sends the friend notice and tells the view the
     * request went out; other errors pass silently.
     */
    public void finishGame(final int orderId, String accept, final Context context) {
        view.startRequestData();
        requestApi.finishGame(String.valueOf(orderId), accept, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onGeneralResult(object);
            }

            public void onGeneralResult(GeneralResultP object) {

                view.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.getError_code() == -1) {
                        view.showToast(object.getError_reason());
                    } else if (object.isErrorNone()) {
                        view.requestDataFinish();
                        // The order id, as a string, is the peer id given to sendFriendNotice.
                        sendFriendNotice(orderId + "", context);
                        view.onFriendRequestSent();
                    }
                }
            }

        });
    }

    /**
     * 确认订单
     */
    public void confirmOrder(final int orderId, final Context context) {
        // On success, the view is told the friend was added and a friend notice goes to the order
        // id; on failure, requestDataFail shows the reason.
        view.startRequestData();
        requestApi.confirmOrder(orderId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onGeneralResult(object);
            }

            public void onGeneralResult(GeneralResultP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        view.onFriendAdded();
                        sendFriendNotice(orderId + "", context);
                    } else {
                        view.requestDataFail(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * 修改备注
     */
    public void updateRemark(String userId, String note) {
        // Result is ignored; no view update follows.
        requestApi.updateRemark(String.valueOf(userId), note, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onGeneralResult(object);
            }

            public void onGeneralResult(GeneralResultP object) {
            }
        });
    }

    /**
     * Sends an Agora instant message whose body is the Gson JSON of an AgroaMsg with action friend
     * and the current user's id.
     */
    public void sendFriendNotice(String uid, Context context) {
        AgoraHelper aMgr = AgoraHelper.getInstance();
        AgroaMsg message = new AgroaMsg();
        message.action = "friend";
        message.user_id = requestApi.getCurrentUser().getId();
        aMgr.sendInstantMessage(uid, new Gson().toJson(
                message));
    }

    /**
     * Forwards the caller's callback unchanged, so the view is not touched here.
     */
    public void requestNoticeData(String id, DataCallback<GeneralResultP> callback) {
        requestApi.loadNotice(id,callback);
    }

    public void handleCallResult(final CallInfoForm callInfo, final String user_id, com.app.utils.ReceiverSystemCall receiverSystemCall) {
         // Passes the talent order history id as a string. On success, both receiver actions are
         // notified for user_id, the server reason is toasted and the view gets the updated call
         // info.
         requestApi.handleTalentOrder(""+callInfo.talent_order_history_id, new DataCallback<GeneralResultP>() {
             @Override
             public void dataCallback(GeneralResultP object) {
                 onGeneralResult(object);
             }

             public void onGeneralResult(GeneralResultP generalResultP) {
                 view.requestDataFinish();
                 if (checkCallbackData(generalResultP, true)) {
                     if (generalResultP.getError() == 0) {
                         receiverSystemCall.notifyAction("talent_refuse", user_id);
                         receiverSystemCall.notifyAction("talent_agree", user_id);
                         view.showToast(generalResultP.getError_reason());
                         view.onCallStatusChanged(callInfo);
                     } else {
                         view.showToast(generalResultP.getError_reason());
                     }
                 }
             }
         });
    }

    /**
     * Requests a call and, on success, fills callInfo with the channel name, call number, both
     * channel keys, session id and the caller's avatar and nickname before starting the call.
     */
    public void startVoiceCall(final int subType, final int chatType, int talent_id, final CallInfoForm callInfo, final EMMessage message) {
        UserController.getInstance().requestCall(subType, chatType, talent_id, new DataCallback<VoiceCallP>() {
            @Override
            public void dataCallback(VoiceCallP object) {
                onVoiceCallResult(object);
            }

            public void onVoiceCallResult(VoiceCallP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        callInfo.videoCallP = object;
                        callInfo.chanle_name = object.channel_name;
                        callInfo.call_no = object.call_no;
                        callInfo.sender_channel_key = object.sender_channel_key;
                        callInfo.receiver_channel_key = object.receiver_channel_key;
                        callInfo.sessionId = object.id;
                        callInfo.from_avatar = getCurrentUser().getAvatar_small_url();
                        callInfo.from_nickname = getCurrentUser().getNickname();
                        callInfo.videoCallP = object;
                        // The chat message id is attached only when a triggering message was
                        // given.
                        if (message != null) {
                            callInfo.setMsgId(message.getMsgId());
                        }
                        view.startCall(callInfo);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Sub-type 0 is sent. If the server sets need_pay to 1, the anchor detail opens instead, with
     * media true when chatType is 1; otherwise the session id and call data go into callInfo and
     * the call starts.
     */
    public void startVideoCall(final int chatType, int talentId, final CallInfoForm callInfo) {
        UserController.getInstance().requestCall(0, chatType, talentId, new DataCallback<VoiceCallP>() {
            @Override
            public void dataCallback(VoiceCallP object) {
                onVoiceCallResult(object);
            }

            public void onVoiceCallResult(VoiceCallP object) {
                callView.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        if (object.need_pay == 1) {
                            openAnchorDetail("" + talentId, chatType == 1);
                        } else {
                            callInfo.sessionId = object.id;
                            callInfo.videoCallP = object;
                            callView.startCall(callInfo);
                        }
                    } else {
                        callView.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 查看主播详情
     */
    public void openAnchorDetail(String userId, final boolean media) {
        // Reports through callView, so it works with the call-only constructor; the detail page
        // opens with the media flag stored on the result.
        requestApi.loadAnchorDetail(userId, new DataCallback<AnchorDetailP>() {
            @Override
            public void dataCallback(AnchorDetailP object) {
                onAnchorDetailResult(object);
            }

            public void onAnchorDetailResult(AnchorDetailP object) {
                callView.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        object.setMediaState(media);
                        callView.goTo(AnchorShowActivity.class, object);
                    } else {
                        callView.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * toUserId must be numeric; a parse failure here is not caught and is thrown out of this
     * method.
     */
    public void sendGreeting(MessageChatForm mChatForm, final boolean isAnchor) {
        final UserDetailP audience = new UserDetailP();
        audience.setId(Integer.parseInt(mChatForm.toUserId));
        audience.setAvatar_url(mChatForm.toUserAvatar);
        audience.setNickname(mChatForm.toNickName);
        final ChatMessageP message = new ChatMessageP();
        message.setUser_id(audience.getId());
        message.setContent("Hi~");
        message.setContent_type("text");
        // Anchors send is_greet 1; everyone else sends 0.
        message.setIs_greet(isAnchor ? 1 : 0);
        requestApi.sendChatMessage(message, new DataCallback<ChatResultP>() {
            @Override
            public void dataCallback(ChatResultP object) {
                onChatResult(object);
            }

            public void onChatResult(ChatResultP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        // Only when the server marks this as the first greeting is a matching
                        // "Hi~" also sent through Hyphenate.
                        if (object.getIs_first_greet() == 1) {
                            sendHiMessage(audience, "Hi~");
                        }
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });

    }

    /**
     * Builds a Hyphenate text message carrying both users' avatars and nicknames and the first
     * support type.
     */
    private void sendHiMessage(UserDetailP audience, String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, "" + audience.getId());
        message.setAttribute("chat_to_avatar", audience.getAvatar_url());
        message.setAttribute("chat_to_nick_name", audience.getNickname());
        UserDetailP userProfileP = AppController.getInstance().getCurrentUser();
        message.setAttribute("chat_from_avatar", userProfileP.getAvatar_small_url());
        message.setAttribute("chat_from_nick_name", userProfileP.getNickname());
        message.setAttribute("Chat_SupportType", ChatConstants.SUPPORT_TYPES[0]);
        // sendMessage2 rewrites CP_chat and matching_chat from cpMessage, so these false values
        // stand only while cpMessage is null.
        message.setAttribute("CP_chat", false);
        message.setAttribute("matching_chat", false);
        message.setAttribute("chat_is_say_hi_mes", true);
        sendMessage2(message);
    }


}
