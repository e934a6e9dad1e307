/*
 * Main home screen. It receives the user detail, the sign-in result, the menu visibility configs
 * and the OssConfigP. It is asked to log in to IM, either with an id and password or after
 * registering, to open or record a chat room, to handle a friend request message, and to show,
 * open or close the treasure box.
 */
package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.UserDetailP;

import java.util.List;

public interface IHomeView extends BaseView2 {

    void loadUserDetail(UserDetailP user);

    void loginIm(int id, String password);

    void openChatRoom(UserForm param);

    void updateRoomId(int roomId);

    void onFriendRequest(String messageType, String content);

    void updateMenuVisibility(List<CommomsResultP.MenuConfig> menuConfigs);

    void showSignIn(SignInResultP signInResultP);

    void loginImAfterRegister(LoginRegistP form);

    void handleOssConfig(OssConfigP oss);

    void showTreasureBox(String data);

    void openTreasureBox(String data);

    void closeTreasureBox(String data);
}
