/*
 * Find-friend screen: shows a text message or receives the id of the user found.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;

public interface FindFriendView extends BaseView2 {

    void showMessage(String msg);

    void onFriendFound(int user_id);
}
