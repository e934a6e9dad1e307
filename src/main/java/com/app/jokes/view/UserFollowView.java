/*
 * Contract for a screen that receives a list of users as UserSimpleB items to show as followers.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public interface UserFollowView extends BaseView2{

    void showFollowers(List<UserSimpleB> data);

}
