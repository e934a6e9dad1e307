/*
 * Callbacks through which MainTabPresenter delivers grid rooms and list rooms to the main tab.
 */
package com.app.mainTab;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface MainTabView extends BaseView2 {

    void showRecommendRooms(List<RoomListB> rooms);

    void showHotRooms(List<RoomListB> rooms);

}
