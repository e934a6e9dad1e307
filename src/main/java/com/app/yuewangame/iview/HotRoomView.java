/*
 * Hot room page view: gives the presenter its RoomsTypeB, receives banners, is told when a load
 * ends, and handles a room tap with its id, channel type and channel name. The three default
 * methods do nothing unless a screen overrides them.
 */
package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomsTypeB;

import java.util.List;

public interface HotRoomView extends BaseView2 {

    void showBanners(List<BannerB> banners);

    RoomsTypeB getRoomsType();

    void onLoadFinish();

    /**
     * The same signature as RoomListAdapter.RoomClickListener, so the screen can forward taps from
     * that adapter as they are.
     */
    void onRoomClick(int room_id, int l_channel_type, String channel_name);

    // Home-page calls of RoomListPresenter (loadHomeData, checkSignIn, joinRoom); the hot-room list
    // (HotRoomFragment) makes none of them.
    default void showSignIn(SignInResultP result) {
    }

    default void showHomeData(HotRoomListP result) {
    }

    default void openRoom(UserForm form) {
    }
}
