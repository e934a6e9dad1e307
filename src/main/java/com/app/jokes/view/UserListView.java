/*
 * Contract for a screen that receives the contact list as UserSimpleB items.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public interface UserListView extends BaseView2{
    void showContacts(List<UserSimpleB> dtatas);
}
