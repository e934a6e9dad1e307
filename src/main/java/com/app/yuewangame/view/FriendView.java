/*
 * Friend screen contract: shows a UserP, removes one friend by id and list position, and shows
 * requests.
 */
package com.app.yuewangame.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserP;

public interface FriendView extends BaseView2 {

    void showFriends(UserP friends);

    void removeFriend(int id, int position);

    void showFriendRequests();
}
