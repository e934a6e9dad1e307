/*
 * Callbacks for loaded room-type menus, a failed menu load and a created room's id.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.RoomsTypeB;
import java.util.List;

public interface RoomsTypeView extends BaseView2 {

    void showProductMenus(List<RoomsTypeB> menus);

    void onProductMenusFail();

    void onRoomCreated(int roomId);
}
