package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;

public interface UserDetailsView extends BaseView2 {

    void showUserInfo(UserDetailP userInfo);

    void showGiftInfo(GiftInfoP giftInfoP, int i);
}
