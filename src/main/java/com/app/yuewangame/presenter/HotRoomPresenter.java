/*
 * Loads the hot room list page by page for a given type. The last successful response is kept in
 * hotRoomList. loadHotRooms passes it to the controller as the paging form and checks its page
 * numbers to stop at the end. refreshHotRooms clears it first, so the list restarts and the view
 * replaces its rows instead of adding to them.
 */
package com.app.yuewangame.presenter;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.mvp.BasePresenter;
import com.app.iview.BaseView2;
import com.app.yuewangame.view.HotRoomListView;

public class HotRoomPresenter extends BasePresenter{

    private HotRoomListView view;
    private GroupChatController dataManager;

    private HotRoomListP hotRoomList;

    public HotRoomPresenter(HotRoomListView v){
        view = v;
        dataManager = UserController.getInstance();
    }

    public HotRoomListView getHotView() {
        return view;
    }

    @Override
    public BaseView2 getView() {
        return getHotView();
    }


    public void refreshHotRooms(String type){
        // Paging state is dropped on every refresh so that it reloads from the first page.
        if(hotRoomList != null){
            hotRoomList = null;
        }
        loadHotRooms(type,true);
    }

    public void loadMoreHotRooms(String type){
        loadHotRooms(type,false);
    }

    private DataCallback<LiveSimpleP> liveCallback = null;

    /**
     * isClear is final so the callback can tell showHotRooms whether to replace the list, as
     * refreshHotRooms asks, or add to it, as loadMoreHotRooms asks.
     */
    private void loadHotRooms(String type,final boolean isClear){
        getHotView().startRequestData();
        // 最后一页
        if (hotRoomList != null && hotRoomList.getCurrent_page() >= hotRoomList.getTotal_page()) {
            getHotView().showNoMore();
            getHotView().requestDataFinish();
        } else {
            // Example: at page 2 of 2 the view gets showNoMore and loading ends with no request;
            // at page 1 of 2 the stored response asks for the next page.
            dataManager.getHotRooms(type, hotRoomList, new DataCallback<HotRoomListP>() {
                @Override
                public void dataCallback(HotRoomListP object) {

                    handleHotRooms(object);
                }

                public void handleHotRooms(HotRoomListP object) {
                    if (!checkCallbackData(object, false)) {
                        return;
                    }
                    if (object.isErrorNone()) {
                        hotRoomList = object;
                        getHotView().showHotRooms(hotRoomList.getRooms(), isClear);
                    } else {
                        getHotView().requestDataFail(object.getError_reason());
                    }
                    // Loading ends after both the success and the error branch.
                    getHotView().requestDataFinish();
                }
            });
        }
    }

}
