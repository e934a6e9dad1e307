package com.app.chatRoom.theme;

import com.app.model.protocol.bean.EmojiB;

/**
 * An emoji tapped on an emoji page. Screens implement one of the two names; each reaches the
 * other.
 */
public interface EmojiClickListener {

    default void onEmojiClick(int position, EmojiB emoji) {
        onEmojiClicked(position, emoji);
    }

    default void onEmojiClicked(int position, EmojiB emoji) {
    }
}
