/*
 * Feeds the hot-rooms screen from several independent requests. They cover home data (top and hot
 * rooms), featured sections (star, recommended and hot-search rooms) and a paged room list shown
 * two per row, plus simpler requests for banners, sign-in, following and room actions. Each
 * request keeps its own list fields, which the view reads through getters after callbacks such as
 * onLoadFinish or showHomeData. The paged list keeps roomListData as its cursor and uniqueRooms as
 * the merged, deduplicated rows, which groupRooms splits into roomGroups after every page.
 * expireTime records when the home data turns stale, as reported by isExpired.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.RoomGroupUIB;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;
import com.app.iview.BaseView2;
import com.app.util.SharedPrefsHelper;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.HotRoomView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomListPresenter extends BasePresenter {

    private HotRoomView view;
    private GroupChatController controller;
    /**
     * controller and dataManager hold the same UserController instance.
     */
    private GroupChatController dataManager;

    private DataCallback<RoomListP> roomListCallback = null;

    // for enter room
    private DataCallback<LiveSimpleP> liveInfoCallback = null;

    /**
     * The last non-empty page of the paged list. loadMore compares its current and total page and
     * passes it back as the cursor.
     */
    private RoomListP roomListData = null;

    // 过滤后的小房间，去重、去坏数据
    private List<RoomListB> uniqueRooms  = new ArrayList<RoomListB>();
    private DataCallback<HotRoomListP> homeCallback = null;
    private DataCallback<HotRoomListP> homeDataCallback = null;
    private DataCallback<HotRoomListP> roomsCallback = null;
    private List<RoomListB> topRooms = new ArrayList<>();
    private List<RoomListB> recommendRooms = new ArrayList<>();
    private List<RoomListB> hotSearchRooms = new ArrayList<>();
    private List<RoomListB> starRooms = new ArrayList<>();
    private List<RoomListB> rooms = new ArrayList<>();
    /**
     * The last non-empty reply of the rooms-page request; refreshRooms sends it back as the
     * cursor.
     */
    private HotRoomListP currentPage = null;
    private List<RoomGroupUIB> roomGroups = new ArrayList<>();
    private List<RoomListB> hotRooms = new ArrayList<>();
    /**
     * Zero until the first accepted home reply. After that it holds the moment, in milliseconds
     * since the epoch, when the home data counts as stale.
     */
    private long expireTime = 0;

    public RoomListPresenter(HotRoomView view) {
        this.view = view;
        controller = UserController.getInstance();
        dataManager = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }


    public void loadHomeData() {
        view.startRequestData();
        prepareHomeCallback();
        controller.requestRoomList(1, 9,(HotRoomListP) null,homeCallback);
    }


    public List<RoomGroupUIB> getRoomGroups() {
        return roomGroups;
    }

    public List<RoomListB> getTopRooms() {
        return topRooms;
    }


    public List<RoomListB> getRecommendRooms() {
        return recommendRooms;
    }

    public List<RoomListB> getHotSearchRooms() {
        return hotSearchRooms;
    }

    public List<RoomListB> getStarRooms() {
        return starRooms;
    }

    public List<RoomListB> getRooms() {
        return rooms;
    }


    private void prepareHomeCallback() {
        // Top rooms and row groups are cleared before the request, so both stay empty while it
        // runs and stay empty if it fails.
        getTopRooms().clear();
        getRoomGroups().clear();
        homeCallback = new DataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP object) {
                handleResult(object);
            }

            public void handleResult(HotRoomListP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {

                        if (!(result.getTop_rooms() == null || result.getTop_rooms().size() <= 0)) {
                            topRooms.addAll(result.getTop_rooms());
                        }

                        if (result.getHot_rooms() != null && result.getHot_rooms().size() > 0) {
                            // hotRooms is replaced only when the reply holds hot rooms; an empty
                            // or missing list keeps the previous ones.
                            if (hotRooms != null && hotRooms.size() > 0) {
                                hotRooms.clear();
                            }
                            hotRooms.addAll(result.getHot_rooms());
                        }

                    }
                    view.onLoadFinish();
                    // Set for any accepted reply, success or error, to two minutes from now: 2 ×
                    // 60 × 1000 = 120000 ms.
                    expireTime = System.currentTimeMillis()+2*60*1000;
                }
                // Runs even when checkCallbackData rejects the reply.
                view.requestDataFinish();
            }
        };
    }

    public void checkSignIn(){
        // The time, in milliseconds, the sign-in dialog was last shown. The server is queried only
        // when isTimeValid rejects it.
        long timeStamp = SharedPrefsHelper.getInstance().getLong("sign_in");
        if(!UserController.getInstance().isTimeValid(timeStamp)){
            controller.querySignIn(new DataCallback<SignInResultP>() {
                @Override
                public void dataCallback(SignInResultP object) {
                    handleResult(object);
                }

                public void handleResult(SignInResultP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            // Only status 2 shows the dialog, and only then is the time stored, so
                            // any other status lets the next checkSignIn query again.
                            if(result.getSign_in_status()==2){
                                view.showSignIn(result);
                                SharedPrefsHelper.getInstance().putLong("sign_in",System.currentTimeMillis());
                            }
                        }

                    }
                }
            });
        }

    }

    public void signIn() {
        controller.signIn(new DataCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP object) {
                handleResult(object);
            }

            public void handleResult(SignInResultP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.requestDataFail("签到成功,获得" + result.getGold() + "金币");
                    }

                }
            }
        });
    }


    public List<RoomListB> getHotRooms() {
        return hotRooms;
    }

    public void loadStarData() {
        loadHomeRooms();
    }


    public void loadHomeRooms() {
        // Built on the first call and reused afterwards, so overlapping calls share one callback.
        if (homeDataCallback == null) {
            homeDataCallback = new DataCallback<HotRoomListP>() {
                @Override
                public void dataCallback(HotRoomListP object) {
                    handleResult(object);
                }

                public void handleResult(HotRoomListP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            // The three section lists are emptied only on success and then
                            // refilled from the reply; a failed reply keeps the previous sections.
                            getRecommendRooms().clear();
                            getHotSearchRooms().clear();
                            getStarRooms().clear();

                            if (result.getStar_rooms() != null && result.getStar_rooms().size() > 0) {
                                starRooms.addAll(result.getStar_rooms());
                            }

                            if (result.getRecommend_rooms() != null && result.getRecommend_rooms().size() > 0) {
                                recommendRooms.addAll(result.getRecommend_rooms());
                            }

                            if (result.getHot_search_categories() != null && result.getHot_search_categories().size() > 0) {
                                hotSearchRooms.addAll(result.getHot_search_categories());
                            }

                            view.showHomeData(result);

                        } else {
                            if (!TextUtils.isEmpty(result.getError_reason())) {
                                view.requestDataFail(result.getError_reason());
                            }

                        }
                    }
                }
            };
        }

        controller.requestHomeData(homeDataCallback);

    }

    public void loadRoomsPage() {
        // A null pager asks for the list without a cursor.
        initRoomsCallback(null);
    }

    public void initRoomsCallback(HotRoomListP pager) {
        // The callback is built once; pager changes per call and goes only to the request.
        if (roomsCallback == null) {
            roomsCallback = new DataCallback<HotRoomListP>() {
                @Override
                public void dataCallback(HotRoomListP object) {
                    handleResult(object);
                }

                public void handleResult(HotRoomListP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            if (result.getRooms() != null && result.getRooms().size() > 0) {
                                // Only a non-empty reply becomes the cursor and replaces rooms. An
                                // empty reply clears rooms but keeps the old cursor and does not
                                // call onLoadFinish.
                                currentPage = result;
                                getRooms().clear();
                                rooms.addAll(result.getRooms());
                                view.onLoadFinish();
                            }else{
                                getRooms().clear();
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.getError_reason())) {
                                view.requestDataFail(result.getError_reason());
                            }
                        }
                    }
                }
            };
        }
        controller.requestRoomList(1, 9, pager, roomsCallback);
    }

    public void refreshRooms() {

        // At or past the last page, the stored reply's page counters are zeroed in place before it
        // is sent as the cursor; for example, page 3 of 3 becomes 0 of 0. Otherwise the reply is
        // sent unchanged, or null if no page has loaded yet.
        if (currentPage != null  && currentPage.getCurrent_page() >= currentPage.getTotal_page()) {
            currentPage.setCurrent_page(0);
            currentPage.setTotal_page(0);
            initRoomsCallback(currentPage);

        } else {
            initRoomsCallback(currentPage);
        }
    }


    public void joinRoom(UserForm form,boolean isPrivateRoom) {
        // Goes straight to openRoom; isPrivateRoom does not change the path.
        openRoom(form);
    }

    /**
     * 请求房间密码
     */
    private void requestRoomPassword(final UserForm form) {

        DialogHelper.getInstance().showInputDialog(RuntimeData.getInstance().getCurrentActivity(), "房间已上锁", "密码", "请输入密码", 0, "取消", "进入房间", new DialogHelper.DialogCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm(Object result) {
                // Any non-null dialog result opens the room with the form as given; a null result
                // shows the empty-password notice.
                if(null!=result){
                    openRoom(form);
                }else{
                    view.requestDataFail("亲，密码不能为空哟!");
                }
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * 打开房间
     */
    public void openRoom(UserForm form) {
        view.openRoom(form);
    }

    public void loadBanners(){
         controller.getBanners(new DataCallback<BannerP>() {
             @Override
             public void dataCallback(BannerP object) {
                 handleResult(object);
             }

             public void handleResult(BannerP result) {
                 if (checkCallbackData(result, false)) {
                     // Banners reach the view only when the reply succeeds with at least one hot
                     // banner.
                     if (result!=null && result.isErrorNone() && result.getHot_banners().size()>0) {
                          view.showBanners(result.getHot_banners());
                     }
                 }
             }
         });
    }


    public void requestRoomAction(int type){
        controller.requestRoomAction(type, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                handleResult(object);
            }

            // The reply is not examined.
            public void handleResult(GeneralResultP result) {
            }
        });
    }

    public void showError(String error){
        view.requestDataFail(error);
    }

    public boolean isExpired(){
        // Nothing counts as expired before the first home reply; after it, the data is expired
        // once the current time has passed expireTime.
        if(expireTime==0l){
            return  false;
        }else{
            if(expireTime<System.currentTimeMillis()){
                return true;
            }else{
                return false;
            }
        }
    }


    /**
     * 刷新: the first page again
     */
    public void refresh() {
        loadRooms();
    }

    /**
     * 上报banner点击
     */
    public void clickBanner(int bannerId) {
        controller.clickBanner(bannerId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                // Only checkCallbackData runs on the reply; a successful report needs no view
                // update.
                checkCallbackData(object, false);
            }
        });
    }

    public void loadRooms() {

        view.startRequestData();
        // A new callback and an empty uniqueRooms start the list over, and the null cursor asks
        // for it without paging state.
        initRoomCallback();
        uniqueRooms.clear();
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
                    // A non-empty page becomes the cursor and its rooms are merged into
                    // uniqueRooms. All rows are then regrouped from the whole merged list.
                    if (object.getRooms().size() > 0) {
                        roomListData = object;
                        filterRooms(roomListData.getRooms());
                        groupRooms(uniqueRooms);
                    } else {
                        // An empty page clears the rows and leaves roomListData as it was.
                        getRoomGroups().clear();
                        view.onLoadFinish();
                    }
                } else if (!TextUtils.isEmpty(object.getError_reason())) {
                    view.requestDataFail(object.getError_reason());
                }
                // Runs for both success and error replies, but not for replies rejected by
                // checkCallbackData.
                view.requestDataFinish();
            }
        };
    }

    private void filterRooms(List<RoomListB> rooms){
        // The set is seeded with the ids already kept, so a room repeated across pages is dropped,
        // as is one repeated within this page. For example, kept ids 4 and 7 and an incoming page
        // of 7, null, 0, 9, 9 add only the first 9.
        Set<Integer> set = new HashSet<Integer>();
        for(RoomListB u : uniqueRooms){
            set.add(u.getId());
        }

        for(RoomListB r : rooms){
            if(r == null){
                continue;
            }

            int rid = r.getId();
            // Non-positive ids are treated as bad data and skipped.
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

                // Cleared only when there are rooms to group; with an empty input the previous
                // groups stay.
                roomGroups.clear();
                RoomGroupUIB group = null;
                for(int i=0;i<total;i++){
                    // Even indexes open a new pair in the first slot; odd indexes fill the second
                    // slot and add the pair.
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
                    // With an odd total, the pair opened for the last index was never added, so a
                    // new one-room group holds that room. Five rooms give pairs (0,1) and (2,3)
                    // and a single group for room 4.
                    group = new RoomGroupUIB();
                    group.getTwos()[0] = rooms.get(total - 1);
                    roomGroups.add(group);
                }
            }

        } catch (Exception e) {
            //ignore
        } finally {
            // The view is notified whenever at least one group exists, even if grouping threw
            // partway.
            if (roomGroups != null && roomGroups.size() > 0) {
                view.onLoadFinish();
            }
        }
    }


    private void requestRoomList(RoomListP form) {
        // The room category name from the view selects which list the server returns. form is the
        // paging cursor, null for the first request.
        dataManager.getRoomList(view.getRoomsType().getName(), form, roomListCallback);
    }

    /**
     * Built with the no-argument constructor, so the no-more notice is handled on the looper of
     * the thread that created the presenter, after loadMore returns.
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
            noMoreHandler.sendEmptyMessage(0);
        } else {
            // Before any page has arrived, roomListData is null, so the request goes out with no
            // cursor, as in loadRooms.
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
        // The view is told of the click at once, with the caller's room id, user id and channel
        // name.
        view.onRoomClick(room_id,user_id,channelName);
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
                    // Success forwards the server's room id and channel name together with the
                    // user id given to requestLiveInfo.
                    view.onRoomClick(object.getId(),id, object.getChannel_name());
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
}
