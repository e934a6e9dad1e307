/*
 * Handles follow toggling and remark saving for the remark screen through the app controller,
 * reporting each result to IRemarkView. Each request ends the view's loading state first, then
 * either calls the matching success hook or toasts the server's reason.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.model.protocol.GeneralResultP;
import com.app.mvp.BasePresenter2;
import com.app.yuewangame.iview.IRemarkView;

/** 修改备注 */
public class RemarkPresenter extends BasePresenter2{
    private GroupChatController requestApi;// 请求数据层接口
    private IRemarkView view = null;

    public RemarkPresenter(IRemarkView view) {
        super(view);
        this.view = view;
        // The app controller singleton serves as the GroupChatController.
        this.requestApi = AppController.getInstance();
    }

    public void initData() {}

    /**
     * A follow value above 0 reports onFollowed and 0 or below reports onUnfollowed; isProfile and
     * position are only passed through.
     */
    public void setFollowState(int talent_id, int follow, int position, final boolean isProfile) {
        requestApi.setFollow(talent_id,follow,position,new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onGeneralResult(object);
            }

            public void onGeneralResult(GeneralResultP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        if (follow > 0) {
                            view.onFollowed(isProfile);
                        } else {
                            view.onUnfollowed(isProfile);
                        }
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * On success, a fixed confirmation is toasted and the saved note goes back to the view.
     */
    public void saveRemark(final int uid, final String note) {
        requestApi.saveRemark(uid, note, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onGeneralResult(object);
            }

            public void onGeneralResult(GeneralResultP object) {
                view.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        view.showToast("备注成功！");
                        view.onRemarkSaved(note);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * Ends loading and toasts only on error; a success result produces no view callback.
     */
    private DataCallback<GeneralResultP> requestCallback = new DataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP object) {
            onGeneralResult(object);
        }

        public void onGeneralResult(GeneralResultP object) {
            view.requestDataFinish();
            if (checkCallbackData(object, true)) {
                if (object.getError() != 0) {
                    view.showToast(object.getError_reason());
                }
            }

        }

    };

    /**
     * Same handling as requestCallback: errors are toasted, and success only ends loading.
     */
    private DataCallback<GeneralResultP> updateCallback = new DataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP object) {
            onGeneralResult(object);
        }

        public void onGeneralResult(GeneralResultP object) {
            view.requestDataFinish();
            if (checkCallbackData(object, true)) {
                if (object.getError() != 0) {
                    view.showToast(object.getError_reason());
                }
            }
        }

    };
}
