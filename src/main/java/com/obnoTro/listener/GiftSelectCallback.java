package com.obnoTro.listener;

import com.app.chatRoom.listener.GiftSelectListener;

/**
 * The gift-picked callback of the add-time dialog, under the name some screens use.
 */
public interface GiftSelectCallback extends GiftSelectListener {
}
