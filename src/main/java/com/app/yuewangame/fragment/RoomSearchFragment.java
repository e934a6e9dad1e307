/*
 * Room search tab. When opened with a non-empty "name" argument it fills the keyword box and
 * searches right away; otherwise it loads the recommended rooms. Every search passes the
 * "search_type" argument, or an empty string when it is absent, to the presenter. A room row joins
 * that room, and a keyword row becomes the new search.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.model.protocol.bean.RoomListB;

/**
 * 搜索房间; opened with a name and search type, it searches them at once.
 */
public class RoomSearchFragment extends SearchBaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // An empty name counts as none, so the recommended rooms load instead.
        if (args != null && !TextUtils.isEmpty(args.getString("name"))) {
            keywordEdit.setText(args.getString("name"));
            // Calls search directly, bypassing the base class's history, so an opening name is not
            // saved as a history word.
            search(args.getString("name"));
        } else {
            presenter.loadRecommendRooms();
        }
    }

    @Override
    protected void search(String keyword) {
        Bundle args = getArguments();
        presenter.startSearch(keyword, args == null ? "" : args.getString("search_type", ""));
    }

    @Override
    protected void onResultClick(Object item) {
        if (item instanceof RoomListB) {
            RoomListB room = (RoomListB) item;
            // Joining needs the room's user id and lock flag as well as its id.
            presenter.joinRoom(room.getId(), room.getUser_id(), room.isLock());
        } else if (item instanceof String) {
            // A keyword row is echoed into the box and searched, again without being added to
            // history.
            keywordEdit.setText((String) item);
            search((String) item);
        }
    }
}
