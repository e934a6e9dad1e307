/*
 * Loads the product menus for room types and creates rooms. loadProductMenus() builds a fresh
 * callback on each call and hands it to the controller. A non-empty menu list is shown, a null or
 * failed response calls onProductMenusFail(), and an empty successful list shows nothing.
 * createRoom() takes its two arguments from the first two list entries and reports the new room
 * id. filterRoomsTypes() rebuilds the public roomsTypes list, keeping one entry per name.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.RoomsTypeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomsTypePresenter extends BasePresenter {

    private RoomsTypeView view;
    private GroupChatController controller;

    /**
     * Public and replaced by a new list on each filter pass, so readers should fetch it again
     * instead of keeping a reference.
     */
    public List<RoomsTypeB> roomsTypes = new ArrayList<>();

    public RoomsTypePresenter(RoomsTypeView view) {
        this.view = view;
        controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 加载房间分类
     */
    public void loadProductMenus() {
        initProductMenuCallback();
        controller.getProductMenus(productMenuCallback);
    }

    private DataCallback<CommomsResultP> productMenuCallback;

    private void initProductMenuCallback() {
        // A new instance is made on every load, unlike the build-once callbacks used elsewhere.
        productMenuCallback = new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP obj) {
                handleProductMenus(obj);
            }

            public void handleProductMenus(CommomsResultP p) {
                if (p != null && p.isErrorNone()) {
                    // A successful but empty or null menu list shows nothing and calls neither
                    // view method.
                    if (p.getProduct_menus() != null && p.getProduct_menus().size() > 0) {
                        view.showProductMenus(p.getProduct_menus());
                    }
                } else {
                    view.onProductMenusFail();
                }
            }
        };
    }

    private void filterRoomsTypes(List<RoomsTypeB> types) {
        // The old list object is emptied before the field is replaced, so anyone still holding
        // that reference sees an empty list.
        if (roomsTypes.size() > 0) roomsTypes.clear();
        roomsTypes = new ArrayList<>();
        Set<String> typeSet = new HashSet<>();

        // Keeps the first entry for each name, in order. Example: names A, B, A, "" and a null
        // entry give A, B.
        for (RoomsTypeB type : types) {
            if (type != null) {
                String name = type.getName();
                if (!TextUtils.isEmpty(name) && !typeSet.contains(name)) {
                    typeSet.add(name);
                    roomsTypes.add(type);
                }
            }
        }
        typeSet.clear();
    }

    public void createRoom(List<String> datas) {
        // datas needs at least two entries; with fewer, get throws IndexOutOfBoundsException
        // before any request is made.
        controller.createRoom(datas.get(0), datas.get(1), new DataCallback() {

            @Override
            public void dataCallback(Object obj) {
                handleCreateRoom((LiveSimpleP) obj);
            }

            public void handleCreateRoom(LiveSimpleP p) {
                if (checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        // Reports the id of the newly created room from the response.
                        view.onRoomCreated(p.getId());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

}
