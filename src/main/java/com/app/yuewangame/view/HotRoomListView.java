/*
 * Screen contract that receives hot room lists with an isClear flag, plus a signal that no more
 * rooms exist.
 */
package com.app.yuewangame.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface HotRoomListView extends BaseView2 {

    void showHotRooms(List<RoomListB> rooms, boolean isClear);

    void showNoMore();
}
