/*
 * Paging runs through lastPage. refresh drops it and loads from the start. loadMore passes it to
 * getRoomList as the cursor and stops once current_page reaches total_page. Each successful page
 * replaces it. clearHistory also resets the cursor and shows the empty state, and openRoom wraps a
 * picked room's id in a UserForm for the view.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.callbacks.RoomHistoryView;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;

/**
 * Rooms the user has been in ("footprints"), page by page.
 */
public class RoomHistoryPresenter extends BasePresenter {

    private final RoomHistoryView view;
    private final GroupChatController roomApi;
    /**
     * Null means no page is loaded yet, so the next load starts from the beginning.
     */
    private RoomListP lastPage;

    public RoomHistoryPresenter(RoomHistoryView view) {
        this.view = view;
        roomApi = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public boolean isFirstPage() {
        // True before any response arrives, including right after refresh, and when the last
        // loaded page is numbered 1 or lower.
        return lastPage == null || lastPage.getCurrent_page() <= 1;
    }

    public void refresh() {
        lastPage = null;
        load();
    }

    public void loadMore() {
        // Example: after page 3 of 3 has loaded, loadMore sends no request and only calls
        // requestDataFinish. With no page loaded yet, it always loads.
        if (lastPage != null && lastPage.getCurrent_page() >= lastPage.getTotal_page()) {
            view.requestDataFinish();
            return;
        }
        load();
    }

    private void load() {
        roomApi.getRoomList("history", lastPage, new DataCallback<RoomListP>() {
            @Override
            public void dataCallback(RoomListP data) {
                // Called before the data is checked, so the view's loading state ends on failures
                // too.
                view.requestDataFinish();
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        lastPage = data;
                        view.showRoomList(data.getRooms());
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    public void clearHistory() {
        roomApi.clearRoomHistory(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        lastPage = null;
                        view.showEmpty();
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    public void openRoom(RoomListB room) {
        UserForm form = new UserForm();
        form.room_id = room.getId();
        view.enterRoom(form);
    }
}
