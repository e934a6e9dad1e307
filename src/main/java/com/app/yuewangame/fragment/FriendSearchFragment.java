/*
 * Friend search tab: a keyword starts a user search on the shared SearchPresenter, and tapping a
 * UserSimpleB row opens DetailsActivity with a UserForm carrying that user's id; other rows do
 * nothing.
 */
package com.app.yuewangame.fragment;

import com.app.form.UserForm;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.yuewangame.DetailsActivity;

/**
 * 搜索好友
 */
public class FriendSearchFragment extends SearchBaseFragment {

    @Override
    protected void search(String keyword) {
        presenter.startUserSearch(keyword);
    }

    @Override
    protected void onResultClick(Object item) {
        if (item instanceof UserSimpleB) {
            UserForm form = new UserForm();
            form.user_id = ((UserSimpleB) item).getId();
            presenter.getAppController().getFunctionRouter().goTo(DetailsActivity.class, form);
        }
    }
}
