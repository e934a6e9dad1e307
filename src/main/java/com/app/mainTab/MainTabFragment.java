/*
 * Builds the main tab screen: a pull-to-refresh XRecyclerView with three header views (search/rank
 * banner, a featured room plus two room grids, and a recommend bar) above a list of rooms from
 * HotRoomAdapter. MainTabPresenter fetches data and calls back showRecommendRooms, which fills the
 * featured slot and grids, and showHotRooms, which fills the list. Refresh reloads both sources
 * and load-more appends only to the list. Header views live in fields and survive view recreation,
 * so they are detached from any old parent before being added again. Scrolling past the top
 * positions reveals a scroll-to-top button and a floating recommend view.
 */
package com.app.mainTab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.fragment.BaseFragment2;
import com.app.form.UserForm;
import com.app.foundwidget.R;
import com.app.image.RoundedTransformation;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.controller.AppController;
import com.app.widget.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment extends BaseFragment2 implements MainTabView {

    private MainTabPresenter presenter;
    private Context context;
    private XRecyclerView recyclerView;
    private Banner banner;
    private ImageView topImage;
    /**
     * Floating copy of the recommend bar, shown only while the list is scrolled down.
     */
    private View hoverView;// 本地的悬浮view
    private NoScrollGridView topGrid, bottomGrid;
    private RoomGridAdapter topAdapter, bottomAdapter;
    private HotRoomAdapter hotRoomAdapter;
    private View bannerView = null;
    private View gridHeaderView = null, recommendView = null;
    /**
     * Time of the last banner tap, used to drop taps that come within 200 ms of the previous one.
     */
    private long lastClickTime = 0;
    private ImageLoader imageLoader = new ImageLoader(0);
    /**
     * Sets the adapter's clearOnUpdate flag before each request so the result handled by
     * showHotRooms replaces rows on refresh and appends them on load-more.
     */
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            // Refresh asks for both the grid data (loadHotRooms) and the list data
            // (loadRecommendRooms).
            hotRoomAdapter.setClearOnUpdate(true);
            // 刷新热门房间列表
            presenter.loadHotRooms();
            // 刷新推荐列表
            presenter.loadRecommendRooms();
        }

        @Override
        public void onLoadMore() {
            // Load-more asks only for the next list page; the grids are not touched.
            hotRoomAdapter.setClearOnUpdate(false);
            // 加载更多推荐
            presenter.loadMoreRecommend();
        }
    };

    /**
     * Lazily creates the presenter once and returns the same instance on every later call, so the
     * listeners above and the banner click share it.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MainTabPresenter(this);
        }
        return presenter;
    }

    /**
     * Context is kept only while attached and cleared in onDetach; the adapters and inflaters
     * built in onViewCreated use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.context = context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintab, container, false);
        setRootView(view);
        return view;
    }

    /**
     * Wires the list, its headers and listeners and then starts the first load. It assumes
     * onAttach already stored a context.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (XRecyclerView) findView(R.id.x_recyclerView);
        topImage = (ImageView) findView(R.id.img_index_top);
        // 绑定置顶
        bindScrollToTop();
        hoverView = findView(R.id.item_hover);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        hotRoomAdapter = new HotRoomAdapter(context, HotRoomAdapter.TYPE_HOT);
        // Each header is inflated and bound only the first time, so listeners and banner setup are
        // not repeated when the view is recreated.
        if (bannerView == null) {
            bannerView = LayoutInflater.from(context).inflate(R.layout.layout_search_banner, null);
            // 绑定bannerview以及搜索、排行按钮
            bindHeaderViews(bannerView);
        }
        if (gridHeaderView == null) {
            gridHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_maintab_hotroom, null);
            bindMoreButton(gridHeaderView);
        }
        if (recommendView == null) {
            recommendView = LayoutInflater.from(context).inflate(R.layout.item_hover, null);
            TextView recommendText = (TextView) recommendView.findViewById(R.id.txt_recommend);
            recommendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // A View can have only one parent, and addView throws if it still has one, so the reused
        // headers are pulled off the previous list first.
        detachFromParent(bannerView);
        detachFromParent(gridHeaderView);
        detachFromParent(recommendView);
        // Headers appear in the order added: banner, then featured room and grids, then recommend
        // bar.
        recyclerView.addHeaderView(bannerView);
        recyclerView.addHeaderView(gridHeaderView);
        recyclerView.addHeaderView(recommendView);
        recyclerView.setAdapter(hotRoomAdapter);
        recyclerView.setLoadingListener(loadingListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtil.log("dev", "dy=" + dy);
                // 控制置顶按钮以及悬浮推荐
                if (layoutManager.findFirstVisibleItemPosition() >= 3) {
                    topImage.setVisibility(View.VISIBLE);
                    hoverView.setVisibility(View.VISIBLE);
                } else {
                    topImage.setVisibility(View.INVISIBLE);
                    hoverView.setVisibility(View.INVISIBLE);
                }

                super.onScrolled(recyclerView, dx, dy);

            }
        });
        recyclerView.c();
    }

    void bindScrollToTop() {
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Removes the view from its current ViewGroup parent if it has one; a view with no parent is
     * left as is.
     */
    private void detachFromParent(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /**
     * The "more" link opens MoreHotRoomActivity with search_Type set to TYPE_HOT.
     */
    private void bindMoreButton(View rootView) {
        View moreView = rootView.findViewById(R.id.txt_more_hotroom);//热门更多
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm userForm = new UserForm();
                userForm.search_Type = HotRoomAdapter.TYPE_HOT;
                goTo(MoreHotRoomActivity.class, userForm);
            }
        });
    }

    /**
     * Binds search and rank buttons and, if cached banner data from FRuntimeData has hot banners,
     * shows them. The banner is only set up when the header is first inflated.
     */
    private void bindHeaderViews(View rootView) {
        // 搜索
        rootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().goSearchMoudle();
            }
        });
        // 排行
        rootView.findViewById(R.id.ll_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().goRankList();
            }
        });
        banner = (Banner) rootView.findViewById(R.id.banner);
        if (FRuntimeData.getInstance().getBannerP() != null && !AppUtils.isListEmpty(FRuntimeData.getInstance()
                .getBannerP().getHot_banners())) {
            showBanners(FRuntimeData.getInstance().getBannerP().getHot_banners());
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(7);
        }
    }

    /**
     * Builds parallel lists of image and link URLs from the banners, so index i in each list
     * matches banners.get(i).
     */
    private void showBanners(final List<BannerB> banners) {
        List<String> images = new ArrayList<>(), links = new ArrayList<>();
        for (BannerB bannerContentP : banners) {
            links.add(bannerContentP.getUrl());
            images.add(bannerContentP.getImage_small_url());
        }
        if (banner != null && links.size() > 0 && images.size() > 0) {
            // The boolean depends on whether there is more than one image.
            if (images.size() > 1) {
                banner.a(true);
            } else {
                banner.a(false);
            }
            final List<String> urls = links;
            banner.setDelayTime(5000);
            banner.a(images, new Banner.c_2() {
                @Override
                public void a(ImageView imageView, Object path) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.loadRounded((String) path, imageView, 10, RoundedTransformation.ImageAlign.ALL, R.drawable.icon_banner_default, null);
                }
            });
            banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {

                @Override
                public void a(View view, int position) {
                    // Click positions are one-based, so position 1 maps to banners index 0. The
                    // click time is updated even for ignored taps, so steady rapid tapping stays
                    // suppressed.
                    if (System.currentTimeMillis() - lastClickTime > 200) {
                        // Reports the click to the server, then opens the matching link URL.
                        presenter.requestOperation(banners.get(position - 1).getId());
                        presenter.getController().getFunctionRouter().openWeex(urls.get(position - 1));
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Called with the list page from the presenter's recommend callback; the adapter's
     * clearOnUpdate flag decides replace or append.
     */
    @Override
    public void showHotRooms(List<RoomListB> rooms) {
        hotRoomAdapter.addRooms(rooms);
    }

    /**
     * Expects at least nine rooms: index 0 is the featured room, 1 to 4 fill the top grid and 5 to
     * 8 the bottom grid. The presenter pads shorter results with empty RoomListB objects, so 6
     * real rooms give a bottom grid of one real room and three blanks.
     */
    @Override
    public void showRecommendRooms(List<RoomListB> rooms) {
        bindFeaturedRoom(rooms.get(0));
        List<RoomListB> roomstop = rooms.subList(1, 5), roomsbot = rooms.subList(5, 9);
        // Grid views and their adapters are looked up and created once, then only their data is
        // replaced.
        if (gridHeaderView != null) {
            if (topGrid == null) {
                topGrid = (NoScrollGridView) gridHeaderView.findViewById(R.id.gridview_top);
            }
            if (bottomGrid == null) {
                bottomGrid = (NoScrollGridView) gridHeaderView.findViewById(R.id.gridview_bottom);
            }
            if (topAdapter == null) {
                topAdapter = new RoomGridAdapter(context);
                topGrid.setAdapter(topAdapter);
            }
            topAdapter.setRooms(roomstop);
            if (bottomAdapter == null) {
                bottomAdapter = new RoomGridAdapter(context);
                bottomGrid.setAdapter(bottomAdapter);
            }
            bottomAdapter.setRooms(roomsbot);
        }
    }

    // 绑定推荐数据
    void bindFeaturedRoom(final RoomListB room) {
        // Fills the featured slot in the grid header; its avatar tap opens the room through
        // openRoom.
        if (gridHeaderView != null) {
            CircleImageView avatarView = (CircleImageView) gridHeaderView.findViewById(R.id.img_avatar_1);
            avatarView.setRadius(5, 5);
            TextView nameText = (TextView) gridHeaderView.findViewById(R.id.txt_name_1),
                    numsText = (TextView) gridHeaderView.findViewById(R.id.txt_nums_1);
            if (!TextUtils.isEmpty(room.getAvatar_small_url())) {
                imageLoader.loadWithDefault(room.getAvatar_small_url(), avatarView, R.drawable.icon_hotroom_defalut);
            }
            nameText.setText(!TextUtils.isEmpty(room.getName()) ? room.getName() : "");
            numsText.setText("" + room.getUser_num());
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRoom(room);
                }
            });
        }
    }

    /**
     * The presenter calls this after each hot-room result, recommend result and "no more data"
     * message; the list calls are skipped if the view was never created.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (recyclerView != null) {
            recyclerView.e();
            recyclerView.b();
        }
    }

    /**
     * Adapter for the two four-cell grids; each instance holds its own copy of the rooms given to
     * setRooms.
     */
    class RoomGridAdapter extends BaseAdapter {

        List<RoomListB> rooms = new ArrayList<>();
        Context context;

        public RoomGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces all items with the given list and redraws the grid.
         */
        public void setRooms(List<RoomListB> rooms) {
            if (this.rooms.size() > 0) {
                this.rooms.clear();
            }
            this.rooms.addAll(rooms);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new cell for every call and sizes it as a square of 0.238 times the screen
         * width, e.g. 1080 px wide gives 257 px cells. When the list is empty the passed
         * convertView is returned as is.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RoomListB room;
            if (rooms != null && rooms.size() > 0) {
                room = rooms.get(position);
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintab_room, parent, false);
                GridRoomHolder holder = new GridRoomHolder();
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar_1);
                holder.numsText = (TextView) convertView.findViewById(R.id.txt_nums_1);
                holder.nameText = (TextView) convertView.findViewById(R.id.txt_name_1);
                holder.avatar.setRadius(5, 5);
                holder.avatar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (!TextUtils.isEmpty(room.getAvatar_small_url())) {
                    imageLoader.loadWithDefault(room.getAvatar_small_url(), holder.avatar, R.drawable.icon_hotroom_defalut);
                } else {
                    // An empty avatar URL still sets the default image, so padded blank rooms show
                    // the placeholder.
                    holder.avatar.setImageResource(R.drawable.icon_hotroom_defalut);
                }
                holder.nameText.setText(!TextUtils.isEmpty(room.getName()) ? room.getName() : "");
                holder.numsText.setText("" + room.getUser_num());
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        (int) (ScreenUtil.getScreenWidth(MainTabFragment.this.context) * 0.238),
                        (int) (ScreenUtil.getScreenWidth(MainTabFragment.this.context) * 0.238)));
                // The cell opens its room only when getUser_id() is positive.
                if (room.getUser_id() > 0) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRoom(room);
                        }
                    });
                }
            }
            return convertView;
        }

        class GridRoomHolder {
            CircleImageView avatar;
            TextView nameText;
            TextView numsText;
        }
    }

    /**
     * Opens a room's chat from the grids or the featured slot, tagging the click source as
     * TYPE_HOT and using the fragment's own activity.
     */
    void openRoom(final RoomListB room) {
        UserForm userForm = new UserForm();
        userForm.room_id = room.getId();
        userForm.user_id = room.getUser_id();
        userForm.click_from = HotRoomAdapter.TYPE_HOT;
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

}
