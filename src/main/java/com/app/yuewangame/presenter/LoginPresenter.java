/*
 * Logs a user in and finishes setting up the session. login sends the account and password with a
 * freshly built userDetailCallback. On success that callback saves the login state and calls
 * requestCommons, whose reply decides between asking the user to complete their info and reporting
 * a successful login. Saved phone numbers come from the user name store and back the phone picker.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.FRuntimeData;
import com.app.model.dao.UserNameDao;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserPhoneB;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.app.iview.BaseView2;
import com.app.yuewangame.iview.ILoginView;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends BasePresenter {

    private ILoginView view;
    private UserController dataManager;

    private List<UserPhoneB> phoneList;

    public LoginPresenter(ILoginView v) {
        view = v;
        phoneList = new ArrayList<>();
        dataManager = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    private DataCallback<UserDetailP> userDetailCallback = null;

    private void initUserDetailCallback() {

        // Rebuilt on every login call, so each attempt gets its own callback object.
        userDetailCallback = new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                handleUserDetail(object);
            }

            public void handleUserDetail(UserDetailP object) {

                if (checkCallbackData(object, false)) {
                    // 直接改写了sid
                    getController().getUserInfo().updateSid(object.getSid(),null);

                    // The sid is written before this check, so it changes even when the response
                    // reports an error.
                    if (object.isErrorNone()) {
                        requestCommons(object);

                        // The login state is saved right after requestCommons is sent, not after
                        // its reply arrives.
                        AppUtils.saveLoginState(LoginPresenter.this);

                    } else {
                        view.requestDataFail(object.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        };
    }

    private void requestCommons(final UserDetailP detailP) {
        dataManager.getLoginCommons(new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                handleCommons(object);
            }

            public void handleCommons(CommomsResultP object) {
                // No checkCallbackData here; a null response is simply ignored.
                if (object != null) {
                    if (object.isErrorNone()) {
                        if (object.getProduct_menus() != null && object.getProduct_menus().size() > 0) {
                            // Product menus are stored only once: a runtime copy that is already
                            // set is kept even when this response carries a non-empty list.
                            if (FRuntimeData.getInstance().getProduct_menus() == null)
                                FRuntimeData.getInstance().setProduct_menus(object.getProduct_menus());
                        }
                        // An error URL containing "update_info" sends the user to complete their
                        // info instead of calling onLoginSuccess.
                        if(object.getError_url().contains("update_info")){
                            view.requestDataFinish();
                            view.onNeedPerfectInfo();
                        } else {
                            view.showToast("登录成功");
                            view.requestDataFinish();
                            view.onLoginSuccess(detailP);
                        }
                    } else {
                        view.showToast(object.getError_reason());
                        view.requestDataFinish();
                    }
                }
            }
        });
    }

    public void login(String account, String password) {
        view.startRequestData();
        initUserDetailCallback();
        dataManager.login(
                account,
                password,
                userDetailCallback
        );
    }

    public List<UserPhoneB> getPhoneList() {
        // When findAll returns null the previous list is kept, which starts as the empty list made
        // in the constructor.
        if(UserNameDao.getInstance().findAll()!=null){
            phoneList = UserNameDao.getInstance().findAll();
        }
        return phoneList;
    }

    public void deletePhone(int i) {
        // The index refers to the freshly read list; after the delete the view is told the list
        // changed.
        UserNameDao.getInstance().delete(getPhoneList().get(i));
        view.onPhoneListChanged();
    }

    public void selectPhone(int position) {
        view.onPhoneSelected(getPhoneList().get(position).getUser_phone());
    }

}
