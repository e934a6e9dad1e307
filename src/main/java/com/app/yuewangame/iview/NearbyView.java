/*
 * Callbacks for banners, anchor detail, a page of users and entering a chat room, in addition to
 * those inherited from CallStartView.
 */
package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BannerB;

import java.util.List;

public interface NearbyView extends CallStartView {

    void showBanners(List<BannerB> banners);

    void showAnchorDetail(AnchorDetailP anchorDetail);

    void showUsers(UserP userP);

    void enterChatRoom(UserForm form);
}
