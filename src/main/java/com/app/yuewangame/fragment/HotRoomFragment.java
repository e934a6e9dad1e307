/*
 * Lists hot live rooms in a pull-to-refresh list, with an optional auto-scrolling banner added as
 * the list header. The list view and its HotRoomAdapter are set up once the activity is created.
 * The adapter issues the refresh and load-more requests, and the RoomListPresenter reports back
 * through onLoadFinish, requestDataFinish and requestDataFail. Banner data comes either from the
 * shared FRuntimeData cache at setup time or later through showBanners, which also fills an empty
 * cache. getRoomsType supplies the room category the presenter asks for, fixed to type "hot".
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.fragment.BaseFragment2;
import com.app.image.RoundedTransformation;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.yuewangame.adapter.HotRoomAdapter;
import com.app.yuewangame.iview.HotRoomView;
import com.app.yuewangame.presenter.RoomListPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门直播间列表
 */
public class HotRoomFragment extends BaseFragment2 implements HotRoomView {

    private PullToRefreshListView refreshListView;
    private HotRoomAdapter hotRoomAdapter;
    private RoomListPresenter presenter;
    /**
     * Built once in onCreateView with type "hot" and value 1, and returned unchanged by
     * getRoomsType.
     */
    private RoomsTypeB roomsType;
    private ImageLoader imageLoader =new ImageLoader(0);
    /**
     * A Handler made with no arguments binds to the looper of the thread that constructs the
     * fragment; it runs the delayed first refresh.
     */
    private Handler handler=new Handler();
    /**
     * Stays null until addBannerHeader inflates a header; while it is null, setupBanner leaves it
     * alone.
     */
    private Banner banner=null;
    /**
     * Time of the last banner tap, used to drop taps that come less than 200 ms apart.
     */
    private long lastBannerClickTime;
    private int[] platinumIcons = {R.drawable.platinum1, R.drawable.platinum2};

    @Override
    protected BasePresenter createPresenter() {
        // Creates the presenter on the first call and returns the same instance afterwards.
        if (presenter == null) {
            presenter = new RoomListPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotroom, container, false);
        roomsType = new RoomsTypeB();
        roomsType.setName("");
        roomsType.setType("hot");
        roomsType.setValue(1);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupListView must run first: it looks up refreshListView, which setupRefresh then
        // attaches its listener to.
        super.onActivityCreated(savedInstanceState);
        setupListView();
        setupRefresh();
    }


    private void addBannerHeader(){
        // The header is added only when cached banner data exists and holds at least one hot
        // banner; otherwise the list starts without a header, and showBanners may add one later.
        if(FRuntimeData.getInstance().getBannerP()!=null
                && FRuntimeData.getInstance().getBannerP().getHot_banners().size()>0) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
            banner = (Banner) view.findViewById(R.id.banner);
            setupBanner(FRuntimeData.getInstance().getBannerP().getHot_banners());
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(7);
            ((ListView)refreshListView.getRefreshableView()).addHeaderView(view);
        }
    }

    private void setupBanner(final List<BannerB> banners){
        // These are parallel lists: index i in urls and in images comes from the same BannerB, and
        // the click handler relies on that.
        final List<String> images = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        for(BannerB item:banners){
            urls.add(item.getUrl());
            images.add(item.getImage_url());
        }
        if(banner!=null) {
            // Auto-play is turned on only when there is more than one image to cycle through.
            if(images.size()>1){
                banner.isAutoPlay(true);
            }else{
                banner.isAutoPlay(false);
            }
            // With auto-play on, the slides change every 5000 ms.
            banner.setDelayTime(5000);
            banner.setImages(images, new Banner.OnLoadImageListener() {
                @Override
                public void OnLoadImage(ImageView imageView, Object path) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Each slide fills its ImageView (FIT_XY) and is loaded through the shared
                    // ImageLoader, with a RoundedTransformation on all corners and
                    // icon_banner_default passed as the default image.
                    imageLoader.displayImage((String)path, imageView,10,RoundedTransformation.ImageAlign.ALL, R.drawable.icon_banner_default,null);
                }
            });
            banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                @Override
                public void OnBannerClick(View view, int position) {
                    // positions start at 1
                    if((System.currentTimeMillis()-lastBannerClickTime)>200) {
                        // Example: the first slide reports position 1, so banners.get(0) and
                        // urls.get(0) are used. The click is recorded with the banner id before
                        // the URL is opened through the router's openWeex.
                        presenter.clickBanner(banners.get(position - 1).getId());
                        presenter.getAppController().getRouter().openWeex(urls.get(position - 1));
                    }
                    // Updated on every tap, including dropped ones, so a run of taps each less
                    // than 200 ms apart keeps being ignored until there is a 200 ms pause.
                    lastBannerClickTime=System.currentTimeMillis();
                }
            });
        }
    }

    private void setupListView() {
        refreshListView = (PullToRefreshListView) findView(R.id.prl_view_hot);
        // BOTH enables pull-down refresh and pull-up load more, which setupRefresh wires up.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the inner ListView and the presenter, and makes the data requests
        // itself.
        hotRoomAdapter = new HotRoomAdapter(getActivity(), (ListView) refreshListView.getRefreshableView(), presenter);
        // The header is added before setAdapter; on older Android versions ListView throws if a
        // header is added after the adapter is set.
        addBannerHeader();
        refreshListView.setAdapter(hotRoomAdapter);
        // The first load is posted to run 800 ms after setup instead of running immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hotRoomAdapter.refresh();
            }
        },800);
    }

    private void setupRefresh() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                hotRoomAdapter.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                hotRoomAdapter.loadMore();
            }
        });
    }

    /**
     * Public way to reload through the presenter; it does nothing before the presenter exists.
     */
    public void refreshData() {
        if(presenter!=null){
            presenter.refresh();
        }
    }

    @Override
    public void showBanners(List<BannerB> items) {
        // Fills the shared cache only when the cache exists and holds no hot banners, so that
        // addBannerHeader below can read these items; a non-empty cache is left as it is.
        if(FRuntimeData.getInstance().getBannerP() != null
                && FRuntimeData.getInstance().getBannerP().getHot_banners().size()==0){
            FRuntimeData.getInstance().getBannerP().setHot_banners(items);
        }
        // A header count of 0 means no banner header exists yet. When one is added here,
        // setupBanner runs twice: first with the cached banners, then with items below.
        if(((ListView)refreshListView.getRefreshableView()).getHeaderViewsCount()==0) {
            addBannerHeader();
        }
        // Reconfigures the banner with the new items; if no header could be added, banner is still
        // null and only the URL and image lists get built.
        setupBanner(items);
    }

    @Override
    public RoomsTypeB getRoomsType() {
        return roomsType;
    }

    @Override
    public void onLoadFinish() {
        // The adapter updates its view from the loaded data, and then the pull indicator is
        // released.
        hotRoomAdapter.dataChanged();
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onRoomClick(int room_id, int l_channel_type, String channel_name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("src", "");
        MobclickAgent.onEvent(getActivity(), "", map);
        UserForm userForm = new UserForm();
        userForm.room_id = room_id;
        userForm.channel_name = channel_name;
        userForm.aClass = RuntimeData.getInstance().getCurrentActivity().getClass();
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

    @Override
    public void requestDataFail(String message) {
        // Only shows the message; requestDataFinish is what releases the refresh indicator.
        showToast(message);
    }

    @Override
    public void requestDataFinish() {
        refreshListView.onRefreshComplete();
    }
}
