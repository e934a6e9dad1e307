/*
 * Shows the user's previously visited chat rooms in a pull-to-refresh list, backed by a
 * RoomHistoryPresenter that this activity creates and that reports back through the
 * RoomHistoryView callbacks. Refresh, load-more and clear requests go out to the presenter. It
 * answers with showRoomList or showEmpty, which switch between the list and an empty panel and
 * hand rows to the adapter, and requestDataFinish then ends the list's loading state. Tapping the
 * empty panel's link posts a GoHotRoomModel on the default EventBus and closes the screen.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.RoomHistoryAdapter;
import com.app.chatRoom.callbacks.RoomHistoryView;
import com.app.chatRoom.presenter.RoomHistoryPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.model.GoHotRoomModel;
import com.app.model.protocol.bean.RoomListB;
import com.app.widget.DialogHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class RoomHistoryActivity extends YWBaseActivity implements RoomHistoryView {
    private RoomHistoryPresenter presenter;

    private TextView titleView;

    private Button clearButton;

    private XRecyclerView recyclerView;

    private LinearLayout emptyLayout;

    private TextView goRoomView;

    private List<RoomListB> roomList = new ArrayList<>();

    private RoomHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_history);

        // initViews must run first, because setupViews reads every field it assigns, including the
        // presenter given to the adapter and listeners.
        initViews();
        setupViews();
    }

    /**
     * 初始化所有View
     */
    private void initViews() {
        // Created before setupViews builds the adapter and listeners, which all capture this one
        // instance.
        presenter = new RoomHistoryPresenter(this);

        // The title id comes from the com.app.baseProduct resources, while the other ids come from
        // this module's R.
        titleView = (TextView) findViewById(com.app.baseProduct.R.id.txt_top_center);
        clearButton = (Button) findViewById(R.id.btn_top_right);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        goRoomView = (TextView) findViewById(R.id.tv_go_room);
    }

    /**
     * 设置界面初始状态
     */
    private void setupViews() {
        titleView.setText("");
        setLeftPic(com.app.baseProduct.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearButton.setText("");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);

        // Replaces the field's initial list so the adapter starts empty; later rows reach the
        // adapter through setRooms, not through this list.
        roomList = new ArrayList<>();
        adapter = new RoomHistoryAdapter(RoomHistoryActivity.this, presenter, roomList);
        recyclerView.setAdapter(adapter);

        // u_ forwards to presenter.refresh and c to presenter.loadMore, so the presenter owns the
        // paging state that showRoomList later checks with isFirstPage.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void u_() {
                presenter.refresh();
            }

            @Override
            public void c() {
                presenter.loadMore();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing happens only in onConfirm; onCancel and onResult are empty, so
                // dismissing the dialog leaves the history untouched.
                DialogHelper.getInstance().showDialog(RoomHistoryActivity.this.getActivity(), "是否清空房间足迹", "", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        presenter.clearHistory();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Object o) {

                    }
                });
            }
        });

        goRoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes to whatever subscribes on the default EventBus; this activity
                // only posts it and then closes.
                EventBus.getDefault().post(new GoHotRoomModel());
                finish();
            }
        });

        // Called last, once the layout manager, adapter and loading listener are all in place.
        recyclerView.c();
    }

    @Override
    public void showRoomList(List<RoomListB> list) {
        // A null or empty page hides the list and the clear button and gives the adapter a new
        // empty list, exactly as showEmpty does.
        if (list == null || list.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);

            ArrayList<RoomListB> newRoomList = new ArrayList<>();
            adapter.setRooms(newRoomList);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);

            // 加载更多时去掉已显示过的房间
            if (!presenter.isFirstPage()) {
                List<RoomListB> removeList = new ArrayList<RoomListB>();
                Set<Integer> distinctIds = new HashSet<>();
                if (adapter.getRooms().size() > 0) {
                    for (RoomListB oldRoom : adapter.getRooms()) {
                        distinctIds.add(oldRoom.getId());
                    }
                }
                if (distinctIds.size() > 0) {
                    for (RoomListB newRoom : list) {
                        if (distinctIds.contains(newRoom.getId())) {
                            removeList.add(newRoom);
                        }
                    }
                }
                if (removeList.size() > 0) {
                    // removeAll edits the list object the presenter passed in, not a copy.
                    list.removeAll(removeList);
                }
            }

            adapter.setRooms(list);
        }
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);

        ArrayList<RoomListB> newRoomList = new ArrayList<>();
        adapter.setRooms(newRoomList);
    }

    @Override
    public void enterRoom(UserForm form) {
        // Records a d_2.a event with a single src attribute, then opens the room through
        // AppController. The cast means getActivity must return a CoreActivity, or a
        // ClassCastException is thrown.
        Map<String, String> attribute = new HashMap<>();
        attribute.put("src", "");
        d_2.a(RoomHistoryActivity.this.getActivity(), "", attribute);
        AppController.getInstance().gotoChatRoom((CoreActivity) RoomHistoryActivity.this.getActivity(), form);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void requestDataFinish() {
        // Guarded because onDestroy nulls recyclerView; a request that finishes after destruction
        // only reaches the superclass call.
        if (recyclerView != null) {
            recyclerView.e();
            recyclerView.b();
        }

        super.requestDataFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (recyclerView != null) {
            // Nulled after the call so that late callbacks such as requestDataFinish see null and
            // skip the list.
            recyclerView.a();
            recyclerView = null;
        }
    }
}
