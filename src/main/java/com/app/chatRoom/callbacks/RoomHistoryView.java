/*
 * Screen fed by RoomHistoryPresenter: it gets room pages, the emptied state after clearing, and
 * the form for entering a room.
 */
package com.app.chatRoom.callbacks;

import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface RoomHistoryView extends BaseView2 {

    void showRoomList(List<RoomListB> list);

    void showEmpty();

    void enterRoom(UserForm form);

    String getTitleText();
}
