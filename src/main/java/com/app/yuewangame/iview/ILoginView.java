/*
 * Login screen: told of success with the user detail, of a profile still to complete, and of phone
 * list changes or a picked phone.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserDetailP;

public interface ILoginView extends BaseView2 {

    void onLoginSuccess(UserDetailP p);

    void onNeedPerfectInfo();

    void onPhoneListChanged();

    void onPhoneSelected(String phone);
}
