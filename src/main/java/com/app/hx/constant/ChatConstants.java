package com.app.hx.constant;

/**
 * Values of a chat message's "Chat_SupportType" attribute: 0 plain (text, image, voice),
 * 2 animated emoji, 3 gift; game and share messages use "GameType" and "ShareType".
 */
public class ChatConstants {
    public static final String[] SUPPORT_TYPES = {"NormalType", "CallType", "EmojiType", "GiftType"};
}
