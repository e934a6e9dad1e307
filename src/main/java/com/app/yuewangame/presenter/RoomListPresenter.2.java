package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.RoomGroupUIB;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;
import com.app.view.BaseView2;
import com.app.yuewangame.view.HotRoomView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the room list page by page and lays the rooms out two per row for the view. It also
 * handles banners, following and entering a room.
 */
public class RoomListPresenter extends BasePresenter {

    private HotRoomView view;
    private GroupChatController dataManager;

    private DataCallback<RoomListP> roomListCallback = null;

    // for enter room
    private DataCallback<LiveSimpleP> liveInfoCallback = null;

    private RoomListP roomListData = null;
    /**
     * This one list instance is cleared and refilled on each load and is handed out by
     * getRoomGroups, so whoever holds it sees the new rows without fetching it again.
     */
    private List<RoomGroupUIB> roomGroups =  new ArrayList<>();

    // 过滤后的小房间，去重、去坏数据
    private List<RoomListB> uniqueRooms  = new ArrayList<RoomListB>();

    public RoomListPresenter(HotRoomView v) {
        view = v;
        dataManager = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void loadRooms() {

        view.startRequestData();
        initRoomCallback();
        // A null form asks for the first page; loadMore passes the last response instead, to get
        // the page after it.
        requestRoomList(null);
    }

    private void initRoomCallback() {
        roomListCallback = new DataCallback<RoomListP>() {
            @Override
            public void dataCallback(RoomListP object) {
                handleRoomList(object);
            }

            public void handleRoomList(RoomListP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    if (object.getRooms().size() > 0) {
                        // Stored only when the page has rooms, so an empty page leaves the
                        // previous paging state for loadMore.
                        roomListData = object;
                        filterRooms(roomListData.getRooms());
                        groupRooms(uniqueRooms);
                    } else {
                        // groupRooms refreshes the view only when it built rows, so an empty
                        // result is cleared and refreshed here.
                        getRoomGroups().clear();
                        view.refreshRoomList();
                    }
                } else if (!TextUtils.isEmpty(object.getError_reason())) {
                    view.requestDataFail(object.getError_reason());
                }
                view.requestDataFinish();
            }
        };
    }

    /**
     * Drops null rooms and ids of zero or below, and keeps only the first room for each id, in
     * order. Example: ids 3, 0, 3, 7 give 3, 7.
     */
    private void filterRooms(List<RoomListB> rooms){
        if(uniqueRooms.size()>0){
            uniqueRooms.clear();
        }
        uniqueRooms  = new ArrayList<RoomListB>();

        Set<Integer> set = new HashSet<Integer>();

        for(RoomListB r : rooms){
            if(r == null){
                continue;
            }

            int rid = r.getId();
            if(rid <= 0){
                continue;
            }

            if(set.contains(rid)){
                continue;
            }
            set.add(rid);
            uniqueRooms.add(r);
        }

        set.clear();
    }

    private void groupRooms(List<RoomListB> rooms){

        try {
            if(rooms.size()>0){
                int total = rooms.size();

                roomGroups.clear();
                RoomGroupUIB group = null;
                // Even indexes start a new row in slot 0; odd indexes fill slot 1 and add the row.
                // With 5 rooms this yields rows [0,1] and [2,3], and room 4 is left for the block
                // below.
                for(int i=0;i<total;i++){
                    int mod = i % 2;
                    if (mod == 0) { //偶数

                        group = new RoomGroupUIB();
                        group.getTwos()[0] = rooms.get(i);

                    } else if (mod == 1) { //奇数

                        group.getTwos()[1] = rooms.get(i);
                        roomGroups.add(group);
                    }
                }

                // 除以2 不能整除时，独占一行
                if(total % 2 == 1){
                    // The row started for the last room inside the loop is never added, so a fresh
                    // row holding only that room is added here.
                    group = new RoomGroupUIB();
                    group.getTwos()[0] = rooms.get(total - 1);
                    roomGroups.add(group);
                }
            }

        } catch (Exception e) {
            //ignore
        } finally {
            // Runs even if building rows throws, so rows built before the error are still shown;
            // with no rows the view is not refreshed.
            if (roomGroups != null && roomGroups.size() > 0) {
                view.refreshRoomList();
            }
        }
    }

    public List<RoomGroupUIB> getRoomGroups() {
        return this.roomGroups;
    }

    private void requestRoomList(RoomListP form) {
        dataManager.getRoomList(view.getListType(), form, roomListCallback);
    }

    /**
     * Built with the no-argument Handler constructor, so the presenter must be created on a thread
     * that has a Looper; messages are handled on that thread.
     */
    private Handler noMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.requestDataFail("没有更多了!");
            view.requestDataFinish();
        }
    };

    public void loadMore() {
        //最后一页 noMore
        if (roomListData != null && roomListData.getCurrent_page() >= roomListData.getTotal_page()) {
            // At or past the last page no request is made; the view gets the no-more message
            // through the handler.
            noMoreHandler.sendEmptyMessage(0);
        } else {
            requestRoomList(roomListData);
        }
    }

    public void enterRoom(int room_id,int user_id,String passWord,String channelName){
        requestLiveInfo(user_id);

        UserForm form = new UserForm();
        form.room_id = room_id;
        form.user_id = user_id;
        form.passWord = passWord;
        form.click_from = "hot";
        view.openRoom(room_id,user_id,channelName);
    }

    private void requestLiveInfo(int id) {

        liveInfoCallback = new DataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP object) {
                handleLiveInfo(object);
            }

            public void handleLiveInfo(LiveSimpleP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.openRoom(object.getId(),id, object.getChannel_name());
                } else if (!TextUtils.isEmpty(object.getError_reason())) {
                    view.requestDataFail(object.getError_reason());
                }
            }
        };
    }

    public void followUser(int id) {

        dataManager.followUser(id, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                handleResult(object);
            }

            public void handleResult(GeneralResultP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    public void loadBanners() {
        dataManager.getBanners(new DataCallback<BannerP>() {
            @Override
            public void dataCallback(BannerP object) {
                handleBanner(object);
            }

            public void handleBanner(BannerP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object != null) {
                    if (object.isErrorNone()) {
                        if (object.getHot_banners().size() > 0) {
                            view.showBanners(object.getHot_banners());
                        }
                    }
                }
            }
        });
    }

    public void showError(String reason){
        view.requestDataFail(reason);
    }
}
