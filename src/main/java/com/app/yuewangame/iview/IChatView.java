/*
 * Extends CallStartView, so a chat screen can also start calls and navigate. Four members are
 * queries the presenter reads: getChatForm, isGroupChat, checkAcceptGreet and hasUnreadGameInvite.
 * The rest push emojis, gifts, games, chat info, and game, gift, friend and call events to the
 * screen. The game replies carry the game id, its GameP and a ChatAdapter.GameCallback for the
 * message row.
 */
package com.app.yuewangame.iview;

import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.yuewangame.adapter.ChatAdapter;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The chat screen, as its presenter and its message list see it.
 */
public interface IChatView extends CallStartView {

    MessageChatForm getChatForm();

    boolean isGroupChat();

    void hideInputMenu();

    void refreshItem(int pos);

    void resetUnread();

    void stopRefresh();

    void openAvatar(String imgUrl, String title);

    void showEmojis(List<EmojiB> emojis);

    void showGifts(GiftInfoP data);

    void showGames(GamesP data);

    void onGameAgreed(String gameId, GameP gameP, ChatAdapter.GameCallback callback);

    void onGameRefused(String gameId, GameP gameP, ChatAdapter.GameCallback callback);

    void onGameCancelled(String gameId, GameP gameP, ChatAdapter.GameCallback callback);

    void clearInputText();

    void showGiftThanks(EMMessage message);

    void onGiftMessage(EMMessage message);

    void onFriendRequestSent();

    void onFriendAdded();

    void onCallStatusChanged(CallInfoForm form);

    void onChatInfoLoaded(GroupChatP data);

    boolean checkAcceptGreet();

    void sendMessage(String type, ChatMessageP data);

    void onGiftSent(GiftBackP data, GiftB giftB);

    void sendGameMessage(ChatMessageP data);

    void sendGameRecommendMessage(ChatMessageP recommend);

    boolean hasUnreadGameInvite();
}
