/*
 * Backs the earning screen through the user controller: daily sign-in, sharing for a gold reward,
 * fetching gold and a sign-in treasure box. shareSignIn stores the gold amount in shareGold before
 * fetching share details, and requestGoldReward later reports that stored amount, so the two must
 * run in that order. Most handlers drop a response that fails checkCallbackData and report nothing
 * on server errors.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.iview.BaseView2;
import com.app.yuewangame.iview.IMakeMoneyView;
import com.umeng.socialize.c.d_2;

import java.util.Map;

public class SignInPresenter extends BasePresenter {

    private IMakeMoneyView view;
    private UserController dataManager;

    public SignInPresenter(IMakeMoneyView v) {
        view = v;
        dataManager = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    private DataCallback<SignInResultP> signInCallback = null;

    public void signIn(){
        // The callback field is rebuilt on every call, before the request is sent.
        initSignInCallback();
        dataManager.getSignIn(signInCallback);
    }

    private void initSignInCallback() {

        signInCallback = new DataCallback<SignInResultP>() {

            @Override
            public void dataCallback(SignInResultP object) {

                handleSignIn(object);
            }

            public void handleSignIn(SignInResultP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.onSignInResult(object);
                }
            }
        };
    }

    private int shareGold;

    public void shareSignIn(final d_2 platform, int gold){
        // Kept for requestGoldReward; each later shareSignIn overwrites it, and before any call it
        // is 0.
        shareGold = gold;
        dataManager.getShareDetails(0,"","gold_works",0,new DataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP object) {

                handleShareDetails(object);
            }

            public void handleShareDetails(ShareDetailsP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    // The platform argument goes to the view's share call unchanged, together with
                    // the share details.
                    view.share(object,platform);

                }
            }
        });
    }

    public void requestGoldReward(int type,int gold,int type_id){
        // The casts give the null map and the callback the types that getGoldReward is called
        // with.
        dataManager.getGoldReward(type,gold,type_id,(Map)null, (DataCallback<GeneralResultP>)new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {

                handleResult(object);
            }

            public void handleResult(GeneralResultP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if(object.isErrorNone()){
                    // The view gets the stored shareGold, not the gold argument sent here; e.g.
                    // shareSignIn(p, 50) and then requestGoldReward(t, 80, id) reports 50.
                    view.onGoldRewardSuccess(shareGold);
                    // After the success call, the server's error_reason is also passed on through
                    // requestDataFail.
                    view.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    public void getGold(){
        dataManager.getGold(new DataCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP object) {

                handleSignIn(object);
            }

            public void handleSignIn(SignInResultP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object!=null&&object.isErrorNone()) {
                    view.onSignInSuccess(object.getGold());
                }
            }
        });
    }

    public void loadSignBox(){
        dataManager.getSignBox(new DataCallback<SignBoxP>() {
            @Override
            public void dataCallback(SignBoxP object) {

                handleSignBox(object);
            }

            public void handleSignBox(SignBoxP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                // Both sign status fields are logged before any branching.
                LogUtil.log("xx测试","状态:"+object.getSignStatus()
                        +","+object.getSign_in_status());
                // The box opens only when the response succeeds and isNoSign is true; any other
                // checked response, an error included, closes it with an empty message.
                if (object.isErrorNone() && object.isNoSign()) {
                    view.showTreasureBox(object.getMessage());
                } else {
                    view.closeTreasureBox("");
                }
            }
        });
    }

    public void loadSignBoxDetail(){
        view.startRequestData();
        dataManager.getSignBoxDetail(new DataCallback<SignBoxP>() {
            @Override
            public void dataCallback(SignBoxP object) {

                handleSignBox(object);
            }

            public void handleSignBox(SignBoxP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                // Unlike in loadSignBox, an error here closes the box with the server's reason,
                // and loading ends in both branches.
                if (object.isErrorNone()) {
                    view.openTreasureBox(object.getMessage());
                    view.requestDataFinish();
                } else {
                    view.closeTreasureBox(object.getError_reason());
                    view.requestDataFinish();
                }
            }
        });
    }

}
