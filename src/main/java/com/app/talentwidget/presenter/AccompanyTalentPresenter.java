/*
 * Loads an anchor's details and a paged accompaniment list through UserController, and reports to
 * a TalentDetailView. Each request calls startRequestData on the view and ends with
 * requestDataFinish, except a paged request past the last page, which ends at once with a toast.
 * The last successful page result is kept in accompanyTalent. requestPage clears it before
 * fetching, while loadMore keeps it, so the controller and the end-of-list check see the previous
 * page.
 */
package com.app.talentwidget.presenter;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AnchorDetailP;
import com.app.mvp.BasePresenter;
import com.app.talentwidget.view.TalentDetailView;
import com.app.utils.AppUtils;

/**
 * 达人详情
 */
public class AccompanyTalentPresenter extends BasePresenter {

    private AccompanyTalentP accompanyTalent;
    private GroupChatController controller6;
    private TalentDetailView view;

    public final static int MODE_REFRESH = 1;//下拉刷新

    public final static int MODE_LOAD_MORE = 2;//上拉加载更多

    @Override
    public BaseView2 getView() {
        return getView2();
    }

    public TalentDetailView getView2() {
        return view;
    }

    public AccompanyTalentPresenter(TalentDetailView view) {
        this.view = view;
        controller6 = UserController.getInstance();
    }

    public void requestPage(int type) {
        // Clearing the stored page means the end check is skipped and the controller receives null
        // as the previous page.
        accompanyTalent = null;
        requestAccompanyPage(type);
    }

    /**
     * 获取主播详细信息
     *
     * @param targetId
     */
    public void requestAnchorDetail(String targetId) {
        getView2().startRequestData();
        controller6.getAnchorDetail(targetId, new DataCallback<AnchorDetailP>() {
            @Override
            public void dataCallback(AnchorDetailP object) {
                onAnchorDetail(object);
            }

            // 收到回调数据
            public void onAnchorDetail(AnchorDetailP result) {
                // requestDataFinish runs whether or not the result passes checkCallbackData, so
                // the loading state always closes.
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        getView2().showAnchorDetail(result);
                    } else {
                        getView2().requestDataFail(result.getError_reason());
                    }
                }
                getView2().requestDataFinish();
            }
        });
    }

    /**
     * 上拉加载更多
     */
    public void loadMore(int type) {
        requestAccompanyPage(type);
    }

    /**
     * 伴奏列表接口
     */
    private void requestAccompanyPage(final int type) {
        view.startRequestData();
        // Stops when the stored page is the last one: current_page 3 with total_page 3 gives the
        // toast and no request.
        if (!AppUtils.isEmpty(accompanyTalent) && accompanyTalent.getCurrent_page() >= accompanyTalent.getTotal_page()) {
            view.showToast("已经没有啦~");
            view.requestDataFinish();
        } else {
            controller6.getAccompanyTalents(accompanyTalent, type, new DataCallback<AccompanyTalentP>() {
                @Override
                public void dataCallback(AccompanyTalentP object) {
                    onAccompanyTalent(object);
                }

                public void onAccompanyTalent(AccompanyTalentP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            // Only a successful result replaces the stored page, so a failed
                            // load-more leaves the paging position unchanged.
                            accompanyTalent = result;
                            view.showAccompanyTalent(accompanyTalent);
                        } else {
                            view.requestDataFail(result.getError_reason());
                        }
                    }
                    view.requestDataFinish();
                }
            });
        }
    }
}
