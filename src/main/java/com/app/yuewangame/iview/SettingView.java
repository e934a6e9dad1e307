/*
 * Callbacks that set the settings switches: hidden device model, voice and video acceptance, and
 * greeting. They also report a failed switch with its message, checked state and type, and show
 * the user detail, the logout result and the website channel detail.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;

public interface SettingView extends BaseView2 {

    void updateHideDeviceModel(boolean state);

    void updateVoiceAcceptState(int state);

    void updateVideoAcceptState(int state);

    void onSwitchFailed(String errorMessage, boolean isChecked, int type);

    void showUserDetail(UserDetailP userDetail);

    void setGreetSwitch(boolean checked);

    void onLogoutSuccess(GeneralResultP result);

    void showOfficialWebsite(ProductChannelsDetailP productChannelsDetailP);
}
