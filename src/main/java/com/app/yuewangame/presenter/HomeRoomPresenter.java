/*
 * Drives the home room list. refresh() builds one shared search callback and asks UserController
 * for the first page of rooms for the view's type. loadMore() passes the last stored page back so
 * the controller can fetch the next one. Each successful page is stored in searchInfo, pushed to
 * the HomeView, and sets a two-minute deadline that hasRefreshExpired() checks, and each accepted
 * search response also chains a recommended-user request. Banner, follow, room-type and room-entry
 * calls are independent one-shot requests that report straight to the view. loadMore() reuses the
 * callback that only refresh() creates, so refresh() has to run first.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.HomeView;

public class HomeRoomPresenter extends BasePresenter {

    private HomeView view;

    private UserController controller;

    public HomeRoomPresenter(HomeView view) {
        this.view = view;
        controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // loadingMore is set true here and false in loadMore(), so isLoadingMore() is true when
        // the latest list request came from a refresh.
        this.loadingMore = true;
        initSearchCallback();
        // Passing null asks for the first page instead of the page after a stored result.
        requestSearch(null);
    }

    /**
     * Created once on the first refresh and reused by every later search, whether it is a refresh
     * or a load-more.
     */
    private DataCallback<SearchInfoP> searchCallback = null;

    /**
     * 初始化搜索列表callback
     */
    private void initSearchCallback() {
        if (searchCallback == null) {
            searchCallback = new DataCallback<SearchInfoP>() {
                @Override
                public void dataCallback(SearchInfoP obj) {
                    handleSearchInfo(obj);
                }

                public void handleSearchInfo(SearchInfoP p) {
                    // When checkCallbackData rejects the response, nothing below runs: no finish
                    // call on the view and no recommended-user request.
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            // Kept so loadMore() can compare current_page with total_page and can
                            // pass this page back as the paging anchor.
                            searchInfo = p;
                            view.showRooms(p.getRooms());
                            // Recommended rooms are shown only for page 1, so loading page 2 or
                            // later leaves the top row untouched.
                            if (p.getCurrent_page() == 1)
                                view.showTopRooms(p.getRecommend_rooms());
                            // The deadline is 2 * 60 * 1000 = 120000 ms after the response. A
                            // response at 1,000,000 ms gives 1,120,000.
                            nextRefreshTime = System.currentTimeMillis() + 2 * 60 * 1000;
                        } else {
                            // An empty error reason shows no message, but loading still ends on
                            // the next step.
                            if (!TextUtils.isEmpty(p.getError_reason()))
                                view.requestDataFail(p.getError_reason());
                        }
                        view.requestDataFinish();
                        // The follow-up request calls startRequestData again, so the view sees a
                        // second start and finish pair after each search.
                        requestRecommendUser();
                    }
                }
            };
        }
    }

    /**
     * 获取搜索结果
     */
    private void requestSearch(SearchInfoP info) {
        view.startRequestData();
        // The view's type selects which rooms are searched. info is null for the first page, or it
        // is the last stored page when loading more.
        controller.searchRooms(view.getType(), true, info, searchCallback);
    }

    private DataCallback<LiveSimpleP> liveCallback = null;

    private void handleRoomList(RoomListP p) {

    }

    /**
     * A no-argument Handler posts to the looper of the thread that creates the presenter, so the
     * "no more" messages reach the view after loadMore() returns instead of during it.
     */
    private Handler noMoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            view.requestDataFail("没有更多了!");
            view.requestDataFinish();
        }
    };

    private SearchInfoP searchInfo = null;

    /**
     * 加载更多
     */
    public void loadMore() {
        // Example: with current_page 3 and total_page 3, no request is made and the message is
        // posted. With searchInfo still null, a request goes out with a null anchor.
        if (searchInfo != null && searchInfo.getCurrent_page() >= searchInfo.getTotal_page()) {
            noMoreHandler.sendEmptyMessage(0);
        } else {
            loadingMore = false;
            requestSearch(searchInfo);
        }
    }

    /**
     * 打开房间
     */
    public void openRoom(int room_id, final int id_small, final String name, final String avatar_url) {
        UserForm form = new UserForm();
        form.room_id = room_id;
        // click_from is filled only when the view reports a type; otherwise it keeps the UserForm
        // default.
        if (view != null && view.getType() != null)
            form.click_from = view.getType();
        view.enterChatRoom(form);

    }

    public int selectedIndex = -1;

    public void onRoomClick(int target_id, final int id_small, final String name, final String avatar_url) {

    }

    /**
     * A value of 0 means no page has loaded yet, and hasRefreshExpired() treats that as not
     * expired.
     */
    private long nextRefreshTime = 0;// 下次刷新时间

    /**
     * 上报banner点击
     */
    public void clickBanner(int bannerId) {
        controller.clickBanner(bannerId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                // The result only passes through checkCallbackData; nothing is shown on success.
                checkCallbackData(object, false);
            }
        });
    }

    /**
     * 关注好友
     */
    public void followUser(int requestId) {
        controller.followUser(requestId, new DataCallback() {

            @Override
            public void dataCallback(Object obj) {

                // The raw DataCallback delivers an Object, which is cast to GeneralResultP here.
                handleFollow((GeneralResultP) obj);
            }

            public void handleFollow(GeneralResultP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    /**
     * 加载广告图片
     */
    public void loadBanners() {
        controller.getBanners(new DataCallback() {

            @Override
            public void dataCallback(Object obj) {

                handleBanners((BannerP) obj);
            }

            public void handleBanners(BannerP p) {
                if (checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        // Banners are replaced only when the list is non-empty, so an empty list
                        // keeps whatever the view already shows.
                        if (p.getLatest_banners().size() > 0) {
                            view.showBanners(p.getLatest_banners());
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载房间分类
     */
    public void loadRoomsTypes() {
        controller.getRoomsTypes(new DataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP obj) {
                handleRoomsTypes(obj);
            }

            public void handleRoomsTypes(RoomsTypeP p) {
                if (checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        // On success, the match room opens with the id from the response.
                        view.openMatchRoom(p.getId());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    private boolean loadingMore;

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void showError(String msg) {
        view.requestDataFail(msg);
    }

    public String getCurrentLocation() {
        return view.getType();
    }

    public boolean hasRefreshExpired() {
        // Example: a deadline of 1,120,000 gives false at 1,120,000 and true at 1,120,001.
        if (nextRefreshTime != 0 && nextRefreshTime < System.currentTimeMillis())
            return true;
        return false;
    }

    /**
     * 获取推荐用户
     */
    public void requestRecommendUser() {
        // Also called at the end of each accepted search response, so it restarts the loading
        // indicator.
        view.startRequestData();
        controller.getRecommendUser(new DataCallback<UserDetailP>() {

            @Override
            public void dataCallback(UserDetailP object) {
                handleRecommendUser(object);
            }

            public void handleRecommendUser(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.setUserDetail(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
                // Sits outside the check, so loading ends even when checkCallbackData rejects the
                // response.
                view.requestDataFinish();
            }
        });
    }

}
