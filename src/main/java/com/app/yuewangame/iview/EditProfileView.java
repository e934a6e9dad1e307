/*
 * Profile editing screen: gets the current user detail to fill in and is told when saving
 * succeeds.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;

public interface EditProfileView extends BaseView2 {

    void showUserInfo(UserDetailP info);

    void onSaveSuccess();
}
