/*
 * Follow page view: rooms arrive as two lists with a pull-to-refresh flag, along with an
 * end-of-list signal and follow changes tied to a row view.
 */
package com.app.yuewangame.iview;

import android.view.View;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface FollowView extends BaseView2 {

    void showRooms(List<RoomListB> list1, List<RoomListB> list2, boolean pullToRefresh);

    void showNoMore();

    void onFollowChanged(View layoutView, RoomListB roomItem, boolean doFollow);
}
