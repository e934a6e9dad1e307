/*
 * Room member list screen: it shows live users, supplies the room id, seat id and search keyword a
 * presenter reads, and carries out kicks and seat changes.
 */
package com.app.chatRoom.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.bean.LiveSeatB;

public interface LiveRoomView extends BaseView2 {

    void showLiveUsers(LiveUserP users);

    int getRoomId();

    void kickUser(KickUserInfoP p, int receive_uid, int index);

    void modifySeat(LiveSeatB seatInfo);

    int getSeatId();

    String getKeyword();
}
