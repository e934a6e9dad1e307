package com.app.yuewangame.g;

import com.app.chatRoom.theme.EmojiClickListener;
import com.app.model.protocol.bean.EmojiB;

/**
 * A room's emoji pick; it is what the emoji pages' click hands on.
 */
public interface EmojiSelectListener extends EmojiClickListener {

    void onEmojiSelected(int position, EmojiB emoji);

    @Override
    default void onEmojiClick(int position, EmojiB emoji) {
        onEmojiSelected(position, emoji);
    }
}
