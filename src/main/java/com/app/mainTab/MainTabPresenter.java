/*
 * Fetches data for the main tab and hands it to MainTabView. loadHotRooms fetches the grid rooms,
 * padded to nine, and sends them to showRecommendRooms. loadRecommendRooms and loadMoreRecommend
 * share one callback that keeps the last recommend page as the paging cursor and sends its rooms
 * to showHotRooms. Each path ends in requestDataFinish, including the "no more data" path, which
 * goes through a Handler message.
 */
package com.app.mainTab;

import android.os.Handler;
import android.os.Message;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;

public class MainTabPresenter extends BasePresenter {

    MainTabView view;

    private UserController dataManager;
    /**
     * recommendPage is the last successful recommend response; it is passed back to getRoomList
     * for the next page and read for current and total page counts.
     */
    private HotRoomListP recommendPage, hotPage;
    /**
     * Built once in the constructor and shared by first-page and load-more requests, so both
     * update recommendPage the same way.
     */
    private DataCallback<HotRoomListP> recommendCallback;
    private String recommendTag = "recommend";


    public MainTabPresenter(MainTabView view) {
        this.view = view;
        dataManager = UserController.getInstance();
        initRecommendCallback();
    }

    private void initRecommendCallback() {
        recommendCallback = new DataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP object) {
                handleRecommendResult(object);
            }

            public void handleRecommendResult(HotRoomListP p) {
                if (checkCallbackData(p, false) && p != null && p.isErrorNone()) {
                    recommendPage = p;
                    if (p.getRooms() != null && p.getRooms().size() > 0) {
                        view.showHotRooms(p.getRooms());
                    }
                }
                // Called whether or not the result passed the checks, so loading always ends.
                view.requestDataFinish();
            }
        };
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * Requests the grid rooms with arguments 0 and 9; the view then splits nine rooms into one
     * featured room and two grids of four.
     */
    public void loadHotRooms() {
        dataManager.getHotRoomList(0, 9, null, new DataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP object) {
                handleHotResult(object);
            }

            public void handleHotResult(HotRoomListP p) {
                if (checkCallbackData(p, false) && p != null && p.isErrorNone()) {
                    hotPage = p;
                    if (p.getHot_rooms() != null && p.getHot_rooms().size() > 0) {
                        // 不足9个时补空位
                        if (p.getHot_rooms().size() < 9) {
                            int addCount = 9 - p.getHot_rooms().size();
                            for (int i = 0; i < addCount; i++) {
                                RoomListB roomListB = new RoomListB();
                                p.getHot_rooms().add(roomListB);
                            }
                        }
                        view.showRecommendRooms(p.getHot_rooms());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    public void onRefresh(){

    }
    /**
     * Passing null instead of recommendPage requests the list from its start.
     */
    public void loadRecommendRooms() {
        dataManager.getRoomList(recommendTag, null, recommendCallback);
    }

    public void loadMoreRecommend() {
        // Once current_page reaches total_page (e.g. 3 of 3), no request is made and the "no more"
        // message is posted instead. Before any page has loaded, recommendPage is null and the
        // request goes out with null.
        if (recommendPage != null && recommendPage.getCurrent_page() >= recommendPage.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            dataManager.getRoomList(recommendTag, recommendPage, recommendCallback);
        }
    }

    /**
     * A no-arg Handler delivers on the Looper of the thread that built the presenter, so the "no
     * more" notice and the finish call run after onLoadMore has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                view.requestDataFail("没有更多数据了！");
            }
            getView().requestDataFinish();
        }
    };

    /**
     * Reports a banner click by id; the response only goes through checkCallbackData.
     */
    public void requestOperation(int bannerId) {
        dataManager.clickBanner(bannerId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                handleOperationResult(object);
            }

            public void handleOperationResult(GeneralResultP p) {
                if (checkCallbackData(p, false)) {

                }
            }
        });
    }


}
