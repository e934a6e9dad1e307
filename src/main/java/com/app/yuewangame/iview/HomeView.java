/*
 * Room list page view: reports its own type string and receives top rooms, banners, the room list
 * and user detail. It is also asked to open a matched user's room or enter a chat room.
 */
package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface HomeView extends BaseView2 {

    String getType();

    void openMatchRoom(int userId);

    void showTopRooms(List<RoomListB> rooms);

    void setUserDetail(UserDetailP userDetailP);

    void showBanners(List<BannerB> banners);

    void showRooms(List<RoomListB> roomList);

    void enterChatRoom(UserForm userForm);
}
