/*
 * Callbacks for the search screen. They cover keyword and recommended-room lists, and room, user
 * and union results. They also report an empty result, clear room results, stop a refresh and
 * confirm a room action.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

public interface SearchView extends BaseView2 {

    void showKeywords(List<String> keywords);

    void showRecommendRooms(List<RoomListB> rooms);

    void showRoomResult(SearchInfoP result);

    void showEmptyResult();

    void clearRoomResult();

    void stopRefresh();

    void showUsers(List<UserSimpleB> users);

    void showSearchResult(SearchInfoP result);

    void onRoomActionSuccess();

    void showUnions(List<FamilyP> unions);
}
