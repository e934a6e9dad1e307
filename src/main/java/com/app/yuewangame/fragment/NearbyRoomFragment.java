/*
 * Shows nearby users in a vertical pull-to-refresh list, with an optional banner carousel added as
 * a list header. NearbyPresenter does the loading and calls back into the NearbyView methods here:
 * showBanners builds or refills the banner, showUsers hands results to NearbyUserAdapter, and
 * requestDataFinish, requestDataFail and netUnablePrompt close out a request. The list's two
 * loading callbacks, u_ and c, forward to the presenter's refresh and loadMore. Banner data is
 * also kept in the FRuntimeData singleton, whose near-banner list decides whether the header gets
 * built at all.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.fragment.BaseListFragment;
import com.app.chatRoom.videoChat.VideoChatReadyActivity;
import com.app.form.CallInfoForm;
import com.app.form.UserForm;
import com.app.image.RoundedTransformation.ImageAlign;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.talentwidget.AnchorShowActivity;
import com.app.yuewangame.VioceRoomActivity;
import com.app.utils.GifLoader;
import com.app.yuewangame.adapter.NearbyUserAdapter;
import com.app.yuewangame.iview.NearbyView;
import com.app.yuewangame.presenter.NearbyPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class NearbyRoomFragment extends BaseListFragment implements NearbyView, XRecyclerView.c_2 {

    private NearbyPresenter mPresenter = null;
    private XRecyclerView mRecyclerView = null;
    private NearbyUserAdapter mAdapter = null;
    private ImageLoader mImageLoader = new ImageLoader(0);
    private Banner mBanner = null;
    private List<UserSimpleB> mUsers = new ArrayList<>();
    private RelativeLayout mLoadingLayout;
    private GifImageView mLoadingGif;
    private View mNetUnableLayout;


    /**
     * Time of the last banner click in epoch milliseconds, stamped on every click, even ignored
     * ones; it starts at 0, so the first click always passes the 200 ms check.
     */
    private long lastBannerClickTime;

    @Override
    protected BasePresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new NearbyPresenter(this);
        }
        return mPresenter;
    }

    @Override
    protected void reloadList() {
        if (mAdapter != null && mRecyclerView != null) {
            mRecyclerView.c();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_room, container, false);
        setRootView(view);
        initViews();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Does nothing when a banner already exists, when the shared cache is null or when its near
     * list is empty; in those last two cases mBanner stays null and setupBanner skips its work
     * too.
     */
    private void initNearBanner() {
        // The list takes the banner header once; later loads only set its pictures (setupBanner).
        if (mBanner == null && FRuntimeData.getInstance().getBannerP() != null && FRuntimeData.getInstance().getBannerP().getNear_banners().size() > 0) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
            mBanner = (Banner) headerView.findViewById(R.id.banner);
            setupBanner(FRuntimeData.getInstance().getBannerP().getNear_banners());
            mBanner.setBannerStyle(4);
            mBanner.setIndicatorGravity(7);
            mRecyclerView.a(headerView);
        }
    }

    /**
     * Splits banners into parallel lists of image URLs and target URLs at the same indexes, so a
     * click position can look up both. The boolean passed to a is true only for more than one
     * image: one banner gives false, three give true.
     */
    private void setupBanner(final List<BannerB> banners) {
        final List<String> images = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        for (BannerB banner : banners) {
            urls.add(banner.getUrl());
            images.add(banner.getImage_url());
        }
        if (mBanner != null) {
            if (images.size() > 1) {
                mBanner.a(true);
            } else {
                mBanner.a(false);
            }
            mBanner.setDelayTime(5000);
            mBanner.a(images, new Banner.c_2() {
                @Override
                public void a(ImageView imageView, Object path) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageLoader.displayRoundedImage((String) path, imageView, 10, ImageAlign.ALL, R.drawable.icon_banner_default, null);
                }
            });
            mBanner.setOnBannerClickListener(new Banner.b_2() {
                @Override
                public void a(View view, int position) {
                    // ignore repeated clicks within 200 ms
                    if (System.currentTimeMillis() - lastBannerClickTime > 200) {
                        // The click position is one past the list index, so position 1 reads
                        // banners.get(0) and urls.get(0); the banner id goes to the presenter and
                        // the router opens its URL.
                        mPresenter.clickBanner(banners.get(position - 1).getId());
                        mPresenter.getController().getRouter().openWeex(urls.get(position - 1));
                    }
                    // Because the stamp is taken even when a click is ignored, clicks at 0, 150
                    // and 300 ms let only the first through, since each later one is under 200 ms
                    // after the one before.
                    lastBannerClickTime = System.currentTimeMillis();
                }
            });
        }
    }

    private void initViews() {
        mLoadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
        mLoadingGif = (GifImageView) findView(R.id.giftView_loading);
        GifLoader.load(getActivity(), mLoadingGif);
        mNetUnableLayout = findView(R.id.layout_net_unable);

        mRecyclerView = ((XRecyclerView) findView(R.id.prl_near_room));
        mBanner = null; // a new list, without the banner header

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);

        mAdapter = new NearbyUserAdapter(getContext(), mPresenter, mUsers);
        mRecyclerView.setAdapter(mAdapter);
        // The fragment itself is the loading listener, which is why it implements
        // XRecyclerView.c_2 with u_ and c.
        mRecyclerView.setLoadingListener(this);
    }

    /**
     * Reloads only the banners, and does nothing while the presenter has not been created.
     */
    public void refresh() {
        if (mPresenter != null) {
            mPresenter.loadBanners();
        }
    }


    /**
     * Seeds the shared cache only when it exists and holds no near banners, so a non-empty cached
     * list is kept. initNearBanner then builds the header from the cache if needed, and
     * setupBanner refills it with the list just received, so what shows is NearBanners even when
     * the cache held others. With a null cache no banner is built and nothing shows.
     */
    @Override
    public void showBanners(List<BannerB> NearBanners) {
        if (FRuntimeData.getInstance().getBannerP() != null && FRuntimeData.getInstance().getBannerP().getNear_banners().size() == 0) {
            FRuntimeData.getInstance().getBannerP().setNear_banners(NearBanners);
        }
        initNearBanner();
        setupBanner(NearBanners);
    }

    /**
     * Copies the presenter's isLoadingMore flag into the anchor detail as its media state before
     * opening AnchorShowActivity with it.
     */
    @Override
    public void showAnchorDetail(AnchorDetailP anchorDetail) {
        anchorDetail.setMediaState(mPresenter.isLoadingMore());
        goToWithForm(AnchorShowActivity.class, anchorDetail);
    }

    /**
     * Refills the adapter first; the no-network layout left by an earlier netUnablePrompt is
     * hidden only while the list still exists.
     */
    @Override
    public void showUsers(UserP userP) {
        mAdapter.refresh(userP);
        if (mRecyclerView != null) {
            mRecyclerView.e();
            mRecyclerView.b();
            if (mNetUnableLayout.getVisibility() == View.VISIBLE) {
                mNetUnableLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Any action other than exactly "video", including a null one, opens VioceRoomActivity.
     */
    @Override
    public void startCall(CallInfoForm call) {
        goTo("video".equals(call.action) ? VideoChatReadyActivity.class : VioceRoomActivity.class, call);
    }

    /**
     * Logs a MobclickAgent event before AppController opens the chat room; the host activity must
     * be a CoreActivity for the cast to succeed.
     */
    @Override
    public void enterChatRoom(UserForm form) {
        Map<String, String> map = new HashMap<>();
        map.put("src", "");
        MobclickAgent.onEvent(getActivity(), "", map);
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), form);
    }


    /**
     * Also hides the GIF loading overlay and drops its drawable once a load ends.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
        if (mRecyclerView != null) {
            mRecyclerView.e();
            mRecyclerView.b();
        }
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingGif.setImageDrawable(null);
    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        if (mRecyclerView != null) {
            mRecyclerView.e();
            mRecyclerView.b();
        }
        showToast(error);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.hideProgress();
        if (mRecyclerView != null) {
            mRecyclerView.a();
            mRecyclerView = null;
        }
    }

    /**
     * Shows the no-network layout and redraws the current rows; the next successful showUsers
     * hides it again.
     */
    @Override
    public void netUnablePrompt() {
        mNetUnableLayout.setVisibility(View.VISIBLE);
        if (mRecyclerView != null) {
            mRecyclerView.e();
            mRecyclerView.b();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void u_() {
        mPresenter.refresh();
    }

    @Override
    public void c() {
        mPresenter.loadMore();
    }
}
