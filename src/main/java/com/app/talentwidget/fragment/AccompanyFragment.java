/*
 * Lists talent accompany records in a pull-to-refresh grid and opens an anchor's show page when a
 * record is picked. initViews turns the fragment argument into a request type. loadData and both
 * pull gestures then ask AccompanyTalentPresenter for the first page or the next page of that
 * type. Responses arrive in showAccompanyTalent, which rebuilds or extends the adapter depending
 * on isLoadingMore. Picking a record requests the anchor detail, and showAnchorDetail forwards it
 * to AnchorShowActivity.
 */
package com.app.talentwidget.fragment;

import android.os.Bundle;
import android.widget.GridView;

import com.app.fragment.BaseFragment;
import com.app.mvp.BasePresenter;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.bean.TalentAuthHistoriesB;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.AnchorShowActivity;
import com.app.talentwidget.adapter.AccompanyListAdapter;
import com.app.talentwidget.presenter.AccompanyTalentPresenter;
import com.app.talentwidget.view.TalentDetailView;
import com.app.utils.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class AccompanyFragment extends BaseFragment implements TalentDetailView {

    public static final int TYPE_VIEWER = 0;
    public static final int TYPE_HOST = 1;
    /**
     * 请求类型，由 fragment 参数换算为 1 或 2
     */
    private int accompanyType = TYPE_HOST;
    /**
     * The argument holds TYPE_VIEWER or TYPE_HOST, not the converted request code.
     */
    public static final String ARG_ACCOMPANY_TYPE = "accompany_type";
    /**
     * Set by the pull direction just before a request and read when its response arrives. It
     * starts false, so the first response builds a new adapter.
     */
    private boolean isLoadingMore;
    private PullToRefreshGridView refreshView;
    private AccompanyListAdapter adapter;
    private AccompanyTalentPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accompany;
    }

    @Override
    public void initViews() {
        refreshView = (PullToRefreshGridView) findView(R.id.gv_view_more);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // Every presenter call passes accompanyType, so it must be converted before any request is
        // made.
        initAccompanyType();
    }

    /**
     * 根据传过来的fragment参数，确定请求类型
     */
    private void initAccompanyType() {
        Bundle arguments = getArguments();
        // A missing argument bundle or a missing key both fall back to the viewer type.
        accompanyType = arguments != null ? arguments.getInt(ARG_ACCOMPANY_TYPE, TYPE_VIEWER) : TYPE_VIEWER;
        // Converts the argument to the request code: viewer (0) becomes 2, and any other value
        // becomes 1. Because 1 equals TYPE_HOST, the later host checks in this class still hold
        // for hosts.
        if (accompanyType == TYPE_VIEWER) {
            accompanyType = 2;
        } else {
            accompanyType = 1;
        }
    }

    @Override
    protected void loadData() {
        getPresenter().requestPage(accompanyType);
    }

    @Override
    public void setListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isLoadingMore = false;
                getPresenter().requestPage(accompanyType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isLoadingMore = true;
                getPresenter().loadMore(accompanyType);
            }
        });
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Also ends the pull-to-refresh animation, which otherwise keeps spinning after the
        // response.
        onFinishRequest();
        refreshView.onRefreshComplete();
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        // Failure reuses the finish path so the refresh indicator stops on errors too.
        requestDataFinish();
    }

    protected AccompanyTalentPresenter getPresenter() {
        // Created lazily so that createPresenter and all other callers share one presenter
        // instance.
        if (AppUtils.isNull((Object) presenter)) {
            presenter = new AccompanyTalentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showAccompanyTalent(AccompanyTalentP accompanyTalentP) {
        // A pull-down refresh drops the old adapter so the new page replaces the grid instead of
        // being appended to it.
        if (!isLoadingMore) {
            adapter = null;
        }
        if (AppUtils.isNull(adapter)) {
            // The last argument tells the adapter whether the records are shown in host mode.
            adapter = new AccompanyListAdapter(accompanyTalentP.getTalent_auth_histories(), this, getContext(), accompanyType == TYPE_HOST);
            refreshView.setAdapter(adapter);
        } else {
            adapter.appendItems(accompanyTalentP.getTalent_auth_histories());
        }
    }


    @Override
    public void showAuthHistory(TalentAuthHistoriesB authHistory) {
        // A nonzero current room id means the user is still inside a room. The detail request is
        // blocked and a toast asks them to leave the room first.
        if (FRuntimeData.getInstance().getCurrentRoomId() != 0) {
            showToast("您当前正在房间里，请先退出房间，才能进入才艺展示哦~");
            return;
        }
        getPresenter().requestAnchorDetail(String.valueOf(authHistory.getUser_id()));
    }

    @Override
    public void showAnchorDetail(AnchorDetailP anchorDetailP) {
        // Tags the detail with host or viewer mode before it is passed to AnchorShowActivity.
        anchorDetailP.setMediaState(accompanyType == TYPE_HOST);
        goTo(AnchorShowActivity.class, anchorDetailP);
    }

}
