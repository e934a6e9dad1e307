/*
 * Each operation calls the room API. On a response that passes checkCallbackData and has no error,
 * it reports to the view; otherwise the error reason goes to requestDataFail. managers caches the
 * last list from loadManagers or from the reload after an add. findManager looks users up in that
 * list, so deleteManager hands the view a manager only if a list was loaded earlier and holds that
 * user; otherwise the view gets null.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.callbacks.RoomManagerView;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RManagerB;
import com.app.mvp.BasePresenter;

/**
 * Lists, adds and removes the managers of a room.
 */
public class RoomManagerPresenter extends BasePresenter {

    private final RoomManagerView view;
    private final GroupChatController roomApi;
    /**
     * Null until a list loads; replaced by each successful load.
     */
    private RManagerP managers;

    public RoomManagerPresenter(RoomManagerView view) {
        this.view = view;
        roomApi = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void loadManagers(int roomId) {
        roomApi.getRoomManagers(roomId, new DataCallback<RManagerP>() {
            @Override
            public void dataCallback(RManagerP data) {
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        managers = data;
                        view.showManagers(data);
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    public void deleteManager(int roomId, final int userId) {
        roomApi.removeAdmin(roomId, userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        // The lookup uses the cached list, not the server's reply. A user missing
                        // from it, for example because nothing was loaded yet, reaches
                        // removeManager as null.
                        view.removeManager(findManager(managers, userId));
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Adds the user as manager for the given hours, then hands the saved manager to the view.
     */
    public void addRoomManager(final int roomId, int hours, final int userId) {
        // addAdmin takes userId before hours, the reverse of this method's parameter order.
        roomApi.addAdmin(roomId, userId, hours, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        view.onManagerAdded();
                        roomApi.getRoomManagers(roomId, new DataCallback<RManagerP>() {
                            @Override
                            public void dataCallback(RManagerP list) {
                                // onManagerAdded has already fired before this reload. If the
                                // reload fails its check, nothing is reported: onAdminSaved is not
                                // called and the cached list stays as it was.
                                if (checkCallbackData(list, false) && list.isErrorNone()) {
                                    managers = list;
                                    view.onAdminSaved(findManager(list, userId));
                                }
                            }
                        });
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Looks the user up by id and shows the name.
     */
    public void queryUser(int userId) {
        roomApi.getUserDetail(userId, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP data) {
                if (checkCallbackData(data, true)) {
                    if (data.isErrorNone()) {
                        view.setRoomName(data.getNickname());
                    } else {
                        view.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Linear scan for the first manager whose user_id matches. Returns null when the list, its
     * managers or a match is absent.
     */
    private static RManagerB findManager(RManagerP list, int userId) {
        if (list != null && list.getManagers() != null) {
            for (RManagerB manager : list.getManagers()) {
                if (manager.getUser_id() == userId) {
                    return manager;
                }
            }
        }
        return null;
    }
}
