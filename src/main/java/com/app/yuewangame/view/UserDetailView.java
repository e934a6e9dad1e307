/*
 * Screen contract that shows a UserDetailP and is told when a save succeeded.
 */
package com.app.yuewangame.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;

public interface UserDetailView extends BaseView2 {

    void onSaveSuccess();

    void showUserDetail(UserDetailP userDetail);
}
