/*
 * Shows one room list in a RecyclerView and asks HotRoomPresenter for its pages: the first page on
 * create, and the next one when the user scrolls down to the bottom. The presenter answers through
 * showHotRooms, which hands the rows, and whether they replace the old ones, to HotRoomAdapter. It
 * also answers through showNoMore, which stops further requests.
 */
package com.app.mainTab;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.presenter.HotRoomPresenter;
import com.app.yuewangame.view.HotRoomListView;
import com.yuewan.main.R;

import java.util.List;

/**
 * 更多热门房间: all rooms of one list type (hot / new), paged by HotRoomPresenter; scrolling to the
 * end loads the next page.
 */
public class MoreHotRoomActivity extends YWBaseActivity implements HotRoomListView {

    private HotRoomPresenter presenter;
    private HotRoomAdapter adapter;
    /**
     * The default list type. A UserForm passed in with a non-empty search_Type replaces it before
     * the adapter and the requests use it.
     */
    private String type = HotRoomAdapter.TYPE_HOT;
    /**
     * Set once the presenter reports there are no more pages, and never cleared here, so load more
     * stays off for the rest of this activity's life.
     */
    private boolean noMore;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new HotRoomPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_recycler);
        super.onCreateContent(savedInstanceState);
        setLeftPic(com.app.hx.R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserForm form = (UserForm) getParam();
        if (form != null && !TextUtils.isEmpty(form.search_Type)) {
            type = form.search_Type;
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_yw_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotRoomAdapter(this, type);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls count. canScrollVertically(1) returning false means the
                // list cannot move further down, so its end is on screen.
                if (dy > 0 && !noMore && !view.canScrollVertically(1)) {
                    presenter.loadMoreHotRooms(type);
                }
            }
        });
        presenter.refreshHotRooms(type);
    }

    @Override
    public void showHotRooms(List<RoomListB> rooms, boolean isClear) {
        // The clear flag is handed to the adapter before the rows, so this batch is added under
        // it. When rooms is null, only the flag changes.
        adapter.setClearOnUpdate(isClear);
        if (rooms != null) {
            adapter.addRooms(rooms);
        }
    }

    @Override
    public void showNoMore() {
        noMore = true;
    }
}
