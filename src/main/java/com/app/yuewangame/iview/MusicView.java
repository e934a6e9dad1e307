/*
 * Callbacks that give the screen a recommend flag and a loaded user detail.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;

public interface MusicView extends BaseView2 {

    void showNeedRecommend(boolean needRecommend);

    void showUserDetail(UserDetailP p);
}
