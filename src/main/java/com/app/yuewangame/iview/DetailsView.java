/*
 * User detail screen as its presenter drives it. It supplies the UserForm of the user shown, and
 * it receives the profile or anchor detail, the gift and car-gift lists, and the outcome of
 * follow, block, friend, gift and call actions. It is also asked to enter a room, show the user's
 * room, or open a chat.
 */
package com.app.yuewangame.iview;

import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;

public interface DetailsView extends BaseView2 {

    void showUserDetail(UserDetailP userDetailP);

    void followSuccess();

    void refreshDetail();

    void unfollowSuccess();

    UserForm getUserForm();

    void showGifts(GiftInfoP giftInfo, boolean isrefresh);

    void showCarGifts(GiftInfoP carGiftInfo);

    void startCall(CallInfoForm callInfoForm);

    void friendStateChanged(boolean isFriend);

    void blackSuccess();

    void unblackSuccess();

    void enterRoom(UserForm form);

    void showUserRoom(int roomId);

    void giftSendSuccess(GiftBackP back);

    void giftNeedRecharge(GiftBackP back);

    void showAnchorDetail(AnchorDetailP detailP);

    void startChat(MessageChatForm form);
}
